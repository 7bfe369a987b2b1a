/*
 * Stand-in for RSE's org.eclipse.rse.subsystems.files.core.model.RemoteFileFilterString, written
 * from its callers in this project: a file filter string - a folder path and a name pattern
 * (path + separator + pattern, e.g. "/u/src/*.c"), and whether files and subfolders are shown.
 */
package org.eclipse.rse.subsystems.files.core.model;

import java.io.File;

import org.eclipse.rse.subsystems.files.core.subsystems.IRemoteFileSubSystemConfiguration;

public class RemoteFileFilterString
{
	private final char separator;
	private String path = ""; //$NON-NLS-1$
	private String file = "*"; //$NON-NLS-1$
	private boolean showFiles = true;
	private boolean showSubDirs = true;

	public RemoteFileFilterString(IRemoteFileSubSystemConfiguration configuration)
	{
		separator = configuration == null ? File.separatorChar : configuration.getSeparatorChar();
	}

	/** A filter string "path/pattern" (a string without separator is a pattern only). */
	public RemoteFileFilterString(IRemoteFileSubSystemConfiguration configuration, String filterString)
	{
		this(configuration);
		String s = filterString == null ? "" : filterString.trim(); //$NON-NLS-1$
		int sep = s.lastIndexOf(separator);
		if (sep < 0)
		{
			file = s.length() == 0 ? "*" : s; //$NON-NLS-1$
		}
		else
		{
			path = sep == 0 ? String.valueOf(separator) : s.substring(0, sep);
			file = sep == s.length() - 1 ? "*" : s.substring(sep + 1); //$NON-NLS-1$
		}
	}

	/** A filter string of the folder path and the name pattern. */
	public RemoteFileFilterString(IRemoteFileSubSystemConfiguration configuration, String path, String pattern)
	{
		this(configuration);
		this.path = path == null ? "" : path; //$NON-NLS-1$
		this.file = pattern == null || pattern.length() == 0 ? "*" : pattern; //$NON-NLS-1$
	}

	public String getPath()
	{
		return path;
	}

	public void setPath(String path)
	{
		this.path = path == null ? "" : path; //$NON-NLS-1$
	}

	/** The name pattern. */
	public String getFile()
	{
		return file;
	}

	public void setFile(String file)
	{
		this.file = file == null || file.length() == 0 ? "*" : file; //$NON-NLS-1$
	}

	public boolean getShowFiles()
	{
		return showFiles;
	}

	public void setShowFiles(boolean showFiles)
	{
		this.showFiles = showFiles;
	}

	public boolean getShowSubDirs()
	{
		return showSubDirs;
	}

	public void setShowSubDirs(boolean showSubDirs)
	{
		this.showSubDirs = showSubDirs;
	}

	public String toString()
	{
		if (path.length() == 0)
		{
			return file;
		}
		return path.endsWith(String.valueOf(separator)) ? path + file : path + separator + file;
	}
}
