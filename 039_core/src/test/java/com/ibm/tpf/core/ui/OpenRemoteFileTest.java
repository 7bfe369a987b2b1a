package com.ibm.tpf.core.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.util.concurrent.atomic.AtomicReference;

import org.eclipse.core.runtime.NullProgressMonitor;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.swt.widgets.Display;
import org.eclipse.ui.IEditorPart;
import org.eclipse.ui.PlatformUI;
import org.junit.Test;
import org.junit.runner.RunWith;

import com.ibm.lpex.alef.LpexTextEditor;
import com.ibm.lpex.core.LpexView;
import com.ibm.tpf.core.ui.actions.HostProject;
import com.ibm.tpf.core.ui.actions.TPFOpenAction;

/**
 * Open a remote file of a TPF project from its filter (the Open action, its open job) in the TPF
 * LPEX editor, whose editor event listener applies the project's C/C++ settings; an edit saved in
 * the editor reaches the host's file.
 */
@RunWith(testsupport.InPlatform.class)
public class OpenRemoteFileTest
{
	@Test
	public void openEditAndSaveReachesTheHost() throws Exception
	{
		HostProject host = new HostProject("j3open", "prog.c");
		TPFOpenAction open = new TPFOpenAction();
		open.selectionChanged(new StructuredSelection(host.file("prog.c")));
		Display.getDefault().syncExec(open::run);

		AtomicReference<IEditorPart> editor = new AtomicReference<IEditorPart>();
		for (int i = 0; i < 100 && editor.get() == null; i++)
		{
			Thread.sleep(100);
			Display.getDefault().syncExec(() -> editor.set(PlatformUI.getWorkbench().getActiveWorkbenchWindow().getActivePage().getActiveEditor()));
		}
		assertTrue(String.valueOf(editor.get()), editor.get() instanceof LpexTextEditor);
		LpexView view = ((LpexTextEditor) editor.get()).getLpexView();
		assertEquals("* prog.c", view.elementText(1));
		// the editor event listener applies the project's settings and keeps the view as the project's
		for (int i = 0; i < 50 && !AllProjectFileList.getFilesOpenInProject(host.project, AllProjectFileList.TYPE_CPP).contains(view); i++)
			Thread.sleep(100);
		assertTrue(AllProjectFileList.getFilesOpenInProject(host.project, AllProjectFileList.TYPE_CPP).contains(view));

		Display.getDefault().syncExec(() -> {
			view.doCommand("insert int tpf = 42;");
			editor.get().doSave(new NullProgressMonitor());
		});
		// the saved copy is uploaded to the host in a job
		String onHost = "";
		for (int i = 0; i < 50 && !onHost.contains("int tpf = 42;"); i++)
		{
			Thread.sleep(100);
			try
			{
				onHost = Files.readString(new File(host.folder, "prog.c").toPath());
			}
			catch (java.io.IOException whileWritten)
			{
			}
		}
		assertTrue(onHost, onHost.contains("int tpf = 42;"));
	}
}
