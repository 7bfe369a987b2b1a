/*
 * Stand-in for RSE's org.eclipse.rse.subsystems.files.core.SystemIFileProperties, written from its
 * callers in this project: what RSE remembers about the local copy (a workspace file) of a remote
 * file - the remote path and subsystem, the remote time stamp at download, whether the copy has
 * unsaved-to-host changes (dirty), read-only, encoding and transfer mode. The values are
 * persistent properties of the resource (qualifier org.eclipse.rse.files.ui); the editable remote
 * object is a session property. Reading a value that was never set gives 0, false or null.
 */
package org.eclipse.rse.subsystems.files.core;

import org.eclipse.core.resources.IResource;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.QualifiedName;

public class SystemIFileProperties
{
	private static final String QUALIFIER = "org.eclipse.rse.files.ui"; //$NON-NLS-1$

	private final IResource resource;

	public SystemIFileProperties(IResource resource)
	{
		this.resource = resource;
	}

	private String get(String key)
	{
		try
		{
			return resource.exists() ? resource.getPersistentProperty(new QualifiedName(QUALIFIER, key)) : null;
		}
		catch (CoreException e)
		{
			return null;
		}
	}

	private void set(String key, String value)
	{
		try
		{
			if (resource.exists())
			{
				resource.setPersistentProperty(new QualifiedName(QUALIFIER, key), value);
			}
		}
		catch (CoreException e)
		{
			// the resource cannot hold properties: nothing is remembered
		}
	}

	private long getLong(String key)
	{
		String v = get(key);
		try
		{
			return v == null ? 0 : Long.parseLong(v);
		}
		catch (NumberFormatException e)
		{
			return 0;
		}
	}

	public boolean getDirty()
	{
		return Boolean.parseBoolean(get("dirty")); //$NON-NLS-1$
	}

	public void setDirty(boolean dirty)
	{
		set("dirty", String.valueOf(dirty)); //$NON-NLS-1$
	}

	public boolean getReadOnly()
	{
		return Boolean.parseBoolean(get("readonly")); //$NON-NLS-1$
	}

	public void setReadOnly(boolean readOnly)
	{
		set("readonly", String.valueOf(readOnly)); //$NON-NLS-1$
	}

	/** The remote file's time stamp when it was last downloaded or uploaded. */
	public long getRemoteFileTimeStamp()
	{
		return getLong("remotefiletimestamp"); //$NON-NLS-1$
	}

	public void setRemoteFileTimeStamp(long stamp)
	{
		set("remotefiletimestamp", String.valueOf(stamp)); //$NON-NLS-1$
	}

	public void setDownloadFileTimeStamp(long stamp)
	{
		set("downloadfiletimestamp", String.valueOf(stamp)); //$NON-NLS-1$
	}

	public String getRemoteFilePath()
	{
		return get("remotefilepath"); //$NON-NLS-1$
	}

	public void setRemoteFilePath(String path)
	{
		set("remotefilepath", path); //$NON-NLS-1$
	}

	/** "host alias:subsystem name" of the remote file. */
	public String getRemoteFileSubSystem()
	{
		return get("remotefilesubsystem"); //$NON-NLS-1$
	}

	public void setRemoteFileSubSystem(String subsystem)
	{
		set("remotefilesubsystem", subsystem); //$NON-NLS-1$
	}

	public boolean getRemoteFileMounted()
	{
		return Boolean.parseBoolean(get("remotefilemounted")); //$NON-NLS-1$
	}

	public String getEncoding()
	{
		return get("encoding"); //$NON-NLS-1$
	}

	public void setEncoding(String encoding)
	{
		set("encoding", encoding); //$NON-NLS-1$
	}

	public boolean getUsedBinaryTransfer()
	{
		return Boolean.parseBoolean(get("usedbinarytransfer")); //$NON-NLS-1$
	}

	public void setUsedBinaryTransfer(boolean binary)
	{
		set("usedbinarytransfer", String.valueOf(binary)); //$NON-NLS-1$
	}

	/** The editable remote object of the local copy in this session, or null. */
	public Object getRemoteFileObject()
	{
		try
		{
			return resource.exists() ? resource.getSessionProperty(new QualifiedName(QUALIFIER, "remotefileobject")) : null; //$NON-NLS-1$
		}
		catch (CoreException e)
		{
			return null;
		}
	}

	public void setRemoteFileObject(Object object)
	{
		try
		{
			if (resource.exists())
			{
				resource.setSessionProperty(new QualifiedName(QUALIFIER, "remotefileobject"), object); //$NON-NLS-1$
			}
		}
		catch (CoreException e)
		{
			// nothing is remembered
		}
	}
}
