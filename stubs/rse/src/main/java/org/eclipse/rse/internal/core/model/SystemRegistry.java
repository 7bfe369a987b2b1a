/*
 * Stand-in for RSE's org.eclipse.rse.internal.core.model.SystemRegistry, written from its callers
 * in this project: the system registry. It always holds the Local host (alias "Local", host name
 * LOCALHOST) and the hosts created through createHost, which are kept in hosts.properties in the
 * RSE bundle's state location (when the platform runs). Remote change events go to the remote
 * change listeners and view events to the resource change listeners, in the calling thread; a
 * listener that fails is logged and the others are still told.
 * Each host belongs to a profile (by default the private profile named after this machine); the
 * profiles are kept in the same file, and only the hosts of active profiles are listed.
 * The subsystem configurations come from org.eclipse.rse.core.subsystemConfigurations; a host's
 * subsystems are made by the configurations of its system type (see Host), and a deleted host's
 * subsystems are deleted by their configurations.
 */
package org.eclipse.rse.internal.core.model;

import org.eclipse.rse.core.model.IPropertySet;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Vector;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IConfigurationElement;
import org.eclipse.core.runtime.Platform;
import org.eclipse.rse.core.AbstractRSESystemType;
import org.eclipse.rse.core.IRSESystemType;
import org.eclipse.rse.core.RSECorePlugin;
import org.eclipse.rse.core.events.ISystemModelChangeListener;
import org.eclipse.rse.core.events.ISystemRemoteChangeListener;
import org.eclipse.rse.core.events.SystemModelChangeEvent;
import org.eclipse.rse.core.events.ISystemResourceChangeEvent;
import org.eclipse.rse.core.events.ISystemResourceChangeListener;
import org.eclipse.rse.core.events.SystemRemoteChangeEvent;
import org.eclipse.rse.core.filters.ISystemFilter;
import org.eclipse.rse.core.model.IHost;
import org.eclipse.rse.core.model.ISystemProfile;
import org.eclipse.rse.core.model.ISystemProfileManager;
import org.eclipse.rse.core.model.ISystemRegistry;
import org.eclipse.rse.core.model.ISubSystemConfigurator;
import org.eclipse.rse.core.subsystems.ISubSystem;
import org.eclipse.rse.core.subsystems.ISubSystemConfiguration;
import org.eclipse.rse.core.subsystems.ISubSystemConfigurationProxy;
import org.eclipse.rse.internal.core.subsystems.SubSystemConfigurationProxy;
import org.eclipse.rse.persistence.IRSEPersistenceManager;
import org.eclipse.rse.persistence.IRSEPersistenceProvider;
import org.eclipse.rse.persistence.dom.RSEDOM;
import org.eclipse.rse.persistence.dom.RSEDOMNode;
import org.eclipse.rse.persistence.dom.RSEDOMNodeAttribute;
import org.eclipse.rse.subsystems.files.core.model.RemoteFileUtility;
import org.eclipse.rse.subsystems.files.core.subsystems.IRemoteFileSubSystem;
import org.osgi.framework.Bundle;
import org.osgi.framework.FrameworkUtil;

/**
 * Keeps the hosts and profiles in memory and writes the profiles without a persistence provider,
 * and every host except Local, to one properties file after each change; in RSE, profiles are kept
 * as RSE DOMs through the persistence providers. Creating a host fires only a refresh resource
 * event, and the registry never calls fireModelChangeEvent itself, so model change listeners hear
 * only events that other code fires; RSE's registry fires model change events when hosts are added
 * or removed.
 */
public class SystemRegistry implements ISystemRegistry, ISystemProfileManager, IRSEPersistenceManager
{
	public static final String LOCAL_HOST_ALIAS = "Local"; //$NON-NLS-1$
	public static final String LOCAL_HOST_NAME = "LOCALHOST"; //$NON-NLS-1$
	private static final String HOSTS_FILE = "hosts.properties"; //$NON-NLS-1$

	private static SystemRegistry instance;

