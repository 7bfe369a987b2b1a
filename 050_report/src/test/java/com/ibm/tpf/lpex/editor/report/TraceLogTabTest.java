package com.ibm.tpf.lpex.editor.report;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.ibm.ftt.lpex.systemz.SystemzLpex;
import com.ibm.tpf.lpex.editor.report.model.IReportItem;
import com.ibm.tpf.lpex.editor.report.model.ReportModel;
import com.ibm.tpf.lpex.editor.report.summary.ReportSummaryViewPart;
import com.ibm.tpf.lpex.editor.report.tracelog.actions.AnalyzeAction;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.eclipse.rse.core.RSECorePlugin;
import org.eclipse.rse.core.model.IHost;
import org.eclipse.rse.core.model.ISystemRegistry;
import org.eclipse.rse.files.ui.resources.SystemEditableRemoteFile;
import org.eclipse.rse.subsystems.files.core.subsystems.IRemoteFileSubSystem;
import org.eclipse.swt.custom.CTabFolder;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableItem;
import org.eclipse.ui.IEditorPart;
import org.eclipse.ui.PlatformUI;
import org.junit.Test;
import org.junit.runner.RunWith;

/**
 * A trace log (.report) of a z/OS host opens in the TPF editor with the report parser: its window
 * stands on the Source tab beside the Trace Log tab, and the parser builds the model of the log's
 * function calls and the macros they issue.
 */
@RunWith(testsupport.InPlatform.class)
public class TraceLogTabTest
{
	/** A trace log entry: the trace group, load module, loadset and object line, then the call line. */
	private static String entry(String call, String timestamp)
	{
		return String.format("%-10s%-9s%-17s%s%n", "GRP1", "QZZ1", "LSET01", "qzz1.o") //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$
			+ String.format(" %-6s%-4s%-8s%-42s%s%n%n", "0001A0", "0001", "000010", call, timestamp); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$
	}

	private static String log()
	{
		StringBuilder log = new StringBuilder();
		log.append("*  Trace Log Identifier: TEST01                                     *\n"); //$NON-NLS-1$
		log.append("*  Trace group GRP1, loadset LSET01                                 *\n"); //$NON-NLS-1$
		log.append("*********************************************************************\n"); //$NON-NLS-1$
		log.append("\n"); //$NON-NLS-1$
		log.append(entry("call foo(1, 2)", "12:00:00.000001")); //$NON-NLS-1$ //$NON-NLS-2$
		log.append(entry("GETCC D1,L1", "12:00:00.000002")); //$NON-NLS-1$ //$NON-NLS-2$
		log.append(entry("return(0) from foo", "12:00:00.000003")); //$NON-NLS-1$ //$NON-NLS-2$
		return log.toString();
	}

	/** The editor's window stands on the Source tab, after the Trace Log tab. */
	private static void assertTabs(SystemzLpex editor, TPFReportParser parser)
	{
		final String[] tabs = new String[3];
		Display.getDefault().syncExec(() -> {
			Composite parent = editor.getLpexView().window().getParent();
			tabs[2] = String.valueOf(parent);
			if (parent instanceof CTabFolder)
			{
				CTabFolder folder = (CTabFolder) parent;
				tabs[0] = folder.getItemCount() + ":" + folder.getItem(0).getText(); //$NON-NLS-1$
				tabs[1] = folder.getItem(folder.getItemCount() - 1).getText();
			}
		});
		assertTrue(tabs[2], tabs[2].startsWith("CTabFolder")); //$NON-NLS-1$
		assertEquals("2:" + ReportResources.TraceLog, tabs[0]); //$NON-NLS-1$
		assertEquals("Source", tabs[1]); //$NON-NLS-1$
		assertTrue(parser.isAlreadyConfiguredForTabs());
	}

	/** A trace log outside the workspace opens as File > Open File... opens it: on the same tabs. */
	@Test
	public void traceLogOutsideTheWorkspaceOpensWithItsTab() throws Exception
	{
		assertOpensWithItsTab("trlogext", "run2.report", log()); //$NON-NLS-1$ //$NON-NLS-2$
	}

