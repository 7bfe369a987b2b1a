package com.ibm.tpf.memoryviews;

import org.eclipse.swt.widgets.TableItem;

/**
 * Supplies tool tip text for one cell, which is identified by its table row and column index.
 */
public interface ITPFHoverTipProvider
{
	/**
	 * Return a string to display as hover tip help for the specified
	 * column in the specified table row item
	 * @param tableItem to build tool tip for
	 * @param column column in specified row to build tool tip for
	 * @return string to associate as tool tip with specified row and column
	 */
	public String getHoverTips(TableItem tableItem, int column);
}
