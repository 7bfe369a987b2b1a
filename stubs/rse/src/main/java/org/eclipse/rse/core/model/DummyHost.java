/*
 * Stand-in for RSE's org.eclipse.rse.core.model.DummyHost, written from its callers in this
 * project: a host object made only from a host name and system type, belonging to no profile and
 * having no subsystems.
 */
package org.eclipse.rse.core.model;

import org.eclipse.rse.core.IRSESystemType;
import org.eclipse.rse.core.subsystems.IConnectorService;
import org.eclipse.rse.core.subsystems.ISubSystem;

public class DummyHost implements IHost
{
	protected String hostName;
	protected IRSESystemType systemType;
	private String defaultUserId;
	private boolean offline;

	public DummyHost(String hostName, IRSESystemType systemType)
	{
		this.hostName = hostName;
		this.systemType = systemType;
	}

	public String getHostName()
	{
		return hostName;
	}

	public void setHostName(String hostName)
	{
		this.hostName = hostName;
	}

	public String getSystemProfileName()
	{
		return null;
	}

	public ISystemHostPool getHostPool()
	{
		return null;
	}

	public IConnectorService[] getConnectorServices()
	{
		return new IConnectorService[0];
	}

	/** Nothing to save. */
	public boolean commit()
	{
		return true;
	}

	public String getAliasName()
	{
		return hostName;
	}

	public String getDescription()
	{
		return ""; //$NON-NLS-1$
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

	public ISubSystem[] getSubSystems()
	{
		return new ISubSystem[0];
	}

	public boolean isOffline()
	{
		return offline;
	}

	public void setOffline(boolean offline)
	{
		this.offline = offline;
	}

	public <T> T getAdapter(Class<T> adapter)
	{
		return null;
	}
}
