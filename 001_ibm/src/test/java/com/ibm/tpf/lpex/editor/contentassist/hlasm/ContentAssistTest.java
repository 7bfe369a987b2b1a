package com.ibm.tpf.lpex.editor.contentassist.hlasm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.ibm.ftt.lpex.systemz.SystemzLpex;
import com.ibm.tpf.lpex.editor.OpenInTPFEditor;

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
 * Content assist (the editor's ContentAssistProposal action) on an HLASM operation lists the
 * instructions that start with it, with their operands; in a C/C++ file it lists the functions of
 * the file that start with the word typed. The chosen one is written into the line.
 */
@RunWith(testsupport.InPlatform.class)
public class ContentAssistTest
{
	/** Opens a file of the text from a z/OS host of this machine, runs content assist at the line and column and chooses the proposal; the proposals go to listed, the line is returned. */
	private static String assist(String name, String text, int line, int column, String choice, List<String> listed) throws Exception
	{
		ISystemRegistry registry = RSECorePlugin.getTheSystemRegistry();
		IHost host = registry.createHost(RSECorePlugin.getTheCoreRegistry().getSystemTypeById("com.ibm.etools.zos.system"),
				"e1assist", "localhost", "content assist test");
		try
		{
			IRemoteFileSubSystem files = (IRemoteFileSubSystem) host.getSubSystems()[0];
			files.connect(null, false);
			File file = new File(Files.createTempDirectory("tpfassist").toFile(), name);
			Files.writeString(file.toPath(), text);
			SystemEditableRemoteFile editable = new SystemEditableRemoteFile(files.getRemoteFileObject(file.getAbsolutePath(), null));
			final String[] result = new String[1];
			Display.getDefault().syncExec(() -> {
				SystemzLpex editor = OpenInTPFEditor.open(editable);
				editor.getActiveLpexView().jump(line, column);
				editor.getAction("ContentAssistProposal").run();
				for (Shell shell : Display.getDefault().getShells())
					if (shell.isVisible() && shell.getChildren().length == 1 && shell.getChildren()[0] instanceof Table)
					{
						Table table = (Table) shell.getChildren()[0];
						for (TableItem item : table.getItems())
							listed.add(item.getText());
						table.setSelection(listed.indexOf(choice));
						table.notifyListeners(SWT.DefaultSelection, null);
					}
				result[0] = editor.getActiveLpexView().elementText(line);
			});
			return result[0];
		}
		finally
		{
			Display.getDefault().syncExec(() -> PlatformUI.getWorkbench().getActiveWorkbenchWindow().getActivePage().closeAllEditors(false));
			registry.deleteHost(host);
		}
	}

	@Test
	public void instructionProposalsListAndApply() throws Exception
	{
		List<String> listed = new ArrayList<String>();
		String line = assist("assist.asm", "ASSIST   CSECT\n         L\n         END\n", 2, 11, "LR R1,R2", listed);
		assertTrue(listed.toString(), listed.contains("L R1,D2(X2,B2)") && listed.contains("LR R1,R2") && !listed.contains("ST R1,D2(X2,B2)"));
		assertTrue(line, line.matches("\\s+LR\\s+R1,R2\\s*"));
	}

	@Test
	public void storageOperandsKeepTheirParentheses() throws Exception
	{
		List<String> listed = new ArrayList<String>();
		String line = assist("assist.asm", "ASSIST   CSECT\n         MV\n         END\n", 2, 12, "MVC D1(L1,B1),D2(B2)", listed);
		assertTrue(line + " " + listed, line.matches("\\s+MVC\\s+D1\\(L1,B1\\),D2\\(B2\\)\\s*"));
	}

	@Test
	public void functionProposalCompletesTheWord() throws Exception
	{
		List<String> listed = new ArrayList<String>();
		String line = assist("assist.cpp", "int add(int a) { return a; }\nint main() {\n  return ad\n}\n", 3, 12, "add", listed);
		assertTrue(listed.toString(), listed.contains("add") && !listed.contains("main"));
		assertEquals("  return add", line);
	}
}
