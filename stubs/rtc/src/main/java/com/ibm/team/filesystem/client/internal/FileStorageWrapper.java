/*
 * Stand-in for the RTC (Jazz SCM) client's com.ibm.team.filesystem.client.internal.FileStorageWrapper, written from its callers in
 * the TPF RTC integration: the storage of a shareable, handing each call to the storage its storage manager resolved.
 */
package com.ibm.team.filesystem.client.internal;

import com.ibm.team.filesystem.client.IRelativeLocation;
import com.ibm.team.filesystem.client.IShareable;
import com.ibm.team.filesystem.client.ResourceType;

import org.eclipse.core.runtime.jobs.ISchedulingRule;

public class FileStorageWrapper implements IFileStorage
{
	private final Shareable shareable;
	private final ResourceType type;
	private FileStorage underlying;

	public FileStorageWrapper(Shareable shareable, IFileStorage parentStorage, ResourceType type)
	{
		this(shareable, type);
	}

	public FileStorageWrapper(Shareable shareable, ResourceType type)
	{
		this.shareable = shareable;
		this.type = type;
	}

	public void setUnderlyingStorage(FileStorage storage)
	{
		underlying = storage;
	}

	public FileStorage getUnderlyingStorage()
	{
		return underlying;
	}

	public ResourceType getType()
	{
		return type;
	}

	public IShareable getShareable()
	{
		return shareable;
	}

	public IRelativeLocation getIDEPath()
	{
		return underlying == null ? shareable.getLocalPath() : underlying.getIDEPath();
	}

	@SuppressWarnings("rawtypes")
	public Object getAdapter(Class adapter)
	{
		return underlying == null ? null : underlying.getAdapter(adapter);
	}

	public boolean contains(ISchedulingRule rule)
	{
		return rule == this || (underlying != null && underlying.contains(rule));
	}

	public boolean isConflicting(ISchedulingRule rule)
	{
		return rule == this || (underlying != null && underlying.isConflicting(rule));
	}
}
