/*
 * Writes two small trace logs that differ only in the macro issued between the same call and
 * return, then, in one UI-thread block, opens them in the compare editor, shows two views and
 * builds two preference pages, keeping the outcomes in an array. Assertions run afterwards on the
 * test thread, and then the compare trees are polled until they fill.
 */
package com.ibm.tpf.lpex.editor.report;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.ibm.tpf.lpex.editor.report.summary.ReportSummaryViewPart;
import com.ibm.tpf.lpex.editor.report.tracelog.CompareResultEditorInput;
import com.ibm.tpf.lpex.editor.report.tracelog.TraceLogCompareResultsEditor;

import java.io.File;
import java.nio.file.Files;

import org.eclipse.jface.preference.PreferencePage;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Tree;
import org.eclipse.ui.IEditorPart;
import org.eclipse.ui.IViewPart;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.PlatformUI;
import org.junit.Test;
import org.junit.runner.RunWith;

/**
 * Two trace logs open in the compare editor, which lines up their calls; the Trace Log Analysis
 * and ECB Trace views open; the two preference pages show their controls.
 */
@RunWith(testsupport.InPlatform.class)
public class TraceLogViewsTest
{
	private static String entry(String call, String timestamp)
	{
		// Fields are padded to fixed widths (10, 9 and 17 columns on the first line; 6, 4, 8 and
		// 42 on the second), so each value starts at the same column in every entry, and each
		// entry ends with a blank line.
		return String.format("%-10s%-9s%-17s%s%n", "GRP1", "QZZ1", "LSET01", "qzz1.o") //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$
			+ String.format(" %-6s%-4s%-8s%-42s%s%n%n", "0001A0", "0001", "000010", call, timestamp); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$
	}

	private static File traceLog(File dir, String name, String macro) throws Exception
	{
		// The identifier header carries the given name and the file is named after it; call,
		// return and timestamps are identical in both logs, so only the middle macro differs.
		String log = "*  Trace Log Identifier: " + name + "\n*  Trace group GRP1\n*****\n\n" //$NON-NLS-1$ //$NON-NLS-2$
				+ entry("call foo(1, 2)", "12:00:00.000001") + entry(macro, "12:00:00.000002") //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
				+ entry("return(0) from foo", "12:00:00.000003"); //$NON-NLS-1$ //$NON-NLS-2$
		File f = new File(dir, name + ".report"); //$NON-NLS-1$
		Files.writeString(f.toPath(), log);
		return f;
	}

	/**
	 * Adds up the items of every Tree found by recursing through composites; for example, two
	 * trees with one root item each give 2.
	 */
	private static int treeItems(Control control)
	{
		int n = control instanceof Tree ? ((Tree) control).getItemCount() : 0;
		if (control instanceof Composite)
			for (Control c : ((Composite) control).getChildren())
				n += treeItems(c);
		return n;
	}

	@Test
	public void compareAnalysisAndPreferences() throws Exception
	{
		File dir = Files.createTempDirectory("trlogs").toFile(); //$NON-NLS-1$
		File left = traceLog(dir, "LEFT", "GETCC D1,L1"); //$NON-NLS-1$ //$NON-NLS-2$
		File right = traceLog(dir, "RIGHT", "RELCC D1"); //$NON-NLS-1$ //$NON-NLS-2$
		// Slots hold the editor, the view names, the page flags and any exception; catching inside
		// the block keeps the exception from being lost in syncExec and lets the first assertion
		// report it.
		final Object[] result = new Object[4];
		Display.getDefault().syncExec(() -> {
			IWorkbenchPage page = PlatformUI.getWorkbench().getActiveWorkbenchWindow().getActivePage();
			try
			{
				IEditorPart editor = page.openEditor(new CompareResultEditorInput(left.getAbsolutePath(), right.getAbsolutePath(), 0),
						"com.ibm.tpf.lpex.editor.report.tracelog.compareresulteditor"); //$NON-NLS-1$
				result[0] = editor;
				IViewPart analysis = page.showView(ReportSummaryViewPart.VIEW_ID);
				IViewPart ecbTrace = page.showView("com.ibm.tpf.lpex.editor.report.TPFECBTraceView"); //$NON-NLS-1$
				// The expected text joins the analysis view's simple class name with the ECB
				// view's title, as "ReportSummaryViewPart ECB Trace".
				result[1] = analysis.getClass().getSimpleName() + " " + ecbTrace.getTitle(); //$NON-NLS-1$
				// the preference pages, made as the preference dialog makes them
				Shell shell = new Shell(Display.getDefault());
				StringBuilder pages = new StringBuilder();
				for (PreferencePage p : new PreferencePage[] { new ReportParserPreferencePage(), new TPFTraceLogPreferencePage() })
				{
					((org.eclipse.ui.IWorkbenchPreferencePage) p).init(PlatformUI.getWorkbench());
					p.createControl(shell);
					// Adds true for a page whose control was made and is not disposed, so two
					// working pages give "true true".
					pages.append(p.getControl() != null && !p.getControl().isDisposed()).append(' ');
				}
				shell.dispose();
				result[2] = pages.toString().trim();
			}
			catch (Exception e)
			{
				result[3] = e;
			}
		});
		try
		{
			// Checked first, so an exception thrown in the UI block is reported before the cast
			// and checks below.
			assertNull(String.valueOf(result[3]), result[3]);
			assertTrue(String.valueOf(result[0]), result[0] instanceof TraceLogCompareResultsEditor);
			assertEquals("ReportSummaryViewPart ECB Trace", result[1]); //$NON-NLS-1$
			assertEquals("true true", result[2]); //$NON-NLS-1$
			// the compare runs in a thread of its own, then fills the two trees
			final int[] items = new int[1];
			// Polls up to 100 times at 100 ms; each check reads the active page's control inside
			// syncExec, since SWT widgets may only be touched on the UI thread.
			for (int i = 0; i < 100 && items[0] == 0; i++)
			{
				Thread.sleep(100);
				Display.getDefault().syncExec(() -> {
					Control c = ((TraceLogCompareResultsEditor) result[0]).getActivePageInstance().getPartControl();
					items[0] = treeItems(c);
				});
			}
			// Both compare trees together must hold at least 2 items by the end of polling.
			assertTrue(String.valueOf(items[0]), items[0] >= 2);
		}
		finally
		{
			Display.getDefault().syncExec(() -> PlatformUI.getWorkbench().getActiveWorkbenchWindow().getActivePage().closeAllEditors(false));
		}
	}
}
