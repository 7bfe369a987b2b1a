/*
 * Stand-in for RSE's org.eclipse.rse.services.clientserver.messages.CommonMessages, written from
 * its callers in this project: common message texts ({0} = the failure's text, or the name of the
 * operation).
 */
package org.eclipse.rse.services.clientserver.messages;

public class CommonMessages
{
	public static String MSG_OPERATION_FAILED = "Operation failed with error: {0}"; //$NON-NLS-1$
	public static String MSG_OPERATION_RUNNING = "{0} - Running"; //$NON-NLS-1$
	public static String MSG_OPERATION_FINISHED = "{0} - Finished"; //$NON-NLS-1$
	public static String MSG_OPERTION_STOPPED = "{0} - Stopped"; //$NON-NLS-1$
}
