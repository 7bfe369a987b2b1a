/*
 * Stand-in for RSE's org.eclipse.rse.subsystems.shells.core.subsystems.RemoteCmdSubSystem, written
 * from the callers of its interface in this project: as RSE's Local system type does, the command
 * subsystem of every host runs its commands on this machine, one after another, in its one shell
 * (RemoteCommandShell). It shares the connection (connector service) of the host.
 */
package org.eclipse.rse.subsystems.shells.core.subsystems;

import org.eclipse.rse.core.model.IHost;
import org.eclipse.rse.core.subsystems.IConnectorService;
import org.eclipse.rse.subsystems.shells.core.model.RemoteCommandShell;

public class RemoteCmdSubSystem extends org.eclipse.rse.core.subsystems.SubSystem implements IRemoteCmdSubSystem
{
	private RemoteCommandShell shell;

	public RemoteCmdSubSystem(IHost host, IConnectorService connectorService)
	{
		super(host, connectorService);
		setName("Shells"); //$NON-NLS-1$
		setConfigurationId("local.shells"); //$NON-NLS-1$
	}

	public synchronized IRemoteCommandShell runCommand(String command, String path)
	{
		if (shell == null)
		{
			shell = new RemoteCommandShell(this);
		}
		shell.run(command, path);
		return shell;
	}

	/** A command subsystem names no objects by path: null. */
	public Object getObjectWithAbsoluteName(String absoluteName)
	{
		return null;
	}
}
