/*
 * Stand-in for RSE's org.eclipse.rse.subsystems.files.core.servicesubsystem.IHostFileToRemoteFileAdapter,
 * written from its callers in this project: turns the host files of a file service listing into the
 * file objects of a file subsystem.
 */
package org.eclipse.rse.subsystems.files.core.servicesubsystem;

import org.eclipse.rse.services.files.IHostFile;
import org.eclipse.rse.subsystems.files.core.subsystems.IRemoteFile;
import org.eclipse.rse.subsystems.files.core.subsystems.IRemoteFileContext;

public interface IHostFileToRemoteFileAdapter
{
	public IRemoteFile[] convertToRemoteFiles(FileServiceSubSystem ss, IRemoteFileContext context, IRemoteFile parent,
			IHostFile[] nodes);
}
