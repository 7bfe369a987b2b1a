/*
 * Each test registers an RSE host of the z/OS system type, connects its first subsystem as a file
 * subsystem, writes a small C source to a temporary directory and opens it as a remote file in the
 * System z LPEX editor. The cursor is placed right after the text of interest and the editor's
 * ContentAssistProposal action is run. The proposal popup is recognised as a visible shell whose
 * only child is a table, and its row texts are collected. The first test then accepts SELECT and
 * reads the line back, while the second only closes the popup; both close the editors and delete
 * the host in finally.
 */
package com.ibm.tpf.lpex.editor.sql.contentassist;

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
 * Content assist in a C EXEC SQL statement lists the SQL keywords that start with the word
 * typed (through the C/C++ SQL completion contributor); the chosen one completes the word.
 */
@RunWith(testsupport.InPlatform.class)
public class CPPSqlContentAssistTest
{
	@Test
	public void sqlKeywordProposalsListAndApply() throws Exception
	{
		ISystemRegistry registry = RSECorePlugin.getTheSystemRegistry();
		IHost host = registry.createHost(RSECorePlugin.getTheCoreRegistry().getSystemTypeById("com.ibm.etools.zos.system"),
				"e1cppsql", "localhost", "C SQL content assist test");
		try
		{
			IRemoteFileSubSystem files = (IRemoteFileSubSystem) host.getSubSystems()[0];
			files.connect(null, false);
			File file = new File(Files.createTempDirectory("tpfsqlassist").toFile(), "sqlassist.c");
			// The third line, "   EXEC SQL SEL", ends in the partial keyword SEL, the word that
			// content assist completes.
			Files.writeString(file.toPath(), "void f()\n{\n   EXEC SQL SEL\n}\n");
			SystemEditableRemoteFile editable = new SystemEditableRemoteFile(files.getRemoteFileObject(file.getAbsolutePath(), null));
			final List<String> listed = new ArrayList<String>();
			final String[] line = new String[1];
			Display.getDefault().syncExec(() -> {
				editable.open(Display.getDefault().getActiveShell());
				SystemzLpex editor = (SystemzLpex) editable.getEditorPart();
				// "   EXEC SQL SEL" is 15 characters long, so column 16 puts the cursor just after
				// the L on element 3.
				editor.getActiveLpexView().jump(3, "   EXEC SQL SEL".length() + 1);
				editor.getAction("ContentAssistProposal").run();
				// The popup is found by its shape alone: any visible shell with exactly one child
				// that is a Table. The search runs in the same syncExec as the action, right after
				// it returns.
				for (Shell shell : Display.getDefault().getShells())
					if (shell.isVisible() && shell.getChildren().length == 1 && shell.getChildren()[0] instanceof Table)
					{
						Table table = (Table) shell.getChildren()[0];
						for (TableItem item : table.getItems())
							listed.add(item.getText());
						// Selecting the SELECT row and sending DefaultSelection to the table
						// applies that proposal just as a double click or Enter would.
						table.setSelection(listed.indexOf("SELECT"));
						table.notifyListeners(SWT.DefaultSelection, null);
					}
				line[0] = editor.getActiveLpexView().elementText(3);
			});
			// SELECT must be listed and INSERT must not, which shows the list is filtered by the
			// prefix SEL. The line must then read "   EXEC SQL SELECT", with SEL replaced by the
			// whole keyword.
			assertTrue(listed.toString(), listed.contains("SELECT") && !listed.contains("INSERT"));
			assertTrue(line[0], line[0].equals("   EXEC SQL SELECT"));
		}
		finally
		{
			Display.getDefault().syncExec(() -> PlatformUI.getWorkbench().getActiveWorkbenchWindow().getActivePage().closeAllEditors(false));
			registry.deleteHost(host);
		}
	}
	/** After INTO : in a C EXEC SQL statement, content assist lists the variables the function declares. */
	@Test
	public void hostVariableProposalsAfterTheColon() throws Exception
	{
		ISystemRegistry registry = RSECorePlugin.getTheSystemRegistry();
		IHost host = registry.createHost(RSECorePlugin.getTheCoreRegistry().getSystemTypeById("com.ibm.etools.zos.system"),
				"e1cppsqlh", "localhost", "C SQL host variable test");
		try
		{
			IRemoteFileSubSystem files = (IRemoteFileSubSystem) host.getSubSystems()[0];
			files.connect(null, false);
			File file = new File(Files.createTempDirectory("tpfsqlhost").toFile(), "sqlhost.c");
			String into = "   EXEC SQL SELECT NAME INTO :";
			// The function declares char hostname[9] on the third line, and the fourth line ends
			// with INTO :, so element 4 is where the cursor goes.
			Files.writeString(file.toPath(), "void f()\n{\n   char hostname[9];\n" + into + "\n}\n");
			SystemEditableRemoteFile editable = new SystemEditableRemoteFile(files.getRemoteFileObject(file.getAbsolutePath(), null));
			final List<String> listed = new ArrayList<String>();
			Display.getDefault().syncExec(() -> {
				editable.open(Display.getDefault().getActiveShell());
				SystemzLpex editor = (SystemzLpex) editable.getEditorPart();
				// Column into.length() + 1 is just past the colon.
				editor.getActiveLpexView().jump(4, into.length() + 1);
				editor.getAction("ContentAssistProposal").run();
				for (Shell shell : Display.getDefault().getShells())
					if (shell.isVisible() && shell.getChildren().length == 1 && shell.getChildren()[0] instanceof Table)
					{
						for (TableItem item : ((Table) shell.getChildren()[0]).getItems())
							listed.add(item.getText());
						// Closing the popup's shell dismisses it without applying any proposal.
						shell.close();
					}
			});
			// The check searches the list's string form, so it also passes when the proposal text
			// holds hostname among other words.
			assertTrue(listed.toString(), listed.toString().contains("hostname"));
		}
		finally
		{
			Display.getDefault().syncExec(() -> PlatformUI.getWorkbench().getActiveWorkbenchWindow().getActivePage().closeAllEditors(false));
			registry.deleteHost(host);
		}
	}
}
