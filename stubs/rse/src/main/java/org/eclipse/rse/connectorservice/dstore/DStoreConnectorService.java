/*
 * Stand-in for RSE's org.eclipse.rse.connectorservice.dstore.DStoreConnectorService, written from
 * its callers in this project: the connection to a host's DataStore server. The host is this
 * machine, so the server's DataStore is one in this process, made when it is first asked for while
 * connected and dropped at disconnect. After it connects, the host's subsystems that use it are
 * initialized (SubSystem.initializeSubSystem), so they can start their miners.
 */
package org.eclipse.rse.connectorservice.dstore;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.dstore.core.model.DataStore;
import org.eclipse.rse.core.model.IHost;
import org.eclipse.rse.core.subsystems.AuthenticatingConnectorService;
import org.eclipse.rse.core.subsystems.ISubSystem;
import org.eclipse.rse.core.subsystems.SubSystem;

public abstract class DStoreConnectorService extends AuthenticatingConnectorService
{
	private DataStore dataStore;

	public DStoreConnectorService(String name, String description, IHost host, int port)
	{
		super(name, description, host, port);
	}

	/** @return the DataStore of the connection, or null while not connected */
	public synchronized DataStore getDataStore()
	{
		if (!isConnected())
		{
			return null;
		}
		if (dataStore == null)
		{
			dataStore = new DataStore();
		}
		return dataStore;
	}

	public void connect(IProgressMonitor monitor) throws Exception
	{
		boolean wasConnected = isConnected();
		super.connect(monitor);
		if (!wasConnected && isConnected() && getHost() != null)
		{
			for (ISubSystem ss : getHost().getSubSystems())
			{
				if (ss instanceof SubSystem && ss.getConnectorService() == this)
				{
					((SubSystem) ss).initializeSubSystem(monitor);
				}
			}
		}
	}

	public void disconnect(IProgressMonitor monitor) throws Exception
	{
		super.disconnect(monitor);
		synchronized (this)
		{
			dataStore = null;
		}
	}
}
