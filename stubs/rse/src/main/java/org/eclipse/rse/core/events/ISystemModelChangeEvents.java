/*
 * Stand-in for RSE's org.eclipse.rse.core.events.ISystemModelChangeEvents, written from the
 * values its callers in this project test: the kinds of model changes and of changed resources.
 */
package org.eclipse.rse.core.events;

public interface ISystemModelChangeEvents
{
	public static final int SYSTEM_RESOURCE_ADDED = 1;
	public static final int SYSTEM_RESOURCE_REMOVED = 2;
	public static final int SYSTEM_RESOURCE_CHANGED = 4;
	public static final int SYSTEM_RESOURCE_RENAMED = 8;

	public static final int SYSTEM_RESOURCETYPE_FILTER = 32;
}
