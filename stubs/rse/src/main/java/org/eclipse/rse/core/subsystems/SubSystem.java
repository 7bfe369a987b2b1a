/*
 * Stand-in for RSE's org.eclipse.rse.core.subsystems.SubSystem, written from its callers in this
 * project: one service (files, commands, ...) of a host, reached through a connector service. It
 * is connected when its connector service is; it does not connect while the host is offline. A
 * subsystem made by a subsystem configuration shows the filters of the filter pools it refers to.
 */
package org.eclipse.rse.core.subsystems;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.rse.core.filters.ISystemFilterPoolReferenceManager;
import org.eclipse.rse.core.RSECorePlugin;
import org.eclipse.rse.core.model.IHost;
import org.eclipse.rse.core.model.ISystemProfile;
import org.eclipse.rse.core.model.IPropertySet;
import org.eclipse.rse.internal.ui.view.SystemViewElementAdapter;
import org.eclipse.rse.services.clientserver.messages.SystemMessageException;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.PlatformUI;
import org.eclipse.rse.ui.view.ISystemViewElementAdapter;

public abstract class SubSystem implements ISubSystem
{
	private final IHost host;
	private final IConnectorService connectorService;
	private String name;
	private String configurationId = ""; //$NON-NLS-1$
	private ISubSystemConfiguration configuration;
	private ISystemFilterPoolReferenceManager filterPoolReferenceManager;
	private boolean hidden;
	private final Map<String, IPropertySet> propertySets = new ConcurrentHashMap<String, IPropertySet>();
	/** Whether the subsystem connects to its host (false: it only asks it things when it lists). */
	protected boolean supportsConnecting = true;

	/** The shell that prompts of the subsystem open on, where one was given. */
	protected org.eclipse.swt.widgets.Shell shell;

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

	/** The profile of the host (the default private profile when it names none). */
	public ISystemProfile getSystemProfile()
	{
		ISystemProfile profile = host == null || host.getSystemProfileName() == null ? null
				: RSECorePlugin.getTheSystemRegistry().getSystemProfile(host.getSystemProfileName());
		return profile != null ? profile : RSECorePlugin.getTheSystemRegistry().getSystemProfileManager().getDefaultPrivateSystemProfile();
	}

	/** The host name of the host. */
	public String getHostName()
	{
		return host == null ? null : host.getHostName();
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

	public ISubSystemConfiguration getSubSystemConfiguration()
	{
		return configuration;
	}

	/** Set by the configuration that makes the subsystem. */
	public void setSubSystemConfiguration(ISubSystemConfiguration configuration)
	{
		this.configuration = configuration;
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
	 * @return the manager of the filter pools whose filters the subsystem shows (set by its
	 *         configuration), or null when it shows none
	 */
	public ISystemFilterPoolReferenceManager getFilterPoolReferenceManager()
	{
		return filterPoolReferenceManager;
	}

	/** As getFilterPoolReferenceManager. */
	public ISystemFilterPoolReferenceManager getSystemFilterPoolReferenceManager()
	{
		return getFilterPoolReferenceManager();
	}

	public void setFilterPoolReferenceManager(ISystemFilterPoolReferenceManager manager)
	{
		filterPoolReferenceManager = manager;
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

	/** Connects from the UI (shell for prompts); the same as connect(null, forcePrompt) here. */
	public void connect(org.eclipse.swt.widgets.Shell shell, boolean forcePrompt) throws Exception
	{
		connect((IProgressMonitor) null, forcePrompt);
	}

	public void disconnect(boolean collapseTree) throws Exception
	{
		if (connectorService != null && connectorService.isConnected())
		{
			connectorService.disconnect(null);
		}
	}

	/**
	 * The objects the strings of a filter stand for: each string resolved in turn
	 * (internalResolveFilterString), its objects added to those of the strings before it
	 * (addResolvedFilterStringObjects). Connects first when the subsystem connects.
	 */
	public Object[] resolveFilterStrings(String[] filterStrings, IProgressMonitor monitor) throws Exception
	{
		if (supportsConnecting && !isConnected())
			connect(monitor, false);
		java.util.Vector<Object> children = new java.util.Vector<Object>();
		for (int i = 0; filterStrings != null && i < filterStrings.length; i++)
		{
			Object[] objects = internalResolveFilterString(filterStrings[i], monitor);
			addResolvedFilterStringObjects(children, objects, filterStrings, i);
		}
		return children.toArray();
	}

	/** The objects one filter string stands for (none here: subsystems that list things say which). */
	protected Object[] internalResolveFilterString(String filterString, IProgressMonitor monitor)
			throws java.lang.reflect.InvocationTargetException, InterruptedException
	{
		return new Object[0];
	}

	/** Adds the objects of the filter string at currFilterStringIndex to those of the strings before it. */
	@SuppressWarnings({ "rawtypes", "unchecked" })
	protected void addResolvedFilterStringObjects(java.util.Vector allChildrenSoFar, Object[] childrenForThisFilterString,
			String[] allFilterStrings, int currFilterStringIndex)
	{
		if (childrenForThisFilterString != null)
			allChildrenSoFar.addAll(java.util.Arrays.asList(childrenForThisFilterString));
	}

	/** The object of this subsystem at absoluteName: none, unless the kind of subsystem has such objects. */
	public Object getObjectWithAbsoluteName(String absoluteName) throws Exception
	{
		return null;
	}

	/** A hidden subsystem serves the code only: the Remote Systems view does not show it. */
	public void setHidden(boolean hidden)
	{
		this.hidden = hidden;
	}

	public boolean isHidden()
	{
		return hidden;
	}

	/** Called by the connector service once it has connected: subclasses set up what the connection serves. */
	public void initializeSubSystem(IProgressMonitor monitor) throws SystemMessageException
	{
	}

	/** The shell for the subsystem's dialogs: the one set in shell, the active workbench window's, or the display's active shell. */
	public Shell getShell()
	{
		if (shell != null)
			return shell;
		if (PlatformUI.isWorkbenchRunning() && PlatformUI.getWorkbench().getActiveWorkbenchWindow() != null)
		{
			return PlatformUI.getWorkbench().getActiveWorkbenchWindow().getShell();
		}
		return Display.getDefault().getActiveShell();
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
