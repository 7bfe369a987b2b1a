/*
 * Checks that an HLASM file opened from a project set to the default z/TPF target environment gets
 * its TPF macros from that environment. The file is opened with the project's open action on the
 * UI thread. The test then polls until an LPEX editor is active and the macro file job has
 * finished. Finally it reloads the macros and reads each line's error class.
 */
package com.ibm.tpf.core.ui.actions;

import static org.junit.Assert.assertEquals;

import com.ibm.lpex.alef.LpexTextEditor;
import com.ibm.lpex.core.LpexView;
import com.ibm.tpf.core.common.ITargetSystemConstants;
import com.ibm.tpf.util.TPFJobManager;

import java.io.File;
import java.nio.file.Files;
import java.util.concurrent.atomic.AtomicReference;

import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.swt.widgets.Display;
import org.eclipse.ui.IEditorPart;
import org.eclipse.ui.PlatformUI;
import org.junit.Test;
import org.junit.runner.RunWith;

/**
 * An HLASM file of a TPF project on the default z/TPF target environment, opened from the project,
 * knows the TPF macros of the environment's macros file (%TPFSHARE%\tpfhlasm_ztpf.dat).
 */
@RunWith(testsupport.InPlatform.class)
public class ProjectMacrosTest
{
	@Test
	public void projectFileKnowsTheTargetEnvironmentsMacros() throws Exception
	{
		HostProject host = new HostProject("e1tpfmac", "prog.asm");
		try
		{
			// The first two lines use macro names that the environment's macros file is expected
			// to know, while BADOP is expected to be marked as unknown.
			Files.writeString(new File(host.folder, "prog.asm").toPath(), "         BEGIN NAME=ABCD\n         ENTRC ABCE\n         BADOP R1\n");
			host.project.setCurrentTargetSystem(ITargetSystemConstants.DEFAULT_TARGET_ENV_FOR_ZTPF);
			TPFOpenAction open = new TPFOpenAction();
			open.selectionChanged(new StructuredSelection(host.file("prog.asm")));
			Display.getDefault().syncExec(open::run);
			AtomicReference<IEditorPart> editor = new AtomicReference<IEditorPart>();
			// Polls up to 100 times at 100 ms, about 10 seconds in all, reading the active editor
			// on the UI thread each time. It stops once that editor is an LPEX text editor and the
			// job named MACRO_FILE_JOB has finished.
			for (int i = 0; i < 100 && !(editor.get() instanceof LpexTextEditor && TPFJobManager.getInstance().isJobFinished("MACRO_FILE_JOB")); i++)
			{
				Thread.sleep(100);
				Display.getDefault().syncExec(() -> editor.set(PlatformUI.getWorkbench().getActiveWorkbenchWindow().getActivePage().getActiveEditor()));
			}
			StringBuilder lines = new StringBuilder();
			Display.getDefault().syncExec(() -> {
				// Drains all pending UI events first, so work queued by the open has run before
				// the view is read.
				while (Display.getDefault().readAndDispatch())
					;
				LpexView v = ((LpexTextEditor) editor.get()).getLpexView();
				// as Reload TPF Macros File on the editor's menu
				v.doCommand("reloadTPFMacrosFile");
				for (int i = 1; i <= 3; i++)
					lines.append(v.elementText(i).trim()).append((v.elementClasses(i) & v.classMask("error")) != 0 ? " unknown|" : "|");
			});
			assertEquals("BEGIN NAME=ABCD|ENTRC ABCE|BADOP R1 unknown|", lines.toString());
		}
		finally
		{
			Display.getDefault().syncExec(() -> PlatformUI.getWorkbench().getActiveWorkbenchWindow().getActivePage().closeAllEditors(false));
			host.project.getBaseIResource().delete(true, null);
		}
	}
}
