/*
 * Stand-in for RSE's org.eclipse.rse.subsystems.files.core.subsystems.RemoteFileRoot, written from
 * its callers in this project: the node above the roots of a host's file system, whose children
 * are those roots.
 */
package org.eclipse.rse.subsystems.files.core.subsystems;

import java.io.File;

import org.eclipse.rse.services.clientserver.messages.SystemMessageException;

public class RemoteFileRoot extends RemoteFile
{
	public RemoteFileRoot(IRemoteFileSubSystem subsystem)
	{
		super(subsystem, File.listRoots().length == 0 ? new File(File.separator) : File.listRoots()[0]);
	}

	/** The roots of the subsystem's file system. */
	public IRemoteFile[] getRootFiles()
	{
		try
		{
			return subsystem.listRoots(null);
		}
		catch (SystemMessageException e)
		{
			return new IRemoteFile[0];
		}
	}
}
