package com.ibm.tpf.remote.grep.search.results;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.Map;

import org.eclipse.rse.core.RSECorePlugin;
import org.eclipse.rse.core.events.SystemResourceChangeEvent;
import org.eclipse.rse.services.clientserver.SystemSearchString;
import org.eclipse.rse.services.search.IHostSearchResult;
import org.eclipse.rse.services.search.IHostSearchResultConfiguration;
import org.eclipse.rse.services.search.IHostSearchResultSet;

import com.ibm.tpf.remote.grep.search.actions.RSEGrepSearchSimpleRemoteAction;

/**
 * One find/grep search of a connection in the RSE search results: the files found, each with its
 * matched lines, which its results manager adds from the command's output while the command runs,
 * and the search's status (running, finished or cancelled). Cancelling it cancels the remote
 * command.
 */
public class RSEGrepSearchConfiguration implements IHostSearchResultConfiguration
{
	private final RSEGrepSearchResultsManager resultsManager;
	private final Map<Object, IHostSearchResult[]> results = new LinkedHashMap<Object, IHostSearchResult[]>();
	private RSEGrepSearchSimpleRemoteAction action;
	private IHostSearchResultSet parentResultSet;
	private SystemSearchString searchString;
	private volatile int status = RUNNING;
	private volatile boolean cancelled;

	public RSEGrepSearchConfiguration(RSEGrepSearchResultsManager resultsManager)
	{
		this.resultsManager = resultsManager;
		resultsManager.setConfiguration(this);
	}

	public RSEGrepSearchResultsManager getResultsManager()
	{
		return resultsManager;
	}

	public void setAction(RSEGrepSearchSimpleRemoteAction action)
	{
		this.action = action;
	}

	public void setParentResultSet(IHostSearchResultSet parentResultSet)
	{
		this.parentResultSet = parentResultSet;
	}

	public IHostSearchResultSet getParentResultSet()
	{
		return parentResultSet;
	}

	public void setSearchString(SystemSearchString searchString)
	{
		this.searchString = searchString;
	}

	public SystemSearchString getSearchString()
	{
		return searchString;
	}

	/** The folder searched: the result set is named after it. */
	public Object getSearchTarget()
	{
		return parentResultSet != null ? parentResultSet.getName() : null;
	}

	public int getStatus()
	{
		return status;
	}

	/** Sets the status; the end of the search (finished or cancelled) refreshes the results shown. */
	public void setStatus(int status)
	{
		int old = this.status;
		this.status = status;
		if (status == CANCELLED)
		{
			cancelled = true;
		}
		if (old != status && status != RUNNING)
		{
			RSECorePlugin.getTheSystemRegistry().fireEvent(
					new SystemResourceChangeEvent(this, SystemResourceChangeEvent.EVENT_REFRESH, parentResultSet));
		}
	}

	/** Stops the remote find/grep command; the search ends cancelled. */
	public void cancel()
	{
		if (cancelled || status != RUNNING)
		{
			return;
		}
		cancelled = true;
		if (action != null)
		{
			action.cancelCommand(false);
		}
		setStatus(CANCELLED);
	}

	public boolean isCancelled()
	{
		return cancelled;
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
		IHostSearchResult[] add = lines == null ? new IHostSearchResult[0] : lines;
		if (old == null)
		{
			results.put(file, add.clone());
			return;
		}
		ArrayList<IHostSearchResult> all = new ArrayList<IHostSearchResult>(Arrays.asList(old));
		all.addAll(Arrays.asList(add));
		results.put(file, all.toArray(new IHostSearchResult[all.size()]));
	}

	public synchronized boolean removeResult(Object file)
	{
		return results.remove(file) != null;
	}

	public String toString()
	{
		return String.valueOf(searchString);
	}
}
