/*
 * Stand-in for RSE's org.eclipse.rse.services.search.IHostSearchResultSet, written from its
 * callers in this project: a named group of searches (configurations) whose results are shown
 * together in the Remote Search view.
 */
package org.eclipse.rse.services.search;

import java.util.Iterator;

public interface IHostSearchResultSet
{
	public String getName();

	public void setName(String name);

	public void addSearchConfiguration(IHostSearchResultConfiguration configuration);

	public Iterator<IHostSearchResultConfiguration> getSearchConfigurations();

	/** The files found by all its searches (each once). */
	public Object[] getAllResults();

	/** The matched lines of file in all its searches. */
	public IHostSearchResult[] getResultsForFile(Object file);

	/** Drops a file from the results of all its searches. */
	public void removeResult(Object result);

	/** Cancels all its searches that still run. */
	public void cancel();

	/** Whether any of its searches still runs. */
	public boolean isRunning();
}
