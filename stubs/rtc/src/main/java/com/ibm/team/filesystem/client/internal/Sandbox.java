/*
 * Stand-in for the RTC (Jazz SCM) client's com.ibm.team.filesystem.client.internal.Sandbox, written from its callers in
 * the TPF RTC integration: a registered sandbox: its root, the storage manager of the root's storage id and its sharing metadata (what is shared, as which version).
 */
package com.ibm.team.filesystem.client.internal;

import com.ibm.team.filesystem.client.ILocation;
import com.ibm.team.filesystem.client.IRelativeLocation;
import com.ibm.team.filesystem.client.ISandbox;
import com.ibm.team.filesystem.client.IShareable;
import com.ibm.team.filesystem.client.ResourceType;
import com.ibm.team.filesystem.client.internal.api.storage.AbstractSharingMetadata;

public class Sandbox implements ISandbox
{
	private final ILocation root;
	private final AbstractSharingMetadata metadata;

	public Sandbox(ILocation root, AbstractSharingMetadata metadata)
	{
		this.root = root;
		this.metadata = metadata;
	}

	public ILocation getRoot()
	{
		return root;
	}

	public AbstractSharingMetadata getMetadata()
	{
		return metadata;
	}

	public boolean isCaseSensitive()
	{
		return metadata == null ? root.isCaseSensitive() : metadata.isCaseSensitive();
	}

	public IShareable findShareable(IRelativeLocation path, ResourceType type)
	{
		return new Shareable(this, path, type);
	}

	public String toString()
	{
		return root.toOSString();
	}

	public boolean equals(Object obj)
	{
		return obj instanceof Sandbox && root.equals(((Sandbox) obj).root);
	}

	public int hashCode()
	{
		return root.hashCode();
	}
}
