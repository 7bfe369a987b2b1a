/*
 * Puts main.c and demo.h in one temporary directory and opens main.c from a z/Linux host of this
 * machine in the TPF editor. It places the cursor inside the include's file name and sends an F3
 * key-down to the text widget. It then runs the UI event loop until one of three things happens:
 * the active editor's input is a workspace file whose remote path is demo.h, ten seconds pass, or
 * no event is left to dispatch. The last path read is asserted. The finally block closes the
 * editors and deletes the host.
 */
package com.ibm.tpf.lpex.tpfcpp.actions;

import static org.junit.Assert.assertEquals;

import com.ibm.ftt.lpex.systemz.SystemzLpex;
import com.ibm.lpex.core.LpexView;
import com.ibm.tpf.lpex.editor.OpenInTPFEditor;
import com.ibm.tpf.lpex.editor.TPFSourceViewerConfiguration;

import java.io.File;
import java.nio.file.Files;

import org.eclipse.rse.core.RSECorePlugin;
import org.eclipse.rse.core.model.IHost;
import org.eclipse.rse.core.model.ISystemRegistry;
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
 * F3 in the TPF editor on an #include line of a remote C file opens the included file that stands
 * beside it on the host, as the Remote Systems view opens a remote file.
 */
@RunWith(testsupport.InPlatform.class)
public class COpenIncludeTest
{
	@Test
	public void f3OpensTheIncludedFileBesideTheRemoteFile() throws Exception
	{
		ISystemRegistry registry = RSECorePlugin.getTheSystemRegistry();
		IHost host = registry.createHost(RSECorePlugin.getTheCoreRegistry().getSystemTypeById("com.ibm.etools.zlinux.system"),
				"e1incl", "localhost", "C open include test");
		try
		{
			IRemoteFileSubSystem files = (IRemoteFileSubSystem) host.getSubSystems()[0];
			files.connect(null, false);
			File dir = Files.createTempDirectory("tpfincl").toFile();
			File file = new File(dir, "main.c");
			Files.writeString(file.toPath(), "#include \"demo.h\"\nint main(void) { return DEMO; }\n");
			File header = new File(dir, "demo.h");
			Files.writeString(header.toPath(), "#define DEMO 0\n");
			SystemEditableRemoteFile editable = new SystemEditableRemoteFile(files.getRemoteFileObject(file.getAbsolutePath(), null));
			final String[] opened = new String[1];
			Display.getDefault().syncExec(() -> {
				SystemzLpex editor = OpenInTPFEditor.open(editable);
				LpexView view = editor.getActiveLpexView();
				view.jump(1, 12);
				Event f3 = new Event();
				f3.keyCode = SWT.F3;
				// The key event goes straight to the widget's listeners, as a real key press
				// would, so the editor's own F3 handling runs.
				TPFSourceViewerConfiguration.getSourceViewer(editor).getTextWidget().notifyListeners(SWT.KeyDown, f3);
				for (long end = System.currentTimeMillis() + 10000; System.currentTimeMillis() < end;)
				{
					Object input = PlatformUI.getWorkbench().getActiveWorkbenchWindow().getActivePage().getActiveEditor().getEditorInput();
					// Only an IFileEditorInput has a workspace file whose RSE properties hold the
					// remote path. Any other input gives null.
					opened[0] = input instanceof IFileEditorInput ? new SystemIFileProperties(((IFileEditorInput) input).getFile()).getRemoteFilePath() : null;
					// The loop also ends when readAndDispatch finds nothing to do. In that case
					// the path read last is the one checked.
					if (header.getAbsolutePath().equals(opened[0]) || !Display.getDefault().readAndDispatch())
						break;
				}
			});
			assertEquals(header.getAbsolutePath(), opened[0]);
		}
		finally
		{
			Display.getDefault().syncExec(() -> PlatformUI.getWorkbench().getActiveWorkbenchWindow().getActivePage().closeAllEditors(false));
			registry.deleteHost(host);
		}
	}
}
