package com.ibm.tpf.merge.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;

import org.eclipse.swt.widgets.Display;
import org.eclipse.ui.PlatformUI;
import org.junit.Test;
import org.junit.runner.RunWith;

import com.ibm.tpf.merge.TPFMergePlugin;
import com.ibm.tpf.merge.ui.MergeUI;

/**
 * A two-way file merge of local files opens the merge editor, as the TPFtool file merge starts it;
 * its session file (*.mg) keeps the merge's inputs and output tables and restores them into a new
 * merge of the same inputs; a session whose input is gone is refused.
 */
@RunWith(testsupport.InPlatform.class)
public class TPFMergeStoreSessionTest {

	@Test
	public void sessionRestoresTheMerge() throws Exception {
		final File dir = Files.createTempDirectory("merge").toFile(); //$NON-NLS-1$
		final File a = new File(dir, "base.c"); //$NON-NLS-1$
		final File b = new File(dir, "changed.c"); //$NON-NLS-1$
		final File out = new File(dir, "out.c"); //$NON-NLS-1$
		final File session = new File(dir, "run.mg"); //$NON-NLS-1$
		Files.writeString(a.toPath(), "one\ntwo\nthree\nfour\n"); //$NON-NLS-1$
		Files.writeString(b.toPath(), "one\nTWO\nthree\nfour\nfive\n"); //$NON-NLS-1$
		final Throwable[] failure = new Throwable[1];
		Display.getDefault().syncExec(() -> {
			try {
				TPFMerge merge = new TPFMerge(PlatformUI.getWorkbench().getActiveWorkbenchWindow().getShell(), false);
				MergeDialogParams p = merge.getMergeDialogParms();
				p.setInputFileLocalPath(1, a.getPath());
				p.setInputFileLocalPath(2, b.getPath());
				p.setInputFileLocalPath(3, ""); //$NON-NLS-1$
				p.setOutputFile(out);
				p.setOverwriteExistingOutput(true);
				p.setMergeFileUNCPaths(new String[] { a.getPath(), b.getPath(), "", out.getPath(), session.getPath() }); //$NON-NLS-1$
				assertTrue("the merge did not run", merge.startTPFToolMerge()); //$NON-NLS-1$
				TPFMergePlugin.openMergeEditor(merge);
				MergeUI ui = merge.GetMergeUI();
				assertNotNull("no merge editor page", ui); //$NON-NLS-1$
				int outputLines = ui.getMergeUIParams().getTableOutput().size();
				assertTrue(ui.getMergeUIParams().totalDifferences > 0);

				assertTrue(new TPFMergeStoreSession(merge, session.getPath()).createMergeSessionFile());

				TPFMerge reopened = new TPFMerge(PlatformUI.getWorkbench().getActiveWorkbenchWindow().getShell(), true);
				TPFMergeStoreSession read = new TPFMergeStoreSession(reopened, session.getPath(), "", session.getPath()); //$NON-NLS-1$
				assertTrue(read.readMergeSessionFile());
				assertTrue(read.updateTPFmerge());
				assertTrue(reopened.isSessionRestored());
				assertFalse(reopened.isDirMerge());
				assertEquals(a.getAbsolutePath(), reopened.getMergeDialogParms().getInputFileLocalPath(1));
				assertEquals(b.getAbsolutePath(), reopened.getMergeDialogParms().getInputFileLocalPath(2));
				assertEquals(out.getAbsolutePath(), reopened.getMergeDialogParms().getOutputLocalPath());

				// the tables go into a merge page of the same inputs
				read.setMergeUi(ui);
				assertTrue(read.updateMergeUI());
				assertEquals(outputLines, ui.getMergeUIParams().getTableOutput().size());

				// an input is gone since: the session is refused
				TPFMergeStoreSession stale = new TPFMergeStoreSession(reopened, session.getPath(), "", session.getPath()); //$NON-NLS-1$
				assertTrue(stale.readMergeSessionFile());
				new File(b.getPath()).delete();
				assertFalse("a session with a missing input was accepted", stale.updateTPFmerge()); //$NON-NLS-1$
				PlatformUI.getWorkbench().getActiveWorkbenchWindow().getActivePage().closeAllEditors(false);
			} catch (Throwable t) {
				failure[0] = t;
			}
		});
		if (failure[0] instanceof Error) {
			throw (Error) failure[0];
		}
		if (failure[0] != null) {
			throw new AssertionError(failure[0]);
		}
	}
}
