/*
 * Runs Analyze Trace on two files in a temp folder, reached through the local host's first file
 * subsystem, and reads the TPF console after each run. The .txt file must produce TPFC8501, and
 * the .TRC file must produce no text containing TPFC850. The console view is shown first on the UI
 * thread, and the console is cleared before each run so each result holds only that run's output.
 */
package com.ibm.tpf.core.ui.actions;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.ibm.tpf.connectionmgr.core.IRemoteFileBaseItem;
import com.ibm.tpf.core.model.TPFFile;
import com.ibm.tpf.util.ui.TPFCommonConsole;

import java.io.File;
import java.nio.file.Files;

import org.eclipse.jface.action.Action;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.rse.core.RSECorePlugin;
import org.eclipse.rse.core.model.ISystemRegistry;
import org.eclipse.rse.subsystems.files.core.subsystems.IRemoteFileSubSystem;
import org.eclipse.swt.widgets.Display;
import org.eclipse.ui.PartInitException;
import org.eclipse.ui.PlatformUI;
import org.junit.Test;
import org.junit.runner.RunWith;

/**
 * Analyze Trace takes a selected trace file (.trc) and hands its local copy to the PA program of
 * the bin folder, which this installation lacks; any other selection is refused with TPFC8501.
 */
@RunWith(testsupport.InPlatform.class)
public class AnalyzeTraceTest
{
	@Test
	public void aTraceFileIsAcceptedAndOtherFilesAreRefused() throws Exception
	{
		File dir = Files.createTempDirectory("tpftrace").toFile();
		Files.write(new File(dir, "run1.TRC").toPath(), "trace\n".getBytes());
		Files.write(new File(dir, "notes.txt").toPath(), "text\n".getBytes());
		ISystemRegistry registry = RSECorePlugin.getTheSystemRegistry();
		IRemoteFileSubSystem fs = registry.getFileSubSystems(registry.getLocalHost())[0];
		fs.connect(null, false);
		Display.getDefault().syncExec(() -> {
			try
			{
				// showView must run on the UI thread, hence the syncExec; the checked
				// PartInitException is rethrown unchecked because the Runnable cannot throw it.
				PlatformUI.getWorkbench().getActiveWorkbenchWindow().getActivePage().showView("com.ibm.tpf.util.ui.TPFCommonConsole");
			}
			catch (PartInitException e)
			{
				throw new RuntimeException(e);
			}
		});
		String refused = analyze(fs, new File(dir, "notes.txt"));
		assertTrue(refused, refused.contains("TPFC8501"));
		// The extension is upper case, and the file is still expected to be accepted as a trace
		// file.
		String accepted = analyze(fs, new File(dir, "run1.TRC"));
		assertFalse(accepted, accepted.contains("TPFC850"));
	}

	/** Runs Analyze Trace from the menu on the file and returns what the TPF Console then shows. */
	private static String analyze(IRemoteFileSubSystem fs, File file) throws Exception
	{
		// The remote file is wrapped in IRemoteFileBaseItem and then TPFFile, the model element
		// the action's selection holds.
		final StructuredSelection selection = new StructuredSelection(new TPFFile(new IRemoteFileBaseItem(fs.getRemoteFileObject(file.getPath(), null))));
		TPFCommonConsole.clear();
		Display.getDefault().syncExec(() -> {
			AnalyzeTraceAction action = new AnalyzeTraceAction();
			// An empty anonymous Action serves as the IAction argument of both calls.
			action.selectionChanged(new Action() {}, selection);
			action.run(new Action() {});
		});
		// Polls up to 30 times 100 ms apart for any TPFC850 text. For the accepted file none is
		// expected, so that call waits the full 3 s. String.valueOf turns null contents into
		// "null", so contains never throws.
		for (int i = 0; i < 30 && !String.valueOf(TPFCommonConsole.getConsoleContents()).contains("TPFC850"); i++)
			Thread.sleep(100);
		return String.valueOf(TPFCommonConsole.getConsoleContents());
	}
}