	/** Analyze on a trace log of the README's form counts its macros by family, per calling program. */
	@Test
	public void analyzeCountsTheMacroFamilies() throws Exception
	{
		StringBuilder log = new StringBuilder("*  Trace Log Identifier: RUN1\n*  Trace group GRP1\n*****\n\nEntry 1\n\n"); //$NON-NLS-1$
		String[][] calls = { { "call foo(1, 2)", "F1000000" }, { "QZZ1 GETCC D1,L1", "F1001000" }, { "QZZ1 RELCC D1", "F1002000" }, //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$ //$NON-NLS-5$ //$NON-NLS-6$
				{ "return(0) from foo", "F1003000" } }; //$NON-NLS-1$ //$NON-NLS-2$
		for (String[] call : calls)
		{
			log.append(String.format("%-10s%-9s%-17s%s%n %-5s %-3s %-7s %-41s %s%n%n", "GRP1", "QZZ1", "LSET01", "qzz1.o", "01A0", "001", "000010", call[0], "E3BBB2E8 " + call[1])); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$ //$NON-NLS-5$ //$NON-NLS-6$ //$NON-NLS-7$ //$NON-NLS-8$ //$NON-NLS-9$
		}
		File file = new File(Files.createTempDirectory("trlogan").toFile(), "run1.report"); //$NON-NLS-1$ //$NON-NLS-2$
		Files.writeString(file.toPath(), log);
		try
		{
			final TPFReportParser[] parser = new TPFReportParser[1];
			Display.getDefault().syncExec(() -> {
				try
				{
					SystemzLpex editor = (SystemzLpex) org.eclipse.ui.ide.IDE.openEditor(PlatformUI.getWorkbench().getActiveWorkbenchWindow().getActivePage(),
							file.toURI(), org.eclipse.ui.ide.IDE.getEditorDescriptor(file.getName(), true, false).getId(), true);
					parser[0] = (TPFReportParser) editor.getLpexView().parser();
				}
				catch (org.eclipse.ui.PartInitException e)
				{
					throw new IllegalStateException(e);
				}
			});
			for (int i = 0; i < 100 && (parser[0].getModel() == null || parser[0].getModel().getFlatModel().size() < 4); i++)
			{
				Thread.sleep(100);
			}
			final StringBuilder family = new StringBuilder();
			Display.getDefault().syncExec(() -> {
				new AnalyzeAction(parser[0]._traceLogComposite, "").run(); //$NON-NLS-1$
				List<Table> tables = new ArrayList<Table>();
				List<String> titles = new ArrayList<String>();
				((ReportSummaryViewPart) PlatformUI.getWorkbench().getActiveWorkbenchWindow().getActivePage().findView(ReportSummaryViewPart.VIEW_ID)).retrieveTables(tables, titles);
				for (int t = 0; t < tables.size(); t++)
				{
					for (TableItem item : titles.get(t).endsWith("CORE BLOCK") ? tables.get(t).getItems() : new TableItem[0]) //$NON-NLS-1$
					{
						for (int c = 0; c < tables.get(t).getColumnCount(); c++)
						{
							family.append(tables.get(t).getColumn(c).getText()).append('=').append(item.getText(c)).append(' ');
						}
					}
				}
			});
			assertTrue(family.toString(), family.toString().matches(".*=QZZ1 .*GETCC=1 .*RELCC=1 .*")); //$NON-NLS-1$
		}
		finally
		{
			Display.getDefault().syncExec(() -> PlatformUI.getWorkbench().getActiveWorkbenchWindow().getActivePage().closeAllEditors(false));
		}
	}

