/*
 * Checks that F3 on an #include line opens the header named there. A C file and its header are
 * written into a project's host folder, and the C file is opened through the local host's remote
 * file subsystem. All editor work runs in one syncExec on the UI thread. That block pumps the
 * event loop itself while it waits, first for the editor to initialize and then for the header's
 * editor to become active. The remote path of the active editor is carried out of the UI block in
 * a one-element array and compared afterwards.
 */
package com.ibm.tpf.core.ui.actions;

import static org.junit.Assert.assertEquals;

import com.ibm.ftt.lpex.systemz.SystemzLpex;
import com.ibm.tpf.lpex.editor.TPFEditor;
import com.ibm.tpf.lpex.editor.TPFSourceViewerConfiguration;

import java.io.File;
import java.nio.file.Files;

import org.eclipse.rse.core.RSECorePlugin;
import org.eclipse.rse.files.ui.resources.SystemEditableRemoteFile;
import org.eclipse.rse.subsystems.files.core.SystemIFileProperties;
import org.eclipse.rse.subsystems.files.core.subsystems.IRemoteFileSubSystem;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.ui.IFileEditorInput;
import org.eclipse.ui.PlatformUI;
import org.junit.Test;
import org.junit.runner.RunWith;

/**
 * F3 on an #include line of a C file of a TPF project that has no build options opens the included
 * file beside it (the project's system macros are asked for first, and there are none).
 */
@RunWith(testsupport.InPlatform.class)
public class OpenIncludeInProjectTest
{
	@Test
	public void openIncludeInProjectWithoutBuildOptions() throws Exception
	{
		HostProject host = new HostProject("c1incl");
		try
		{
			File file = new File(host.folder, "main.c");
			Files.writeString(file.toPath(), "#include \"myhdr.h\"\nint main(void) { return MYHDR; }\n");
			File header = new File(host.folder, "myhdr.h");
			Files.writeString(header.toPath(), "#define MYHDR 0\n");
			// The first subsystem of the local host is taken as its file subsystem, so the C file
			// is reached as a remote file at its absolute local path.
			IRemoteFileSubSystem files = (IRemoteFileSubSystem) RSECorePlugin.getTheSystemRegistry().getLocalHost().getSubSystems()[0];
			SystemEditableRemoteFile editable = new SystemEditableRemoteFile(files.getRemoteFileObject(file.getAbsolutePath(), null));
			final String[] opened = new String[1];
			Display.getDefault().syncExec(() -> {
				editable.open(Display.getDefault().getActiveShell());
				SystemzLpex editor = (SystemzLpex) editable.getEditorPart();
				// Waits up to 20 seconds for the TPF editor to finish initializing, dispatching
				// pending UI events in the meantime. Because this runs on the UI thread, a plain
				// sleep would stall the very work it waits for.
				for (long end = System.currentTimeMillis() + 20000; !((TPFEditor) editor.getContributor()).isInitialized() && System.currentTimeMillis() < end;)
					if (!Display.getDefault().readAndDispatch())
						Thread.yield();
				editor.getActiveLpexView().jump(1, 12);
				Event f3 = new Event();
				f3.keyCode = SWT.F3;
				// F3 is sent as a raw KeyDown event to the source viewer's text widget, so the
				// editor's key handling runs as it would for a real key press.
				TPFSourceViewerConfiguration.getSourceViewer(editor).getTextWidget().notifyListeners(SWT.KeyDown, f3);
				// Polls for up to 10 seconds, reading the active editor's remote path on each
				// turn. It stops as soon as that path is the header's, or when no UI event is left
				// to dispatch, so opened[0] holds whatever was active last.
				for (long end = System.currentTimeMillis() + 10000; System.currentTimeMillis() < end;)
				{
					Object input = PlatformUI.getWorkbench().getActiveWorkbenchWindow().getActivePage().getActiveEditor().getEditorInput();
					opened[0] = input instanceof IFileEditorInput ? new SystemIFileProperties(((IFileEditorInput) input).getFile()).getRemoteFilePath() : null;
					if (header.getAbsolutePath().equals(opened[0]) || !Display.getDefault().readAndDispatch())
						break;
				}
			});
			assertEquals(header.getAbsolutePath(), opened[0]);
		}
		finally
		{
			// Editors are closed without saving before the project is deleted, so no open editor
			// still refers to the deleted files.
			Display.getDefault().syncExec(() -> PlatformUI.getWorkbench().getActiveWorkbenchWindow().getActivePage().closeAllEditors(false));
			host.project.getBaseIResource().delete(true, null);
		}
	}
}
