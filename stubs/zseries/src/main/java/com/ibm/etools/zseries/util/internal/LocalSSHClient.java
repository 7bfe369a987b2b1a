/*
 * Part of the stand-in for IBM z/OS tooling (com.ibm.etools.zseries.util): the SSH client whose
 * host is this machine. Signing on succeeds with the user ID of the action info; the command runs
 * in a local shell (see LocalCommandRunner) with the environment's message writer, progress
 * monitor and no timeout.
 */
package com.ibm.etools.zseries.util.internal;

import org.eclipse.rse.core.model.SystemSignonInformation;

import com.ibm.etools.zseries.util.IProgressiveOutputHandler;
import com.ibm.etools.zseries.util.ssh.ISSHClient;
import com.ibm.etools.zseries.util.ssh.SSHCommandEnv;
import com.ibm.etools.zseries.util.ssh.SSHCommandInfo;

public class LocalSSHClient implements ISSHClient, Cloneable
{
	private SSHCommandInfo actionInfo;
	private int lastReturnCode = LocalCommandRunner.RC_NOT_RUN;

	public LocalSSHClient()
	{
	}

	public LocalSSHClient(SSHCommandInfo actionInfo)
	{
		this.actionInfo = actionInfo;
	}

	public SSHCommandInfo getActionInfo()
	{
		return actionInfo;
	}

	public void setActionInfo(SSHCommandInfo info)
	{
		actionInfo = info;
	}

	public String run(String command, boolean displayOutput)
	{
		return run(command, displayOutput, null, 0);
	}

	public String run(String command, boolean displayOutput, IProgressiveOutputHandler handler, int batchSize)
	{
		SSHCommandEnv env = actionInfo == null ? null : actionInfo.getCommandEnv();
		SystemSignonInformation signon = actionInfo == null ? null : actionInfo.getSignonInfo();
		LocalCommandRunner runner = new LocalCommandRunner(env == null ? null : env.getMessageWriter(),
				env == null ? null : env.getProgressMonitor(), 0);
		String output = runner.run(command, displayOutput, signon == null ? null : signon.getHostname(),
				signon == null ? null : signon.getUserId(), handler, batchSize);
		lastReturnCode = runner.getReturnCode();
		return output;
	}

	/** The exit code of the last command run (-1 when it did not run to its end). */
	public int getReturnCode()
	{
		return lastReturnCode;
	}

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
