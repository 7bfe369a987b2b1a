/*
 * Stand-in for com.ibm.etools.zseries.util.IzOSSystem (IBM z/OS tooling), written from its callers
 * in this project: a host of a z/OS-style system type, which gives the REXEC and SSH clients for
 * running commands on it, holds its server launcher settings and the sign-on (password)
 * information to use for it.
 */
package com.ibm.etools.zseries.util;

import org.eclipse.rse.core.model.SystemSignonInformation;
import org.eclipse.rse.core.subsystems.IServerLauncherProperties;

import com.ibm.etools.zseries.util.rexec.AbstractREXECClient;
import com.ibm.etools.zseries.util.rexec.REXECCommandEnv;
import com.ibm.etools.zseries.util.ssh.ISSHClient;

public interface IzOSSystem
{
	/** A REXEC client for this host using env. */
	public AbstractREXECClient getREXECClient(REXECCommandEnv env);

	/** The SSH client clientId for this host (its action info names this host), or null. */
	public ISSHClient getSSHClient(String clientId);

	/** The server launcher settings shared by the host's subsystems. */
	public IServerLauncherProperties getCommonServerLauncherProperties();

	/** Makes launcher the server launcher settings of the host. */
	public void setCommonServerLauncher(IBMServerLauncher launcher);

	/** Keeps info (host name, user ID, password) as the sign-on for this host. */
	public void setPasswordInformation(SystemSignonInformation info);

	/** The sign-on set by setPasswordInformation, or null. */
	public SystemSignonInformation getPasswordInformation();
}
