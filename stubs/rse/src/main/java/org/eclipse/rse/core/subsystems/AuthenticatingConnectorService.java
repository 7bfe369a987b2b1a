/*
 * Stand-in for RSE's org.eclipse.rse.core.subsystems.AuthenticatingConnectorService, written from
 * its callers in this project: a connector service that gets its user ID and password from a
 * credentials provider before it connects. Subclasses do the connecting in internalConnect.
 */
package org.eclipse.rse.core.subsystems;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.rse.core.model.IHost;

public abstract class AuthenticatingConnectorService implements IConnectorService
{
	private final String name;
	private final String description;
	private final IHost host;
	private final int port;
	private ICredentialsProvider credentialsProvider;

	public AuthenticatingConnectorService(String name, String description, IHost host, int port)
	{
		this.name = name;
		this.description = description;
		this.host = host;
		this.port = port;
	}

	public String getName()
	{
		return name;
	}

	public String getDescription()
	{
		return description;
	}

	public int getPort()
	{
		return port;
	}

	public IHost getHost()
	{
		return host;
	}

	public String getHostName()
	{
		return host == null ? null : host.getHostName();
	}

	public void setCredentialsProvider(ICredentialsProvider provider)
	{
		credentialsProvider = provider;
	}

	public ICredentialsProvider getCredentialsProvider()
	{
		return credentialsProvider;
	}

	public String getUserId()
	{
		return credentialsProvider != null ? credentialsProvider.getUserId()
				: (host == null ? null : host.getDefaultUserId());
	}

	/** Acquires the credentials, then connects. */
	public void connect(IProgressMonitor monitor) throws Exception
	{
		if (isConnected())
		{
			return;
		}
		if (credentialsProvider != null)
		{
			credentialsProvider.acquireCredentials(false);
		}
		internalConnect(monitor);
	}

	public void disconnect(IProgressMonitor monitor) throws Exception
	{
		internalDisconnect(monitor);
	}

	public boolean supportsUserId()
	{
		return true;
	}

	public boolean supportsPassword()
	{
		return true;
	}

	protected abstract void internalConnect(IProgressMonitor monitor) throws Exception;

	protected abstract void internalDisconnect(IProgressMonitor monitor) throws Exception;
}
