/*
 * Part of the RSE stand-in (an org.eclipse.rse.services.search.IHostSearchResult), written from
 * the callers of search results in this project: a matched line of a file.
 */
package org.eclipse.rse.services.search;

public class HostSearchResult implements IHostSearchResult
{
	private final Object parent;
	private final int line;
	private final String text;

	public HostSearchResult(Object parent, int line, String text)
	{
		this.parent = parent;
		this.line = line;
		this.text = text;
	}

	public Object getParent()
	{
		return parent;
	}

	public int getLine()
	{
		return line;
	}

	public String getText()
	{
		return text;
	}

	public String toString()
	{
		return "Line " + line + ": " + text; //$NON-NLS-1$ //$NON-NLS-2$
	}
}
