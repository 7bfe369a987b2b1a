/*
 * Stand-in for RSE's org.eclipse.rse.core.subsystems.IServerLauncherProperties, written from its
 * callers in this project: the settings of how a host's server is launched.
 */
package org.eclipse.rse.core.subsystems;

public interface IServerLauncherProperties
{
	/** The name of this set of settings. */
	public String getName();
}
