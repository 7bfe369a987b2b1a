/*
 * Stand-in for RSE's org.eclipse.rse.core.events.ISystemRemoteChangeEvent, written from its
 * callers in this project: a change to remote resources (see ISystemRemoteChangeEvents for the
 * types).
 */
package org.eclipse.rse.core.events;

import org.eclipse.rse.core.subsystems.ISubSystem;

public interface ISystemRemoteChangeEvent
{
	public int getEventType();

	/** The changed resource: a remote object, its absolute name, or a list of them. */
	public Object getResource();

	/** The parent of the changed resource, or null. */
	public Object getResourceParent();

	/** For renames, the former absolute names; else null. */
	public String[] getOldNames();

	/** The subsystem of the resource, or null. */
	public ISubSystem getSubSystem();

	/** The viewer where the change started, or null. */
	public Object getOriginatingViewer();

	/** The operation that caused the change, or null where the event names none. */
	public default String getOperation()
	{
		return null;
	}
}
