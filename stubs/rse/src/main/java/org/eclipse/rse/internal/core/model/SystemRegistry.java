/*
 * Stand-in for RSE's org.eclipse.rse.internal.core.model.SystemRegistry, written from its callers
 * in this project: the system registry. It always holds the Local host (alias "Local", host name
 * LOCALHOST) and the hosts created through createHost, which are kept in hosts.properties in the
 * RSE bundle's state location (when the platform runs). Remote change events go to the remote
 * change listeners and view events to the resource change listeners, in the calling thread; a
 * listener that fails is logged and the others are still told.
 */
package org.eclipse.rse.internal.core.model;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;
import java.util.concurrent.CopyOnWriteArrayList;

import org.eclipse.core.runtime.Platform;
import org.eclipse.rse.core.AbstractRSESystemType;
import org.eclipse.rse.core.IRSESystemType;
import org.eclipse.rse.core.RSECorePlugin;
import org.eclipse.rse.core.events.ISystemRemoteChangeListener;
import org.eclipse.rse.core.events.ISystemResourceChangeEvent;
import org.eclipse.rse.core.events.ISystemResourceChangeListener;
import org.eclipse.rse.core.events.SystemRemoteChangeEvent;
import org.eclipse.rse.core.model.IHost;
import org.eclipse.rse.core.model.ISystemRegistry;
import org.eclipse.rse.core.subsystems.ISubSystem;
import org.eclipse.rse.subsystems.files.core.model.RemoteFileUtility;
import org.eclipse.rse.subsystems.files.core.subsystems.IRemoteFileSubSystem;
import org.osgi.framework.Bundle;
import org.osgi.framework.FrameworkUtil;

public class SystemRegistry implements ISystemRegistry
{
	public static final String LOCAL_HOST_ALIAS = "Local"; //$NON-NLS-1$
	public static final String LOCAL_HOST_NAME = "LOCALHOST"; //$NON-NLS-1$
	private static final String HOSTS_FILE = "hosts.properties"; //$NON-NLS-1$

	private static SystemRegistry instance;

	private final List<IHost> hosts = new CopyOnWriteArrayList<IHost>();
	private final List<ISystemRemoteChangeListener> remoteListeners = new CopyOnWriteArrayList<ISystemRemoteChangeListener>();
	private final List<ISystemResourceChangeListener> resourceListeners = new CopyOnWriteArrayList<ISystemResourceChangeListener>();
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
		}
		return instance;
	}

	private void load()
	{
		IRSESystemType localType = RSECorePlugin.getTheCoreRegistry()
				.getSystemTypeById(AbstractRSESystemType.LOCAL_SYSTEM_TYPE_ID);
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
				hosts.add(host);
			}
		}
		finally
		{
			loading = false;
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

	private synchronized void save()
	{
		if (loading)
		{
			return;
		}
		File file = hostsFile();
		if (file == null)
		{
			return;
		}
		Properties p = new Properties();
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
		}
		try (OutputStream out = new FileOutputStream(file))
		{
			p.store(out, "RSE hosts"); //$NON-NLS-1$
		}
		catch (IOException e)
		{
			log("Cannot write " + file, e); //$NON-NLS-1$
		}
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

	public IHost[] getHosts()
	{
		return hosts.toArray(new IHost[0]);
	}

	public IHost[] getHostsBySystemTypes(IRSESystemType[] systemTypes)
	{
		List<IHost> result = new ArrayList<IHost>();
		for (IHost host : hosts)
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
		for (IHost host : hosts)
		{
			if (host.getAliasName() != null && host.getAliasName().equalsIgnoreCase(aliasName))
			{
				return host;
			}
		}
		return null;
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
		if (getHost(aliasName) != null)
		{
			throw new IllegalArgumentException("A host named " + aliasName + " exists"); //$NON-NLS-1$ //$NON-NLS-2$
		}
		IHost host = newHost(systemType, aliasName, hostName, description);
		hosts.add(host);
		save();
		return host;
	}

	public synchronized void deleteHost(IHost host)
	{
		if (host != null && host != getLocalHost() && hosts.remove(host))
		{
			save();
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
