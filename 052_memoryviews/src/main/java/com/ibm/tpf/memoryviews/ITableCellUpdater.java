package com.ibm.tpf.memoryviews;

import org.eclipse.swt.widgets.TableItem;

/**
 * Editing contract for table cells. isEditable reports, per row and column, whether a user may
 * edit a cell. modify applies the new text to one cell.
 */
public interface ITableCellUpdater {
	
	/**
	 * Modify the contents of a table cell
	 * @param tableItem table item to modify
	 * @param column table column to modify
	 * @param newValue new value of cell
	 */
	public void modify(TableItem tableItem, int column, String newValue);
	
	/**
	 * Indicate whether cell is editable by a user.
	 * The property page should obtain information about 
	 * matching patterns for each column using the API
	 * to set the getOptions for the specific tableItem.
	 * @param tableItem table item to check for editing restrictions
	 * @param column table column to check for editing restrictions
	 * @return boolean indicating whether cell is editable
	 * true - can be edited by the user
	 * false - cannot be edited by the user
	 */
	public boolean isEditable(TableItem tableItem, int column);
}
