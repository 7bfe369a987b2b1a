/*
 * Stand-in for RSE's org.eclipse.rse.core.subsystems.RemoteServerLauncher, written from its
 * callers in this project: server launcher settings with a launch type (daemon by default) and
 * whether SSL is detected by itself (by default it is).
 */
package org.eclipse.rse.core.subsystems;

public class RemoteServerLauncher implements IRemoteServerLauncher
{
	private final String name;
	private ServerLaunchType serverLaunchType = ServerLaunchType.DAEMON_LITERAL;
	private boolean autoDetectSSL = true;

	public RemoteServerLauncher(String name)
	{
		this.name = name;
	}

	public String getName()
	{
		return name;
	}

	public ServerLaunchType getServerLaunchType()
	{
		return serverLaunchType;
	}

	public void setAutoDetectSSL(boolean autoDetect)
	{
		autoDetectSSL = autoDetect;
	}

	public void setServerLaunchType(ServerLaunchType type)
	{
		serverLaunchType = type == null ? ServerLaunchType.DAEMON_LITERAL : type;
	}
}
