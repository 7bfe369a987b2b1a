/*
 * The first two tests work like the C tests, but on HLASM source. After opening the file they
 * wait, off the UI thread, for MACRO_FILE_JOB before asking for proposals. The SQLCA tests build a
 * bare LpexView of two lines, mark one element with the class "sqlca" and count the label
 * proposals the HLASM SQL extension returns for a prefix. The last test checks how the word before
 * the cursor is taken after a comma.
 */
package com.ibm.tpf.lpex.editor.sql.contentassist;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.ibm.ftt.lpex.systemz.SystemzLpex;
import com.ibm.lpex.core.LpexView;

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
 * Content assist in an HLASM EXEC SQL statement lists the SQL keywords that start with the word
 * typed (through the SQL content assist extension); the chosen one completes the word.
 */
@RunWith(testsupport.InPlatform.class)
public class HLasmSqlContentAssistTest
{
	@Test
	public void sqlKeywordProposalsListAndApply() throws Exception
	{
		ISystemRegistry registry = RSECorePlugin.getTheSystemRegistry();
		IHost host = registry.createHost(RSECorePlugin.getTheCoreRegistry().getSystemTypeById("com.ibm.etools.zos.system"),
				"e1sqlassist", "localhost", "HLASM SQL content assist test");
		try
		{
			IRemoteFileSubSystem files = (IRemoteFileSubSystem) host.getSubSystems()[0];
			files.connect(null, false);
			File file = new File(Files.createTempDirectory("tpfsqlassist").toFile(), "sqlassist.asm");
			// Element 2 is "         EXEC SQL SEL", which is 21 characters long, so the jump below
			// to column 22 lands just after SEL.
			Files.writeString(file.toPath(), "SQLA     CSECT\n         EXEC SQL SEL\n         END\n");
			SystemEditableRemoteFile editable = new SystemEditableRemoteFile(files.getRemoteFileObject(file.getAbsolutePath(), null));
			final List<String> listed = new ArrayList<String>();
			final String[] line = new String[1];
			// The file is opened in its own syncExec so that the wait below runs outside the UI
			// thread and the UI keeps handling events. The loop gives up after 100 rounds of 100
			// ms and goes on even if the job has not finished.
			Display.getDefault().syncExec(() -> editable.open(Display.getDefault().getActiveShell()));
			for (int i = 0; i < 100 && !com.ibm.tpf.util.TPFJobManager.getInstance().isJobFinished("MACRO_FILE_JOB"); i++)
				Thread.sleep(100);
			Display.getDefault().syncExec(() -> {
				SystemzLpex editor = (SystemzLpex) editable.getEditorPart();
				editor.getActiveLpexView().jump(2, "         EXEC SQL SEL".length() + 1);
				editor.getAction("ContentAssistProposal").run();
				for (Shell shell : Display.getDefault().getShells())
					if (shell.isVisible() && shell.getChildren().length == 1 && shell.getChildren()[0] instanceof Table)
					{
						Table table = (Table) shell.getChildren()[0];
						for (TableItem item : table.getItems())
							listed.add(item.getText());
						// Selecting SELECT and sending DefaultSelection applies it, as a double
						// click would.
						table.setSelection(listed.indexOf("SELECT"));
						table.notifyListeners(SWT.DefaultSelection, null);
					}
				line[0] = editor.getActiveLpexView().elementText(2);
			});
			// The filter by SEL is shown by SELECT being listed and INSERT not; the applied
			// proposal must turn element 2 into "         EXEC SQL SELECT".
			assertTrue(listed.toString(), listed.contains("SELECT") && !listed.contains("INSERT"));
			assertTrue(line[0], line[0].equals("         EXEC SQL SELECT"));
		}
		finally
		{
			Display.getDefault().syncExec(() -> PlatformUI.getWorkbench().getActiveWorkbenchWindow().getActivePage().closeAllEditors(false));
			registry.deleteHost(host);
		}
	}
	/**
	 * After INTO : in an HLASM EXEC SQL statement, content assist lists the host variables the file
	 * declares.
	 */
	@Test
	public void hostVariableProposalsAfterTheColon() throws Exception
	{
		ISystemRegistry registry = RSECorePlugin.getTheSystemRegistry();
		IHost host = registry.createHost(RSECorePlugin.getTheCoreRegistry().getSystemTypeById("com.ibm.etools.zos.system"),
				"e1sqlhost", "localhost", "HLASM SQL host variable test");
		try
		{
			IRemoteFileSubSystem files = (IRemoteFileSubSystem) host.getSubSystems()[0];
			files.connect(null, false);
			File file = new File(Files.createTempDirectory("tpfsqlhost").toFile(), "sqlhost.asm");
			String into = "         EXEC SQL SELECT NAME INTO :";
			Files.writeString(file.toPath(), "SQLH     CSECT\nHOSTNAME DS    CL8\n" + into + "\n         END\n");
			SystemEditableRemoteFile editable = new SystemEditableRemoteFile(files.getRemoteFileObject(file.getAbsolutePath(), null));
			final List<String> listed = new ArrayList<String>();
			Display.getDefault().syncExec(() -> editable.open(Display.getDefault().getActiveShell()));
			for (int i = 0; i < 100 && !com.ibm.tpf.util.TPFJobManager.getInstance().isJobFinished("MACRO_FILE_JOB"); i++)
				Thread.sleep(100);
			Display.getDefault().syncExec(() -> {
				SystemzLpex editor = (SystemzLpex) editable.getEditorPart();
				editor.getActiveLpexView().jump(3, into.length() + 1);
				editor.getAction("ContentAssistProposal").run();
				for (Shell shell : Display.getDefault().getShells())
					if (shell.isVisible() && shell.getChildren().length == 1 && shell.getChildren()[0] instanceof Table)
					{
						for (TableItem item : ((Table) shell.getChildren()[0]).getItems())
							listed.add(item.getText());
						shell.close();
					}
			});
			// The list must hold exactly ":HOSTNAME", so the proposal carries the colon and the
			// label as the file declares it.
			assertTrue(listed.toString(), listed.contains(":HOSTNAME"));
		}
		finally
		{
			Display.getDefault().syncExec(() -> PlatformUI.getWorkbench().getActiveWorkbenchWindow().getActivePage().closeAllEditors(false));
			registry.deleteHost(host);
		}
	}

