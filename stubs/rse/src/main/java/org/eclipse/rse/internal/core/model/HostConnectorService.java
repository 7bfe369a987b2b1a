/*
 * Part of the RSE stand-in (an org.eclipse.rse.core.subsystems.IConnectorService), written from
 * the callers of IConnectorService in this project: the connection to a host, which is this
 * machine. Connecting always succeeds, unless the host is offline, with the user ID last set (else
 * the host's default user ID, else this machine's user name); no password is asked for. The Local
 * host's connection is there from the start, as the code that copies to local folders expects.
 * It is a DataStore connection whose server (and its miners) run in this process.
 */
package org.eclipse.rse.internal.core.model;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.rse.core.model.IHost;
import org.eclipse.rse.connectorservice.dstore.DStoreConnectorService;
import org.eclipse.rse.services.clientserver.messages.SystemMessage;
import org.eclipse.rse.services.clientserver.messages.SystemMessageException;

public class HostConnectorService extends DStoreConnectorService
{
	private volatile boolean connected;

	public HostConnectorService(IHost host)
	{
		super("Local connector service", "Serves the host from this machine", host, 0); //$NON-NLS-1$ //$NON-NLS-2$
		connected = host != null && host.getSystemType() != null && host.getSystemType().isLocal();
	}

	public String getUserId()
	{
		String id = super.getUserId();
		return id == null || id.length() == 0 ? System.getProperty("user.name") : id; //$NON-NLS-1$
	}

	protected void internalConnect(IProgressMonitor monitor) throws Exception
	{
		if (getHost() != null && getHost().isOffline())
		{
			throw new SystemMessageException(new SystemMessage("RSE", "C", "1001", SystemMessage.ERROR, //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
					"The host " + getHostName() + " is in offline mode", "")); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
		}
		connected = true;
	}

	protected void internalDisconnect(IProgressMonitor monitor) throws Exception
	{
		connected = false;
	}

	public boolean isConnected()
	{
		return connected;
	}
}
