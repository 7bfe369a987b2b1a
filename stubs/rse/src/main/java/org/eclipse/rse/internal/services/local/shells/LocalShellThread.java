/*
 * Stand-in for RSE's org.eclipse.rse.internal.services.local.shells.LocalShellThread, written from
 * its callers in this project: a thread that runs a shell of this machine (SHELL, else /bin/sh;
 * cmd.exe on Windows) in a working folder and copies its output (standard output and errors) to
 * output; write sends a line to the shell. cleanupThread ends the shell.
 */
package org.eclipse.rse.internal.services.local.shells;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.Charset;
import java.util.Locale;

public class LocalShellThread extends Thread
{
	private final File workingDirectory;
	private final OutputStream output;
	private volatile Process process;

	public LocalShellThread(File workingDirectory, OutputStream output)
	{
		super("Local shell in " + workingDirectory); //$NON-NLS-1$
		this.workingDirectory = workingDirectory;
		this.output = output;
		setDaemon(true);
	}

	private static String[] shellCommand()
	{
		if (System.getProperty("os.name", "").toLowerCase(Locale.ROOT).startsWith("windows")) //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
		{
			return new String[] { "cmd.exe" }; //$NON-NLS-1$
		}
		String shell = System.getenv("SHELL"); //$NON-NLS-1$
		return new String[] { shell == null || shell.length() == 0 ? "/bin/sh" : shell, "-i" }; //$NON-NLS-1$ //$NON-NLS-2$
	}

	public void run()
	{
		try
		{
			process = new ProcessBuilder(shellCommand()).directory(workingDirectory).redirectErrorStream(true).start();
			InputStream in = process.getInputStream();
			byte[] buffer = new byte[4096];
			for (int n; (n = in.read(buffer)) > 0;)
			{
				output.write(buffer, 0, n);
				output.flush();
			}
			process.waitFor();
		}
		catch (IOException e)
		{
			try
			{
				output.write(("Cannot run the shell: " + e.getMessage() + "\n").getBytes(Charset.defaultCharset())); //$NON-NLS-1$ //$NON-NLS-2$
			}
			catch (IOException e2)
			{
				// nowhere left to report it
			}
		}
		catch (InterruptedException e)
		{
			cleanupThread();
		}
	}

	/** Sends line (and a line end) to the shell's input. */
	public void write(String line) throws IOException
	{
		// a line given while the shell is still starting waits for it instead of being lost
		while (process == null && isAlive())
		{
			try
			{
				Thread.sleep(10);
			}
			catch (InterruptedException e)
			{
				Thread.currentThread().interrupt();
				return;
			}
		}
		Process p = process;
		if (p != null && p.isAlive())
		{
			p.getOutputStream().write((line + System.lineSeparator()).getBytes(Charset.defaultCharset()));
			p.getOutputStream().flush();
		}
	}

	/** Ends the shell (and so the thread). */
	public void cleanupThread()
	{
		Process p = process;
		if (p != null)
		{
			p.descendants().forEach(ProcessHandle::destroy);
			p.destroy();
		}
	}
}
