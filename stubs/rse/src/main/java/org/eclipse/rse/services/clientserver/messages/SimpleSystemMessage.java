/*
 * Stand-in for RSE's org.eclipse.rse.services.clientserver.messages.SimpleSystemMessage, written
 * from its callers in this project: a message made in code, not read from a message file - its
 * ID (e.g. RSEG1066), a severity (IStatus.ERROR, WARNING, INFO), its text and the exception behind
 * it (whose text becomes the help text), or its help text itself.
 */
package org.eclipse.rse.services.clientserver.messages;

import org.eclipse.core.runtime.IStatus;

public class SimpleSystemMessage extends SystemMessage
{
	/** @param pluginId the reporting plug-in (not shown) */
	public SimpleSystemMessage(String pluginId, String messageId, int severity, String message, Throwable exception)
	{
		super(prefix(messageId), "", messageId == null ? "" : messageId.substring(prefix(messageId).length()), //$NON-NLS-1$ //$NON-NLS-2$
				indicator(severity), message, exception == null ? null : exception.toString());
	}

	/** @param messageDetails the help text */
	public SimpleSystemMessage(String pluginId, String messageId, int severity, String message, String messageDetails)
	{
		super(prefix(messageId), "", messageId == null ? "" : messageId.substring(prefix(messageId).length()), //$NON-NLS-1$ //$NON-NLS-2$
				indicator(severity), message, messageDetails);
	}

	/** The letters that start the message ID (its component). */
	private static String prefix(String messageId)
	{
		int i = 0;
		while (messageId != null && i < messageId.length() && Character.isLetter(messageId.charAt(i)))
		{
			i++;
		}
		return messageId == null ? "" : messageId.substring(0, i); //$NON-NLS-1$
	}

	private static char indicator(int severity)
	{
		switch (severity)
		{
			case IStatus.ERROR:
				return ERROR;
			case IStatus.WARNING:
				return WARNING;
			default:
				return INFORMATION;
		}
	}
}
