/*
 * Stand-in for RSE's org.eclipse.rse.internal.shells.ui.actions.SystemCommandAction, written from
 * its callers in this project: launches a shell in the folder selected (updateSelection). As RSE's
 * Local system type does, the shell is a shell of this machine (LocalShellThread); it runs in a
 * console of the Console view, whose input lines go to the shell.
 */
package org.eclipse.rse.internal.shells.ui.actions;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.Charset;

import org.eclipse.core.runtime.Platform;
import org.eclipse.jface.action.Action;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.rse.internal.services.local.shells.LocalShellThread;
import org.eclipse.rse.subsystems.files.core.subsystems.IRemoteFile;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.console.ConsolePlugin;
import org.eclipse.ui.console.IConsole;
import org.eclipse.ui.console.IOConsole;

public class SystemCommandAction extends Action
{
	private IStructuredSelection selection;

	/**
	 * @param shell the parent of dialogs (the shell runs in a console)
	 * @param isShell the callers launch shells (true); the stand-in runs no single commands
	 */
	public SystemCommandAction(Shell shell, boolean isShell)
	{
		super("Launch Shell"); //$NON-NLS-1$
	}

	public void updateSelection(IStructuredSelection selection)
	{
		this.selection = selection;
	}

	public void run()
	{
		Object first = selection == null ? null : selection.getFirstElement();
		if (!(first instanceof IRemoteFile))
		{
			return;
		}
		IRemoteFile folder = (IRemoteFile) first;
		if (!folder.isDirectory())
		{
			folder = folder.getParentRemoteFile();
		}
		String host = folder.getHost() == null ? "" : folder.getHost().getAliasName() + ": "; //$NON-NLS-1$ //$NON-NLS-2$
		final IOConsole console = new IOConsole("Shell " + host + folder.getAbsolutePath(), null); //$NON-NLS-1$
		ConsolePlugin.getDefault().getConsoleManager().addConsoles(new IConsole[] { console });
		ConsolePlugin.getDefault().getConsoleManager().showConsoleView(console);
		final LocalShellThread thread = new LocalShellThread(new File(folder.getAbsolutePath()), console.newOutputStream());
		thread.start();
		Thread input = new Thread("Shell input") //$NON-NLS-1$
		{
			public void run()
			{
				try (BufferedReader in = new BufferedReader(new InputStreamReader(console.getInputStream(), Charset.defaultCharset())))
				{
					for (String line; thread.isAlive() && (line = in.readLine()) != null;)
					{
						thread.write(line);
					}
				}
				catch (IOException e)
				{
					Platform.getLog(SystemCommandAction.class).error("Shell input failed", e); //$NON-NLS-1$
				}
			}
		};
		input.setDaemon(true);
		input.start();
	}
}