	private final List<IHost> hosts = new CopyOnWriteArrayList<IHost>();
	private final List<SystemProfile> profiles = new CopyOnWriteArrayList<SystemProfile>();
	private final Map<IHost, String> profileOf = new ConcurrentHashMap<IHost, String>();
	private final List<ISystemRemoteChangeListener> remoteListeners = new CopyOnWriteArrayList<ISystemRemoteChangeListener>();
	private final List<ISystemResourceChangeListener> resourceListeners = new CopyOnWriteArrayList<ISystemResourceChangeListener>();
	private final List<ISystemModelChangeListener> modelListeners = new CopyOnWriteArrayList<ISystemModelChangeListener>();
	private List<ISubSystemConfigurationProxy> configurationProxies;
	private boolean loading;

	private SystemRegistry()
	{
	}

	public static synchronized SystemRegistry getInstance()
	{
		if (instance == null)
		{
			instance = new SystemRegistry();
			instance.load();
			instance.loadProviderProfiles();
		}
		return instance;
	}

	/** Whether the registry has loaded its hosts. */
	public static synchronized boolean isLoaded()
	{
		return instance != null;
	}

	private void load()
	{
		IRSESystemType localType = RSECorePlugin.getTheCoreRegistry()
				.getSystemTypeById(AbstractRSESystemType.LOCAL_SYSTEM_TYPE_ID);
		profiles.add(new SystemProfile(machineName(), true));
		hosts.add(newHost(localType, LOCAL_HOST_ALIAS, LOCAL_HOST_NAME, "This machine")); //$NON-NLS-1$
		File file = hostsFile();
		if (file == null || !file.isFile())
		{
			return;
		}
		Properties p = new Properties();
		try (InputStream in = new FileInputStream(file))
		{
			p.load(in);
		}
		catch (IOException e)
		{
			log("Cannot read " + file, e); //$NON-NLS-1$
			return;
		}
		loading = true;
		try
		{
			for (int i = 0; p.getProperty("profile." + i + ".name") != null; i++) //$NON-NLS-1$ //$NON-NLS-2$
			{
				String name = p.getProperty("profile." + i + ".name"); //$NON-NLS-1$ //$NON-NLS-2$
				boolean active = !"false".equals(p.getProperty("profile." + i + ".active")); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
				SystemProfile profile = (SystemProfile) getSystemProfile(name);
				if (profile == null)
				{
					profiles.add(new SystemProfile(name, active));
				}
				else
				{
					profile.active = active;
				}
			}
			for (int i = 0; p.getProperty("host." + i + ".alias") != null; i++) //$NON-NLS-1$ //$NON-NLS-2$
			{
				String prefix = "host." + i + "."; //$NON-NLS-1$ //$NON-NLS-2$
				IRSESystemType type = RSECorePlugin.getTheCoreRegistry().getSystemTypeById(p.getProperty(prefix + "type")); //$NON-NLS-1$
				if (type == null)
				{
					continue; // a system type no longer installed
				}
				IHost host = newHost(type, p.getProperty(prefix + "alias"), p.getProperty(prefix + "hostName"), //$NON-NLS-1$ //$NON-NLS-2$
						p.getProperty(prefix + "description")); //$NON-NLS-1$
				String user = p.getProperty(prefix + "userId"); //$NON-NLS-1$
				if (host instanceof Host)
				{
					((Host) host).loadDefaultUserId(user);
				}
				else
				{
					host.setDefaultUserId(user);
				}
				setProfile(host, p.getProperty(prefix + "profile")); //$NON-NLS-1$
				for (int j = 0; host instanceof Host && p.getProperty(prefix + "filter." + j + ".name") != null; j++) //$NON-NLS-1$ //$NON-NLS-2$
				{
					String strings = p.getProperty(prefix + "filter." + j + ".strings", ""); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
					((Host) host).getFilterPool().createSystemFilter(p.getProperty(prefix + "filter." + j + ".name"), //$NON-NLS-1$ //$NON-NLS-2$
							strings.length() == 0 ? null : strings.split("\n")); //$NON-NLS-1$
				}
				for (int j = 0; host instanceof Host && p.getProperty(prefix + "set." + j + ".name") != null; j++) //$NON-NLS-1$ //$NON-NLS-2$
				{
					IPropertySet set = ((Host) host).createPropertySet(p.getProperty(prefix + "set." + j + ".name")); //$NON-NLS-1$ //$NON-NLS-2$
					for (int k = 0; p.getProperty(prefix + "set." + j + ".key." + k) != null; k++) //$NON-NLS-1$ //$NON-NLS-2$
					{
						set.addProperty(p.getProperty(prefix + "set." + j + ".key." + k), //$NON-NLS-1$ //$NON-NLS-2$
								p.getProperty(prefix + "set." + j + ".value." + k, "")); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
					}
				}
				hosts.add(host);
			}
		}
		finally
		{
			loading = false;
		}
	}

