/*
 * Tests for exporting SWT widgets on the UI thread. The table test builds a two-column table, then
 * posts a runnable that finds the open ExportDialog, fills it in and presses OK; after that it
 * reads back the written file. The tree test asks an ExportableTree for the text of its selection
 * alone. The text and button helpers search a dialog's widget tree depth-first to reach the
 * controls.
 */
package com.ibm.tpf.connectionmgr.util.export;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;

import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableColumn;
import org.eclipse.swt.widgets.TableItem;
import org.eclipse.swt.widgets.Text;
import org.eclipse.swt.widgets.Tree;
import org.eclipse.swt.widgets.TreeColumn;
import org.eclipse.swt.widgets.TreeItem;
import org.junit.Test;
import org.junit.runner.RunWith;

/**
 * The export action writes a table to a text file chosen in its dialog, one line a row.
 */
@RunWith(testsupport.InPlatform.class)
public class ExportActionTest
{
	@Test
	public void tableIsExportedToATextFile() throws Exception
	{
		final File out = new File(Files.createTempDirectory("export").toFile(), "table.txt");
		// The inner runnables can only set elements of a final array, so this one-element array
		// carries the failure message back to the test thread.
		final String[] failure = new String[1];
		final Display display = Display.getDefault();
		display.syncExec(new Runnable() {
			public void run()
			{
				Shell shell = new Shell(display);
				Table table = new Table(shell, SWT.MULTI);
				table.setHeaderVisible(true);
				for (String name : new String[] { "ID", "Message" })
				{
					TableColumn column = new TableColumn(table, SWT.NONE);
					column.setText(name);
					column.setWidth(100);
				}
				new TableItem(table, SWT.NONE).setText(new String[] { "CCN3045", "Undeclared" });
				new TableItem(table, SWT.NONE).setText(new String[] { "CCN5217", "Unused" });

				// answer the export dialog once it is open: the file, comma separators, OK
				display.asyncExec(new Runnable() {
					public void run()
					{
						Shell dialog = null; // the newest such dialog: without a window manager it is not always the active shell
						for (Shell s : display.getShells())
							if (s.isVisible() && s.getData() instanceof ExportDialog)
								dialog = s;
						if (dialog == null)
						{
							display.timerExec(100, this); // not open yet
							return;
						}
						text(dialog).setText(out.getAbsolutePath());
						Button comma = button(dialog, ExportResources.ExportDialog_commaSeparator);
						comma.setSelection(true);
						button(dialog, ExportResources.ExportDialog_spaceSeparator).setSelection(false);
						// setSelection sends no Selection event, so one is fired by hand to let
						// the dialog react to the separator change.
						comma.notifyListeners(SWT.Selection, null);
						Button ok = button(dialog, IDialogConstants.OK_ID);
						if (!ok.isEnabled())
						{
							ExportDialog d = (ExportDialog) dialog.getData();
							failure[0] = "OK is disabled: " + d.getErrorMessage() + " / " + d.getMessage();
							// Cancelling closes the dialog, so run() returns and the test can fail
							// with this message instead of hanging.
							button(dialog, IDialogConstants.CANCEL_ID).notifyListeners(SWT.Selection, null);
						}
						else
						{
							ok.notifyListeners(SWT.Selection, null);
						}
					}
				});
				// A null failure[0] is needed before the file is read, so the assertion at the end
				// checks it first.
				new ExportAction(new ExportableTable(table, null, true), null, null).run();
				shell.dispose();
			}
		});

		assertNull(failure[0], failure[0]);
		List<String> lines = Files.readAllLines(out.toPath());
		// The header line comes first, then one line per row, giving 3 lines for the two items.
		assertEquals(3, lines.size());
		assertEquals("ID,Message,", normalize(lines.get(0)));
		assertEquals("CCN3045,Undeclared,", normalize(lines.get(1)));
		assertEquals("CCN5217,Unused,", normalize(lines.get(2)));
	}

	@Test
	public void treeExportOfTheSelectionHasOnlyTheSelectedItems()
	{
		final List<?>[] text = new List<?>[1];
		final Display display = Display.getDefault();
		display.syncExec(new Runnable() {
			public void run()
			{
				Shell shell = new Shell(display);
				Tree tree = new Tree(shell, SWT.MULTI);
				new TreeColumn(tree, SWT.LEFT).setWidth(100);
				TreeItem parent = new TreeItem(tree, SWT.NONE);
				parent.setText("ECB");
				TreeItem child = new TreeItem(parent, SWT.NONE);
				child.setText("R1");
				new TreeItem(tree, SWT.NONE).setText("SVC");
				tree.setSelection(child);
				// The tree has SVC and ECB at the top with R1 under ECB, but only R1 is selected,
				// so the expected output is one line with R1 indented by two spaces.
				text[0] = new ExportableTree(tree, null, true, 2).getExportText(true, ",");
				shell.dispose();
			}
		});
		assertEquals(Arrays.asList("  R1,"), text[0]);
	}

	private static String normalize(String line)
	{
		// Cells may be padded before their separator. For example, "ID   ,Message," becomes
		// "ID,Message,".
		return line.replaceAll(" +,", ",");
	}

	private static Text text(Composite parent)
	{
		for (Control c : parent.getChildren())
		{
			if (c instanceof Text)
				return (Text) c;
			if (c instanceof Composite)
			{
				Text t = text((Composite) c);
				if (t != null)
					return t;
			}
		}
		return null;
	}

	/**
	 * JFace stores a dialog button's ID as its data, so an OK_ID argument matches by data and a
	 * label string matches by text. The first match in depth-first order is returned, or null if
	 * nothing matches.
	 */
	private static Button button(Composite parent, Object textOrId)
	{
		for (Control c : parent.getChildren())
		{
			if (c instanceof Button && (textOrId.equals(((Button) c).getText()) || textOrId.equals(c.getData())))
				return (Button) c;
			if (c instanceof Composite)
			{
				Button b = button((Composite) c, textOrId);
				if (b != null)
					return b;
			}
		}
		return null;
	}
}
