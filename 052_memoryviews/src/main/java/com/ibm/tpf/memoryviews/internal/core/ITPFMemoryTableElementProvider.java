/*
 * Contract that returns the data for one table cell, given a row element and a column index.
 */
package com.ibm.tpf.memoryviews.internal.core;

public interface ITPFMemoryTableElementProvider {

	public Object getTableElementData (Object element, int columnIndex );
}
