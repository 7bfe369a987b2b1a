/*
 * Stand-in for RSE's org.eclipse.rse.subsystems.shells.core.model.RemoteOutput, written from the
 * callers of IRemoteOutput in this project: one line of a command shell's output.
 */
package org.eclipse.rse.subsystems.shells.core.model;

import org.eclipse.rse.subsystems.shells.core.subsystems.IRemoteCommandShell;
import org.eclipse.rse.subsystems.shells.core.subsystems.IRemoteOutput;

public class RemoteOutput implements IRemoteOutput
{
	private final IRemoteCommandShell parent;
	private final String text;

	public RemoteOutput(IRemoteCommandShell parent, String text)
	{
		this.parent = parent;
		this.text = text;
	}

	public IRemoteCommandShell getParent()
	{
		return parent;
	}

	public String getText()
	{
		return text;
	}

	public String toString()
	{
		return text;
	}
}
