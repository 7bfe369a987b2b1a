/*
 * Stand-in for RSE's org.eclipse.rse.subsystems.shells.core.subsystems.IRemoteOutput, written from
 * its callers in this project: one line of output of a command shell.
 */
package org.eclipse.rse.subsystems.shells.core.subsystems;

public interface IRemoteOutput
{
	public String getText();
}
