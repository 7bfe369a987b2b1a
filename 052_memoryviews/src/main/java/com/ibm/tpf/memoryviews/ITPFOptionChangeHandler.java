package com.ibm.tpf.memoryviews;

import com.ibm.tpf.memoryviews.internal.core.ITPFOptionProvider;

/**
 * Adds two things to the option provider. One call hands user-chosen options off for later
 * processing rather than applying them at once. The other reads the current choices for a column.
 * Column 0 stands for all rows, and normal columns start at 1. Choice numbers in returned strings
 * start at 1. Only the changed status of the passed-in array is guaranteed accurate.
 */
public interface ITPFOptionChangeHandler extends ITPFOptionProvider
{
	/**
	 * Handle any selected option changes on this interface.
	 * It is the responsibility of this API to then change options in
	 * the appropriate address spaces and place into an appropriate queue
	 * for later processing by ECB. Further processing in memory dump view
	 * or monitors will then cause the options to be retrieved.
	 * The implementor is welcome to take the selected options argument
	 * since changes are NOT immediately applied through the underlying data page manager.
	 * However, there is no guarantee that any options other than the possible
	 * "changed" status will be accurate to what really changed.
	 * @param selectedOptions new options selected by user
	 */
	public void handleSelectedOptionChanges(String[] selectedOptions);
	
	/**
	 * Gets the currently selected options for items in the specified table
	 * column.  Every column of the table in the memory view originates from
	 * a single memory block.  This method call
	 * does not query a device to get current options.  It simply retrieves
	 * option data from the underlying data page manager.
	 * @param columnNumber table column to handle. The table column numbers
	 * start at 1 for normal columns. Column 0 is for all rows (central location for all options).
	 * This is of type LanguageTool.TABLE_COL but
	 * type int used to reduce dependency on language package.
	 * @return currently selected options for items in the specified table
	 * column.  If a dialog is used then it is the responsibility of the
	 * implementation storing the underlying data page manager to convert
	 * the selection choices to a string array
	 * (choice numbers starting at 1) and place the result into the TPFViewUpdateDetails
	 * when this method is called.  If the implementation ignores that entry
	 * in the TPFViewUpdateDetails, it should still at least initialize a 
	 * non-null pattern list that the column table view
	 * can receive selections for.
	 */
	public String[] getSelectedOptions(int columnNumber);
}
