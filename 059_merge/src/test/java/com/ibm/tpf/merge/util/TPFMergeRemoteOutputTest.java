/*
 * Merges two files through an RSE connection to this machine and checks that saving the merge
 * editor writes the output file on the host. The test creates a Linux host for localhost and
 * connects its first subsystem. It maps the UNC paths of both inputs and of the output, which does
 * not exist yet, to local files, then runs the merge and saves on the UI thread. Finally it
 * deletes the host and reads the written file.
 */
package com.ibm.tpf.merge.util;

import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;

import org.eclipse.core.runtime.NullProgressMonitor;
import org.eclipse.rse.core.IRSESystemType;
import org.eclipse.rse.core.RSECorePlugin;
import org.eclipse.rse.core.model.IHost;
import org.eclipse.swt.widgets.Display;
import org.eclipse.ui.PlatformUI;
import org.junit.Test;
import org.junit.runner.RunWith;

import com.ibm.tpf.merge.MergeResultEditor;
import com.ibm.tpf.merge.TPFMergePlugin;
import com.ibm.tpf.merge.core.MergeDialogParams;
import com.ibm.tpf.merge.core.TPFMerge;

/**
 * A two-way merge of a remote host's files (this machine through RSE) into a remote output that
 * is not there yet: the merge editor's save writes the merged lines into the host's file.
 */
@RunWith(testsupport.InPlatform.class)
public class TPFMergeRemoteOutputTest {

	@Test
	public void remoteOutputIsSaved() throws Exception {
		final File dir = Files.createTempDirectory("rmerge").toFile(); //$NON-NLS-1$
		Files.writeString(new File(dir, "a.c").toPath(), "one\ntwo\nthree\n"); //$NON-NLS-1$ //$NON-NLS-2$
		Files.writeString(new File(dir, "b.c").toPath(), "one\nTWO\nthree\n"); //$NON-NLS-1$ //$NON-NLS-2$
		IHost host = RSECorePlugin.getTheSystemRegistry().createHost(
				RSECorePlugin.getTheCoreRegistry().getSystemTypeById(IRSESystemType.SYSTEM_LINUX_ID),
				"mergehost", "localhost", "remote merge test"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
		host.getSubSystems()[0].connect(null, false);
		// Builds the UNC form: \\localhost, then the folder path with each / turned into \, then a
		// trailing \. For example, /tmp/rmerge1 becomes \\localhost\tmp\rmerge1\.
		final String unc = "\\\\localhost" + dir.getPath().replace('/', '\\') + "\\"; //$NON-NLS-1$ //$NON-NLS-2$
		final Throwable[] failure = new Throwable[1];
		Display.getDefault().syncExec(() -> {
			try {
				TPFMerge merge = new TPFMerge(PlatformUI.getWorkbench().getActiveWorkbenchWindow().getShell(), false);
				MergeDialogParams p = merge.getMergeDialogParms();
				// The local paths come from the UNC paths. The UNC array below keeps the host
				// names, with empty third-input and fifth entries for this two-way merge.
				p.setInputFileLocalPath(1, TPFMergeRemoteUtil.getLocalFileFromUNCPath(unc + "a.c", 1, null).getPath()); //$NON-NLS-1$
				p.setInputFileLocalPath(2, TPFMergeRemoteUtil.getLocalFileFromUNCPath(unc + "b.c", 1, null).getPath()); //$NON-NLS-1$
				p.setInputFileLocalPath(3, ""); //$NON-NLS-1$
				p.setOutputFile(TPFMergeRemoteUtil.getLocalFileFromUNCPath(unc + "out.c", 1, null)); //$NON-NLS-1$
				p.setOverwriteExistingOutput(true);
				p.setMergeFileUNCPaths(new String[] { unc + "a.c", unc + "b.c", "", unc + "out.c", "" }); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$ //$NON-NLS-5$
				// The merge must report that it ran before the editor is opened and read back as
				// the active editor.
				assertTrue(merge.startTPFToolMerge());
				TPFMergePlugin.openMergeEditor(merge);
				MergeResultEditor editor = (MergeResultEditor) PlatformUI.getWorkbench().getActiveWorkbenchWindow().getActivePage().getActiveEditor();
				editor.doSave(new NullProgressMonitor());
				PlatformUI.getWorkbench().getActiveWorkbenchWindow().getActivePage().closeAllEditors(false);
			} catch (Throwable t) {
				// A failure is kept rather than thrown on the UI thread, so the host is deleted
				// before it is rethrown.
				failure[0] = t;
			}
		});
		RSECorePlugin.getTheSystemRegistry().deleteHost(host);
		// An Error, including an assertion failure, is rethrown as it is; any other throwable is
		// wrapped in an AssertionError.
		if (failure[0] instanceof Error)
			throw (Error) failure[0];
		if (failure[0] != null)
			throw new AssertionError(failure[0]);
		// The file is read through the local folder that the host path names. Both inputs begin
		// with "one", so the saved output starts with it.
		assertTrue(Files.readString(new File(dir, "out.c").toPath()).startsWith("one\n")); //$NON-NLS-1$ //$NON-NLS-2$
	}
}
