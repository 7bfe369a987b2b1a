/*
 * Stand-in for com.ibm.etools.remote.search.RemoteFileUtil, written from its callers in this
 * project: the remote file whose local copy a workspace file is (as the RSE stand-in's editable
 * remote file finds it), or null for a file that is no remote file's copy. The host is this
 * machine, so its files need no connect.
 */
package com.ibm.etools.remote.search;

import org.eclipse.core.resources.IFile;
import org.eclipse.rse.files.ui.resources.SystemEditableRemoteFile;
import org.eclipse.rse.subsystems.files.core.subsystems.IRemoteFile;

public class RemoteFileUtil
{
	public static IRemoteFile getRemoteFile(IFile file, boolean connect)
	{
		SystemEditableRemoteFile editable = SystemEditableRemoteFile.getInstance(file);
		return editable == null ? null : editable.getRemoteFile();
	}
}
