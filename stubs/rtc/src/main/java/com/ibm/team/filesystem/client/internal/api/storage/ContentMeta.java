/*
 * Stand-in for the RTC (Jazz SCM) client's com.ibm.team.filesystem.client.internal.api.storage.ContentMeta, written from its callers in
 * the TPF RTC integration: the content hash and size of written contents.
 */
package com.ibm.team.filesystem.client.internal.api.storage;

import com.ibm.team.scm.common.ContentHash;

public class ContentMeta
{
	private final ContentHash hash;
	private final long size;

	public ContentMeta(ContentHash hash, long size)
	{
		this.hash = hash;
		this.size = size;
	}

	public long getSize()
	{
		return size;
	}
}
