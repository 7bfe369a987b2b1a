package com.ibm.tpf.core.util;

/**
 * Wrapper class to provide information about filter strings that have been removed.
 */
public class FilterStringRemovalReturnValue {
	
	//flag specifying if broad (blanket) filters have been removed
	private boolean removed_broad_filters;
	
	//flag specifying if any filters that has the include subdirectories flag set have been removed
	private boolean removed_include_sub_directory_filters;
	
	//how many filter strings have been removed
	private int num_filters_removed;

	/**
	 * Constructor
	 * @param num_removed
	 * @param removed_broad
	 * @param removed_subs
	 */
	public FilterStringRemovalReturnValue(int num_removed, boolean removed_broad, boolean removed_subs)
	{
		// The values are stored exactly as given. The count is not checked, so zero or a negative
		// number passes through. No setters exist, so the values are fixed after construction.
		this.removed_broad_filters = removed_broad;
		this.num_filters_removed = num_removed;
		this.removed_include_sub_directory_filters = removed_subs;
	}
	
	public boolean didRemoveBroadFilters()
	{
		return this.removed_broad_filters;
	}
	
	public boolean didRemoveFiltersIncludingSubDirs()
	{
		return this.removed_include_sub_directory_filters;
	}
	
	public int getNumberOfRemovals()
	{
		return this.num_filters_removed;
	}
}
