package com.ibm.tpf.util;

/**
 * This interface is to be implemented by classes that
 * want to hold a reference to a path from the connection
 * including whether they have a filter.
 *
 */
public interface IConnectionPath {

	public String getPath();
	
	public String getFilter();
	
	public boolean includesSubdirectories();
	
	/**
	 * True when the filter is a negative one of the kind INegativeFilteringSubsystem handles.
	 */
	public boolean isNegativeFilter();
}
