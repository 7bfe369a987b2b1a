/*
 * Stand-in for RSE's org.eclipse.rse.subsystems.files.core.subsystems.RemoteFileEmpty, written
 * from its callers in this project: the placeholder shown under a folder that has no children
 * (the callers only test for it).
 */
package org.eclipse.rse.subsystems.files.core.subsystems;

import java.io.File;

public class RemoteFileEmpty extends RemoteFile
{
	public RemoteFileEmpty(IRemoteFileSubSystem subsystem, File folder)
	{
		super(subsystem, folder);
	}
}