	/** The name of the default private profile: this machine's host name. */
	private static String machineName()
	{
		try
		{
			return InetAddress.getLocalHost().getHostName();
		}
		catch (IOException e)
		{
			return "Default"; //$NON-NLS-1$
		}
	}

	private void setProfile(IHost host, String profileName)
	{
		String name = profileName == null || getSystemProfile(profileName) == null
				? getDefaultPrivateSystemProfile().getName() : profileName;
		profileOf.put(host, name);
		if (host instanceof Host)
		{
			((Host) host).setSystemProfileName(name);
		}
	}

	private static IHost newHost(IRSESystemType type, String alias, String hostName, String description)
	{
		if (type instanceof AbstractRSESystemType)
		{
			return ((AbstractRSESystemType) type).createHost(alias, hostName, description);
		}
		return new Host(type, alias, hostName, description);
	}

	/** The file holding the created hosts, or null outside a running platform. */
	private static File hostsFile()
	{
		if (!Platform.isRunning())
		{
			return null;
		}
		Bundle bundle = FrameworkUtil.getBundle(SystemRegistry.class);
		if (bundle == null)
		{
			return null;
		}
		try
		{
			return Platform.getStateLocation(bundle).append(HOSTS_FILE).toFile();
		}
		catch (RuntimeException e)
		{
			return null;
		}
	}

	private synchronized boolean save()
	{
		if (loading)
		{
			return true;
		}
		File file = hostsFile();
		if (file == null)
		{
			return true;
		}
		Properties p = new Properties();
		int n = 0;
		for (SystemProfile profile : profiles)
		{
			if (profile.provider != null)
			{
				continue; // kept by its own persistence provider
			}
			p.setProperty("profile." + n + ".name", profile.getName()); //$NON-NLS-1$ //$NON-NLS-2$
			p.setProperty("profile." + n++ + ".active", String.valueOf(profile.isActive())); //$NON-NLS-1$ //$NON-NLS-2$
		}
		int i = 0;
		for (IHost host : hosts)
		{
			if (LOCAL_HOST_ALIAS.equals(host.getAliasName()) && host.getSystemType() != null && host.getSystemType().isLocal())
			{
				continue;
			}
			String prefix = "host." + i++ + "."; //$NON-NLS-1$ //$NON-NLS-2$
			p.setProperty(prefix + "type", host.getSystemType().getId()); //$NON-NLS-1$
			p.setProperty(prefix + "alias", host.getAliasName()); //$NON-NLS-1$
			p.setProperty(prefix + "hostName", host.getHostName()); //$NON-NLS-1$
			p.setProperty(prefix + "description", host.getDescription() == null ? "" : host.getDescription()); //$NON-NLS-1$ //$NON-NLS-2$
			if (host.getDefaultUserId() != null)
			{
				p.setProperty(prefix + "userId", host.getDefaultUserId()); //$NON-NLS-1$
			}
			p.setProperty(prefix + "profile", profileName(host)); //$NON-NLS-1$
			ISystemFilter[] filters = host instanceof Host ? ((Host) host).getFilterPool().getSystemFilters() : new ISystemFilter[0];
			for (int j = 0; j < filters.length; j++)
			{
				p.setProperty(prefix + "filter." + j + ".name", filters[j].getName()); //$NON-NLS-1$ //$NON-NLS-2$
				p.setProperty(prefix + "filter." + j + ".strings", String.join("\n", filters[j].getFilterStrings())); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
			}
			IPropertySet[] sets = host instanceof Host ? ((Host) host).getPropertySets() : new IPropertySet[0];
			for (int j = 0; j < sets.length; j++)
			{
				p.setProperty(prefix + "set." + j + ".name", sets[j].getName()); //$NON-NLS-1$ //$NON-NLS-2$
				String[] keys = sets[j].getPropertyKeys();
				for (int k = 0; k < keys.length; k++)
				{
					String value = sets[j].getPropertyValue(keys[k]);
					p.setProperty(prefix + "set." + j + ".key." + k, keys[k]); //$NON-NLS-1$ //$NON-NLS-2$
					p.setProperty(prefix + "set." + j + ".value." + k, value == null ? "" : value); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
				}
			}
		}
		try (OutputStream out = new FileOutputStream(file))
		{
			p.store(out, "RSE hosts"); //$NON-NLS-1$
		}
		catch (IOException e)
		{
			log("Cannot write " + file, e); //$NON-NLS-1$
			return false;
		}
		return true;
	}

