/*
 * Stand-in for RSE's org.eclipse.rse.internal.core.filters.SystemFilterPool, written from its
 * callers in this project: a named group of filters. Whoever keeps the pool (a host) can be told
 * of each change to it or to its filters.
 */
package org.eclipse.rse.internal.core.filters;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.eclipse.rse.core.filters.ISystemFilter;
import org.eclipse.rse.core.filters.ISystemFilterPool;

public class SystemFilterPool implements ISystemFilterPool
{
	private final String name;
	private final List<ISystemFilter> filters = new CopyOnWriteArrayList<ISystemFilter>();
	private Runnable onChange;

	public SystemFilterPool(String name)
	{
		this.name = name;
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

	/** The pools here are the hosts' own, named by their host. */
	public String getOwningParentName()
	{
		return name;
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
		}
		return removed;
	}
}
