/*
 * Stand-in for RSE's org.eclipse.rse.core.events.ISystemRemoteChangeEvents, written from its
 * callers in this project: the types of remote resource change events, as the callers use them
 * (1 created, 2 deleted, 8 renamed, 20 uploaded).
 */
package org.eclipse.rse.core.events;

public interface ISystemRemoteChangeEvents
{
	/** A remote file or folder was created. */
	public static final int SYSTEM_REMOTE_RESOURCE_CREATED = 1;

	/** Remote files or folders were deleted; the resource may be one object or a list of them. */
	public static final int SYSTEM_REMOTE_RESOURCE_DELETED = 2;

	/** A remote file or folder was renamed; the old names are given with the event. */
	public static final int SYSTEM_REMOTE_RESOURCE_RENAMED = 8;

	/** A local file was uploaded to a remote file (the resource). */
	public static final int SYSTEM_REMOTE_RESOURCE_UPLOADED = 20;
}