	/** Saves all hosts and profiles; false when that failed. */
	public boolean commit()
	{
		return save();
	}

	/** Called by a host whose saved settings changed. */
	void hostChanged(IHost host)
	{
		if (hosts.contains(host))
		{
			save();
		}
	}

	private static void log(String message, Throwable e)
	{
		if (Platform.isRunning())
		{
			Platform.getLog(SystemRegistry.class).error(message, e);
		}
		else
		{
			System.err.println(message + ": " + e); //$NON-NLS-1$
		}
	}

	private String profileName(IHost host)
	{
		String name = host.getSystemProfileName();
		return name != null ? name : profileOf.getOrDefault(host, getDefaultPrivateSystemProfile().getName());
	}

	private boolean isActive(IHost host)
	{
		ISystemProfile profile = getSystemProfile(profileName(host));
		return profile == null || profile.isActive();
	}

	/** The hosts of the active profiles. */
	public IHost[] getHosts()
	{
		List<IHost> result = new ArrayList<IHost>();
		for (IHost host : hosts)
		{
			if (isActive(host))
			{
				result.add(host);
			}
		}
		return result.toArray(new IHost[0]);
	}

	public IHost[] getHostsBySystemTypes(IRSESystemType[] systemTypes)
	{
		List<IHost> result = new ArrayList<IHost>();
		for (IHost host : getHosts())
		{
			for (IRSESystemType type : systemTypes == null ? new IRSESystemType[0] : systemTypes)
			{
				if (type != null && host.getSystemType() != null && type.getId().equals(host.getSystemType().getId()))
				{
					result.add(host);
					break;
				}
			}
		}
		return result.toArray(new IHost[0]);
	}

	public IHost[] getHostsBySystemType(IRSESystemType systemType)
	{
		return getHostsBySystemTypes(new IRSESystemType[] { systemType });
	}

	public IHost getHost(String aliasName)
	{
		IHost found = null;
		for (IHost host : hosts)
		{
			if (host.getAliasName() != null && host.getAliasName().equalsIgnoreCase(aliasName)
					&& (found == null || isActive(host)))
			{
				found = host;
			}
		}
		return found;
	}

	public IHost getHost(ISystemProfile profile, String aliasName)
	{
		String name = profile == null ? getDefaultPrivateSystemProfile().getName() : profile.getName();
		for (IHost host : hosts)
		{
			if (host.getAliasName() != null && host.getAliasName().equalsIgnoreCase(aliasName)
					&& name.equals(profileName(host)))
			{
				return host;
			}
		}
		return null;
	}

	public IHost[] getHostsByProfile(ISystemProfile profile)
	{
		List<IHost> result = new ArrayList<IHost>();
		for (IHost host : hosts)
		{
			if (profile != null && profile.getName().equals(profileName(host)))
			{
				result.add(host);
			}
		}
		return result.toArray(new IHost[0]);
	}

