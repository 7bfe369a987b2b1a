/*
 * Stand-in for com.ibm.etools.zseries.util.rexec.REXECCommandInfo (IBM z/OS tooling), written
 * from its callers in this project: what a REXEC client runs with - its environment, and either
 * the sign-on information given or the host (system) whose default user ID and saved password
 * are used.
 */
package com.ibm.etools.zseries.util.rexec;

import org.eclipse.rse.core.model.IHost;
import org.eclipse.rse.core.model.SystemSignonInformation;

import com.ibm.etools.zseries.util.IzOSSystem;

public class REXECCommandInfo
{
	private final REXECCommandEnv commandEnv;
	private final IHost system;
	private SystemSignonInformation signonInfo;

	public REXECCommandInfo(REXECCommandEnv commandEnv, SystemSignonInformation signonInfo)
	{
		this.commandEnv = commandEnv;
		this.signonInfo = signonInfo;
		this.system = null;
	}

	public REXECCommandInfo(REXECCommandEnv commandEnv, IHost system)
	{
		this.commandEnv = commandEnv;
		this.system = system;
	}

	public REXECCommandEnv getCommandEnv()
	{
		return commandEnv;
	}

	/** The host the command runs on, or null when the info was made from sign-on information. */
	public IHost getSystem()
	{
		return system;
	}

	/**
	 * The sign-on information given, or for a host the password information set on it (else its
	 * host name and default user ID, or the user ID its subsystems connect with).
	 */
	public SystemSignonInformation getSignonInfo()
	{
		if (signonInfo == null && system != null)
		{
			SystemSignonInformation saved = system instanceof IzOSSystem
					? ((IzOSSystem) system).getPasswordInformation() : null;
			signonInfo = saved != null ? saved
					: new SystemSignonInformation(system.getHostName(), userOf(system), system.getSystemType());
		}
		return signonInfo;
	}

	private static String userOf(IHost host)
	{
		String user = host.getDefaultUserId();
		if ((user == null || user.length() == 0) && host.getSubSystems().length > 0)
		{
			user = host.getSubSystems()[0].getUserId();
		}
		return user;
	}
}
