/*
 * Stand-in for RSE's org.eclipse.rse.ui.messages.ISystemMessageLine, written from its callers in
 * this project: a place (dialog or page message area) that shows an error message or a message.
 * The members beyond setErrorMessage(String) are given for implementors that keep their own
 * message area; by default they hand the text on to setErrorMessage or keep nothing.
 */
package org.eclipse.rse.ui.messages;

import org.eclipse.rse.services.clientserver.messages.SystemMessage;

public interface ISystemMessageLine
{
	/** Shows message as the current error; null clears it. */
	public void setErrorMessage(String message);

	public default void setErrorMessage(SystemMessage message)
	{
		setErrorMessage(message == null ? null : message.getLevelOneText());
	}

	public default void setErrorMessage(Throwable exc)
	{
		setErrorMessage(exc == null ? null : exc.getMessage());
	}

	/** Clears the current error. */
	public default void clearErrorMessage()
	{
		setErrorMessage((String)null);
	}

	public default void clearMessage()
	{
	}

	public default String getErrorMessage()
	{
		return null;
	}

	public default SystemMessage getSystemErrorMessage()
	{
		return null;
	}

	public default String getMessage()
	{
		return null;
	}

	public default void setMessage(String message)
	{
	}

	public default void setMessage(SystemMessage message)
	{
	}
}
