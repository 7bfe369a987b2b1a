/*
 * Stand-in for RSE's org.eclipse.rse.core.model.IHost, written from its callers in this project:
 * a connection to a host (served from this machine by the stand-in), with its host name, alias,
 * system type, default user ID, offline mode and subsystems.
 */
package org.eclipse.rse.core.model;

import org.eclipse.core.runtime.IAdaptable;
import org.eclipse.rse.core.IRSESystemType;
import org.eclipse.rse.core.subsystems.IConnectorService;
import org.eclipse.rse.core.subsystems.ISubSystem;

public interface IHost extends IAdaptable
{
	public String getHostName();

	public void setHostName(String hostName);

	/** The name of the profile the host belongs to. */
	public String getSystemProfileName();

	/** The hosts of the host's profile, or null when it belongs to none. */
	public ISystemHostPool getHostPool();

	/** The connector services of the host's subsystems. */
	public IConnectorService[] getConnectorServices();

	/** Saves the host's settings (with all hosts); false when that failed. */
	public boolean commit();

	public String getAliasName();

	/** The connection's name: its alias. */
	public default String getName()
	{
		return getAliasName();
	}

	public String getDescription();

	public IRSESystemType getSystemType();

	public String getDefaultUserId();

	public void setDefaultUserId(String userId);

	/** The host's subsystems (files, ...). */
	public ISubSystem[] getSubSystems();

	/** Whether the host is in offline mode: its subsystems do not connect. */
	public boolean isOffline();

	public void setOffline(boolean offline);
}
