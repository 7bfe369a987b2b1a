/*
 * Stand-in for RSE's org.eclipse.rse.subsystems.files.core.servicesubsystem.AbstractRemoteFile,
 * written from its callers in this project: a file or folder of a file service subsystem (the
 * objects FileServiceSubSystem gives), with its host name, classification, permissions and the
 * filter string that lists it (its folder's "*"). Files are ordered by absolute path.
 */
package org.eclipse.rse.subsystems.files.core.servicesubsystem;

import java.io.File;
import java.nio.file.Files;

import org.eclipse.rse.services.files.HostFilePermissions;
import org.eclipse.rse.services.files.IHostFilePermissions;
import org.eclipse.rse.subsystems.files.core.model.RemoteFileFilterString;
import org.eclipse.rse.subsystems.files.core.subsystems.IRemoteFileSubSystem;
import org.eclipse.rse.subsystems.files.core.subsystems.RemoteFile;

public class AbstractRemoteFile extends RemoteFile implements Comparable<AbstractRemoteFile>
{
	public AbstractRemoteFile(IRemoteFileSubSystem subsystem, File file)
	{
		super(subsystem, file);
	}

	/** The host name of the host the file is on. */
	public String getHostName()
	{
		return getHost() == null ? null : getHost().getHostName();
	}

	/** "file", "executable", "directory" or "symbolic link". */
	public String getClassification()
	{
		if (Files.isSymbolicLink(file.toPath()))
		{
			return "symbolic link"; //$NON-NLS-1$
		}
		if (file.isDirectory())
		{
			return "directory"; //$NON-NLS-1$
		}
		return file.canExecute() ? "executable" : "file"; //$NON-NLS-1$ //$NON-NLS-2$
	}

	/** The file's permissions and owners, or null where the host has none. */
	public IHostFilePermissions getPermissions()
	{
		return HostFilePermissions.of(file);
	}

	/** The filter string of the listing the file is in: all of its folder. */
	public RemoteFileFilterString getFilterString()
	{
		String folder = getParentPath() == null ? getAbsolutePath() : getParentPath();
		return new RemoteFileFilterString(subsystem == null ? null : subsystem.getParentRemoteFileSubSystemConfiguration(),
				folder + (folder.endsWith(getSeparator()) ? "" : getSeparator()) + "*"); //$NON-NLS-1$ //$NON-NLS-2$
	}

	public int compareTo(AbstractRemoteFile other)
	{
		return getAbsolutePath().compareTo(other.getAbsolutePath());
	}
}
