/*
 * Stand-in for RSE's org.eclipse.rse.shells.ui.RemoteCommandHelpers, written from its callers in
 * this project: finds the command subsystem of a host (each host has one, kept here, which runs
 * its commands on this machine) and runs a command in a folder through it. The command runs after
 * the ones started before it; runUniversalCommand returns once it is queued.
 */
package org.eclipse.rse.shells.ui;

import java.io.File;
import java.util.Map;
import java.util.WeakHashMap;

import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.rse.core.model.IHost;
import org.eclipse.rse.core.subsystems.IConnectorService;
import org.eclipse.rse.subsystems.shells.core.subsystems.IRemoteCmdSubSystem;
import org.eclipse.rse.subsystems.shells.core.subsystems.RemoteCmdSubSystem;
import org.eclipse.rse.ui.SystemBasePlugin;
import org.eclipse.swt.widgets.Shell;

public class RemoteCommandHelpers
{
	private static final Map<IHost, IRemoteCmdSubSystem> CMD_SUBSYSTEMS = new WeakHashMap<IHost, IRemoteCmdSubSystem>();

	/** The command subsystem of host (sharing its connection), or null for no host. */
	public static IRemoteCmdSubSystem getCmdSubSystem(IHost host)
	{
		if (host == null)
		{
			return null;
		}
		synchronized (CMD_SUBSYSTEMS)
		{
			IRemoteCmdSubSystem ss = CMD_SUBSYSTEMS.get(host);
			if (ss == null)
			{
				IConnectorService[] services = host.getConnectorServices();
				ss = new RemoteCmdSubSystem(host, services == null || services.length == 0 ? null : services[0]);
				CMD_SUBSYSTEMS.put(host, ss);
			}
			return ss;
		}
	}

	/**
	 * Starts cmd in the folder path with cmdSubSystem, connecting it first when needed. Returns
	 * false, after telling the user on shell, when it cannot connect or the folder does not exist.
	 */
	public static boolean runUniversalCommand(Shell shell, String cmd, String path, IRemoteCmdSubSystem cmdSubSystem)
	{
		if (cmdSubSystem == null || cmd == null)
		{
			return false;
		}
		String error = null;
		if (!cmdSubSystem.isConnected())
		{
			try
			{
				cmdSubSystem.connect(null, false);
			}
			catch (Exception e)
			{
				SystemBasePlugin.logError("Cannot connect to run " + cmd, e); //$NON-NLS-1$
			}
			if (!cmdSubSystem.isConnected())
			{
				error = "Cannot connect to " + cmdSubSystem.getHostAliasName() + " to run the command " + cmd; //$NON-NLS-1$ //$NON-NLS-2$
			}
		}
		if (error == null && (path == null || !new File(path).isDirectory()))
		{
			error = "Cannot run the command " + cmd + ": the folder " + path + " does not exist."; //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
		}
		if (error != null)
		{
			SystemBasePlugin.logError(error);
			if (shell != null && !shell.isDisposed())
			{
				MessageDialog.openError(shell, "Run Command", error); //$NON-NLS-1$
			}
			return false;
		}
		cmdSubSystem.runCommand(cmd, path);
		return true;
	}
}
