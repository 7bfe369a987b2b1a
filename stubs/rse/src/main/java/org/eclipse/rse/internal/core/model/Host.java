/*
 * Part of the RSE stand-in (org.eclipse.rse.core.model.IHost implementation), written from the
 * callers of IHost in this project: a host of the system registry. Whatever its host name and
 * system type, its files are this machine's files: it has one file subsystem over this machine's
 * file system, reached through one connector service that connects with the user ID it is given;
 * the subsystem configurations of its system type add their subsystems.
 */
package org.eclipse.rse.internal.core.model;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.eclipse.rse.core.model.PropertySetContainer;

import org.eclipse.rse.core.IRSESystemType;
import org.eclipse.rse.core.model.IHost;
import org.eclipse.rse.core.model.ISystemHostPool;
import org.eclipse.rse.core.subsystems.IConnectorService;
import org.eclipse.rse.core.subsystems.ISubSystem;
import org.eclipse.rse.core.subsystems.ISubSystemConfiguration;
import org.eclipse.rse.internal.core.filters.SystemFilterPool;
import org.eclipse.rse.internal.services.local.files.LocalFileService;
import org.eclipse.rse.internal.ui.view.SystemViewElementAdapter;
import org.eclipse.rse.subsystems.files.core.servicesubsystem.FileServiceSubSystem;
import org.eclipse.rse.ui.view.ISystemViewElementAdapter;

public class Host extends PropertySetContainer implements IHost
{
	private final IRSESystemType systemType;
	private String aliasName;
	private String profileName;
	private SystemFilterPool filterPool;
	private String hostName;
	private String description;
	private String defaultUserId;
	private volatile boolean offline;
	private IConnectorService connectorService;
	private ISubSystem[] subsystems;

	public Host(IRSESystemType systemType, String aliasName, String hostName, String description)
	{
		this.systemType = systemType;
		this.aliasName = aliasName != null ? aliasName : hostName;
		this.hostName = hostName != null ? hostName : aliasName;
		this.description = description == null ? "" : description; //$NON-NLS-1$
	}

	public String getHostName()
	{
		return hostName;
	}

	public void setHostName(String hostName)
	{
		this.hostName = hostName;
	}

	public String getAliasName()
	{
		return aliasName;
	}

	/** Called by the registry, which checks the name. */
	void setAliasName(String aliasName)
	{
		this.aliasName = aliasName;
	}

	public String getSystemProfileName()
	{
		return profileName != null ? profileName : SystemRegistry.getInstance().getDefaultPrivateSystemProfile().getName();
	}

	void setSystemProfileName(String profileName)
	{
		this.profileName = profileName;
	}

	public ISystemHostPool getHostPool()
	{
		return (ISystemHostPool) SystemRegistry.getInstance().getSystemProfile(getSystemProfileName());
	}

	public IConnectorService[] getConnectorServices()
	{
		return new IConnectorService[] { getConnectorService() };
	}

	public boolean commit()
	{
		return SystemRegistry.getInstance().commit();
	}

	/** The filters the host's file subsystem owns; they are saved with the host. */
	public synchronized SystemFilterPool getFilterPool()
	{
		if (filterPool == null)
		{
			filterPool = new SystemFilterPool(aliasName);
			filterPool.setChangeListener(() -> SystemRegistry.getInstance().hostChanged(this));
		}
		return filterPool;
	}

	public String getDescription()
	{
		return description;
	}

	public void setDescription(String description)
	{
		this.description = description == null ? "" : description; //$NON-NLS-1$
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
		SystemRegistry.getInstance().hostChanged(this);
	}

	/** Sets the default user ID without saving the registry (used while loading it). */
	void loadDefaultUserId(String userId)
	{
		defaultUserId = userId;
	}

	/** The connector service shared by the host's subsystems. */
	public synchronized IConnectorService getConnectorService()
	{
		if (connectorService == null)
		{
			connectorService = new HostConnectorService(this);
		}
		return connectorService;
	}

	public ISubSystem[] getSubSystems()
	{
		// the registry first, then the host: the registry holds itself while it reads its hosts
		synchronized (SystemRegistry.getInstance())
		{
			synchronized (this)
			{
				if (subsystems == null)
				{
					subsystems = createSubSystems();
				}
				return subsystems.clone();
			}
		}
	}

	/**
	 * The host's subsystems, made once: its file subsystem, then those of the subsystem
	 * configurations of its system type (each restored as the host had it, or new).
	 */
	protected ISubSystem[] createSubSystems()
	{
		List<ISubSystem> all = new ArrayList<ISubSystem>();
		all.add(new FileServiceSubSystem(this, getConnectorService(), new LocalFileService(), fileConfigurationId(systemType)));
		// the configurations' subsystems may look for the file subsystem while they are made
		subsystems = all.toArray(new ISubSystem[1]);
		for (ISubSystemConfiguration config : SystemRegistry.getInstance().getSubSystemConfigurationsBySystemType(systemType, true))
		{
			all.addAll(Arrays.asList(config.getSubSystems(this, true)));
		}
		return all.toArray(new ISubSystem[all.size()]);
	}

	/** The configuration id of the file subsystem, from the system type. */
	public static String fileConfigurationId(IRSESystemType systemType)
	{
		String type = systemType == null ? "" : systemType.getId(); //$NON-NLS-1$
		if (systemType != null && systemType.isLocal())
		{
			return "local.files"; //$NON-NLS-1$
		}
		if ("com.ibm.etools.zos.system".equals(type) || "com.ibm.etools.zlinux.system".equals(type)) //$NON-NLS-1$ //$NON-NLS-2$
		{
			return "ibm.files"; //$NON-NLS-1$
		}
		return "dstore.files"; //$NON-NLS-1$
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
		if (adapter == ISystemViewElementAdapter.class)
		{
			return adapter.cast(new SystemViewElementAdapter());
		}
		return null;
	}

	public String toString()
	{
		return aliasName;
	}
}
