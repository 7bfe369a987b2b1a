/*
 * Stand-in for RSE's org.eclipse.rse.core.subsystems.ISubSystem, written from its callers in this
 * project: one service (files, ...) of a host, reached through the host's connector service.
 */
package org.eclipse.rse.core.subsystems;

import org.eclipse.core.runtime.IAdaptable;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.rse.core.model.IHost;

public interface ISubSystem extends IAdaptable
{
	public IHost getHost();

	/** The alias name of the host. */
	public String getHostAliasName();

	public String getName();

	/** Id of the kind of subsystem (e.g. "local.files", "ssh.files"). */
	public String getConfigurationId();

	/** The configuration that made the subsystem, or null. */
	public ISubSystemConfiguration getSubSystemConfiguration();

	public IConnectorService getConnectorService();

	/** The user ID of the connector service, or the host's default user ID. */
	public String getUserId();

	/** The subsystem that owns the connection of this one, or null when it is this one. */
	public ISubSystem getPrimarySubSystem();

	/** Drops the user ID set for this subsystem; the host's default user ID applies again. */
	public void clearLocalUserId();

	/** The object (file, folder, ...) of this subsystem at absoluteName. */
	public Object getObjectWithAbsoluteName(String absoluteName) throws Exception;

	public boolean isConnected();

	/** Whether the host is in offline mode (nothing is fetched then). */
	public boolean isOffline();

	/** Connects the connector service (forcePrompt: ask for the user ID and password again). */
	public void connect(IProgressMonitor monitor, boolean forcePrompt) throws Exception;

	/** Disconnects (collapseTree: the views fold the host's tree). */
	public void disconnect(boolean collapseTree) throws Exception;
}
