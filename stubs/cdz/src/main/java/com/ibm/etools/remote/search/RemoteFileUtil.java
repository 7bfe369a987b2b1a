/*
 * Stand-in for com.ibm.etools.remote.search.RemoteFileUtil, written from its callers in this
 * project: the remote file whose local copy a workspace file is (as the RSE stand-in records it on
 * the copy), or null for a file that is no remote file's copy. The host is this machine, so its
 * files need no connect.
 */
package com.ibm.etools.remote.search;

import org.eclipse.core.resources.IFile;
import org.eclipse.rse.core.RSECorePlugin;
import org.eclipse.rse.core.subsystems.ISubSystem;
import org.eclipse.rse.services.clientserver.messages.SystemMessageException;
import org.eclipse.rse.subsystems.files.core.SystemIFileProperties;
import org.eclipse.rse.subsystems.files.core.subsystems.IRemoteFile;
import org.eclipse.rse.subsystems.files.core.subsystems.IRemoteFileSubSystem;

public class RemoteFileUtil
{
	public static IRemoteFile getRemoteFile(IFile file, boolean connect)
	{
		SystemIFileProperties properties = new SystemIFileProperties(file);
		String path = properties.getRemoteFilePath();
		ISubSystem subsystem = path == null ? null : RSECorePlugin.getTheSystemRegistry().getSubSystem(properties.getRemoteFileSubSystem());
		if (!(subsystem instanceof IRemoteFileSubSystem))
			return null;
		try
		{
			return ((IRemoteFileSubSystem)subsystem).getRemoteFileObject(path, null);
		}
		catch (SystemMessageException e)
		{
			return null;
		}
	}
}
