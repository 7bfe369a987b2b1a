/*
 * Stand-in for RSE's org.eclipse.rse.core.subsystems.ServerLaunchType, written from its callers
 * in this project: how a host's server is reached or started - through a daemon, already
 * running, started by REXEC or by SSH.
 */
package org.eclipse.rse.core.subsystems;

public final class ServerLaunchType
{
	public static final ServerLaunchType DAEMON_LITERAL = new ServerLaunchType(0, "daemon"); //$NON-NLS-1$
	public static final ServerLaunchType REXEC_LITERAL = new ServerLaunchType(1, "rexec"); //$NON-NLS-1$
	public static final ServerLaunchType RUNNING_LITERAL = new ServerLaunchType(2, "running"); //$NON-NLS-1$
	public static final ServerLaunchType SSH_LITERAL = new ServerLaunchType(3, "ssh"); //$NON-NLS-1$

	private static final ServerLaunchType[] VALUES = { DAEMON_LITERAL, REXEC_LITERAL, RUNNING_LITERAL, SSH_LITERAL };

	private final int value;
	private final String name;

	private ServerLaunchType(int value, String name)
	{
		this.value = value;
		this.name = name;
	}

	public int getValue()
	{
		return value;
	}

	public String getName()
	{
		return name;
	}

	/** @return the type with this name (ignoring case), or null */
	public static ServerLaunchType get(String name)
	{
		for (ServerLaunchType t : VALUES)
		{
			if (t.name.equalsIgnoreCase(name))
			{
				return t;
			}
		}
		return null;
	}

	public String toString()
	{
		return name;
	}
}
