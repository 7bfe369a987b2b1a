/*
 * Stand-in for RSE's org.eclipse.rse.core.subsystems.ICommunicationsListener, written from its
 * callers in this project: told when a connector service connects or disconnects.
 */
package org.eclipse.rse.core.subsystems;

public interface ICommunicationsListener
{
	public void communicationsStateChange(CommunicationsEvent event);

	/** Whether the listener only watches (and need not be asked before disconnecting). */
	public boolean isPassiveCommunicationsListener();
}
