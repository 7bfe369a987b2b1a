/*
 * Stand-in for RSE's org.eclipse.rse.services.search.IHostSearchResult, written from its callers
 * in this project: one line of a file that a remote search matched.
 */
package org.eclipse.rse.services.search;

public interface IHostSearchResult
{
	/** The file the line is in. */
	public Object getParent();

	/** The line's number, from 1. */
	public int getLine();

	/** The line's text. */
	public String getText();
}
