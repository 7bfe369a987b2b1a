/*
 * Stand-in for com.ibm.debug.memorymap.utils.MemoryMapLabels (IBM debugger memory map): the
 * labels its callers in this project show.
 */
package com.ibm.debug.memorymap.utils;

public class MemoryMapLabels {
	public static String MemoryMapRenderer_Error = "<error>"; //$NON-NLS-1$
	public static String MemoryMapTab_RepresentationMenu = "Representation"; //$NON-NLS-1$
	public static String MemoryMapTab_Hexadecimal = "Hexadecimal"; //$NON-NLS-1$
	public static String MemoryMapTab_EBCDIC = "EBCDIC"; //$NON-NLS-1$
	public static String MemoryMapTab_ASCII = "ASCII"; //$NON-NLS-1$
	public static String MemoryMapTab_RestoreDefault = "Restore Default"; //$NON-NLS-1$
}
