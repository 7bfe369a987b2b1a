/*
 * Stand-in for RSE's org.eclipse.rse.core.events.ISystemModelChangeEvent, written from its callers
 * in this project: a change to RSE's model (a filter added, removed, renamed, ...).
 */
package org.eclipse.rse.core.events;

public interface ISystemModelChangeEvent
{
	/** See ISystemModelChangeEvents (removed = 2, renamed = 8). */
	public int getEventType();

	/** See ISystemModelChangeEvents (filter, ...). */
	public int getResourceType();

	/** The object changed (an ISystemFilter, ...). */
	public Object getResource();

	/** The name before a rename, else null. */
	public String getOldName();
}
