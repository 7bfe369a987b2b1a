/*
 * Stand-in for RSE's org.eclipse.dstore.core.model.Client, written from its callers in this
 * project: the client a DataStore serves, which gives the miners the server's log.
 */
package org.eclipse.dstore.core.model;

import org.eclipse.dstore.core.server.IServerLogger;

public class Client
{
	private final IServerLogger logger;

	public Client(IServerLogger logger)
	{
		this.logger = logger;
	}

	public IServerLogger getLogger()
	{
		return logger;
	}
}
