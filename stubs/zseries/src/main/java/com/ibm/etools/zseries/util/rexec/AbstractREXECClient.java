/*
 * Stand-in for com.ibm.etools.zseries.util.rexec.AbstractREXECClient (IBM z/OS tooling), written
 * from its callers in this project: runs a command on a host through REXEC and gives back its
 * output. The stand-in's host is this machine: the client signs on through
 * sendUserIDAndPassword (a subclass may prompt there; false cancels the run, and the run gives
 * ""), which the local "host" accepts for any user ID, then runs the command in a local shell
 * (see LocalCommandRunner): its output lines go to the environment's message writer console when
 * asked and to a progressive output handler in batches, and come back as the result text.
 */
package com.ibm.etools.zseries.util.rexec;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import org.eclipse.rse.core.model.SystemSignonInformation;

import com.ibm.etools.zseries.util.IProgressiveOutputHandler;
import com.ibm.etools.zseries.util.internal.LocalCommandRunner;

public abstract class AbstractREXECClient implements Cloneable
{
	protected REXECCommandInfo commandInfo;
	private int lastReturnCode = LocalCommandRunner.RC_NOT_RUN;

	public AbstractREXECClient(REXECCommandInfo commandInfo)
	{
		this.commandInfo = commandInfo;
	}

	public REXECCommandInfo getCommandInfo()
	{
		return commandInfo;
	}

	/** Runs command, writing its output to the console. */
	public String run(String command, SystemSignonInformation signonInfo)
	{
		return run(command, true, signonInfo);
	}

	public String run(String command, boolean displayOutput, SystemSignonInformation signonInfo)
	{
		return run(command, displayOutput, signonInfo, null, 0);
	}

	/**
	 * @param command the command line
	 * @param displayOutput whether output lines go to the message writer's console
	 * @param signonInfo who signs on; null for the command info's sign-on information
	 * @param handler receives the output lines in batches while the command runs (may be null)
	 * @param batchSize lines per batch
	 * @return the output ("line\n" per line), "" when sign-on was cancelled or failed
	 */
	public String run(String command, boolean displayOutput, SystemSignonInformation signonInfo,
			IProgressiveOutputHandler handler, int batchSize)
	{
		REXECCommandEnv env = commandInfo == null ? null : commandInfo.getCommandEnv();
		IMessageWriter writer = env == null ? null : env.getMessageWriter();
		SystemSignonInformation signon = signonInfo != null ? signonInfo
				: (commandInfo == null ? null : commandInfo.getSignonInfo());
		DataOutputStream toHost = new DataOutputStream(new ByteArrayOutputStream());
		if (!sendUserIDAndPassword(toHost, signon))
		{
			if (writer != null)
			{
				writer.writeTrace("REXEC sign-on was cancelled or failed; the command was not run."); //$NON-NLS-1$
			}
			return ""; //$NON-NLS-1$
		}
		// a subclass may have changed the user ID while signing on
		SystemSignonInformation used = commandInfo != null && commandInfo.getSignonInfo() != null
				? commandInfo.getSignonInfo() : signon;
		LocalCommandRunner runner = new LocalCommandRunner(writer, env == null ? null : env.getProgressMonitor(),
				env == null ? 0 : env.getRemoteCommandTimeout());
		String output = runner.run(command, displayOutput, used == null ? null : used.getHostname(),
				used == null ? null : used.getUserId(), handler, batchSize);
		lastReturnCode = runner.getReturnCode();
		return output;
	}

	/** The exit code of the last command run (-1 when it did not run to its end). */
	public int getReturnCode()
	{
		return lastReturnCode;
	}

	/**
	 * Sends the user ID and password to the host: the user ID, a zero byte, the password.
	 * @return false when sign-on cannot go on (e.g. the user cancelled a prompt)
	 */
	protected boolean sendUserIDAndPassword(DataOutputStream dataToHost, SystemSignonInformation signonInfo)
	{
		try
		{
			dataToHost.writeBytes(signonInfo == null || signonInfo.getUserId() == null ? "" : signonInfo.getUserId()); //$NON-NLS-1$
			dataToHost.writeByte(0);
			dataToHost.writeBytes(signonInfo == null || signonInfo.getPassword() == null ? "" : signonInfo.getPassword()); //$NON-NLS-1$
			return true;
		}
		catch (IOException e)
		{
			return false;
		}
	}

	/** A client with the same command info. */
	public Object clone()
	{
		try
		{
			return super.clone();
		}
		catch (CloneNotSupportedException e)
		{
			throw new IllegalStateException(e);
		}
	}
}
