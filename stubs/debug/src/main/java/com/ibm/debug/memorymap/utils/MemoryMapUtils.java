/*
 * Stand-in for com.ibm.debug.memorymap.utils.MemoryMapUtils (IBM debugger memory map), written
 * from its callers in this project.
 */
package com.ibm.debug.memorymap.utils;

public class MemoryMapUtils {

	/** The text shown in place of a value that cannot be read. */
	public static String getPaddedString() {
		return "????????"; //$NON-NLS-1$
	}
}
