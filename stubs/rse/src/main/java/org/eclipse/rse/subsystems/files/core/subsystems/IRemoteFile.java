/*
 * Stand-in for RSE's org.eclipse.rse.subsystems.files.core.subsystems.IRemoteFile, written from
 * its callers in this project: a file or folder of a host's file subsystem (for the stand-in, a
 * file or folder of this machine). Its attributes are read from the file system when asked; a
 * folder keeps the results of the last listings made through its subsystem (contents) until it is
 * marked stale.
 */
package org.eclipse.rse.subsystems.files.core.subsystems;

import java.util.Date;

import org.eclipse.core.runtime.IAdaptable;
import org.eclipse.rse.core.model.IHost;
import org.eclipse.rse.core.subsystems.RemoteChildrenContentsType;

public interface IRemoteFile extends IAdaptable
{
	public String getName();

	public String getAbsolutePath();

	/** The absolute path with links resolved (the absolute path when that fails). */
	public String getCanonicalPath();

	/** Whether file is inside this folder, at any depth. */
	public boolean isAncestorOf(IRemoteFile file);

	public boolean isHidden();

	/** Forgets what is known of the file, so that it is read again when next asked. */
	public void markAllPropertiesStale();

	/** The absolute path of the parent folder, or null for a root. */
	public String getParentPath();

	/** The parent folder, or null for a root. */
	public IRemoteFile getParentRemoteFile();

	public IRemoteFileSubSystem getParentRemoteFileSubSystem();

	public IHost getHost();

	public char getSeparatorChar();

	public String getSeparator();

	/** The part of the name after its last dot, or null when there is none. */
	public String getExtension();

	public boolean exists();

	public boolean isFile();

	public boolean isDirectory();

	public boolean isRoot();

	public boolean isArchive();

	public boolean canRead();

	public boolean canWrite();

	/** Whether files of this name are transferred as text (see SystemFileTransferModeRegistry). */
	public boolean isText();

	/** The encoding of the file's text on its host. */
	public String getEncoding();

	public long getLength();

	/** Time of the last change, in milliseconds. */
	public long getLastModified();

	public Date getLastModifiedDate();

	/** Whether the kept contents are out of date. */
	public boolean isStale();

	public void markStale(boolean isStale);

	/** @param forced also drop the kept contents */
	public void markStale(boolean isStale, boolean forced);

	/** Whether contents of this type are kept for filter. */
	public boolean hasContents(RemoteChildrenContentsType type, String filter);

	/** The kept contents of this type for filter, or null. */
	public Object[] getContents(RemoteChildrenContentsType type, String filter);

	/** Whether this machine's file may be run. */
	public default boolean isExecutable()
	{
		return new java.io.File(getAbsolutePath()).canExecute();
	}

	/** Whether the file is a symbolic link. */
	public default boolean isLink()
	{
		return java.nio.file.Files.isSymbolicLink(new java.io.File(getAbsolutePath()).toPath());
	}

	/** "symbolic link:TARGET" for a link, else "directory", "executable" or "file". */
	public default String getClassification()
	{
		java.nio.file.Path p = new java.io.File(getAbsolutePath()).toPath();
		if (java.nio.file.Files.isSymbolicLink(p))
		{
			try
			{
				return "symbolic link:" + p.toRealPath(); //$NON-NLS-1$
			}
			catch (java.io.IOException e)
			{
				return "symbolic link"; //$NON-NLS-1$
			}
		}
		return isDirectory() ? "directory" : isExecutable() ? "executable" : "file"; //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
	}

	/** Whether the file is transferred as bytes. */
	public default boolean isBinary()
	{
		return !isText();
	}

	/** The line separator of text files on the host (this machine's). */
	public default String getLineSeparator()
	{
		return System.lineSeparator();
	}

	/** Whether a listing of this folder of the given type is kept (all names). */
	public default boolean hasContents(RemoteChildrenContentsType type)
	{
		return hasContents(type, "*"); //$NON-NLS-1$
	}

	/** The kept listing of this folder of the given type (all names), or null. */
	public default Object[] getContents(RemoteChildrenContentsType type)
	{
		return getContents(type, "*"); //$NON-NLS-1$
	}
}
