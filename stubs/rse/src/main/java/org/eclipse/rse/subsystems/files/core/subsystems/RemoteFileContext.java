/*
 * Stand-in for RSE's org.eclipse.rse.subsystems.files.core.subsystems.RemoteFileContext, written
 * from its callers in this project: a folder of a subsystem with the filter string to list it
 * with.
 */
package org.eclipse.rse.subsystems.files.core.subsystems;

import org.eclipse.rse.subsystems.files.core.model.RemoteFileFilterString;

public class RemoteFileContext implements IRemoteFileContext
{
	private final IRemoteFileSubSystem subsystem;
	private final IRemoteFile parent;
	private final RemoteFileFilterString filterString;

	public RemoteFileContext(IRemoteFileSubSystem subsystem, IRemoteFile parent, RemoteFileFilterString filterString)
	{
		this.subsystem = subsystem;
		this.parent = parent;
		this.filterString = filterString;
	}

	public IRemoteFileSubSystem getParentRemoteFileSubSystem()
	{
		return subsystem;
	}

	public IRemoteFile getParentRemoteFile()
	{
		return parent;
	}

	public RemoteFileFilterString getFilterString()
	{
		return filterString;
	}
}
