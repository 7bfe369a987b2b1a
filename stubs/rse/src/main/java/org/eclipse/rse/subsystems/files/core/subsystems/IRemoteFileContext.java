/*
 * Stand-in for RSE's org.eclipse.rse.subsystems.files.core.subsystems.IRemoteFileContext, written
 * from its callers in this project: a folder to list together with the filter string to list it
 * with.
 */
package org.eclipse.rse.subsystems.files.core.subsystems;

import org.eclipse.rse.subsystems.files.core.model.RemoteFileFilterString;

public interface IRemoteFileContext
{
	public IRemoteFileSubSystem getParentRemoteFileSubSystem();

	public IRemoteFile getParentRemoteFile();

	public RemoteFileFilterString getFilterString();
}
