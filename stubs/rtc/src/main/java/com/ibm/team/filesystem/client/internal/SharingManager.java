/*
 * Stand-in for the RTC (Jazz SCM) client's com.ibm.team.filesystem.client.internal.SharingManager, written from its callers in
 * the TPF RTC integration: the registry of sandboxes. The storage managers and sharing metadata factories of each storage id come from the extension point com.ibm.team.storage; the registered sandbox roots are kept in the state folder of this bundle.
 */
package com.ibm.team.filesystem.client.internal;

import com.ibm.team.filesystem.client.FileSystemException;
import com.ibm.team.filesystem.client.ILocalChangeManager;
import com.ibm.team.filesystem.client.ILocation;
import com.ibm.team.filesystem.client.IRelativeLocation;
import com.ibm.team.filesystem.client.ISandbox;
import com.ibm.team.filesystem.client.IShareable;
import com.ibm.team.filesystem.client.ISharingManager;
import com.ibm.team.filesystem.client.ResourceType;
import com.ibm.team.filesystem.client.internal.api.storage.AbstractSharingMetadata;
import com.ibm.team.filesystem.client.internal.api.storage.AbstractSharingMetadataFactory;
import com.ibm.team.filesystem.client.internal.api.storage.AbstractStorageManager;
import com.ibm.team.filesystem.client.internal.localchanges.LocalChangeManager;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IConfigurationElement;
import org.eclipse.core.runtime.IExtensionRegistry;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.Platform;
import org.osgi.framework.Bundle;
import org.osgi.framework.FrameworkUtil;

public class SharingManager implements ISharingManager
{
	/** Told of the locations whose shared state changed. */
	public interface IShareChangeListener
	{
		public void sharesChanged(Collection<ILocation> locations);
	}

	private static final String EXTENSION_POINT = "com.ibm.team.storage"; //$NON-NLS-1$
	private static SharingManager instance;

	private final Map<String, AbstractStorageManager> managers = new HashMap<String, AbstractStorageManager>();
	private final Map<String, AbstractSharingMetadataFactory> factories = new HashMap<String, AbstractSharingMetadataFactory>();
	private final List<Sandbox> sandboxes = new ArrayList<Sandbox>();
	private final List<IShareChangeListener> listeners = new CopyOnWriteArrayList<IShareChangeListener>();
	private final AtomicInteger monitoringDisabled = new AtomicInteger();
	private final LocalChangeManager localChangeManager = new LocalChangeManager();
	private boolean loaded;

	public static synchronized SharingManager getInstance()
	{
		if (instance == null)
		{
			instance = new SharingManager();
		}
		return instance;
	}

	private SharingManager()
	{
		IExtensionRegistry registry = Platform.getExtensionRegistry();
		if (registry == null)
		{
			return;
		}
		for (IConfigurationElement e : registry.getConfigurationElementsFor(EXTENSION_POINT))
		{
			String id = e.getAttribute("id"); //$NON-NLS-1$
			try
			{
				if (e.getAttribute("manager") != null) //$NON-NLS-1$
				{
					managers.put(id, (AbstractStorageManager) e.createExecutableExtension("manager")); //$NON-NLS-1$
				}
				if (e.getAttribute("metadataFactory") != null) //$NON-NLS-1$
				{
					factories.put(id, (AbstractSharingMetadataFactory) e.createExecutableExtension("metadataFactory")); //$NON-NLS-1$
				}
			}
			catch (CoreException x)
			{
				Platform.getLog(SharingManager.class).log(x.getStatus());
			}
		}
	}

	public AbstractStorageManager getStorageManager(String storageId)
	{
		return managers.get(storageId);
	}

	public ILocalChangeManager getLocalChangeManager()
	{
		return localChangeManager;
	}

	// ---- sandboxes

	private File sandboxList()
	{
		Bundle bundle = FrameworkUtil.getBundle(SharingManager.class);
		return bundle == null ? null : new File(Platform.getStateLocation(bundle).toFile(), "sandboxes.txt"); //$NON-NLS-1$
	}

