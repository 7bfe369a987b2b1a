/*
 * Stand-in for RSE's org.eclipse.rse.core.subsystems.SubSystem, written from its callers in this
 * project: one service (files, commands, ...) of a host, reached through a connector service.
 */
package org.eclipse.rse.core.subsystems;

import org.eclipse.rse.core.model.IHost;

public abstract class SubSystem
{
	private final IHost host;
	private final IConnectorService connectorService;

	protected SubSystem(IHost host, IConnectorService connectorService)
	{
		this.host = host;
		this.connectorService = connectorService;
	}

	public IHost getHost()
	{
		return host;
	}

	public IConnectorService getConnectorService()
	{
		return connectorService;
	}
}
