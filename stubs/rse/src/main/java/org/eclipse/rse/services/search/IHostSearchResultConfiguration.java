/*
 * Stand-in for RSE's org.eclipse.rse.services.search.IHostSearchResultConfiguration, written from
 * its callers in this project: one search (what, where) and its results - the files found, each
 * with its matched lines - and its status, RUNNING (0) until the search ends FINISHED (1) or is
 * CANCELLED (2).
 */
package org.eclipse.rse.services.search;

import org.eclipse.rse.services.clientserver.SystemSearchString;

public interface IHostSearchResultConfiguration
{
	public static final int RUNNING = 0;
	public static final int FINISHED = 1;
	public static final int CANCELLED = 2;

	public int getStatus();

	public void setStatus(int status);

	/** Asks the search to stop; it ends CANCELLED. */
	public void cancel();

	public boolean isCancelled();

	public SystemSearchString getSearchString();

	/** The folder or file searched. */
	public Object getSearchTarget();

	public IHostSearchResultSet getParentResultSet();

	/** The files found so far, in the order found. */
	public Object[] getResults();

	/** The matched lines of file (none for a file name search). */
	public IHostSearchResult[] getResults(Object file);

	/** Adds a file found with its matched lines. */
	public void addResult(Object file, IHostSearchResult[] lines);

	/** Drops a file from the results; false when it is not among them. */
	public boolean removeResult(Object file);
}