	@Test
	public void traceLogOpensWithItsTab() throws Exception
	{
		String log = log();

		ISystemRegistry registry = RSECorePlugin.getTheSystemRegistry();
		IHost host = registry.createHost(RSECorePlugin.getTheCoreRegistry().getSystemTypeById("com.ibm.etools.zos.system"), //$NON-NLS-1$
				"e1trlog", "localhost", "trace log test"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
		File dir = Files.createTempDirectory("trlog").toFile(); //$NON-NLS-1$
		try
		{
			IRemoteFileSubSystem files = (IRemoteFileSubSystem) host.getSubSystems()[0];
			files.connect(null, false);
			File file = new File(dir, "run1.report"); //$NON-NLS-1$
			Files.writeString(file.toPath(), log);
			SystemEditableRemoteFile editable = new SystemEditableRemoteFile(files.getRemoteFileObject(file.getAbsolutePath(), null));
			final IEditorPart[] part = new IEditorPart[1];
			Display.getDefault().syncExec(() -> {
				editable.open(Display.getDefault().getActiveShell());
				part[0] = editable.getEditorPart();
			});
			assertTrue(String.valueOf(part[0]), part[0] instanceof SystemzLpex);
			SystemzLpex editor = (SystemzLpex) part[0];
			assertTrue(String.valueOf(editor.getLpexView().parser()), editor.getLpexView().parser() instanceof TPFReportParser);
			TPFReportParser parser = (TPFReportParser) editor.getLpexView().parser();

			assertTabs(editor, parser);

			// the model is built by a job: wait for its items
			ReportModel model = null;
			for (int i = 0; i < 100 && (model == null || model.getOutlineViewItems().isEmpty()); i++)
			{
				Thread.sleep(100);
				model = parser.getModel();
			}
			assertNotNull(model);
			List<IReportItem> items = model.getOutlineViewItems();
			// the call holds the macro it issued and its return
			assertEquals(String.valueOf(items), 1, items.size());
			assertTrue(String.valueOf(items.get(0)), String.valueOf(items.get(0)).startsWith("call foo")); //$NON-NLS-1$
			assertTrue(String.valueOf(items.get(0).getChildren()), items.get(0).getChildren().size() >= 1);
		}
		finally
		{
			Display.getDefault().syncExec(() -> PlatformUI.getWorkbench().getActiveWorkbenchWindow().getActivePage().closeAllEditors(false));
			registry.deleteHost(host);
		}
	}

	/** A trace log whose identifier header stands on its second line is recognised: it opens on its tabs. */
	@Test
	public void traceLogWithItsIdentifierOnTheSecondLineOpensWithItsTab() throws Exception
	{
		assertOpensWithItsTab("trlogid2", "run3.report", "*********************************************************************\n" + log()); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
	}

	/** Opens the trace log text outside the workspace as File > Open File... opens it, and checks its tabs. */
	private void assertOpensWithItsTab(String dir, String name, String text) throws Exception
	{
		File file = new File(Files.createTempDirectory(dir).toFile(), name);
		Files.writeString(file.toPath(), text);
		try
		{
			final IEditorPart[] part = new IEditorPart[1];
			Display.getDefault().syncExec(() -> {
				try
				{
					part[0] = org.eclipse.ui.ide.IDE.openEditor(PlatformUI.getWorkbench().getActiveWorkbenchWindow().getActivePage(), file.toURI(),
							org.eclipse.ui.ide.IDE.getEditorDescriptor(file.getName(), true, false).getId(), true);
				}
				catch (org.eclipse.ui.PartInitException e)
				{
					throw new IllegalStateException(e);
				}
			});
			assertTrue(String.valueOf(part[0]), part[0] instanceof SystemzLpex);
			SystemzLpex editor = (SystemzLpex) part[0];
			assertTrue(String.valueOf(editor.getLpexView().parser()), editor.getLpexView().parser() instanceof TPFReportParser);
			assertTabs(editor, (TPFReportParser) editor.getLpexView().parser());
		}
		finally
		{
			Display.getDefault().syncExec(() -> PlatformUI.getWorkbench().getActiveWorkbenchWindow().getActivePage().closeAllEditors(false));
		}
	}
}
