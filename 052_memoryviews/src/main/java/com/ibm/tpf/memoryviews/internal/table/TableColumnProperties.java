/*
 * Holds a column's title and whether it is read-only, both fixed at construction.
 */
package com.ibm.tpf.memoryviews.internal.table;

public class TableColumnProperties 
{
	private String title;
	private boolean readOnly;
	
	public TableColumnProperties(String text, boolean isReadOnly)
	{
		title = text;
		readOnly = isReadOnly;
	}
	
	public boolean isReadOnly()
	{
		return readOnly;
	}
	
	public String getTitle()
	{
		return title;
	}
}
