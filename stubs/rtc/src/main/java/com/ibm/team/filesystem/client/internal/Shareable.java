/*
 * Stand-in for the RTC (Jazz SCM) client's com.ibm.team.filesystem.client.internal.Shareable, written from its callers in
 * the TPF RTC integration: an item of a sandbox; its storage comes from the storage manager of the sandbox root's storage id.
 */
package com.ibm.team.filesystem.client.internal;

import com.ibm.team.filesystem.client.FileSystemException;
import com.ibm.team.filesystem.client.ILocation;
import com.ibm.team.filesystem.client.IRelativeLocation;
import com.ibm.team.filesystem.client.ISandbox;
import com.ibm.team.filesystem.client.IShareable;
import com.ibm.team.filesystem.client.ResourceType;
import com.ibm.team.filesystem.client.internal.api.storage.AbstractSharingMetadata;
import com.ibm.team.filesystem.client.internal.api.storage.AbstractStorageManager;

import org.eclipse.core.runtime.IProgressMonitor;

public class Shareable implements IShareable
{
	private final ISandbox sandbox;
	private final IRelativeLocation path;
	private final ResourceType type;
	private FileStorageWrapper storage;

	public Shareable(ISandbox sandbox, IRelativeLocation path, ResourceType type)
	{
		this.sandbox = sandbox;
		this.path = path;
		this.type = type;
	}

	public ILocation getFullPath()
	{
		return sandbox.getRoot().append(path);
	}

	public IRelativeLocation getLocalPath()
	{
		return path;
	}

	public ISandbox getSandbox()
	{
		return sandbox;
	}

	public ResourceType getResourceType()
	{
		return type;
	}

	/** The version this item was last checked in as, or null when it is not shared. */
	public Object getRemote(IProgressMonitor monitor) throws FileSystemException
	{
		AbstractSharingMetadata metadata = sandbox instanceof Sandbox ? ((Sandbox) sandbox).getMetadata() : null;
		return metadata == null ? null : metadata.getVersion(path);
	}

	/** The metadata of a shared file, or null when it is not shared. */
	public FileItemInfo getFileItemInfo(IProgressMonitor monitor) throws FileSystemException
	{
		return getRemote(monitor) == null ? null : new FileItemInfo(null, null);
	}

	/** The storage of this item, resolved by the storage manager of the sandbox's storage id. */
	public synchronized IFileStorage getFileStorage()
	{
		if (storage == null)
		{
			storage = new FileStorageWrapper(this, type);
			AbstractStorageManager manager = SharingManager.getInstance().getStorageManager(sandbox.getRoot().getStorageId());
			if (manager != null)
			{
				manager.resolveFileStorage(storage, type);
			}
		}
		return storage;
	}

	@SuppressWarnings("rawtypes")
	public Object getAdapter(Class adapter)
	{
		return getFileStorage().getAdapter(adapter);
	}

	public String toString()
	{
		return getFullPath().toString();
	}

	public boolean equals(Object obj)
	{
		return obj instanceof Shareable && getFullPath().equals(((Shareable) obj).getFullPath());
	}

	public int hashCode()
	{
		return getFullPath().hashCode();
	}
}
