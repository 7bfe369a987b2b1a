/*
 * Stand-in for RSE's org.eclipse.rse.ui.messages.ISystemMessageLine, written from its callers in
 * this project: a place (dialog or page message area) that shows an error message.
 */
package org.eclipse.rse.ui.messages;

public interface ISystemMessageLine
{
	/** Shows message as the current error; null clears it. */
	public void setErrorMessage(String message);
}
