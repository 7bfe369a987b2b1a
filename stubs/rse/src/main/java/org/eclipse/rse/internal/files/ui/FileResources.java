/*
 * Stand-in for RSE's org.eclipse.rse.internal.files.ui.FileResources, written from its callers in
 * this project: texts of RSE's file messages ({0} = host alias or, for the regular expression
 * messages, the expression in the details).
 */
package org.eclipse.rse.internal.files.ui;

public class FileResources
{
	public static String MSG_REMOTE_SEARCH_INVALID_REGEX = "The regular expression is not valid."; //$NON-NLS-1$
	public static String MSG_REMOTE_SEARCH_INVALID_REGEX_DETAILS = "The regular expression {0} is not valid. Correct it and search again."; //$NON-NLS-1$
	public static String FILEMSG_SECURITY_ERROR = "Operation failed. Security violation"; //$NON-NLS-1$
	public static String RESID_SEARCH_STRING_HINT_LABEL = "(* = any string, ? = any character, \\ = escape for literals: * ? \\)"; //$NON-NLS-1$
	public static String FILEMSG_SECURITY_ERROR_DETAILS = "You do not have the authority to do this on {0}."; //$NON-NLS-1$
}
