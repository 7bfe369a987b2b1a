/*
 * Stand-in for RSE's org.eclipse.rse.core.subsystems.CommunicationsEvent, written from its
 * callers in this project: a connector service's connection state changed. getState() is one of
 * the constants below (AFTER_CONNECT = 2, "was connected").
 */
package org.eclipse.rse.core.subsystems;

import java.util.EventObject;

import org.eclipse.rse.core.model.IHost;

public class CommunicationsEvent extends EventObject
{
	private static final long serialVersionUID = 1L;

	public static final int BEFORE_CONNECT = 1;
	public static final int AFTER_CONNECT = 2;
	public static final int BEFORE_DISCONNECT = 3;
	public static final int AFTER_DISCONNECT = 4;

	private final int state;

	public CommunicationsEvent(IConnectorService source, int state)
	{
		super(source);
		this.state = state;
	}

	public int getState()
	{
		return state;
	}

	public IConnectorService getConnectorService()
	{
		return (IConnectorService) getSource();
	}

	/** The host of the connector service. */
	public IHost getSystem()
	{
		return getConnectorService().getHost();
	}
}