	public Vector<String> getHostAliasNamesForAllActiveProfiles()
	{
		Vector<String> names = new Vector<String>();
		for (IHost host : getHosts())
		{
			names.add(host.getAliasName());
		}
		return names;
	}

	/** Gives host a new alias name, unique in its profile. */
	public synchronized void renameHost(IHost host, String newName)
	{
		IHost other = getHost(getSystemProfile(profileName(host)), newName);
		if (other != null && other != host)
		{
			throw new IllegalArgumentException("A host named " + newName + " exists"); //$NON-NLS-1$ //$NON-NLS-2$
		}
		if (!(host instanceof Host))
		{
			throw new IllegalArgumentException("Cannot rename " + host); //$NON-NLS-1$
		}
		((Host) host).setAliasName(newName);
		save();
	}

	/** The subsystem named "host alias:subsystem name" (as the local copies record it), or null. */
	public ISubSystem getSubSystem(String id)
	{
		int colon = id == null ? -1 : id.indexOf(':');
		if (colon < 0)
		{
			return null;
		}
		IHost host = getHost(id.substring(0, colon));
		for (ISubSystem ss : host == null ? new ISubSystem[0] : host.getSubSystems())
		{
			if (ss.getName().equals(id.substring(colon + 1)))
			{
				return ss;
			}
		}
		return null;
	}

	public String getAbsoluteNameForSubSystem(ISubSystem subsystem)
	{
		return subsystem.getHostAliasName() + ":" + subsystem.getName(); //$NON-NLS-1$
	}

	/** The subsystems of host. */
	public ISubSystem[] getSubSystems(IHost host)
	{
		return host == null ? new ISubSystem[0] : host.getSubSystems();
	}

	/** The subsystems of host that are instances of subsystemInterface. */
	public ISubSystem[] getSubsystems(IHost host, Class<?> subsystemInterface)
	{
		List<ISubSystem> result = new ArrayList<ISubSystem>();
		for (ISubSystem ss : getSubSystems(host))
		{
			if (subsystemInterface.isInstance(ss))
			{
				result.add(ss);
			}
		}
		return result.toArray(new ISubSystem[result.size()]);
	}

	// ---- profiles

	/**
	 * Adds the profiles that the contributed persistence providers (extension point
	 * org.eclipse.rse.core.persistenceProviders) hold and RSE does not, kept by the first provider
	 * that names them.
	 */
	private void loadProviderProfiles()
	{
		if (!Platform.isRunning())
		{
			return;
		}
		for (IConfigurationElement element : Platform.getExtensionRegistry()
				.getConfigurationElementsFor("org.eclipse.rse.core.persistenceProviders")) //$NON-NLS-1$
		{
			try
			{
				IRSEPersistenceProvider provider = (IRSEPersistenceProvider) element.createExecutableExtension("class"); //$NON-NLS-1$
				String[] names = provider.getSavedProfileNames();
				for (int i = 0; names != null && i < names.length; i++)
				{
					if (getSystemProfile(names[i]) == null)
					{
						SystemProfile profile = new SystemProfile(names[i], true);
						profile.provider = provider;
						profiles.add(profile);
					}
				}
			}
			catch (CoreException | RuntimeException e)
			{
				log("Cannot load the profiles of the persistence provider " + element.getAttribute("id"), e); //$NON-NLS-1$ //$NON-NLS-2$
			}
		}
	}

	public ISystemProfileManager getSystemProfileManager()
	{
		return this;
	}

	public ISystemProfile[] getSystemProfiles()
	{
		return profiles.toArray(new ISystemProfile[0]);
	}

