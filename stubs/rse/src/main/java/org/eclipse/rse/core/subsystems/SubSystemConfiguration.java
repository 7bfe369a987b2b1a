/*
 * Stand-in for RSE's org.eclipse.rse.core.subsystems.SubSystemConfiguration, written from its
 * subclasses and callers in this project: the base of a kind of subsystem. The registry asks it
 * (getSubSystems) for the subsystem of each host of its system types: a host that had one gets it
 * back with the filter pools it referred to (saved in the host's property set
 * "subsystem:<configuration id>"); a new host gets a new one (createSubSystem), which refers to
 * the default filter pool of the host's profile. The filter pools are kept by one pool manager per
 * profile. Subclasses make the subsystem (createSubSystemInternal) and may fill the default pool.
 */
package org.eclipse.rse.core.subsystems;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import org.eclipse.core.runtime.Platform;
import org.eclipse.rse.core.RSECorePlugin;
import org.eclipse.rse.core.filters.ISystemFilter;
import org.eclipse.rse.core.filters.ISystemFilterPool;
import org.eclipse.rse.core.filters.ISystemFilterPoolManager;
import org.eclipse.rse.core.filters.ISystemFilterPoolReferenceManager;
import org.eclipse.rse.core.model.IHost;
import org.eclipse.rse.core.model.IPropertySet;
import org.eclipse.rse.core.model.IPropertySetContainer;
import org.eclipse.rse.core.model.ISubSystemConfigurator;
import org.eclipse.rse.core.model.ISystemProfile;
import org.eclipse.rse.internal.core.filters.SystemFilterPoolManager;
import org.eclipse.rse.internal.core.filters.SystemFilterPoolReferenceManager;

public abstract class SubSystemConfiguration implements ISubSystemConfiguration
{
	/** Key of the host's subsystem property set: the names of the referenced pools, one a line. */
	private static final String POOL_REFERENCES = "filterPoolReferences"; //$NON-NLS-1$

	/** The subsystems made so far. */
	protected final List subSystemList = new CopyOnWriteArrayList();

	private final Map<String, ISystemFilterPoolManager> poolManagers = new ConcurrentHashMap<String, ISystemFilterPoolManager>();
	private ISubSystemConfigurationProxy proxy;

	public SubSystemConfiguration()
	{
	}

	/** Set by the registry: the contribution this configuration was made from. */
	public void setSubSystemConfigurationProxy(ISubSystemConfigurationProxy proxy)
	{
		this.proxy = proxy;
	}

	public ISubSystemConfigurationProxy getSubSystemConfigurationProxy()
	{
		return proxy;
	}

	public String getId()
	{
		return proxy != null ? proxy.getId() : getClass().getName();
	}

	public String getName()
	{
		return proxy != null && proxy.getName() != null ? proxy.getName() : getId();
	}

	/** Makes a subsystem of this kind for host (called by createSubSystem and getSubSystems). */
	public abstract ISubSystem createSubSystemInternal(IHost host);

	public ISubSystem createSubSystem(IHost host, boolean creatingConnection, ISubSystemConfigurator[] configurators)
	{
		ISubSystem ss = adopt(createSubSystemInternal(host));
		if (ss != null)
		{
			initializeSubSystem(ss, configurators);
		}
		return ss;
	}

	/**
	 * Sets up a new subsystem: it refers to the default filter pool of its profile (when the
	 * subsystems show filters), then each configurator of this configuration applies its values.
	 */
	protected void initializeSubSystem(ISubSystem ss, ISubSystemConfigurator[] configurators)
	{
		if (supportsFilters() && ss instanceof SubSystem && ((SubSystem) ss).getFilterPoolReferenceManager() != null)
		{
			ISystemFilterPool pool = getDefaultSystemFilterPool(ss);
			if (pool != null)
			{
				((SubSystem) ss).getFilterPoolReferenceManager().addReferenceToSystemFilterPool(pool);
			}
		}
		for (int i = 0; configurators != null && i < configurators.length; i++)
		{
			if (configurators[i] != null && (configurators[i].getSubSystemConfiguration() == null
					|| configurators[i].getSubSystemConfiguration() == this))
			{
				configurators[i].applyValues(ss);
			}
		}
	}

	/** Gives ss its configuration, name and filter pool reference manager and counts it as made. */
	private ISubSystem adopt(final ISubSystem ss)
	{
		if (ss instanceof SubSystem)
		{
			SubSystem subsystem = (SubSystem) ss;
			subsystem.setSubSystemConfiguration(this);
			subsystem.setConfigurationId(getId());
			subsystem.setName(getName());
			if (supportsFilters() && subsystem.getFilterPoolReferenceManager() == null)
			{
				subsystem.setFilterPoolReferenceManager(new SystemFilterPoolReferenceManager(() -> saveFilterPoolReferences(ss)));
			}
		}
		if (ss != null)
		{
			subSystemList.add(ss);
		}
		return ss;
	}

	public ISubSystem[] getSubSystems(IHost host, boolean force)
	{
		List<ISubSystem> result = new ArrayList<ISubSystem>();
		for (Object ss : subSystemList)
		{
			if (((ISubSystem) ss).getHost() == host)
			{
				result.add((ISubSystem) ss);
			}
		}
		if (result.isEmpty() && force && host != null)
		{
			IPropertySet saved = host instanceof IPropertySetContainer
					? ((IPropertySetContainer) host).getPropertySet(propertySetName()) : null;
			ISubSystem ss = saved != null ? restoreSubSystem(host, saved) : createSubSystem(host, true, null);
			if (ss != null)
			{
				saveFilterPoolReferences(ss);
				result.add(ss);
			}
		}
		return result.toArray(new ISubSystem[result.size()]);
	}

