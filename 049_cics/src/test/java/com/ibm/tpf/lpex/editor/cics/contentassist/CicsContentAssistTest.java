/*
 * Writes an HLASM source into a temporary directory, reaches it through a temporary z/OS host
 * connection, opens it in the editor and drives content assist twice on the UI thread. The first
 * run picks an option after the LINK command, and the second runs right after it inside the
 * inserted brackets. Proposal texts and the edited line are gathered in final holders inside the
 * syncExec block and checked afterwards on the test thread.
 */
package com.ibm.tpf.lpex.editor.cics.contentassist;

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
 * Content assist (the editor's ContentAssistProposal action) in an HLASM EXEC CICS statement lists
 * the options of the command from the CICS syntax file; the chosen option is written with its
 * brackets, and inside them the declared symbols are proposed.
 */
@RunWith(testsupport.InPlatform.class)
public class CicsContentAssistTest
{
	@Test
	public void cicsOptionsAndNamesInHlasm() throws Exception
	{
		ISystemRegistry registry = RSECorePlugin.getTheSystemRegistry();
		IHost host = registry.createHost(RSECorePlugin.getTheCoreRegistry().getSystemTypeById("com.ibm.etools.zos.system"),
				"e1cics", "localhost", "CICS content assist test");
		try
		{
			IRemoteFileSubSystem files = (IRemoteFileSubSystem) host.getSubSystems()[0];
			files.connect(null, false);
			File file = new File(Files.createTempDirectory("tpfcics").toFile(), "cics.asm");
			// PGMNAME is defined in column 1, which is where the assist's symbol lookup takes a
			// symbol's definition line from; the third line ends in a blank after LINK so the
			// cursor has somewhere to stand.
			Files.writeString(file.toPath(), "CICSPGM  CSECT\nPGMNAME  DC    CL8'PROG1'\n         EXEC CICS LINK \n         END\n");
			SystemEditableRemoteFile editable = new SystemEditableRemoteFile(files.getRemoteFileObject(file.getAbsolutePath(), null));
			final List<String> options = new ArrayList<String>();
			final List<String> names = new ArrayList<String>();
			final String[] line = new String[1];
			Display.getDefault().syncExec(() -> editable.open(Display.getDefault().getActiveShell()));
			// Polls up to 100 times at 100 ms, about 10 seconds, for the macro file job; the loop
			// gives up quietly, so a job that never finishes shows up only in the assertions
			// below.
			for (int i = 0; i < 100 && !com.ibm.tpf.util.TPFJobManager.getInstance().isJobFinished("MACRO_FILE_JOB"); i++)
				Thread.sleep(100);
			Display.getDefault().syncExec(() -> {
				SystemzLpex editor = (SystemzLpex) editable.getEditorPart();
				editor.getActiveLpexView().jump(3, 25);
				choose(editor, options, "PROGRAM( )");
				// The line is read before the second choose inserts a name, so it holds the option
				// as first written.
				line[0] = editor.getActiveLpexView().elementText(3);
				choose(editor, names, "PGMNAME");
			});
			// PROGRAM and COMMAREA must be offered and FILE must not, so the list is checked as
			// the options of LINK rather than of every command.
			assertTrue(options.toString(), options.contains("PROGRAM( )") && options.contains("COMMAREA( )") && !options.contains("FILE( )"));
			// The pattern asks for exactly two blanks between the brackets and allows trailing
			// blanks after them.
			assertTrue(line[0], line[0].matches("\\s+EXEC CICS LINK PROGRAM\\(  \\)\\s*"));
			// The second list must hold the symbol and no option, so inside the brackets only
			// names are offered.
			assertTrue(names.toString(), names.contains("PGMNAME") && !names.contains("COMMAREA( )"));
		}
		finally
		{
			// Runs even when an assertion fails: editors close without saving and the temporary
			// host is deleted.
			Display.getDefault().syncExec(() -> PlatformUI.getWorkbench().getActiveWorkbenchWindow().getActivePage().closeAllEditors(false));
			registry.deleteHost(host);
		}
	}

	/** Runs content assist at the cursor, lists the proposals and applies the one named. */
	private static void choose(SystemzLpex editor, List<String> listed, String name)
	{
		editor.getAction("ContentAssistProposal").run();
		// Any visible shell whose only child is a Table is taken for the proposal popup, and every
		// such shell adds its rows to the list.
		for (Shell shell : Display.getDefault().getShells())
			if (shell.isVisible() && shell.getChildren().length == 1 && shell.getChildren()[0] instanceof Table)
			{
				Table table = (Table) shell.getChildren()[0];
				for (TableItem item : table.getItems())
					listed.add(item.getText());
				table.setSelection(listed.indexOf(name));
				// Selecting the row and sending DefaultSelection acts as Enter or a double click,
				// which applies the proposal.
				table.notifyListeners(SWT.DefaultSelection, null);
			}
	}
}