	public synchronized boolean migrateProfile(ISystemProfile profile, IRSEPersistenceProvider persistenceProvider, boolean validate)
	{
		if (!(profile instanceof SystemProfile) || ((SystemProfile) profile).provider == null)
		{
			return false;
		}
		SystemProfile target = (SystemProfile) profile;
		RSEDOM dom = target.provider.loadRSEDOM(target.getName(), null);
		target.provider = persistenceProvider;
		if (dom != null)
		{
			for (RSEDOMNode node : dom.getChildren("Host")) //$NON-NLS-1$
			{
				IRSESystemType type = RSECorePlugin.getTheCoreRegistry().getSystemTypeById(value(node, "systemType")); //$NON-NLS-1$
				if (type == null)
				{
					type = systemTypeNamed(value(node, "type")); //$NON-NLS-1$
				}
				if (type == null || getHost(target, node.getName()) != null)
				{
					log("Host " + node.getName() + " of profile " + target.getName() + " not migrated: its system type " //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
							+ value(node, "systemType") + " is not installed or the host exists", null); //$NON-NLS-1$ //$NON-NLS-2$
					continue;
				}
				createHost(target.getName(), type, node.getName(), value(node, "hostname"), value(node, "description"), //$NON-NLS-1$ //$NON-NLS-2$
						value(node, "defaultUserId"), 0, null); //$NON-NLS-1$
			}
		}
		save();
		// the views show the migrated hosts
		fireEvent(new org.eclipse.rse.core.events.SystemResourceChangeEvent(this,
				org.eclipse.rse.core.events.SystemResourceChangeEvent.EVENT_REFRESH, null));
		return true;
	}

	private static String value(RSEDOMNode node, String key)
	{
		RSEDOMNodeAttribute a = node.getAttribute(key);
		return a == null ? null : a.getValue();
	}

	private static IRSESystemType systemTypeNamed(String name)
	{
		for (IRSESystemType type : RSECorePlugin.getTheCoreRegistry().getSystemTypes())
		{
			if (type.getName().equals(name))
			{
				return type;
			}
		}
		return null;
	}

	public ISystemProfile getDefaultPrivateSystemProfile()
	{
		return profiles.get(0);
	}

	public ISystemProfile getSystemProfile(String name)
	{
		for (SystemProfile profile : profiles)
		{
			if (profile.getName().equals(name))
			{
				return profile;
			}
		}
		return null;
	}

	public ISystemProfile[] getActiveSystemProfiles()
	{
		List<ISystemProfile> result = new ArrayList<ISystemProfile>();
		for (SystemProfile profile : profiles)
		{
			if (profile.isActive())
			{
				result.add(profile);
			}
		}
		return result.toArray(new ISystemProfile[0]);
	}

	public String[] getActiveSystemProfileNames()
	{
		ISystemProfile[] active = getActiveSystemProfiles();
		String[] names = new String[active.length];
		for (int i = 0; i < names.length; i++)
		{
			names[i] = active[i].getName();
		}
		return names;
	}

	public synchronized ISystemProfile createSystemProfile(String name, boolean makeActive)
	{
		ISystemProfile profile = getSystemProfile(name);
		if (profile == null)
		{
			if (name == null || name.length() == 0)
			{
				throw new IllegalArgumentException("A profile needs a name"); //$NON-NLS-1$
			}
			profile = new SystemProfile(name, makeActive);
			profiles.add((SystemProfile) profile);
			save();
		}
		return profile;
	}

	public synchronized void setSystemProfileActive(ISystemProfile profile, boolean active)
	{
		if (profile instanceof SystemProfile && profile != getDefaultPrivateSystemProfile())
		{
			((SystemProfile) profile).active = active;
			save();
		}
	}

	/** Removes the profile with its hosts (not the default private profile). */
	public synchronized void deleteSystemProfile(ISystemProfile profile)
	{
		if (profile == null || profile == getDefaultPrivateSystemProfile() || !profiles.remove(profile))
		{
			return;
		}
		for (IHost host : hosts)
		{
			if (profile.getName().equals(profileName(host)))
			{
				hosts.remove(host);
				profileOf.remove(host);
			}
		}
		save();
	}

	public IHost getLocalHost()
	{
		for (IHost host : hosts)
		{
			if (host.getSystemType() != null && host.getSystemType().isLocal())
			{
				return host;
			}
		}
		return null;
	}

	public synchronized IHost createHost(IRSESystemType systemType, String aliasName, String hostName, String description)
	{
		if (systemType == null || aliasName == null || aliasName.length() == 0)
		{
			throw new IllegalArgumentException("A host needs a system type and an alias name"); //$NON-NLS-1$
		}
		return createHost(null, systemType, aliasName, hostName, description, null, 0, null);
	}

