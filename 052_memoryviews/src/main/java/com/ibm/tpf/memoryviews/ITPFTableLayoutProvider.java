package com.ibm.tpf.memoryviews;

import com.ibm.tpf.memoryviews.internal.table.TableColumnProperties;

/**
 * Supplies column properties for the memory table, including the first column. Repeated calls may
 * return the same array.
 */
public interface ITPFTableLayoutProvider {
	
	/**
	 * Gets the tpf table column titles. Includes the first column.
	 * The array of columnTittles should be set and dimensioned before
	 * calling this method. OK to return the same value on a second 
	 * call to this method.
	 * This method does not query a target.
	 * @return array of table column titles
	 */
	public TableColumnProperties[] getTableColumnTitils();

}
