package com.ibm.tpf.lpex.tpfcpp;

import static org.junit.Assert.assertEquals;

import com.ibm.ftt.lpex.systemz.SystemzLpex;
import com.ibm.lpex.core.LpexView;
import com.ibm.tpf.lpex.editor.OpenInTPFEditor;

import java.io.File;
import java.nio.file.Files;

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
 * Format (Ctrl+Shift+F, the editor's "format" action) on a C file of a z/Linux host indents the
 * lines by their brace level and leaves the cursor on the line it was on.
 */
@RunWith(testsupport.InPlatform.class)
public class CFormatTest
{
	@Test
	public void formatIndentsAndKeepsTheCursor() throws Exception
	{
		ISystemRegistry registry = RSECorePlugin.getTheSystemRegistry();
		IHost host = registry.createHost(RSECorePlugin.getTheCoreRegistry().getSystemTypeById("com.ibm.etools.zlinux.system"),
				"e1format", "localhost", "C format test");
		try
		{
			IRemoteFileSubSystem files = (IRemoteFileSubSystem) host.getSubSystems()[0];
			files.connect(null, false);
			File file = new File(Files.createTempDirectory("tpfformat").toFile(), "format.c");
			Files.writeString(file.toPath(), "int f(void)\n{\nreturn 0;\n}\n");
			SystemEditableRemoteFile editable = new SystemEditableRemoteFile(files.getRemoteFileObject(file.getAbsolutePath(), null));
			final Object[] result = new Object[2];
			Display.getDefault().syncExec(() -> {
				SystemzLpex editor = OpenInTPFEditor.open(editable);
				LpexView view = editor.getLpexView();
				view.jump(3, 1);
				view.doAction(view.actionId("format"));
				result[0] = view.elementText(3);
				result[1] = view.currentElement();
			});
			assertEquals("    return 0;", result[0]);
			assertEquals(3, result[1]);
		}
		finally
		{
			Display.getDefault().syncExec(() -> PlatformUI.getWorkbench().getActiveWorkbenchWindow().getActivePage().closeAllEditors(false));
			registry.deleteHost(host);
		}
	}
}
