/*
 * Reads the cursor's selection from row data, where each table row stores an ArrayList whose
 * positions line up with the table's columns. The private helpers return null when there is no row
 * or the data is not a non-empty ArrayList, and the public methods pass that null on or stop
 * early.
 */
package com.ibm.tpf.memoryviews.internal.table;

import com.ibm.tpf.memoryviews.internal.renderings.TPFMemoryMap;

import java.util.ArrayList;

import org.eclipse.swt.custom.TableCursor;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableItem;

public class TPFTableCursorSelectionUtil 
{
	private static Object getCurrentSelection(TableCursor cursor)
	{
		ArrayList tableRowItems = getSelectedTableRow(cursor);
		if (tableRowItems == null) {
			return null;
		}
		
		int selectedColumn = cursor.getColumn();
		return tableRowItems.get(selectedColumn);
	}

	/**
	 * Returns null for no selected row, non-list data or an empty list, so callers need only one
	 * null check.
	 */
	private static ArrayList getSelectedTableRow(TableCursor cursor)
	{
		if (cursor.getRow() == null) {
			return null;
		}
		
		Object tableRow = cursor.getRow().getData();
		if (tableRow == null || !(tableRow instanceof ArrayList)) {
			return null;
		}
		
		ArrayList tableRowItems = (ArrayList)tableRow;
		if (tableRowItems.isEmpty()) {
			return null;
		}
		return tableRowItems;
	}
	
	public static TPFMemoryMap getSelectedAddressMemoryMap(TableCursor cursor)
	{
		ArrayList tableRowItems = getSelectedTableRow(cursor);
		if (tableRowItems == null) {
			return null;
		}
		
		for (int i = 0; i < tableRowItems.size(); ++i) {
			Object tableItem = tableRowItems.get(i);
			// Takes the first item in the row that is a memory map named "ADDR" once its index is
			// removed; null if there is none.
			if (tableItem instanceof TPFMemoryMap && ((TPFMemoryMap)tableItem).getNameWithoutIndex().equals("ADDR")) {
				return (TPFMemoryMap)tableItem;
			}
		}
		return null;
	}
	
	/**
	 * Lands on column 1 of the first row, but only when nothing is selected yet and the table has
	 * at least one row.
	 */
	public static void setDefaultSelection(TableCursor cursor)
	{
		Object currentSelection = getCurrentSelection(cursor);
		if (currentSelection != null) {
			return;
		}

		Composite cursorParent = cursor.getParent();
		if (!(cursorParent instanceof Table)) {
			return;
		}
		
		if (((Table)cursorParent).getItemCount() < 1) {
			return;
		}
		
		TableItem firstRow = ((Table)cursorParent).getItem(0);
		if (firstRow == null) {
			return;
		}
		cursor.setSelection(firstRow, 1);
	}
}
