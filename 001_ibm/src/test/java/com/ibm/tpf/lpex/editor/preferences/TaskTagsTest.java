/*
 * Writes small HLASM and C sources to a temp directory, opens each through a local z/OS RSE host,
 * and checks the task markers placed on the editor's local copy. The helper reads the markers as
 * line:message; pairs and polls for them. The test closes all editors and removes the host in
 * finally.
 */
package com.ibm.tpf.lpex.editor.preferences;

import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IMarker;
import org.eclipse.core.resources.IResource;
import org.eclipse.rse.core.RSECorePlugin;
import org.eclipse.rse.core.model.IHost;
import org.eclipse.rse.core.model.ISystemRegistry;
import org.eclipse.rse.files.ui.resources.SystemEditableRemoteFile;
import org.eclipse.rse.subsystems.files.core.subsystems.IRemoteFileSubSystem;
import org.eclipse.swt.widgets.Display;
import org.eclipse.ui.PlatformUI;
import org.junit.Test;
import org.junit.runner.RunWith;

/**
 * The task tags in HLASM and C/C++ comments (TODO, FIXME) become task markers on the file when it
 * is opened in the TPF editor.
 */
@RunWith(testsupport.InPlatform.class)
public class TaskTagsTest
{
	/**
	 * Returns each task marker on the opened file as line:message; joined together, or an empty
	 * string if none appears within about 10 seconds (100 tries, 100 ms apart).
	 */
	private static String tasks(IRemoteFileSubSystem files, File dir, String name, String text) throws Exception
	{
		File file = new File(dir, name);
		Files.writeString(file.toPath(), text);
		SystemEditableRemoteFile editable = new SystemEditableRemoteFile(files.getRemoteFileObject(file.getAbsolutePath(), null));
		Display.getDefault().syncExec(() -> editable.open(Display.getDefault().getActiveShell()));
		IFile local = editable.getLocalResource();
		StringBuilder found = new StringBuilder();
		for (int i = 0; i < 100 && found.length() == 0; i++)
		{
			// An empty syncExec returns only once the UI thread has handled the work queued ahead
			// of it, before markers are read.
			Display.getDefault().syncExec(() -> {});
			// A marker with no line number reads as 0, and one with no message reads as empty.
			for (IMarker m : local.findMarkers(IMarker.TASK, true, IResource.DEPTH_ZERO))
				found.append(m.getAttribute(IMarker.LINE_NUMBER, 0)).append(':').append(m.getAttribute(IMarker.MESSAGE, "")).append(';');
			if (found.length() == 0)
				Thread.sleep(100);
		}
		return found.toString();
	}

	@Test
	public void todoAndFixmeBecomeTasks() throws Exception
	{
		ISystemRegistry registry = RSECorePlugin.getTheSystemRegistry();
		IHost host = registry.createHost(RSECorePlugin.getTheCoreRegistry().getSystemTypeById("com.ibm.etools.zos.system"),
				"e1tasks", "localhost", "Task tags test");
		try
		{
			IRemoteFileSubSystem files = (IRemoteFileSubSystem) host.getSubSystems()[0];
			files.connect(null, false);
			File dir = Files.createTempDirectory("tpftasks").toFile();
			String asm = tasks(files, dir, "task.asm", "TASK     CSECT\n* TODO check the length\n         END\n");
			assertTrue(asm, asm.matches("2:.*TODO check the length.*"));
			String c = tasks(files, dir, "task.c", "int main(void)\n{\n  /* FIXME return code */\n  return 0;\n}\n");
			assertTrue(c, c.matches("3:.*FIXME return code.*"));
		}
		finally
		{
			Display.getDefault().syncExec(() -> PlatformUI.getWorkbench().getActiveWorkbenchWindow().getActivePage().closeAllEditors(false));
			registry.deleteHost(host);
		}
	}
}
