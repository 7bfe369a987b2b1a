/*
 * Stand-in for RSE's org.eclipse.rse.subsystems.shells.core.model.RemoteCommandShell, written from
 * the callers of IRemoteCommandShell in this project: the shell of a command subsystem. As RSE's
 * Local system type does, it runs each command in a shell of this machine (sh -c; cmd.exe /c on
 * Windows) in the folder given, one command after another in the order they were queued. Each
 * output line (standard output and errors) is kept as a RemoteOutput and shown in a console of the
 * Console view. When the last queued command has ended, the registry fires
 * SystemResourceChangeEvent.EVENT_COMMAND_SHELL_FINISHED with this shell as source.
 */
package org.eclipse.rse.subsystems.shells.core.model;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;

import org.eclipse.rse.core.RSECorePlugin;
import org.eclipse.rse.core.events.SystemResourceChangeEvent;
import org.eclipse.rse.subsystems.shells.core.subsystems.IRemoteCmdSubSystem;
import org.eclipse.rse.subsystems.shells.core.subsystems.IRemoteCommandShell;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.console.ConsolePlugin;
import org.eclipse.ui.console.IConsole;
import org.eclipse.ui.console.IOConsole;

public class RemoteCommandShell implements IRemoteCommandShell
{
	private final IRemoteCmdSubSystem subsystem;
	private final List<RemoteOutput> output = new ArrayList<RemoteOutput>();
	private final AtomicInteger pending = new AtomicInteger();
	private final ExecutorService runner = Executors.newSingleThreadExecutor(r -> {
		Thread t = new Thread(r, "Command shell"); //$NON-NLS-1$
		t.setDaemon(true);
		return t;
	});
	private PrintStream console;

	public RemoteCommandShell(IRemoteCmdSubSystem subsystem)
	{
		this.subsystem = subsystem;
	}

	public Object[] listOutput()
	{
		synchronized (output)
		{
			return output.toArray();
		}
	}

	/** Queues command to run in the folder path (this machine's folder of that name). */
	public void run(final String command, final String path)
	{
		pending.incrementAndGet();
		runner.execute(() -> {
			try
			{
				runNow(command, path);
			}
			finally
			{
				if (pending.decrementAndGet() == 0)
				{
					RSECorePlugin.getTheSystemRegistry().fireEvent(new SystemResourceChangeEvent(this,
							SystemResourceChangeEvent.EVENT_COMMAND_SHELL_FINISHED, subsystem));
				}
			}
		});
	}

	private void runNow(String command, String path)
	{
		addLine(path + "> " + command); //$NON-NLS-1$
		boolean windows = System.getProperty("os.name", "").toLowerCase(Locale.ROOT).startsWith("windows"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
		ProcessBuilder builder = windows ? new ProcessBuilder("cmd.exe", "/c", command) //$NON-NLS-1$ //$NON-NLS-2$
				: new ProcessBuilder("/bin/sh", "-c", command); //$NON-NLS-1$ //$NON-NLS-2$
		try
		{
			Process process = builder.directory(new File(path)).redirectErrorStream(true).start();
			process.getOutputStream().close();
			try (BufferedReader in = new BufferedReader(new InputStreamReader(process.getInputStream(), Charset.defaultCharset())))
			{
				for (String line; (line = in.readLine()) != null;)
				{
					addLine(line);
				}
			}
			process.waitFor();
		}
		catch (IOException e)
		{
			addLine("Cannot run the command: " + e.getMessage()); //$NON-NLS-1$
		}
		catch (InterruptedException e)
		{
			Thread.currentThread().interrupt();
		}
	}

	private void addLine(String line)
	{
		synchronized (output)
		{
			output.add(new RemoteOutput(this, line));
		}
		PrintStream out = console();
		if (out != null)
		{
			out.println(line);
		}
	}

	/** The stream to this shell's console, opened at the first line; null without a workbench. */
	private synchronized PrintStream console()
	{
		if (console == null && PlatformUI.isWorkbenchRunning())
		{
			String host = subsystem.getHost() == null ? "" : " " + subsystem.getHost().getAliasName(); //$NON-NLS-1$ //$NON-NLS-2$
			IOConsole io = new IOConsole("Shell" + host, null); //$NON-NLS-1$
			ConsolePlugin.getDefault().getConsoleManager().addConsoles(new IConsole[] { io });
			console = new PrintStream(io.newOutputStream(), true);
		}
		return console;
	}
}