	/**
	 * Adds a host to the profile profileName (null = the default private profile), with the given
	 * default user ID (kept across restarts).
	 * @param userIdLocation where RSE would keep the user ID; the stand-in keeps it on the host
	 * @param newConnectionWizardPages unused (pages of a New Connection wizard)
	 * @throws IllegalArgumentException when the profile has a host with this alias name
	 */
	public synchronized IHost createHost(String profileName, IRSESystemType systemType, String aliasName,
			String hostName, String description, String defaultUserId, int userIdLocation,
			Object[] newConnectionWizardPages)
	{
		if (systemType == null || aliasName == null || aliasName.length() == 0)
		{
			throw new IllegalArgumentException("A host needs a system type and an alias name"); //$NON-NLS-1$
		}
		ISystemProfile profile = profileName == null ? getDefaultPrivateSystemProfile() : getSystemProfile(profileName);
		if (profile == null)
		{
			throw new IllegalArgumentException("No profile named " + profileName); //$NON-NLS-1$
		}
		if (getHost(profile, aliasName) != null)
		{
			throw new IllegalArgumentException("A host named " + aliasName + " exists"); //$NON-NLS-1$ //$NON-NLS-2$
		}
		IHost host = newHost(systemType, aliasName, hostName, description);
		setProfile(host, profile.getName());
		if (defaultUserId != null && defaultUserId.length() > 0)
		{
			if (host instanceof Host)
			{
				((Host) host).loadDefaultUserId(defaultUserId);
			}
			else
			{
				host.setDefaultUserId(defaultUserId);
			}
		}
		hosts.add(host);
		save();
		// the views show the new host
		fireEvent(new org.eclipse.rse.core.events.SystemResourceChangeEvent(this,
				org.eclipse.rse.core.events.SystemResourceChangeEvent.EVENT_REFRESH, null));
		for (ISubSystem ss : newConnectionWizardPages == null ? new ISubSystem[0] : host.getSubSystems())
		{
			for (Object page : newConnectionWizardPages)
			{
				if (page instanceof ISubSystemConfigurator && ss.getSubSystemConfiguration() != null
						&& ((ISubSystemConfigurator) page).getSubSystemConfiguration() == ss.getSubSystemConfiguration())
				{
					((ISubSystemConfigurator) page).applyValues(ss);
				}
			}
		}
		return host;
	}

	public synchronized void deleteHost(IHost host)
	{
		if (host != null && host != getLocalHost() && hosts.contains(host))
		{
			for (ISubSystem ss : host.getSubSystems())
			{
				if (ss.getSubSystemConfiguration() != null)
				{
					ss.getSubSystemConfiguration().deleteSubSystem(ss);
				}
			}
			hosts.remove(host);
			profileOf.remove(host);
			save();
		}
	}

	// ---- subsystem configurations

	/** The contributions to org.eclipse.rse.core.subsystemConfigurations, by priority. */
	public synchronized List<ISubSystemConfigurationProxy> getSubSystemConfigurationProxies()
	{
		if (configurationProxies == null)
		{
			configurationProxies = new ArrayList<ISubSystemConfigurationProxy>();
			if (Platform.isRunning())
			{
				for (IConfigurationElement e : Platform.getExtensionRegistry()
						.getConfigurationElementsFor("org.eclipse.rse.core.subsystemConfigurations")) //$NON-NLS-1$
				{
					if ("configuration".equals(e.getName()) && e.getAttribute("id") != null) //$NON-NLS-1$ //$NON-NLS-2$
					{
						configurationProxies.add(new SubSystemConfigurationProxy(e));
					}
				}
				configurationProxies.sort((a, b) -> Integer.compare(a.getPriority(), b.getPriority()));
			}
		}
		return configurationProxies;
	}

	public ISubSystemConfiguration getSubSystemConfiguration(String id)
	{
		for (ISubSystemConfigurationProxy proxy : getSubSystemConfigurationProxies())
		{
			if (proxy.getId().equals(id))
			{
				return proxy.getSubSystemConfiguration();
			}
		}
		return null;
	}

