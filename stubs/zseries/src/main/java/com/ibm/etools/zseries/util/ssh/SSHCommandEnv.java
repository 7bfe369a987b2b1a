/*
 * Stand-in for com.ibm.etools.zseries.util.ssh.SSHCommandEnv (IBM z/OS tooling), written from its
 * callers in this project: the settings of an SSH run - whether SSH is used at all, the
 * authentication kind ("password", ...), port (default 22), the progress monitor that can cancel
 * it and the message writer for its output.
 */
package com.ibm.etools.zseries.util.ssh;

import org.eclipse.core.runtime.IProgressMonitor;

import com.ibm.etools.zseries.util.rexec.IMessageWriter;

public class SSHCommandEnv
{
	public static final int DEFAULT_PORT = 22;

	private IProgressMonitor progressMonitor;
	private IMessageWriter messageWriter;
	private boolean ssh;
	private String authentication = "password"; //$NON-NLS-1$
	private int port = DEFAULT_PORT;

	public SSHCommandEnv(IMessageWriter messageWriter)
	{
		this(null, messageWriter);
	}

	public SSHCommandEnv(IProgressMonitor progressMonitor, IMessageWriter messageWriter)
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

	public boolean isSSH()
	{
		return ssh;
	}

	public void setSSH(boolean ssh)
	{
		this.ssh = ssh;
	}

	public void setAuthentication(String authentication)
	{
		this.authentication = authentication;
	}

	public int getPort()
	{
		return port;
	}

	public void setPort(int port)
	{
		this.port = port;
	}
}
