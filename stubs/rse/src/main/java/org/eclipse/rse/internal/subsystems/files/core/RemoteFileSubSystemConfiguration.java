/*
 * Part of the RSE stand-in (an org.eclipse.rse.subsystems.files.core.subsystems.IRemoteFileSubSystemConfiguration),
 * written from the callers of the file subsystem configuration in this project: the kind of a
 * file subsystem of this machine - its id, separator and the checks for new file and folder names.
 */
package org.eclipse.rse.internal.subsystems.files.core;

import java.io.File;

import org.eclipse.rse.subsystems.files.core.subsystems.IRemoteFileSubSystemConfiguration;
import org.eclipse.rse.ui.validators.ValidatorFileName;
import org.eclipse.rse.ui.validators.ValidatorFolderName;

public class RemoteFileSubSystemConfiguration implements IRemoteFileSubSystemConfiguration
{
	private final String id;

	public RemoteFileSubSystemConfiguration(String id)
	{
		this.id = id;
	}

	public String getId()
	{
		return id;
	}

	public char getSeparatorChar()
	{
		return File.separatorChar;
	}

	public ValidatorFileName getFileNameValidator()
	{
		return new ValidatorFileName();
	}

	public ValidatorFolderName getFolderNameValidator()
	{
		return new ValidatorFolderName();
	}
}
