/*
 * Stand-in for RSE's org.eclipse.rse.core.subsystems.IRemoteServerLauncher, written from its
 * callers in this project: server launcher settings of a remote server (launch type, SSL).
 */
package org.eclipse.rse.core.subsystems;

public interface IRemoteServerLauncher extends IServerLauncherProperties
{
	/** Whether the client finds out by itself if the server uses SSL. */
	public void setAutoDetectSSL(boolean autoDetect);
}
