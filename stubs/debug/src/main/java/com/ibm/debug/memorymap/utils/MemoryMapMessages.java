/*
 * Stand-in for com.ibm.debug.memorymap.utils.MemoryMapMessages (IBM debugger memory map): the
 * messages its callers in this project show.
 */
package com.ibm.debug.memorymap.utils;

public class MemoryMapMessages {
	public static String MemoryMapLayoutCannotRetrBytes = "The bytes of the memory map cannot be retrieved."; //$NON-NLS-1$
}
