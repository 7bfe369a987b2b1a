/*
 * Stand-in for com.ibm.debug.pdt.rsecommon.RSEUtils (IBM debugger PDT, RSE support): the keys of
 * a browse dialog's selection information.
 */
package com.ibm.debug.pdt.rsecommon;

public class RSEUtils {
	public static final String PROFILE = "profile"; //$NON-NLS-1$
	public static final String CONNECTION = "connection"; //$NON-NLS-1$
	public static final String DIRECTORY = "directory"; //$NON-NLS-1$
	public static final String IS_REMOTE = "is_remote"; //$NON-NLS-1$
}
