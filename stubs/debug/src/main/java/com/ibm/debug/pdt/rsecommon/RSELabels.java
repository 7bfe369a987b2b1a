/*
 * Stand-in for com.ibm.debug.pdt.rsecommon.RSELabels (IBM debugger PDT, RSE support): the labels
 * its callers in this project show.
 */
package com.ibm.debug.pdt.rsecommon;

public class RSELabels {
	public static String Profile = "Profile:"; //$NON-NLS-1$
	public static String Connection = "Connection:"; //$NON-NLS-1$
	public static String SelectProfile = "<Select a profile>"; //$NON-NLS-1$
	public static String SelectConnection = "<Select a connection>"; //$NON-NLS-1$
}
