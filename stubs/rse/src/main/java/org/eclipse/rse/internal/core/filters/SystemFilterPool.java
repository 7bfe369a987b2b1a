/*
 * Stand-in for RSE's org.eclipse.rse.internal.core.filters.SystemFilterPool, written from its
 * callers in this project: a named group of filters.
 */
package org.eclipse.rse.internal.core.filters;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.rse.core.filters.ISystemFilter;

public class SystemFilterPool
{
	private final String name;
	private final List<ISystemFilter> filters = new ArrayList<ISystemFilter>();

	public SystemFilterPool(String name)
	{
		this.name = name;
	}

	public String getName()
	{
		return name;
	}

	public ISystemFilter[] getSystemFilters()
	{
		return filters.toArray(new ISystemFilter[filters.size()]);
	}

	public void addSystemFilter(ISystemFilter filter)
	{
		filters.add(filter);
	}
}
