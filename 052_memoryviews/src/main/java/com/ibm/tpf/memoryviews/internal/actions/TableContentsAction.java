package com.ibm.tpf.memoryviews.internal.actions;

import java.util.ArrayList;

import org.eclipse.jface.action.Action;
import org.eclipse.jface.viewers.StructuredViewer;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableColumn;
import org.eclipse.swt.widgets.TableItem;

/**
 * Formats a viewer's Table as fixed-width text lines for subclasses. Non-table controls give an
 * empty array.
 */
public class TableContentsAction extends Action
{
	private StructuredViewer viewer;
	private final String whiteSpace = " ";
	protected final String lineBreak = "\r\n";

	public TableContentsAction(StructuredViewer viewer)
	{
		super();
		this.viewer = viewer;
	}

	/**
	 * get table contents for a table. If there is no table or no contents in a table, returns an
	 * empty array
	 * 
	 * @return String[] of formatted contents in a table
	 */
	protected String[] getTableContents()
	{
		String[] contentStrings = new String[0];
		if ((viewer != null) && viewer.getControl() instanceof Table)
		{
			Table table = (Table)viewer.getControl();

			if (table == null)
			{
				return contentStrings;
			}
			int columnNum = table.getColumnCount();
			if (columnNum < 1)
			{
				return contentStrings;
			}
			ArrayList<String> stringList = new ArrayList<String>();

			TableColumn[] columns = table.getColumns();
			int[] width = new int[columns.length];
			for (int i = 0; i < columns.length; i++)
			{
				// Widths start at the trimmed header length, so headers always fit their column.
				width[i] = columns[i].getText().trim().length();

			}
			TableItem[] tableItems = table.getItems();
			// A table with columns but no rows gives an empty array, not a lone header line.
			if (tableItems.length == 0)
			{
				return contentStrings;
			}

			// calculate column width
			for (int i = 0; i < tableItems.length; i++)
			{
				for (int j = 0; j < columnNum; j++)
				{
					// Example: header "Addr" (4) with cells "0x10" (4) and "0x1000" (6) gives a
					// width of 6.
					width[j] = Math.max(width[j], tableItems[i].getText(j).trim().length());
				}
			}

			String line = ""; //$NON-NLS-1$
			// add headers in column width
			for (int i = 0; i < columns.length; i++)
			{
				String text = columns[i].getText().trim();
				line += addWhiteSpace(width[i], text);
			}
			line += lineBreak;
			stringList.add(line);
			// A blank line separates the header from the rows. Every element ends in "\r\n".
			stringList.add(lineBreak);

			for (int i = 0; i < tableItems.length; i++)
			{
				line = ""; //$NON-NLS-1$
				for (int j = 0; j < columnNum; j++)
				{
					String text = tableItems[i].getText(j).trim();
					line += addWhiteSpace(width[j], text);
				}
				line += lineBreak;
				stringList.add(line);
			}
			contentStrings = stringList.toArray(new String[0]);
			return contentStrings;
		}
		return contentStrings;
	}

	/**
	 * @param width
	 *            column width
	 * @param text
	 *            originaltext
	 * @return text with whiteSpaces added at the tail
	 */
	private String addWhiteSpace(int width, String text)
	{
		// Text is padded to the width and then gets two separator spaces. Example: width 6 and
		// "Addr" gives "Addr" plus 4 spaces. Longer text is never cut.
		if (text.length() < width)
		{
			int length = width - text.length();
			for (int i = 0; i < length; i++)
			{
				text += whiteSpace;
			}
		}
		text += whiteSpace + whiteSpace;
		return text;
	}
}
