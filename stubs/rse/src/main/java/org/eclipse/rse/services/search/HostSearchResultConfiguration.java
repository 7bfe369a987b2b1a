/*
 * Part of the RSE stand-in (an org.eclipse.rse.services.search.IHostSearchResultConfiguration),
 * written from the callers of remote searches in this project: one search of a folder or file and
 * its results, which the file subsystem's search fills while it runs. It belongs to the result set
 * it was made for. Each end of the search (finished or cancelled) is told to the system registry's
 * resource change listeners (a refresh event with this configuration as source).
 */
package org.eclipse.rse.services.search;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.Map;

import org.eclipse.rse.core.RSECorePlugin;
import org.eclipse.rse.core.events.SystemResourceChangeEvent;
import org.eclipse.rse.services.clientserver.SystemSearchString;

public class HostSearchResultConfiguration implements IHostSearchResultConfiguration
{
	private final IHostSearchResultSet parentResultSet;
	private final Object searchTarget;
	private final SystemSearchString searchString;
	private final Map<Object, IHostSearchResult[]> results = new LinkedHashMap<Object, IHostSearchResult[]>();
	private volatile int status = RUNNING;
	private volatile boolean cancelled;

	public HostSearchResultConfiguration(IHostSearchResultSet parentResultSet, Object searchTarget,
			SystemSearchString searchString)
	{
		this.parentResultSet = parentResultSet;
		this.searchTarget = searchTarget;
		this.searchString = searchString;
		if (parentResultSet != null)
		{
			parentResultSet.addSearchConfiguration(this);
		}
	}

	public int getStatus()
	{
		return status;
	}

	public void setStatus(int status)
	{
		int old = this.status;
		this.status = status;
		if (old == RUNNING && status != RUNNING)
		{
			RSECorePlugin.getTheSystemRegistry().fireEvent(
					new SystemResourceChangeEvent(this, SystemResourceChangeEvent.EVENT_REFRESH, parentResultSet));
		}
	}

	public void cancel()
	{
		cancelled = true;
	}

	public boolean isCancelled()
	{
		return cancelled;
	}

	public SystemSearchString getSearchString()
	{
		return searchString;
	}

	public Object getSearchTarget()
	{
		return searchTarget;
	}

	public IHostSearchResultSet getParentResultSet()
	{
		return parentResultSet;
	}

	public synchronized Object[] getResults()
	{
		return results.keySet().toArray();
	}

	public synchronized IHostSearchResult[] getResults(Object file)
	{
		IHostSearchResult[] lines = results.get(file);
		return lines == null ? new IHostSearchResult[0] : lines.clone();
	}

	public synchronized void addResult(Object file, IHostSearchResult[] lines)
	{
		IHostSearchResult[] old = results.get(file);
		if (old == null)
		{
			results.put(file, lines == null ? new IHostSearchResult[0] : lines.clone());
			return;
		}
		ArrayList<IHostSearchResult> all = new ArrayList<IHostSearchResult>(Arrays.asList(old));
		all.addAll(Arrays.asList(lines == null ? new IHostSearchResult[0] : lines));
		results.put(file, all.toArray(new IHostSearchResult[all.size()]));
	}

	public synchronized boolean removeResult(Object file)
	{
		return results.remove(file) != null;
	}

	public String toString()
	{
		return searchString + " (" + searchTarget + ")"; //$NON-NLS-1$ //$NON-NLS-2$
	}
}
