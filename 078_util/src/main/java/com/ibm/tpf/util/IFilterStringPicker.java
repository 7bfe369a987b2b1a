package com.ibm.tpf.util;

import java.util.Vector;

/**
 * Interface that is to be implemented by pages
 * which allow the user to use a filter string to pick object from a tree.
 *
 */
public interface IFilterStringPicker 
{
	/**
	 * Filter strings the user picked in the tree.
	 */
	public Vector<String> getChosenFilterStrings();

	public void clearTreeSelections();

	public Vector getFilterPageFilterStrings();


}
