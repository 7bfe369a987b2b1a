/*
 * Stand-in for RSE's org.eclipse.rse.core.model.DummyHost, written from its callers in this
 * project: a host object made only from a host name and system type, belonging to no profile.
 */
package org.eclipse.rse.core.model;

import org.eclipse.rse.core.IRSESystemType;

public class DummyHost implements IHost
{
	protected String hostName;
	protected IRSESystemType systemType;
	private String defaultUserId;

	public DummyHost(String hostName, IRSESystemType systemType)
	{
		this.hostName = hostName;
		this.systemType = systemType;
	}

	public String getHostName()
	{
		return hostName;
	}

	public String getAliasName()
	{
		return hostName;
	}

	public IRSESystemType getSystemType()
	{
		return systemType;
	}

	public String getDefaultUserId()
	{
		return defaultUserId;
	}

	public void setDefaultUserId(String userId)
	{
		defaultUserId = userId;
	}
}
