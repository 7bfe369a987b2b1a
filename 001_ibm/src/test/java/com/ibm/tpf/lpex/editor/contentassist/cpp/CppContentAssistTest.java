package com.ibm.tpf.lpex.editor.contentassist.cpp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import com.ibm.ftt.lpex.systemz.SystemzLpex;
import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import org.eclipse.rse.core.RSECorePlugin;
import org.eclipse.rse.core.model.IHost;
import org.eclipse.rse.core.model.ISystemRegistry;
import org.eclipse.rse.files.ui.resources.SystemEditableRemoteFile;
import org.eclipse.rse.subsystems.files.core.subsystems.IRemoteFileSubSystem;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableItem;
import org.eclipse.ui.PlatformUI;
import org.junit.Test;
import org.junit.runner.RunWith;

/**
 * Content assist (the editor's ContentAssistProposal action) in a C/C++ file lists the functions of
 * the file that start with the word typed; the chosen one completes the word.
 */
@RunWith(testsupport.InPlatform.class)
public class CppContentAssistTest
{
	@Test
	public void functionProposalCompletesTheWord() throws Exception
	{
		ISystemRegistry registry = RSECorePlugin.getTheSystemRegistry();
		IHost host = registry.createHost(RSECorePlugin.getTheCoreRegistry().getSystemTypeById("com.ibm.etools.zos.system"),
				"e1cassist", "localhost", "C/C++ content assist test");
		try
		{
			IRemoteFileSubSystem files = (IRemoteFileSubSystem) host.getSubSystems()[0];
			files.connect(null, false);
			File file = new File(Files.createTempDirectory("tpfcassist").toFile(), "assist.cpp");
			Files.writeString(file.toPath(), "int add(int a) { return a; }\nint main() {\n  return ad\n}\n");
			SystemEditableRemoteFile editable = new SystemEditableRemoteFile(files.getRemoteFileObject(file.getAbsolutePath(), null));
			final List<String> listed = new ArrayList<String>();
			final String[] line = new String[1];
			Display.getDefault().syncExec(() -> {
				editable.open(Display.getDefault().getActiveShell());
				SystemzLpex editor = (SystemzLpex) editable.getEditorPart();
				editor.getActiveLpexView().jump(3, 12);
				editor.getAction("ContentAssistProposal").run();
				for (Shell shell : Display.getDefault().getShells())
					if (shell.isVisible() && shell.getChildren().length == 1 && shell.getChildren()[0] instanceof Table)
					{
						Table table = (Table) shell.getChildren()[0];
						for (TableItem item : table.getItems())
							listed.add(item.getText());
						table.setSelection(listed.indexOf("add"));
						table.notifyListeners(SWT.DefaultSelection, null);
					}
				line[0] = editor.getActiveLpexView().elementText(3);
			});
			assertTrue(listed.toString(), listed.contains("add") && !listed.contains("main"));
			assertEquals("  return add", line[0]);
		}
		finally
		{
			Display.getDefault().syncExec(() -> PlatformUI.getWorkbench().getActiveWorkbenchWindow().getActivePage().closeAllEditors(false));
			registry.deleteHost(host);
		}
	}
}
