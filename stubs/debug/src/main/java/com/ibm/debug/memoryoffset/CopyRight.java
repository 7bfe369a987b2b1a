/*
 * Stand-in for com.ibm.debug.memoryoffset.CopyRight (IBM debugger): the debugger's copyright
 * notice holder.
 */
package com.ibm.debug.memoryoffset;

public class CopyRight {
}