	/** Reads the registered sandbox roots once ("storage id TAB location" a line). */
	private synchronized void load()
	{
		if (loaded)
		{
			return;
		}
		loaded = true;
		File list = sandboxList();
		if (list == null || !list.isFile())
		{
			return;
		}
		try
		{
			for (String line : Files.readAllLines(list.toPath(), StandardCharsets.UTF_8))
			{
				int tab = line.indexOf('\t');
				AbstractStorageManager manager = tab < 0 ? null : managers.get(line.substring(0, tab));
				if (manager != null)
				{
					try
					{
						ILocation root = manager.createLocation(line.substring(tab + 1));
						sandboxes.add(new Sandbox(root, metadataOf(root)));
					}
					catch (Exception e)
					{
						LoggingHelper.error("com.ibm.team.filesystem.client", "Cannot restore the sandbox " + line, e); //$NON-NLS-1$ //$NON-NLS-2$
					}
				}
			}
		}
		catch (IOException e)
		{
			LoggingHelper.error("com.ibm.team.filesystem.client", e.getMessage(), e); //$NON-NLS-1$
		}
	}

	private synchronized void save()
	{
		File list = sandboxList();
		if (list == null)
		{
			return;
		}
		StringBuilder text = new StringBuilder();
		for (Sandbox s : sandboxes)
		{
			text.append(s.getRoot().getStorageId()).append('\t').append(s.getRoot().toOSString()).append('\n');
		}
		try
		{
			list.getParentFile().mkdirs();
			Files.write(list.toPath(), text.toString().getBytes(StandardCharsets.UTF_8));
		}
		catch (IOException e)
		{
			LoggingHelper.error("com.ibm.team.filesystem.client", e.getMessage(), e); //$NON-NLS-1$
		}
	}

	private AbstractSharingMetadata metadataOf(ILocation root) throws FileSystemException
	{
		AbstractSharingMetadataFactory factory = factories.get(root.getStorageId());
		return factory == null ? null : factory.getSharingMetadata(root);
	}

	public synchronized Collection<ISandbox> getRegisteredSandboxes()
	{
		load();
		return new ArrayList<ISandbox>(sandboxes);
	}

	/** Registers root as a sandbox (the one registered already when it is). */
	public synchronized ISandbox register(ILocation root, IProgressMonitor monitor) throws FileSystemException
	{
		load();
		for (Sandbox s : sandboxes)
		{
			if (s.getRoot().equals(root))
			{
				return s;
			}
		}
		Sandbox sandbox = new Sandbox(root, metadataOf(root));
		sandboxes.add(sandbox);
		save();
		return sandbox;
	}

	/** Removes the sandbox; with deleteMetadata its sharing metadata goes too. */
	public void deregister(ISandbox sandbox, boolean deleteMetadata, IProgressMonitor monitor)
			throws FileSystemException
	{
		synchronized (this)
		{
			load();
			if (!sandboxes.remove(sandbox))
			{
				throw new FileSystemException(sandbox.getRoot().toOSString() + " is not a registered sandbox"); //$NON-NLS-1$
			}
			save();
		}
		if (deleteMetadata && sandbox instanceof Sandbox && ((Sandbox) sandbox).getMetadata() != null)
		{
			((Sandbox) sandbox).getMetadata().delete();
		}
		fireSharesChanged(Collections.singleton(sandbox.getRoot()));
	}

	/** The registered sandbox whose root holds location (the innermost), or null. */
	public synchronized ISandbox findSandbox(ILocation location)
	{
		load();
		Sandbox found = null;
		for (Sandbox s : sandboxes)
		{
			if (s.getRoot().isPrefixOf(location)
					&& (found == null || found.getRoot().isPrefixOf(s.getRoot())))
			{
				found = s;
			}
		}
		return found;
	}

	/** The item at location in the sandbox that holds it, or null when no sandbox holds it. */
	public IShareable findShareable(ILocation location, ResourceType type)
	{
		ISandbox sandbox = findSandbox(location);
		return sandbox == null ? null : findShareable(sandbox, location.getLocationRelativeTo(sandbox.getRoot()), type);
	}

	public IShareable findShareable(ISandbox sandbox, IRelativeLocation path, ResourceType type)
	{
		return sandbox.findShareable(path, type);
	}

	// ---- change monitoring

	public void disableChangeMonitoring()
	{
		monitoringDisabled.incrementAndGet();
	}

	public void enableChangeMonitoring()
	{
		monitoringDisabled.decrementAndGet();
	}

	public void addShareChangeListener(IShareChangeListener listener)
	{
		listeners.add(listener);
	}

	public void removeShareChangeListener(IShareChangeListener listener)
	{
		listeners.remove(listener);
	}

	public void fireSharesChanged(Collection<ILocation> locations)
	{
		for (IShareChangeListener l : listeners)
		{
			l.sharesChanged(locations);
		}
	}
}
