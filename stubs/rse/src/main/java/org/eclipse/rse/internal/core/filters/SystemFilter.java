/*
 * Stand-in for RSE's org.eclipse.rse.internal.core.filters.SystemFilter, written from its callers
 * in this project: a named filter with its filter strings (path patterns for files).
 */
package org.eclipse.rse.internal.core.filters;

import org.eclipse.rse.core.filters.ISystemFilter;
import org.eclipse.rse.core.filters.ISystemFilterPool;
import org.eclipse.rse.core.model.PropertySetContainer;

public class SystemFilter extends PropertySetContainer implements ISystemFilter
{
	private final String name;
	private String[] filterStrings;
	SystemFilterPool pool;

	public SystemFilter(String name, String[] filterStrings)
	{
		this.name = name;
		this.filterStrings = filterStrings == null ? new String[0] : filterStrings.clone();
	}

	public String getName()
	{
		return name;
	}

	public ISystemFilterPool getParentFilterPool()
	{
		return pool;
	}

	public String[] getFilterStrings()
	{
		return filterStrings.clone();
	}

	public void setFilterStrings(String[] strings)
	{
		filterStrings = strings == null ? new String[0] : strings.clone();
		changed();
	}

	public void addFilterString(String filterString)
	{
		String[] strings = new String[filterStrings.length + 1];
		System.arraycopy(filterStrings, 0, strings, 0, filterStrings.length);
		strings[filterStrings.length] = filterString;
		setFilterStrings(strings);
	}

	/** Tells the owning pool (if any) that the filter changed. */
	/** The filters here belong to a pool and are saved with it. */
	public boolean isTransient()
	{
		return false;
	}

	public boolean commit()
	{
		changed();
		return true;
	}

	private void changed()
	{
		if (pool != null)
		{
			pool.changed();
		}
	}

	public String toString()
	{
		return name;
	}
}
