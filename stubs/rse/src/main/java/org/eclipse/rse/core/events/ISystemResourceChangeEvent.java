/*
 * Stand-in for RSE's org.eclipse.rse.core.events.ISystemResourceChangeEvent, written from its
 * callers in this project: a change to be shown in RSE's views (e.g. refresh an element).
 */
package org.eclipse.rse.core.events;

public interface ISystemResourceChangeEvent
{
	/** The element concerned. */
	public Object getSource();

	public int getType();

	/** The parent of the element, or null. */
	public Object getParent();
}
