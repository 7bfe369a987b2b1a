/*
 * Part of the stand-in for IBM z/OS tooling (com.ibm.etools.zseries.util): the "host" of the
 * REXEC and SSH clients is this machine. A command runs in a local shell (/bin/sh -c, or cmd /c
 * on Windows) in the user's home directory, as a remote login would start it; its standard output
 * and standard error come back as one stream of lines. Each line goes to the message writer's
 * console (when asked), to the progressive output handler in batches, and into the returned text
 * ("line\n" per line). The shell's exit code is kept as the return code. A cancelled progress
 * monitor or the command timeout (seconds, 0 = none) ends the command and its child processes.
 */
package com.ibm.etools.zseries.util.internal;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.Charset;
import java.util.Locale;
import java.util.Vector;

import org.eclipse.core.runtime.IProgressMonitor;

import com.ibm.etools.zseries.util.IProgressiveOutputHandler;
import com.ibm.etools.zseries.util.MaskedStringHandler;
import com.ibm.etools.zseries.util.rexec.IMessageWriter;

public class LocalCommandRunner
{
	/** Return code when the command could not be started or was ended. */
	public static final int RC_NOT_RUN = -1;

	private final IMessageWriter writer;
	private final IProgressMonitor monitor;
	private final int timeoutSeconds;
	private int returnCode = RC_NOT_RUN;

	public LocalCommandRunner(IMessageWriter writer, IProgressMonitor monitor, int timeoutSeconds)
	{
		this.writer = writer;
		this.monitor = monitor;
		this.timeoutSeconds = timeoutSeconds;
	}

	/** The exit code of the last command run, or RC_NOT_RUN. */
	public int getReturnCode()
	{
		return returnCode;
	}

	private static boolean isWindows()
	{
		return System.getProperty("os.name", "").toLowerCase(Locale.ROOT).startsWith("windows"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
	}

	private void trace(String text)
	{
		if (writer != null)
		{
			writer.writeTrace(MaskedStringHandler.handleMaskedStrings(text, false));
		}
	}

	/**
	 * Runs command and gives its output.
	 * @param command the command line (secret parts between MaskedStringHandler markers are
	 *            passed to the shell and hidden in the trace)
	 * @param display whether each output line is written to the message writer's console
	 * @param hostName host name shown with console lines
	 * @param userId user ID shown with console lines
	 * @param handler receives the lines in batches, or null
	 * @param batchSize lines per batch (values below 1 mean 1)
	 * @return the output, each line ended by "\n"; "" when the command could not be started
	 */
	public String run(String command, boolean display, String hostName, String userId,
			IProgressiveOutputHandler handler, int batchSize)
	{
		returnCode = RC_NOT_RUN;
		String toRun = MaskedStringHandler.handleMaskedStrings(command == null ? "" : command, true); //$NON-NLS-1$
		trace("Running on " + hostName + " as " + userId + ": " + command); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
		ProcessBuilder builder = isWindows() ? new ProcessBuilder("cmd.exe", "/c", toRun) //$NON-NLS-1$ //$NON-NLS-2$
				: new ProcessBuilder("/bin/sh", "-c", toRun); //$NON-NLS-1$ //$NON-NLS-2$
		File home = new File(System.getProperty("user.home", ".")); //$NON-NLS-1$ //$NON-NLS-2$
		if (home.isDirectory())
		{
			builder.directory(home);
		}
		builder.redirectErrorStream(true);
		builder.redirectInput(ProcessBuilder.Redirect.from(new File(isWindows() ? "NUL" : "/dev/null"))); //$NON-NLS-1$ //$NON-NLS-2$
		final Process process;
		try
		{
			process = builder.start();
		}
		catch (IOException e)
		{
			trace("The command could not be started: " + e.getMessage()); //$NON-NLS-1$
			return ""; //$NON-NLS-1$
		}
		final boolean[] ended = new boolean[1];
		Thread watcher = new Thread("Remote command watcher") //$NON-NLS-1$
		{
			public void run()
			{
				long deadline = timeoutSeconds > 0 ? System.currentTimeMillis() + timeoutSeconds * 1000L : Long.MAX_VALUE;
				while (process.isAlive())
				{
					if ((monitor != null && monitor.isCanceled()) || System.currentTimeMillis() > deadline)
					{
						ended[0] = true;
						process.descendants().forEach(ProcessHandle::destroyForcibly);
						process.destroyForcibly();
						return;
					}
					try
					{
						Thread.sleep(100);
					}
					catch (InterruptedException e)
					{
						return;
					}
				}
			}
		};
		watcher.setDaemon(true);
		watcher.start();

		StringBuilder output = new StringBuilder();
		Vector<String> batch = new Vector<String>();
		int size = batchSize < 1 ? 1 : batchSize;
		try (BufferedReader reader = new BufferedReader(
				new InputStreamReader(process.getInputStream(), Charset.defaultCharset())))
		{
			String line;
			while ((line = reader.readLine()) != null)
			{
				output.append(line).append('\n');
				if (display && writer != null)
				{
					writer.writeConsole(line, hostName, userId);
				}
				if (handler != null)
				{
					batch.add(line);
					if (batch.size() >= size)
					{
						handler.processOutput(batch);
						batch = new Vector<String>();
					}
				}
			}
		}
		catch (IOException e)
		{
			trace("Reading the command output failed: " + e.getMessage()); //$NON-NLS-1$
		}
		if (handler != null && !batch.isEmpty())
		{
			handler.processOutput(batch);
		}
		try
		{
			int rc = process.waitFor();
			returnCode = ended[0] ? RC_NOT_RUN : rc;
		}
		catch (InterruptedException e)
		{
			Thread.currentThread().interrupt();
		}
		watcher.interrupt();
		trace((ended[0] ? "The command was ended" : "The command ended with return code " + returnCode)); //$NON-NLS-1$ //$NON-NLS-2$
		return output.toString();
	}
}
