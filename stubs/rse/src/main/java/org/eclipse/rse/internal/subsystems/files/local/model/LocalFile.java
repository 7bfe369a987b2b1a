/*
 * Stand-in for RSE's org.eclipse.rse.internal.subsystems.files.local.model.LocalFile, written from
 * its callers in this project: a file or folder of the Local host's file subsystem.
 */
package org.eclipse.rse.internal.subsystems.files.local.model;

import java.io.File;

import org.eclipse.rse.subsystems.files.core.servicesubsystem.AbstractRemoteFile;
import org.eclipse.rse.subsystems.files.core.subsystems.IRemoteFileSubSystem;

public class LocalFile extends AbstractRemoteFile
{
	public LocalFile(IRemoteFileSubSystem subsystem, File file)
	{
		super(subsystem, file);
	}
}
