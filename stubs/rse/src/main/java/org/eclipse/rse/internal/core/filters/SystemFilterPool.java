/*
 * Stand-in for RSE's org.eclipse.rse.internal.core.filters.SystemFilterPool, written from its
 * callers in this project: a named group of filters. Whoever keeps the pool (a host, or the pool
 * manager of a subsystem configuration) can be told of each change to it or to its filters; the
 * subsystems that refer to the pool are counted.
 */
package org.eclipse.rse.internal.core.filters;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.eclipse.rse.core.RSECorePlugin;
import org.eclipse.rse.core.events.ISystemModelChangeEvents;
import org.eclipse.rse.core.filters.ISystemFilter;
import org.eclipse.rse.core.filters.ISystemFilterPool;
import org.eclipse.rse.core.filters.ISystemFilterPoolManager;
import org.eclipse.rse.core.filters.ISystemFilterPoolManagerProvider;

public class SystemFilterPool implements ISystemFilterPool
{
	private final String name;
	private final List<ISystemFilter> filters = new CopyOnWriteArrayList<ISystemFilter>();
	private Runnable onChange;
	private String owningParentName;
	private ISystemFilterPoolManager manager;
	private boolean deletable = true;
	private int referenceCount;

	public SystemFilterPool(String name)
	{
		this.name = name;
	}

	/** A pool kept by manager. */
	SystemFilterPool(String name, ISystemFilterPoolManager manager, boolean deletable)
	{
		this.name = name;
		this.manager = manager;
		this.deletable = deletable;
	}

	/** Runs listener after each change to the pool or its filters. */
	public void setChangeListener(Runnable listener)
	{
		onChange = listener;
	}

	void changed()
	{
		if (onChange != null)
		{
			onChange.run();
		}
	}

	public String getName()
	{
		return name;
	}

	/** The host the pool belongs to: the one set, else the pool's name (a host's own pool is named by it). */
	public String getOwningParentName()
	{
		return owningParentName != null ? owningParentName : name;
	}

	public void setOwningParentName(String owningParentName)
	{
		this.owningParentName = owningParentName;
		changed();
	}

	/** The host set with setOwningParentName, or null. */
	String getOwningParentNameSet()
	{
		return owningParentName;
	}

	public ISystemFilterPoolManager getSystemFilterPoolManager()
	{
		return manager;
	}

	public ISystemFilterPoolManagerProvider getProvider()
	{
		return manager == null ? null : manager.getProvider();
	}

	public boolean isDeletable()
	{
		return deletable;
	}

	public synchronized int getReferenceCount()
	{
		return referenceCount;
	}

	/** Counts a subsystem that refers to the pool (reference > 0) or no longer does (< 0). */
	synchronized void reference(int delta)
	{
		referenceCount = Math.max(0, referenceCount + delta);
	}

	public ISystemFilter[] getSystemFilters()
	{
		return filters.toArray(new ISystemFilter[0]);
	}

	public ISystemFilter getSystemFilter(String filterName)
	{
		for (ISystemFilter filter : filters)
		{
			if (filter.getName().equals(filterName))
			{
				return filter;
			}
		}
		return null;
	}

	public void addSystemFilter(ISystemFilter filter)
	{
		filters.add(filter);
		if (filter instanceof SystemFilter)
		{
			((SystemFilter) filter).pool = this;
		}
		changed();
	}

	public synchronized ISystemFilter createSystemFilter(String filterName, String[] filterStrings)
	{
		if (filterName == null || getSystemFilter(filterName) != null)
		{
			return null;
		}
		SystemFilter filter = new SystemFilter(filterName, filterStrings);
		addSystemFilter(filter);
		return filter;
	}

	public boolean deleteSystemFilter(ISystemFilter filter)
	{
		boolean removed = filters.remove(filter);
		if (removed)
		{
			changed();
			RSECorePlugin.getTheSystemRegistry().fireModelChangeEvent(ISystemModelChangeEvents.SYSTEM_RESOURCE_REMOVED,
					ISystemModelChangeEvents.SYSTEM_RESOURCETYPE_FILTER, filter, null);
		}
		return removed;
	}
}
