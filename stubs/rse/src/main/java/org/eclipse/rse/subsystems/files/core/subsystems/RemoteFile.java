/*
 * Stand-in for RSE's org.eclipse.rse.subsystems.files.core.subsystems.RemoteFile, written from the
 * callers of IRemoteFile in this project: a file or folder of a host's file subsystem, over a file
 * of this machine. Attributes are read from the file system when asked; listings made through the
 * subsystem are kept (contents) until the folder is marked stale. Two objects are equal when they
 * name the same path in the same subsystem.
 */
package org.eclipse.rse.subsystems.files.core.subsystems;

import java.io.File;
import java.io.IOException;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.eclipse.rse.core.model.IHost;
import org.eclipse.rse.core.subsystems.RemoteChildrenContentsType;
import org.eclipse.rse.internal.files.ui.view.SystemViewRemoteFileAdapter;
import org.eclipse.rse.internal.subsystems.files.core.model.SystemFileTransferModeRegistry;
import org.eclipse.rse.services.clientserver.SystemEncodingUtil;
import org.eclipse.rse.ui.view.ISystemViewElementAdapter;

public class RemoteFile implements IRemoteFile
{
	protected final IRemoteFileSubSystem subsystem;
	protected final File file;
	private final Map<String, Object[]> contents = new HashMap<String, Object[]>();
	private volatile boolean stale;

	public RemoteFile(IRemoteFileSubSystem subsystem, File file)
	{
		this.subsystem = subsystem;
		this.file = file.getAbsoluteFile();
	}

	/** The file of this machine this object stands for. */
	public File getFile()
	{
		return file;
	}

	public String getName()
	{
		String name = file.getName();
		return name.length() == 0 ? file.getPath() : name;
	}

	public String getAbsolutePath()
	{
		return file.getPath();
	}

	public String getCanonicalPath()
	{
		try
		{
			return file.getCanonicalPath();
		}
		catch (IOException e)
		{
			return getAbsolutePath();
		}
	}

	public boolean isAncestorOf(IRemoteFile other)
	{
		String path = other == null ? null : other.getParentPath();
		String mine = getAbsolutePath();
		return path != null && (path.equals(mine) || path.startsWith(mine.endsWith(getSeparator()) ? mine : mine + getSeparator()));
	}

	public boolean isHidden()
	{
		return file.isHidden();
	}

	/** Attributes are read from the file system each time; the kept listings are dropped. */
	public void markAllPropertiesStale()
	{
		markStale(true, true);
	}

	public String getParentPath()
	{
		return file.getParent();
	}

	public IRemoteFile getParentRemoteFile()
	{
		File parent = file.getParentFile();
		if (parent == null)
		{
			return null;
		}
		try
		{
			return subsystem.getRemoteFileObject(parent.getPath(), null);
		}
		catch (Exception e)
		{
			return new RemoteFile(subsystem, parent);
		}
	}

	public IRemoteFileSubSystem getParentRemoteFileSubSystem()
	{
		return subsystem;
	}

	public IHost getHost()
	{
		return subsystem == null ? null : subsystem.getHost();
	}

	public char getSeparatorChar()
	{
		return File.separatorChar;
	}

	public String getSeparator()
	{
		return File.separator;
	}

	public String getExtension()
	{
		String name = getName();
		int dot = name.lastIndexOf('.');
		return dot < 0 ? null : name.substring(dot + 1);
	}

	public boolean exists()
	{
		return file.exists();
	}

	public boolean isFile()
	{
		return file.isFile();
	}

	public boolean isDirectory()
	{
		return file.isDirectory();
	}

	public boolean isRoot()
	{
		return file.getParentFile() == null;
	}

	/** The stand-in does not look into archives. */
	public boolean isArchive()
	{
		return false;
	}

	public boolean canRead()
	{
		return file.canRead();
	}

	public boolean canWrite()
	{
		return file.canWrite();
	}

	/** The encoding of the file subsystem (this machine's default without one). */
	public String getEncoding()
	{
		return subsystem == null ? SystemEncodingUtil.getInstance().getLocalDefaultEncoding() : subsystem.getRemoteEncoding();
	}

	public boolean isText()
	{
		return SystemFileTransferModeRegistry.getInstance().isText(getName());
	}

	public long getLength()
	{
		return file.length();
	}

	public long getLastModified()
	{
		return file.lastModified();
	}

	public Date getLastModifiedDate()
	{
		return new Date(file.lastModified());
	}

	public boolean isStale()
	{
		return stale;
	}

	public void markStale(boolean isStale)
	{
		markStale(isStale, true);
	}

	public synchronized void markStale(boolean isStale, boolean forced)
	{
		stale = isStale;
		if (isStale && forced)
		{
			contents.clear();
		}
	}

	private static String key(RemoteChildrenContentsType type, String filter)
	{
		return (type == null ? "" : type.getType()) + ":" + (filter == null || filter.length() == 0 ? "*" : filter); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
	}

	public synchronized boolean hasContents(RemoteChildrenContentsType type, String filter)
	{
		return contents.containsKey(key(type, filter));
	}

	public synchronized Object[] getContents(RemoteChildrenContentsType type, String filter)
	{
		Object[] kept = contents.get(key(type, filter));
		return kept == null ? null : kept.clone();
	}

	/** Keeps the result of a listing (called by the subsystem); the folder is no longer stale. */
	public synchronized void setContents(RemoteChildrenContentsType type, String filter, Object[] children)
	{
		contents.put(key(type, filter), children == null ? new Object[0] : children.clone());
		stale = false;
	}

	public <T> T getAdapter(Class<T> adapter)
	{
		if (adapter == ISystemViewElementAdapter.class)
		{
			return adapter.cast(new SystemViewRemoteFileAdapter());
		}
		return null;
	}

	public boolean equals(Object o)
	{
		return o instanceof RemoteFile && ((RemoteFile) o).subsystem == subsystem && ((RemoteFile) o).file.equals(file);
	}

	public int hashCode()
	{
		return file.hashCode();
	}

	public String toString()
	{
		return getAbsolutePath();
	}
}
