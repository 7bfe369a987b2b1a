/*
 * Part of the stand-in for IBM z/OS tooling (com.ibm.etools.zseries.util): a host of the z/OS or
 * z/Linux system type (an IzOSSystem). Like every host of the RSE stand-in its files are this
 * machine's files; its REXEC and SSH clients run commands on this machine (LocalCommandRunner)
 * with the sign-on set through setPasswordInformation (else the host name and default user ID).
 * Its server launcher settings start as: daemon launch, SSH port 22.
 */
package com.ibm.etools.zseries.util.internal;

import org.eclipse.rse.core.IRSESystemType;
import org.eclipse.rse.core.model.SystemSignonInformation;
import org.eclipse.rse.core.subsystems.IServerLauncherProperties;
import org.eclipse.rse.internal.core.model.Host;

import com.ibm.etools.zseries.util.IBMServerLauncher;
import com.ibm.etools.zseries.util.IzOSSystem;
import com.ibm.etools.zseries.util.rexec.AbstractREXECClient;
import com.ibm.etools.zseries.util.rexec.REXECCommandEnv;
import com.ibm.etools.zseries.util.rexec.REXECCommandInfo;
import com.ibm.etools.zseries.util.ssh.ISSHClient;
import com.ibm.etools.zseries.util.ssh.SSHCommandEnv;
import com.ibm.etools.zseries.util.ssh.SSHCommandInfo;
import com.ibm.etools.zseries.util.ssh.SSHUtil;

public class ZOSHost extends Host implements IzOSSystem
{
	private IBMServerLauncher launcher = new IBMServerLauncher("IBM Server Launcher"); //$NON-NLS-1$
	private volatile SystemSignonInformation passwordInformation;

	public ZOSHost(IRSESystemType systemType, String aliasName, String hostName, String description)
	{
		super(systemType, aliasName, hostName, description);
	}

	public AbstractREXECClient getREXECClient(REXECCommandEnv env)
	{
		return new LocalREXECClient(new REXECCommandInfo(env, this));
	}

	public ISSHClient getSSHClient(String clientId)
	{
		ISSHClient client = SSHUtil.getSSHClient(clientId);
		if (client != null)
		{
			SSHCommandEnv env = new SSHCommandEnv(null);
			env.setSSH(launcher.getServerLaunchType() == org.eclipse.rse.core.subsystems.ServerLaunchType.SSH_LITERAL);
			env.setPort(launcher.getSSHPort());
			if (launcher.getSSHAuthType() != null)
			{
				env.setAuthentication(launcher.getSSHAuthType());
			}
			client.setActionInfo(new SSHCommandInfo(env, this));
		}
		return client;
	}

	public IServerLauncherProperties getCommonServerLauncherProperties()
	{
		return launcher;
	}

	public void setCommonServerLauncher(IBMServerLauncher launcher)
	{
		if (launcher != null)
		{
			this.launcher = launcher;
		}
	}

	public void setPasswordInformation(SystemSignonInformation info)
	{
		passwordInformation = info;
	}

	public SystemSignonInformation getPasswordInformation()
	{
		return passwordInformation;
	}
}
