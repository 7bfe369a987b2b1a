/*
 * Stand-in for RSE's org.eclipse.rse.subsystems.files.core.subsystems.IRemoteFileSubSystemConfiguration,
 * written from its callers in this project: the kind of a file subsystem, which knows its
 * separator and how new file and folder names are checked, and updates its subsystems' settings.
 */
package org.eclipse.rse.subsystems.files.core.subsystems;

import org.eclipse.rse.core.subsystems.ISubSystemConfiguration;
import org.eclipse.rse.core.subsystems.SubSystem;
import org.eclipse.rse.ui.validators.ValidatorFileName;
import org.eclipse.rse.ui.validators.ValidatorFolderName;

public interface IRemoteFileSubSystemConfiguration extends ISubSystemConfiguration
{
	public char getSeparatorChar();

	/** Checks a new file name. */
	public ValidatorFileName getFileNameValidator();

	/** Checks a new folder name. */
	public ValidatorFolderName getFolderNameValidator();

	/** Sets the user ID of subsystem (when updateUserId); the port is not used by the stand-in. */
	public void updateSubSystem(SubSystem subsystem, boolean updateUserId, String userId, boolean updatePort, int port);
}
