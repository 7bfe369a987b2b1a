/*
 * Stand-in for RSE's org.eclipse.rse.services.clientserver.messages.SystemMessageException,
 * written from its callers in this project: an error that carries a SystemMessage; its message is
 * the SystemMessage's level-one text.
 */
package org.eclipse.rse.services.clientserver.messages;

public class SystemMessageException extends Exception
{
	private static final long serialVersionUID = 1L;

	private final SystemMessage systemMessage;

	public SystemMessageException(SystemMessage message)
	{
		super(message == null ? null : message.getLevelOneText());
		this.systemMessage = message;
	}

	public SystemMessage getSystemMessage()
	{
		return systemMessage;
	}
}
