/*
 * Stand-in for RSE's org.eclipse.rse.internal.core.filters.SystemFilterPoolManager, written from
 * the callers of ISystemFilterPoolManager in this project: the filter pools of one subsystem
 * configuration in one profile. Each change to a pool or its filters is saved at once to
 * filterPools/<profile>/<configuration id>.properties in the RSE bundle's state location (when the
 * platform runs), and the pools are read back from there when the manager is made.
 */
package org.eclipse.rse.internal.core.filters;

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
import org.eclipse.rse.core.filters.ISystemFilter;
import org.eclipse.rse.core.filters.ISystemFilterPool;
import org.eclipse.rse.core.filters.ISystemFilterPoolManager;
import org.eclipse.rse.core.filters.ISystemFilterPoolManagerProvider;
import org.eclipse.rse.core.model.ISystemProfile;
import org.osgi.framework.Bundle;
import org.osgi.framework.FrameworkUtil;

/**
 * Keeps the filter pools of one profile and one subsystem configuration in memory and writes them
 * to its own properties file after each change to a pool or filter. Apart from getId, this stub
 * never calls the provider, so the provider is not told when pools are created, deleted or
 * changed, as RSE's manager tells it.
 */
public class SystemFilterPoolManager implements ISystemFilterPoolManager
{
	private final ISystemFilterPoolManagerProvider provider;
	private final ISystemProfile profile;
	private final List<SystemFilterPool> pools = new CopyOnWriteArrayList<SystemFilterPool>();
	private boolean loading;

	public SystemFilterPoolManager(ISystemFilterPoolManagerProvider provider, ISystemProfile profile)
	{
		this.provider = provider;
		this.profile = profile;
		load();
	}

	public String getName()
	{
		return profile.getName();
	}

	public ISystemProfile getSystemProfile()
	{
		return profile;
	}

	public ISystemFilterPoolManagerProvider getProvider()
	{
		return provider;
	}

	public ISystemFilterPool[] getSystemFilterPools()
	{
		return pools.toArray(new ISystemFilterPool[0]);
	}

	public ISystemFilterPool getSystemFilterPool(String name)
	{
		for (SystemFilterPool pool : pools)
		{
			if (pool.getName().equals(name))
			{
				return pool;
			}
		}
		return null;
	}

	public synchronized ISystemFilterPool createSystemFilterPool(String name, boolean isDeletable)
	{
		if (name == null || getSystemFilterPool(name) != null)
		{
			return null;
		}
		SystemFilterPool pool = new SystemFilterPool(name, this, isDeletable);
		pool.setChangeListener(this::save);
		pools.add(pool);
		save();
		return pool;
	}

	public synchronized void deleteSystemFilterPool(ISystemFilterPool pool)
	{
		if (pools.remove(pool))
		{
			save();
		}
	}

	public ISystemFilter createSystemFilter(ISystemFilterPool parentPool, String name, String[] filterStrings)
	{
		return parentPool == null ? null : parentPool.createSystemFilter(name, filterStrings);
	}

	/** The file the pools are kept in, or null outside a running platform. */
	private File file()
	{
		if (!Platform.isRunning())
		{
			return null;
		}
		Bundle bundle = FrameworkUtil.getBundle(SystemFilterPoolManager.class);
		if (bundle == null)
		{
			return null;
		}
		try
		{
			File dir = Platform.getStateLocation(bundle).append("filterPools").append(safe(profile.getName())).toFile(); //$NON-NLS-1$
			return new File(dir, safe(provider.getId()) + ".properties"); //$NON-NLS-1$
		}
		catch (RuntimeException e)
		{
			return null;
		}
	}

	private static String safe(String name)
	{
		return String.valueOf(name).replaceAll("[^A-Za-z0-9._-]", "_"); //$NON-NLS-1$ //$NON-NLS-2$
	}

	private void load()
	{
		File file = file();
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
			for (int i = 0; p.getProperty("pool." + i + ".name") != null; i++) //$NON-NLS-1$ //$NON-NLS-2$
			{
				String prefix = "pool." + i + "."; //$NON-NLS-1$ //$NON-NLS-2$
				SystemFilterPool pool = new SystemFilterPool(p.getProperty(prefix + "name"), this, //$NON-NLS-1$
						!"false".equals(p.getProperty(prefix + "deletable"))); //$NON-NLS-1$ //$NON-NLS-2$
				if (p.getProperty(prefix + "owner") != null) //$NON-NLS-1$
				{
					pool.setOwningParentName(p.getProperty(prefix + "owner")); //$NON-NLS-1$
				}
				for (int j = 0; p.getProperty(prefix + "filter." + j + ".name") != null; j++) //$NON-NLS-1$ //$NON-NLS-2$
				{
					String strings = p.getProperty(prefix + "filter." + j + ".strings", ""); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
					ISystemFilter filter = pool.createSystemFilter(p.getProperty(prefix + "filter." + j + ".name"), //$NON-NLS-1$ //$NON-NLS-2$
							strings.length() == 0 ? null : strings.split("\n")); //$NON-NLS-1$
					if (filter instanceof SystemFilter)
					{
						((SystemFilter) filter).loadAttributes(p.getProperty(prefix + "filter." + j + ".attributes")); //$NON-NLS-1$ //$NON-NLS-2$
					}
				}
				pool.setChangeListener(this::save);
				pools.add(pool);
			}
		}
		finally
		{
			loading = false;
		}
	}

	private synchronized void save()
	{
		File file = file();
		if (loading || file == null)
		{
			return;
		}
		Properties p = new Properties();
		List<SystemFilterPool> all = new ArrayList<SystemFilterPool>(pools);
		for (int i = 0; i < all.size(); i++)
		{
			SystemFilterPool pool = all.get(i);
			String prefix = "pool." + i + "."; //$NON-NLS-1$ //$NON-NLS-2$
			p.setProperty(prefix + "name", pool.getName()); //$NON-NLS-1$
			p.setProperty(prefix + "deletable", String.valueOf(pool.isDeletable())); //$NON-NLS-1$
			if (pool.getOwningParentNameSet() != null)
			{
				p.setProperty(prefix + "owner", pool.getOwningParentNameSet()); //$NON-NLS-1$
			}
			ISystemFilter[] filters = pool.getSystemFilters();
			for (int j = 0; j < filters.length; j++)
			{
				p.setProperty(prefix + "filter." + j + ".name", filters[j].getName()); //$NON-NLS-1$ //$NON-NLS-2$
				p.setProperty(prefix + "filter." + j + ".strings", String.join("\n", filters[j].getFilterStrings())); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
				if (filters[j] instanceof SystemFilter)
				{
					p.setProperty(prefix + "filter." + j + ".attributes", ((SystemFilter) filters[j]).getAttributes()); //$NON-NLS-1$ //$NON-NLS-2$
				}
			}
		}
		file.getParentFile().mkdirs();
		try (OutputStream out = new FileOutputStream(file))
		{
			p.store(out, "RSE filter pools of " + provider.getId()); //$NON-NLS-1$
		}
		catch (IOException e)
		{
			log("Cannot write " + file, e); //$NON-NLS-1$
		}
	}

	private static void log(String message, Throwable e)
	{
		if (Platform.isRunning())
		{
			Platform.getLog(SystemFilterPoolManager.class).error(message, e);
		}
	}
}
