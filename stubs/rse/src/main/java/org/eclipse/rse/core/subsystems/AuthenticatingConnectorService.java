/*
 * Stand-in for RSE's org.eclipse.rse.core.subsystems.AuthenticatingConnectorService, written from
 * its callers in this project: a connector service that gets its user ID and password from a
 * credentials provider before it connects. Subclasses do the connecting in internalConnect.
 * Communications listeners are told after each connect and disconnect.
 */
package org.eclipse.rse.core.subsystems;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.rse.core.model.IHost;

public abstract class AuthenticatingConnectorService implements IConnectorService
{
	private final String name;
	private final String description;
	private final IHost host;
	private final int port;
	private ICredentialsProvider credentialsProvider;
	private String userId;
	private IServerLauncherProperties launcherProperties;
	private boolean usingSSL;
	private final List<ICommunicationsListener> listeners = new CopyOnWriteArrayList<ICommunicationsListener>();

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

	public String getUserId()
	{
		if (credentialsProvider != null)
		{
			return credentialsProvider.getUserId();
		}
		return userId != null ? userId : (host == null ? null : host.getDefaultUserId());
	}

	/** Sets the user ID (on the credentials provider, when there is one). */
	public void setUserId(String userId)
	{
		if (credentialsProvider != null)
		{
			credentialsProvider.setUserId(userId);
		}
		this.userId = userId;
	}

	public IServerLauncherProperties getRemoteServerLauncherProperties()
	{
		return launcherProperties;
	}

	public void setRemoteServerLauncherProperties(IServerLauncherProperties properties)
	{
		launcherProperties = properties;
	}

	public void setIsUsingSSL(boolean usingSSL)
	{
		this.usingSSL = usingSSL;
	}

	public void addCommunicationsListener(ICommunicationsListener listener)
	{
		if (listener != null && !listeners.contains(listener))
		{
			listeners.add(listener);
		}
	}

	public void removeCommunicationsListener(ICommunicationsListener listener)
	{
		listeners.remove(listener);
	}

	/** Tells the communications listeners of a state change (see CommunicationsEvent). */
	protected void fireCommunicationsEvent(int state)
	{
		CommunicationsEvent event = new CommunicationsEvent(this, state);
		for (ICommunicationsListener l : listeners)
		{
			l.communicationsStateChange(event);
		}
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
		fireCommunicationsEvent(CommunicationsEvent.AFTER_CONNECT);
	}

	public void disconnect(IProgressMonitor monitor) throws Exception
	{
		internalDisconnect(monitor);
		fireCommunicationsEvent(CommunicationsEvent.AFTER_DISCONNECT);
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
