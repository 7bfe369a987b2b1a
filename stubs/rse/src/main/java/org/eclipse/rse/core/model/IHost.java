/*
 * Stand-in for RSE's org.eclipse.rse.core.model.IHost, written from its callers in this project:
 * a connection to a host (served from this machine by the stand-in), with its host name, alias,
 * system type and default user ID.
 */
package org.eclipse.rse.core.model;

import org.eclipse.rse.core.IRSESystemType;

public interface IHost
{
	public String getHostName();

	public String getAliasName();

	public IRSESystemType getSystemType();

	public String getDefaultUserId();

	public void setDefaultUserId(String userId);
}
