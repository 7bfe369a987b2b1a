/*
 * Stand-in for RSE's org.eclipse.rse.subsystems.shells.core.subsystems.IRemoteCommandShell, written
 * from its callers in this project: a shell that runs commands on a host and keeps their output.
 */
package org.eclipse.rse.subsystems.shells.core.subsystems;

public interface IRemoteCommandShell
{
	/** The output so far, one IRemoteOutput a line, oldest first. */
	public Object[] listOutput();
}
