/*
 * Stand-in for com.ibm.etools.zseries.util.ssh.ISSHClient (IBM z/OS tooling), written from its
 * callers in this project: runs a command on a host through SSH, with the action info set on it,
 * and gives back its output ("line\n" per line).
 */
package com.ibm.etools.zseries.util.ssh;

import com.ibm.etools.zseries.util.IProgressiveOutputHandler;

public interface ISSHClient
{
	public SSHCommandInfo getActionInfo();

	public void setActionInfo(SSHCommandInfo info);

	/** @param displayOutput whether output lines go to the message writer's console */
	public String run(String command, boolean displayOutput);

	/** As run(command, displayOutput), handing the output lines to handler in batches as they come. */
	public String run(String command, boolean displayOutput, IProgressiveOutputHandler handler, int batchSize);

	/** A client with the same action info. */
	public Object clone();
}
