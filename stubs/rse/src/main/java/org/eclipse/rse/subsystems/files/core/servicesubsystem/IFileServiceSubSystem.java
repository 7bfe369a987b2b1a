/*
 * Stand-in for RSE's org.eclipse.rse.subsystems.files.core.servicesubsystem.IFileServiceSubSystem,
 * written from its callers in this project: a file subsystem that works through a file service.
 */
package org.eclipse.rse.subsystems.files.core.servicesubsystem;

import org.eclipse.rse.services.files.IFileService;
import org.eclipse.rse.subsystems.files.core.subsystems.IRemoteFileSubSystem;

public interface IFileServiceSubSystem extends IRemoteFileSubSystem
{
	public IFileService getFileService();

	/** The path separator of the host, as text. */
	public String getSeparator();
}
