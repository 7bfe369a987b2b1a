/*
 * Stand-in for the host IDE's com.ibm.ftt.lpex.systemz.AutosaveController (System z LPEX editor),
 * written from its callers in this project: the backups that the editor keeps of files being
 * edited, in the com.ibm.lpex bundle's state area (autosave/, one backup per workspace path of
 * the file). deleteBackup removes the backup of a file when its editor closes.
 */
package com.ibm.ftt.lpex.systemz;

import java.io.File;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.Platform;

public class AutosaveController
{
	private static AutosaveController instance;

	public static synchronized AutosaveController getInstance()
	{
		if (instance == null)
			instance = new AutosaveController();
		return instance;
	}

	/** @return the backup file of file (it may not exist) */
	public File getBackup(IFile file)
	{
		IPath state = Platform.getStateLocation(Platform.getBundle("com.ibm.lpex")); //$NON-NLS-1$
		String name = file.getFullPath().toString().replace('/', '_');
		return state.append("autosave").append(name).toFile(); //$NON-NLS-1$
	}

	public void deleteBackup(IFile file)
	{
		if (file == null)
			return;
		File backup = getBackup(file);
		if (backup.exists())
			backup.delete();
	}
}
