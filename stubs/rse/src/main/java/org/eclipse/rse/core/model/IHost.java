/*
 * Stand-in for RSE's org.eclipse.rse.core.model.IHost, written from its callers in this project:
 * a connection to a host (served from this machine by the stand-in), with its host name, alias,
 * system type, default user ID, offline mode and subsystems.
 */
package org.eclipse.rse.core.model;

import org.eclipse.core.runtime.IAdaptable;
import org.eclipse.rse.core.IRSESystemType;
import org.eclipse.rse.core.subsystems.ISubSystem;

public interface IHost extends IAdaptable
{
	public String getHostName();

	public String getAliasName();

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
