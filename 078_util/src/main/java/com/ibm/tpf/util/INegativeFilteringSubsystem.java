package com.ibm.tpf.util;

/**
 * Implemented by subsystems that can filter children with filters
 * including the "!" or "!!" syntax.
 *
 */
public interface INegativeFilteringSubsystem {
	
	public static final String S_TYPE_PATH = "neg.filter.path"; //$NON-NLS-1$
	
	public static final String S_TYPE_FILTER = "neg.filter.filter"; //$NON-NLS-1$
	
	public static final String S_COMMAND_FILTER = "command.neg.filter"; //$NON-NLS-1$

	/**
	 * Each path supplies its own filter, subdirectory flag and negative flag.
	 */
	public String[] getFilteredChildren(
    		IConnectionPath[] filters);
}
