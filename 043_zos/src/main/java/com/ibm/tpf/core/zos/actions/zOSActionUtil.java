/*
 * Runs a script on the remote host through the host's command subsystem and blocks the calling
 * thread until the script ends. It first makes the script executable, then registers itself as a
 * system resource change listener and starts the script. Both commands go through
 * Display.syncExec, so they run on the UI thread while the caller waits on its own thread. The
 * completed flag is shared with the listener callback, which sets it and unregisters the listener.
 * The polling loop sleeps, so the starters in this package call it off the UI thread.
 */
package com.ibm.tpf.core.zos.actions;

import com.ibm.tpf.util.AbstractTPFPlugin;

import org.eclipse.rse.core.RSECorePlugin;
import org.eclipse.rse.core.events.ISystemResourceChangeEvent;
import org.eclipse.rse.core.events.ISystemResourceChangeListener;
import org.eclipse.rse.shells.ui.RemoteCommandHelpers;
import org.eclipse.rse.subsystems.files.core.subsystems.IRemoteFile;
import org.eclipse.rse.subsystems.files.core.subsystems.IRemoteFileSubSystem;
import org.eclipse.rse.subsystems.shells.core.subsystems.IRemoteCmdSubSystem;
import org.eclipse.rse.subsystems.shells.core.subsystems.IRemoteCommandShell;
import org.eclipse.rse.subsystems.shells.core.subsystems.IRemoteOutput;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;

public class zOSActionUtil implements ISystemResourceChangeListener
{
	private Shell shell;
	/**
	 * Set inside each syncExec runnable and read after syncExec returns.
	 */
	private boolean ok;
	/**
	 * Written by the listener callback and read by the polling loop; volatile makes that write
	 * visible to the waiting thread.
	 */
	private volatile boolean completed = false;
	
	public zOSActionUtil(Shell shell)
	{
		this.shell = shell;
	}
	
	public boolean runRemoteScript(IRemoteFile file, IRemoteFileSubSystem system, String scriptFileName)
	{
		// Both commands run with the script's parent directory as the working directory.
		final String uncPath = file.getParentPath();
			
		
		final IRemoteCmdSubSystem cmdSystem = RemoteCommandHelpers.getCmdSubSystem(system.getHost());
		final String shellScriptFileName = scriptFileName;

		Display.getDefault().syncExec(new Runnable() {
			public void run() {
				ok = RemoteCommandHelpers.runUniversalCommand(shell,
						"chmod +x " + shellScriptFileName, uncPath, cmdSystem);
			}
		});
		
		// A failed chmod returns before the listener is added, so there is nothing to remove.
		if (!ok)
		{
			AbstractTPFPlugin.logError("Failed changing the permission of the remote script file.");
			return false;
		}
		
	    // The listener is registered before the command is started.
	    RSECorePlugin.getTheSystemRegistry().addSystemResourceChangeListener(this);

		Display.getDefault().syncExec(new Runnable() {
			public void run() {
				ok = RemoteCommandHelpers.runUniversalCommand(shell, shellScriptFileName, uncPath, cmdSystem);
			}
		});
		
		if (!ok)
		{
			AbstractTPFPlugin.logError("Failed running the script file on the remote host.");
			// Unregisters here because no completion event will come to do it.
			RSECorePlugin.getTheSystemRegistry().removeSystemResourceChangeListener(this);
			return false;
		}

		
		
		// wait until the listener reports that the script has finished
		while (true) 
		{
			try {
				// Checks every five seconds, so the return can lag the script's end by up to that
				// long; the loop has no timeout.
				Thread.sleep(5000);
			} 
			catch (InterruptedException e)	{
				e.printStackTrace();
				// An interrupt ends the wait and still reports success.
				return true;
			}
			
			if(completed)
				break;
		}
	    return true;
	}

	public void systemResourceChanged(ISystemResourceChangeEvent event) 
	{
		
		// An event of type 140 alone marks completion.
		if (event.getType() == 140)
		{
			completed = true;
			RSECorePlugin.getTheSystemRegistry().removeSystemResourceChangeListener(this);
		}
		else if (event.getType() == 82)
		{
			// For type 82 events, the shell's output is scanned for the return-code line the
			// remote command prints at its end.
			Object parent = event.getParent();
			if(!(parent instanceof IRemoteCommandShell))
				return;

			IRemoteCommandShell commandShell = (IRemoteCommandShell) parent;
			Object[] list = commandShell.listOutput();
			for(int i = 0; i < list.length; i++)
			{
				if(!(list[i] instanceof IRemoteOutput))
				{
					continue;
				}
			
				IRemoteOutput outputLine = (IRemoteOutput) list[i];
				if (outputLine.getText().startsWith("Remote command return code = "))
				{
					completed = true;
					RSECorePlugin.getTheSystemRegistry().removeSystemResourceChangeListener(this);
					return;
				}
			}
		}
	}

	public Shell getShell() {
		return shell;
	}

}