	/** The SQLCA labels are offered when the SQLCA line is the last line of the source. */
	@Test
	public void sqlcaLabelsWithTheSqlcaOnTheLastLine()
	{
		// Element 2 is the END line, so here the line with the sqlca class is the last line of the
		// view; 12 is the count returned for the prefix SQLW.
		assertEquals(12, sqlcaLabels("SQLW", 2));
	}

	/** The SQLCA labels are offered for a label typed in lower case. */
	@Test
	public void sqlcaLabelsForALowerCasePrefix()
	{
		// The lower-case prefix must give the same 12 proposals as SQLW, with the sqlca class on
		// element 1 this time.
		assertEquals(12, sqlcaLabels("sqlw", 1));
	}

	/** The count of SQLCA label proposals for the prefix, with the sqlca class on that element. */
	private static int sqlcaLabels(String prefix, int sqlcaElement)
	{
		// A one-element array carries the count out of the lambda, which can only capture
		// effectively final locals.
		final int[] count = new int[1];
		Display.getDefault().syncExec(() -> {
			LpexView view = new LpexView(false);
			view.setText("         EXEC SQL INCLUDE SQLCA\n         END");
			// registerClass returns the class bit for "sqlca", and setElementClasses gives the
			// chosen element just that class.
			view.setElementClasses(sqlcaElement, view.registerClass("sqlca"));
			count[0] = new HLasmSqlContentAssistExtension().getExtraLabelProposals(view, prefix, 0, 0, false).size();
			// The view exists only for this count and is disposed on the UI thread once it is
			// done.
			view.dispose();
		});
		return count[0];
	}

	/** After a comma the word being typed is empty, not the word before the comma. */
	@Test
	public void theLastWordAfterACommaIsEmpty()
	{
		// "SELECT NAME," ends in a comma, so the result must be "" rather than NAME.
		assertEquals("", new SQLContentAssistant().getLastWord("SELECT NAME,"));
	}
}
