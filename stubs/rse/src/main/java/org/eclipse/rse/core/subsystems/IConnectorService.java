/*
 * Stand-in for RSE's org.eclipse.rse.core.subsystems.IConnectorService, written from its callers
 * in this project: connects to a host (this machine, for the stand-in) with a user ID, and tells
 * communications listeners when it connects or disconnects.
 */
package org.eclipse.rse.core.subsystems;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.rse.core.model.IHost;

public interface IConnectorService
{
	public IHost getHost();

	/** The port of the host the service connects to (0: the service's default). */
	public int getPort();

	public String getHostName();

	/** The user ID of the connection (from the credentials provider). */
	public String getUserId();

	/** Sets the user ID the next connect uses. */
	public void setUserId(String userId);

	public void connect(IProgressMonitor monitor) throws Exception;

	public void disconnect(IProgressMonitor monitor) throws Exception;

	public boolean isConnected();

	public boolean supportsUserId();

	public boolean supportsPassword();

	/** The server launcher settings of the connection, or null. */
	public IServerLauncherProperties getRemoteServerLauncherProperties();

	public void setRemoteServerLauncherProperties(IServerLauncherProperties properties);

	/** Whether the connection is to use SSL (the stand-in's local connections do not encrypt). */
	public void setIsUsingSSL(boolean usingSSL);

	public void addCommunicationsListener(ICommunicationsListener listener);

	public void removeCommunicationsListener(ICommunicationsListener listener);

	/**
	 * Whether a password is known for the service's user id on its host: saved in RSE's password
	 * store (the only place this stand-in keeps passwords, so onDisk changes nothing).
	 */
	public default boolean hasPassword(boolean onDisk)
	{
		return getHost() != null && getUserId() != null && org.eclipse.rse.core.PasswordPersistenceManager.getInstance()
				.find(getHost().getSystemType(), getHostName(), getUserId()) != null;
	}

	/** The subsystems of the host that use this connector service. */
	public default ISubSystem[] getSubSystems()
	{
		java.util.List<ISubSystem> result = new java.util.ArrayList<ISubSystem>();
		if (getHost() != null)
		{
			for (ISubSystem ss : org.eclipse.rse.core.RSECorePlugin.getTheSystemRegistry().getSubSystems(getHost()))
			{
				if (ss.getConnectorService() == this)
				{
					result.add(ss);
				}
			}
		}
		return result.toArray(new ISubSystem[result.size()]);
	}
}
