/*
 * Stand-in for com.ibm.etools.zseries.util.IBMServerLauncher (IBM z/OS tooling), written from its
 * callers in this project: the server launcher settings of a z/OS-style host - launch type, daemon
 * and REXEC ports, server path and script, and the SSH server path, script, port and
 * authentication kind. commit keeps the settings (the stand-in's host is this machine, so no
 * server is ever launched).
 */
package com.ibm.etools.zseries.util;

import org.eclipse.rse.core.subsystems.RemoteServerLauncher;

public class IBMServerLauncher extends RemoteServerLauncher
{
	private int daemonPort = 4035;
	private int rexecPort = 512;
	private String serverPath;
	private String serverScript;
	private String serverSSHPath;
	private String serverSSHScript;
	private int sshPort = 22;
	private String sshAuthType;
	private boolean committed;

	public IBMServerLauncher(String name)
	{
		super(name);
	}

	public int getDaemonPort()
	{
		return daemonPort;
	}

	public void setDaemonPort(int port)
	{
		daemonPort = port;
		committed = false;
	}

	public void setRexecPort(int port)
	{
		rexecPort = port;
		committed = false;
	}

	public void setServerPath(String path)
	{
		serverPath = path;
		committed = false;
	}

	public void setServerScript(String script)
	{
		serverScript = script;
		committed = false;
	}

	public String getServerSSHPath()
	{
		return serverSSHPath;
	}

	public void setServerSSHPath(String path)
	{
		serverSSHPath = path;
		committed = false;
	}

	public String getServerSSHScript()
	{
		return serverSSHScript;
	}

	public void setServerSSHScript(String script)
	{
		serverSSHScript = script;
		committed = false;
	}

	public int getSSHPort()
	{
		return sshPort;
	}

	public void setSSHPort(int port)
	{
		sshPort = port;
		committed = false;
	}

	public String getSSHAuthType()
	{
		return sshAuthType;
	}

	public void setSSHAuthType(String type)
	{
		sshAuthType = type;
		committed = false;
	}

	/** Keeps the settings made since the last commit. */
	public boolean commit()
	{
		committed = true;
		return true;
	}
}
