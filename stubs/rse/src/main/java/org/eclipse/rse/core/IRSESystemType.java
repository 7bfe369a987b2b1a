/*
 * Stand-in for RSE's org.eclipse.rse.core.IRSESystemType, written from its callers in this
 * project: a kind of host (Local, Linux, z/OS, ...), known by its id; the label is shown to users.
 * (The stand-in serves hosts of every type from this machine.)
 */
package org.eclipse.rse.core;

public interface IRSESystemType
{
	/** Id of RSE's Unix system type. */
	public static final String SYSTEM_UNIX_ID = "org.eclipse.rse.systemtype.unix"; //$NON-NLS-1$

	/** Id of RSE's Linux system type. */
	public static final String SYSTEM_LINUX_ID = "org.eclipse.rse.systemtype.linux"; //$NON-NLS-1$

	public String getId();

	public String getName();

	public String getLabel();

	public String getDescription();

	/** Whether hosts of this type are this machine (the Local type). */
	public boolean isLocal();
}
