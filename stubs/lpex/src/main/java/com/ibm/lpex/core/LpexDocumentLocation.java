/*
 * Stand-in for LPEX's com.ibm.lpex.core.LpexDocumentLocation, written from its callers in this
 * project: a place in a document, an element number and a position in it (both 1-based).
 */
package com.ibm.lpex.core;

public class LpexDocumentLocation
{
	public int element;
	public int position;

	public LpexDocumentLocation(int element, int position)
	{
		this.element = element;
		this.position = position;
	}

	public LpexDocumentLocation(LpexDocumentLocation location)
	{
		this(location.element, location.position);
	}

	public boolean equals(Object o)
	{
		return o instanceof LpexDocumentLocation
			&& ((LpexDocumentLocation)o).element == element
			&& ((LpexDocumentLocation)o).position == position;
	}

	public int hashCode()
	{
		return element * 31 + position;
	}

	public String toString()
	{
		return element + " " + position; //$NON-NLS-1$
	}
}