	public ISubSystemConfiguration[] getSubSystemConfigurationsBySystemType(IRSESystemType systemType, boolean filterDuplicates)
	{
		List<ISubSystemConfiguration> result = new ArrayList<ISubSystemConfiguration>();
		for (ISubSystemConfigurationProxy proxy : getSubSystemConfigurationProxies())
		{
			ISubSystemConfiguration config = proxy.appliesToSystemType(systemType) ? proxy.getSubSystemConfiguration() : null;
			if (config != null && !(filterDuplicates && result.contains(config)))
			{
				result.add(config);
			}
		}
		return result.toArray(new ISubSystemConfiguration[result.size()]);
	}

	public void addSystemModelChangeListener(ISystemModelChangeListener listener)
	{
		if (listener != null && !modelListeners.contains(listener))
		{
			modelListeners.add(listener);
		}
	}

	public void removeSystemModelChangeListener(ISystemModelChangeListener listener)
	{
		modelListeners.remove(listener);
	}

	public void fireModelChangeEvent(int eventType, int resourceType, Object resource, String oldName)
	{
		SystemModelChangeEvent event = new SystemModelChangeEvent(eventType, resourceType, resource, oldName);
		for (ISystemModelChangeListener l : modelListeners)
		{
			try
			{
				l.systemModelResourceChanged(event);
			}
			catch (RuntimeException e)
			{
				log("A model change listener failed", e); //$NON-NLS-1$
			}
		}
	}

	public IRemoteFileSubSystem[] getFileSubSystems(IHost host)
	{
		return RemoteFileUtility.getFileSubSystems(host);
	}

	public void addSystemRemoteChangeListener(ISystemRemoteChangeListener listener)
	{
		if (listener != null && !remoteListeners.contains(listener))
		{
			remoteListeners.add(listener);
		}
	}

	public void removeSystemRemoteChangeListener(ISystemRemoteChangeListener listener)
	{
		remoteListeners.remove(listener);
	}

	public boolean isRegisteredSystemRemoteChangeListener(ISystemRemoteChangeListener listener)
	{
		return remoteListeners.contains(listener);
	}

	public void fireRemoteResourceChangeEvent(int eventType, Object resource, Object resourceParent,
			ISubSystem subsystem, String[] oldNames, Object originatingViewer)
	{
		SystemRemoteChangeEvent event = new SystemRemoteChangeEvent(eventType, resource, resourceParent, subsystem,
				oldNames, originatingViewer);
		for (ISystemRemoteChangeListener l : remoteListeners)
		{
			try
			{
				l.systemRemoteResourceChanged(event);
			}
			catch (RuntimeException e)
			{
				log("A remote change listener failed", e); //$NON-NLS-1$
			}
		}
	}

	/** As the other form, with no originating viewer. */
	public void fireRemoteResourceChangeEvent(int eventType, Object resource, Object resourceParent,
			ISubSystem subsystem, String[] oldNames)
	{
		fireRemoteResourceChangeEvent(eventType, resource, resourceParent, subsystem, oldNames, null);
	}

	public void addSystemResourceChangeListener(ISystemResourceChangeListener listener)
	{
		if (listener != null && !resourceListeners.contains(listener))
		{
			resourceListeners.add(listener);
		}
	}

	public void removeSystemResourceChangeListener(ISystemResourceChangeListener listener)
	{
		resourceListeners.remove(listener);
	}

	public void connectedStatusChange(ISubSystem subsystem, boolean connected, boolean wasConnected)
	{
		fireEvent(new org.eclipse.rse.core.events.SystemResourceChangeEvent(subsystem,
				org.eclipse.rse.core.events.SystemResourceChangeEvent.EVENT_ICON_CHANGE, null));
	}

	public void fireEvent(ISystemResourceChangeEvent event)
	{
		for (ISystemResourceChangeListener l : resourceListeners)
		{
			try
			{
				l.systemResourceChanged(event);
			}
			catch (RuntimeException e)
			{
				log("A resource change listener failed", e); //$NON-NLS-1$
			}
		}
	}
}
