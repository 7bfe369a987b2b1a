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
	/** Opens a C file of the text from a z/Linux host of this machine, formats it with the cursor on the line; returns the line's text, the cursor's element and the editor's document text. */
	private static Object[] format(String text, int line) throws Exception
	{
		ISystemRegistry registry = RSECorePlugin.getTheSystemRegistry();
		IHost host = registry.createHost(RSECorePlugin.getTheCoreRegistry().getSystemTypeById("com.ibm.etools.zlinux.system"),
				"e1format", "localhost", "C format test");
		try
		{
			IRemoteFileSubSystem files = (IRemoteFileSubSystem) host.getSubSystems()[0];
			files.connect(null, false);
			File file = new File(Files.createTempDirectory("tpfformat").toFile(), "format.c");
			Files.writeString(file.toPath(), text);
			SystemEditableRemoteFile editable = new SystemEditableRemoteFile(files.getRemoteFileObject(file.getAbsolutePath(), null));
			final Object[] result = new Object[3];
			Display.getDefault().syncExec(() -> {
				SystemzLpex editor = OpenInTPFEditor.open(editable);
				LpexView view = editor.getLpexView();
				view.jump(line, 1);
				view.doAction(view.actionId("format"));
				result[0] = view.elementText(line);
				result[1] = view.currentElement();
				result[2] = editor.getDocumentProvider().getDocument(editor.getEditorInput()).get();
			});
			return result;
		}
		finally
		{
			Display.getDefault().syncExec(() -> PlatformUI.getWorkbench().getActiveWorkbenchWindow().getActivePage().closeAllEditors(false));
			registry.deleteHost(host);
		}
	}

	@Test
	public void formatIndentsAndKeepsTheCursor() throws Exception
	{
		Object[] result = format("int f(void)\n{\nreturn 0;\n}\n", 3);
		assertEquals("    return 0;", result[0]);
		assertEquals(3, result[1]);
		assertEquals("int f(void)\n{\n    return 0;\n}\n", result[2]);
	}

	/** A file that does not end with a line end keeps its last line. */
	@Test
	public void formatKeepsTheLastLine() throws Exception
	{
		Object[] result = format("int main(void)\n{\nreturn 0;\n}", 3);
		assertEquals("int main(void)\n{\n    return 0;\n}", result[2]);
	}

	/** Tab (the C parser's "CPPTab" action) at the start of a line puts a tab character there and the cursor just after it. */
	@Test
	public void tabPutsTheCursorAfterTheTab() throws Exception
	{
		ISystemRegistry registry = RSECorePlugin.getTheSystemRegistry();
		IHost host = registry.createHost(RSECorePlugin.getTheCoreRegistry().getSystemTypeById("com.ibm.etools.zlinux.system"),
				"e1tab", "localhost", "C tab test");
		try
		{
			IRemoteFileSubSystem files = (IRemoteFileSubSystem) host.getSubSystems()[0];
			files.connect(null, false);
			File file = new File(Files.createTempDirectory("tpftab").toFile(), "tab.c");
			Files.writeString(file.toPath(), "int f(void)\n{\nreturn 0;\n}\n");
			SystemEditableRemoteFile editable = new SystemEditableRemoteFile(files.getRemoteFileObject(file.getAbsolutePath(), null));
			final Object[] result = new Object[2];
			Display.getDefault().syncExec(() -> {
				LpexView view = OpenInTPFEditor.open(editable).getLpexView();
				view.jump(3, 1);
				view.doAction(view.actionId("CPPTab"));
				result[0] = view.elementText(3);
				result[1] = view.currentPosition();
			});
			assertEquals("\treturn 0;", result[0]);
			assertEquals(2, result[1]);
		}
		finally
		{
			Display.getDefault().syncExec(() -> PlatformUI.getWorkbench().getActiveWorkbenchWindow().getActivePage().closeAllEditors(false));
			registry.deleteHost(host);
		}
	}
}
