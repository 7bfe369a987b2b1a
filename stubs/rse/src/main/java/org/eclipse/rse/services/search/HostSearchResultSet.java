/*
 * Stand-in for RSE's org.eclipse.rse.services.search.HostSearchResultSet, written from its
 * callers in this project: a named group of searches (configurations) whose results are shown
 * together in the Remote Search view (its input).
 */
package org.eclipse.rse.services.search;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;

import org.eclipse.core.runtime.IAdaptable;

public class HostSearchResultSet implements IHostSearchResultSet, IAdaptable
{
	private final List<IHostSearchResultConfiguration> configurations = new CopyOnWriteArrayList<IHostSearchResultConfiguration>();
	private volatile String name = ""; //$NON-NLS-1$

	public String getName()
	{
		return name;
	}

	public void setName(String name)
	{
		this.name = name == null ? "" : name; //$NON-NLS-1$
	}

	public void addSearchConfiguration(IHostSearchResultConfiguration configuration)
	{
		if (configuration != null && !configurations.contains(configuration))
		{
			configurations.add(configuration);
		}
	}

	public Iterator<IHostSearchResultConfiguration> getSearchConfigurations()
	{
		return configurations.iterator();
	}

	public Object[] getAllResults()
	{
		Set<Object> all = new LinkedHashSet<Object>();
		for (IHostSearchResultConfiguration configuration : configurations)
		{
			for (Object result : configuration.getResults())
			{
				all.add(result);
			}
		}
		return all.toArray();
	}

	public IHostSearchResult[] getResultsForFile(Object file)
	{
		List<IHostSearchResult> lines = new ArrayList<IHostSearchResult>();
		for (IHostSearchResultConfiguration configuration : configurations)
		{
			for (IHostSearchResult line : configuration.getResults(file))
			{
				lines.add(line);
			}
		}
		return lines.toArray(new IHostSearchResult[lines.size()]);
	}

	public void removeResult(Object result)
	{
		for (IHostSearchResultConfiguration configuration : configurations)
		{
			configuration.removeResult(result);
		}
	}

	public void cancel()
	{
		for (IHostSearchResultConfiguration configuration : configurations)
		{
			if (configuration.getStatus() == IHostSearchResultConfiguration.RUNNING)
			{
				configuration.cancel();
			}
		}
	}

	public boolean isRunning()
	{
		for (IHostSearchResultConfiguration configuration : configurations)
		{
			if (configuration.getStatus() == IHostSearchResultConfiguration.RUNNING)
			{
				return true;
			}
		}
		return false;
	}

	public <T> T getAdapter(Class<T> adapter)
	{
		return adapter.isInstance(this) ? adapter.cast(this) : null;
	}

	public String toString()
	{
		return name;
	}
}
