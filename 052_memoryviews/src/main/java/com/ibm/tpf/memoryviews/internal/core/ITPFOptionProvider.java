package com.ibm.tpf.memoryviews.internal.core;

/**
 * This class provides options for the property
 */
public interface ITPFOptionProvider {
	/**
	 * Returns every option string available for the property identified by ID.
	 */
	String[] getAllOptions (int ID);
}
