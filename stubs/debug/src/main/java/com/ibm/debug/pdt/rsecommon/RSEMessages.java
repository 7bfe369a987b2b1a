/*
 * Stand-in for com.ibm.debug.pdt.rsecommon.RSEMessages (IBM debugger PDT, RSE support): the
 * messages its callers in this project show.
 */
package com.ibm.debug.pdt.rsecommon;

public class RSEMessages {
	public static String ConnectionNotFound = "No connection found"; //$NON-NLS-1$
	public static String ProfileNotFound = "No profile found"; //$NON-NLS-1$
}
