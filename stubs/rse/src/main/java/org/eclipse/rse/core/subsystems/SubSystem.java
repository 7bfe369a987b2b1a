/*
 * Stand-in for RSE's org.eclipse.rse.core.subsystems.SubSystem, written from its callers in this
 * project: one service (files, commands, ...) of a host, reached through a connector service. It
 * is connected when its connector service is; it does not connect while the host is offline.
 */
package org.eclipse.rse.core.subsystems;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.rse.core.filters.ISystemFilterPoolReferenceManager;
import org.eclipse.rse.core.model.IHost;
import org.eclipse.rse.core.model.IPropertySet;
import org.eclipse.rse.internal.ui.view.SystemViewElementAdapter;
import org.eclipse.rse.ui.view.ISystemViewElementAdapter;

public abstract class SubSystem implements ISubSystem
{
	private final IHost host;
	private final IConnectorService connectorService;
	private String name;
	private String configurationId = ""; //$NON-NLS-1$
	private final Map<String, IPropertySet> propertySets = new ConcurrentHashMap<String, IPropertySet>();

	protected SubSystem(IHost host, IConnectorService connectorService)
	{
		this.host = host;
		this.connectorService = connectorService;
		this.name = getClass().getSimpleName();
	}

	public IHost getHost()
	{
		return host;
	}

	public String getHostAliasName()
	{
		return host == null ? null : host.getAliasName();
	}

	public IConnectorService getConnectorService()
	{
		return connectorService;
	}

	public String getName()
	{
		return name;
	}

	public void setName(String name)
	{
		this.name = name;
	}

	public String getConfigurationId()
	{
		return configurationId;
	}

	protected void setConfigurationId(String id)
	{
		configurationId = id == null ? "" : id; //$NON-NLS-1$
	}

	public String getUserId()
	{
		if (connectorService != null)
		{
			return connectorService.getUserId();
		}
		return host == null ? null : host.getDefaultUserId();
	}

	/** This subsystem owns its connection: null. */
	public ISubSystem getPrimarySubSystem()
	{
		return null;
	}

	public void clearLocalUserId()
	{
		if (connectorService != null)
		{
			connectorService.setUserId(null);
		}
	}

	/** The property set of this name, or null. */
	public IPropertySet getPropertySet(String name)
	{
		return propertySets.get(name);
	}

	/** Adds (or replaces) a property set of the subsystem. */
	public void addPropertySet(IPropertySet set)
	{
		propertySets.put(set.getName(), set);
	}

	/**
	 * @return the manager of the filters the subsystem shows, or null when it shows none (a
	 *         subsystem of filters, such as sessions, returns its own)
	 */
	public ISystemFilterPoolReferenceManager getFilterPoolReferenceManager()
	{
		return null;
	}

	public boolean isConnected()
	{
		return connectorService != null && connectorService.isConnected();
	}

	/** Whether the last connect left the subsystem unconnected. */
	public boolean isConnectionError()
	{
		return !isConnected();
	}

	public boolean isOffline()
	{
		return host != null && host.isOffline();
	}

	public void connect(IProgressMonitor monitor, boolean forcePrompt) throws Exception
	{
		if (connectorService != null && !connectorService.isConnected())
		{
			connectorService.connect(monitor);
		}
	}

	public void disconnect(boolean collapseTree) throws Exception
	{
		if (connectorService != null && connectorService.isConnected())
		{
			connectorService.disconnect(null);
		}
	}

	public <T> T getAdapter(Class<T> adapter)
	{
		if (adapter == ISystemViewElementAdapter.class)
		{
			return adapter.cast(new SystemViewElementAdapter());
		}
		return null;
	}

	public String toString()
	{
		return getName();
	}
}
