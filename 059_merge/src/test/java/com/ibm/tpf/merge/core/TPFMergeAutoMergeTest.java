package com.ibm.tpf.merge.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import java.io.File;
import java.nio.file.Files;
import java.util.List;
import java.util.Vector;

import org.eclipse.jface.preference.IPreferenceStore;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.PlatformUI;
import org.junit.Test;
import org.junit.runner.RunWith;

import com.ibm.tpf.merge.ITPFMergeConstants;
import com.ibm.tpf.merge.TPFMergePlugin;
import com.ibm.tpf.merge.automerge.ResolveDiffs;

/**
 * With auto-merge on (conflicts: differences from both files), a three-way directory merge into a
 * new output folder writes each shared file with the changes of the second and third folders
 * over the first (the base), and opens no merge editor; a merged output that cannot be written is
 * reported.
 */
@RunWith(testsupport.InPlatform.class)
public class TPFMergeAutoMergeTest {

	@Test
	public void autoMergeWritesTheMergedFiles() throws Exception {
		final File root = Files.createTempDirectory("automerge").toFile(); //$NON-NLS-1$
		for (String d : new String[] { "d1", "d2", "d3" }) //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
			new File(root, d).mkdir();
		Files.writeString(new File(root, "d1/a.c").toPath(), "one\ntwo\nthree\nfour\n"); //$NON-NLS-1$ //$NON-NLS-2$
		Files.writeString(new File(root, "d2/a.c").toPath(), "one\nTWO\nthree\nfour\n"); //$NON-NLS-1$ //$NON-NLS-2$
		Files.writeString(new File(root, "d3/a.c").toPath(), "one\ntwo\nthree\nFOUR\n"); //$NON-NLS-1$ //$NON-NLS-2$
		final File out = new File(root, "out"); //$NON-NLS-1$
		IPreferenceStore store = TPFMergePlugin.getDefault().getPreferenceStore();
		store.setValue("ID_FILE_PREF_AUTO_MERGE", true); //$NON-NLS-1$
		store.setValue("ID_FILE_PREF_AUTO_MERGE_CONFLICTS_LIST_INDEX", 3); //$NON-NLS-1$
		final boolean[] editorShown = new boolean[1];
		try {
			final Display display = Display.getDefault();
			display.syncExec(() -> {
				// the "auto merge done" message is closed when it shows
				Runnable closeMessage = new Runnable() {
					public void run() {
						Shell shell = display.getActiveShell();
						if (shell != null && ITPFMergeConstants.LABEL_TPF_MERGE.equals(shell.getText()))
							shell.close();
						else
							display.timerExec(200, this);
					}
				};
				display.timerExec(200, closeMessage);
				TPFMerge merge = new TPFMerge(PlatformUI.getWorkbench().getActiveWorkbenchWindow().getShell(), true);
				MergeDialogParams p = merge.getMergeDialogParms();
				p.setIsDirMerge(true);
				p.setOverwriteExistingOutput(true);
				p.setUnixLinebreak(true);
				String[] paths = new String[5];
				for (int i = 1; i <= 3; i++) {
					paths[i - 1] = new File(root, "d" + i).getPath(); //$NON-NLS-1$
					p.setInputFileLocalPath(i, paths[i - 1]);
				}
				p.setOutputFile(out);
				paths[3] = out.getPath();
				paths[4] = ""; //$NON-NLS-1$
				p.setMergeFileUNCPaths(paths);
				editorShown[0] = merge.startTPFToolMerge();
				display.timerExec(-1, closeMessage);
			});
		} finally {
			store.setToDefault("ID_FILE_PREF_AUTO_MERGE"); //$NON-NLS-1$
			store.setToDefault("ID_FILE_PREF_AUTO_MERGE_CONFLICTS_LIST_INDEX"); //$NON-NLS-1$
		}
		assertFalse("a merge editor was to open", editorShown[0]); //$NON-NLS-1$
		assertEquals("one\nTWO\nthree\nFOUR\n", Files.readString(new File(out, "a.c").toPath())); //$NON-NLS-1$ //$NON-NLS-2$
	}

	@Test
	public void anOutputThatCannotBeWrittenIsReported() throws Exception {
		File dir = Files.createTempDirectory("resolve").toFile(); //$NON-NLS-1$
		File target = new File(dir, "t.c"); //$NON-NLS-1$
		Files.writeString(target.toPath(), "one\n"); //$NON-NLS-1$
		String p = target.getPath();
		// the output names a folder, which cannot be opened as a file
		ResolveDiffs resolver = new ResolveDiffs("both", new Vector<String>(List.of(p, p, p)), dir.getPath()); //$NON-NLS-1$
		assertFalse("the failed write was not reported", resolver.resolve(new DiffOutput())); //$NON-NLS-1$
		assertEquals("[none]", resolver.returnSummary().showOut()); //$NON-NLS-1$
	}
}