	/** The subsystem host had: it refers again to the saved pools that still exist. */
	private ISubSystem restoreSubSystem(IHost host, IPropertySet saved)
	{
		ISubSystem ss = adopt(createSubSystemInternal(host));
		ISystemFilterPoolReferenceManager refs = ss instanceof SubSystem ? ((SubSystem) ss).getFilterPoolReferenceManager() : null;
		String names = saved.getPropertyValue(POOL_REFERENCES);
		ISystemFilterPoolManager mgr = getFilterPoolManager(profileOf(host));
		if (refs != null && mgr != null && names != null)
		{
			refs.setProviderEventNotification(false);
			for (String name : names.split("\n")) //$NON-NLS-1$
			{
				ISystemFilterPool pool = mgr.getSystemFilterPool(name);
				if (pool != null)
				{
					refs.addReferenceToSystemFilterPool(pool);
				}
			}
			refs.setProviderEventNotification(true);
		}
		return ss;
	}

	private String propertySetName()
	{
		return "subsystem:" + getId(); //$NON-NLS-1$
	}

	/** Saves the names of the pools ss refers to with its host. */
	private void saveFilterPoolReferences(ISubSystem ss)
	{
		if (!(ss.getHost() instanceof IPropertySetContainer) || !subSystemList.contains(ss))
		{
			return;
		}
		List<String> names = new ArrayList<String>();
		ISystemFilterPoolReferenceManager refs = ss instanceof SubSystem ? ((SubSystem) ss).getFilterPoolReferenceManager() : null;
		for (ISystemFilterPool pool : refs == null ? new ISystemFilterPool[0] : refs.getReferencedSystemFilterPools())
		{
			names.add(pool.getName());
		}
		IPropertySet set = ((IPropertySetContainer) ss.getHost()).createPropertySet(propertySetName());
		set.addProperty(POOL_REFERENCES, String.join("\n", names)); //$NON-NLS-1$
		ss.getHost().commit();
	}

	public List getSubSystemList()
	{
		return subSystemList;
	}

	public boolean deleteSubSystem(ISubSystem subsystem)
	{
		if (!subSystemList.remove(subsystem))
		{
			return false;
		}
		ISystemFilterPoolReferenceManager refs = subsystem instanceof SubSystem
				? ((SubSystem) subsystem).getFilterPoolReferenceManager() : null;
		if (refs != null)
		{
			refs.setProviderEventNotification(false);
			for (ISystemFilterPool pool : refs.getReferencedSystemFilterPools())
			{
				refs.removeReferenceToSystemFilterPool(pool);
			}
		}
		if (subsystem.getHost() instanceof IPropertySetContainer)
		{
			((IPropertySetContainer) subsystem.getHost()).removePropertySet(propertySetName());
		}
		return true;
	}

	/** The profile of host (the default private profile when it names none). */
	private static ISystemProfile profileOf(IHost host)
	{
		ISystemProfile profile = host == null || host.getSystemProfileName() == null ? null
				: RSECorePlugin.getTheSystemRegistry().getSystemProfile(host.getSystemProfileName());
		return profile != null ? profile : RSECorePlugin.getTheSystemRegistry().getSystemProfileManager().getDefaultPrivateSystemProfile();
	}

	public ISystemFilterPoolManager getFilterPoolManager(ISystemProfile profile)
	{
		if (profile == null)
		{
			return null;
		}
		return poolManagers.computeIfAbsent(profile.getName(), n -> new SystemFilterPoolManager(this, profile));
	}

	/** The name of the default pool of this configuration in a profile. */
	protected String getDefaultFilterPoolName(String profileName)
	{
		return profileName + ":" + getId(); //$NON-NLS-1$
	}

	public ISystemFilterPool getDefaultSystemFilterPool(ISubSystem subsystem)
	{
		ISystemFilterPoolManager mgr = getFilterPoolManager(profileOf(subsystem == null ? null : subsystem.getHost()));
		if (mgr == null)
		{
			return null;
		}
		ISystemFilterPool pool = mgr.getSystemFilterPool(getDefaultFilterPoolName(mgr.getName()));
		return pool != null ? pool : createDefaultFilterPool(mgr);
	}

	/** Makes the (empty) default pool in mgr; subclasses add their default filters to it. */
	protected ISystemFilterPool createDefaultFilterPool(ISystemFilterPoolManager mgr)
	{
		try
		{
			return mgr.createSystemFilterPool(getDefaultFilterPoolName(mgr.getName()), false);
		}
		catch (Exception e)
		{
			return null;
		}
	}

	/** The connector service of host, which its subsystems share. */
	public IConnectorService getConnectorService(IHost host)
	{
		IConnectorService[] services = host == null ? null : host.getConnectorServices();
		return services == null || services.length == 0 ? null : services[0];
	}

	public boolean supportsFilters()
	{
		return true;
	}

	public boolean supportsMultiStringFilters()
	{
		return true;
	}

	public boolean supportsNestedFilters()
	{
		return false;
	}

	public boolean supportsSubSystemConnect()
	{
		return true;
	}

	public boolean isPortEditable()
	{
		return true;
	}

	public boolean isCaseSensitive()
	{
		return true;
	}

	public String getTranslatedFilterTypeProperty(ISystemFilter selectedFilter)
	{
		return "Filter"; //$NON-NLS-1$
	}

	/** The adapters of the configuration (its UI adapter) come from the adapter factories. */
	public <T> T getAdapter(Class<T> adapter)
	{
		Object result = Platform.isRunning() ? Platform.getAdapterManager().loadAdapter(this, adapter.getName()) : null;
		return adapter.isInstance(result) ? adapter.cast(result) : null;
	}

	public String toString()
	{
		return getName();
	}
}
