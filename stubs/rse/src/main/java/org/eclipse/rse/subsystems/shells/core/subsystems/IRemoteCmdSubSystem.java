/*
 * Stand-in for RSE's org.eclipse.rse.subsystems.shells.core.subsystems.IRemoteCmdSubSystem, written
 * from its callers in this project (through RemoteCommandHelpers): the command subsystem of a
 * host, which runs commands in its shell.
 */
package org.eclipse.rse.subsystems.shells.core.subsystems;

import org.eclipse.rse.core.subsystems.ISubSystem;

public interface IRemoteCmdSubSystem extends ISubSystem
{
	/**
	 * Queues command to run in the folder path, after the commands queued before it, and returns
	 * at once with the shell that runs it.
	 */
	public IRemoteCommandShell runCommand(String command, String path);
}
