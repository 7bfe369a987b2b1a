/*
 * Stand-in for com.ibm.etools.zseries.util.rexec.REXECCommandEnv (IBM z/OS tooling), written from
 * its callers in this project: the settings of a REXEC run - port (default 512), single socket,
 * command timeout in seconds (0 = none), the progress monitor that can cancel it and the message
 * writer for its output.
 */
package com.ibm.etools.zseries.util.rexec;

import org.eclipse.core.runtime.IProgressMonitor;

public class REXECCommandEnv
{
	public static final int DEFAULT_PORT = 512;

	private IProgressMonitor progressMonitor;
	private IMessageWriter messageWriter;
	private int port = DEFAULT_PORT;
	private boolean singleSocket;
	private int remoteCommandTimeout;

	public REXECCommandEnv(IMessageWriter messageWriter)
	{
		this(null, messageWriter);
	}

	public REXECCommandEnv(IProgressMonitor progressMonitor, IMessageWriter messageWriter)
	{
		this.progressMonitor = progressMonitor;
		this.messageWriter = messageWriter;
	}

	public IProgressMonitor getProgressMonitor()
	{
		return progressMonitor;
	}

	public void setProgressMonitor(IProgressMonitor monitor)
	{
		progressMonitor = monitor;
	}

	public IMessageWriter getMessageWriter()
	{
		return messageWriter;
	}

	public void setMessageWriter(IMessageWriter writer)
	{
		messageWriter = writer;
	}

	public int getPort()
	{
		return port;
	}

	public void setPort(int port)
	{
		this.port = port;
	}

	public void setSingleSocket(boolean singleSocket)
	{
		this.singleSocket = singleSocket;
	}

	public int getRemoteCommandTimeout()
	{
		return remoteCommandTimeout;
	}

	public void setRemoteCommandTimeout(int seconds)
	{
		remoteCommandTimeout = seconds;
	}
}
