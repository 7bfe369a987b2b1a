/*
 * Stand-in for the RTC (Jazz SCM) client's com.ibm.team.filesystem.client.internal.core.SharingMetadata2, written from its callers in
 * the TPF RTC integration: the sharing metadata of a sandbox, kept in a metadata folder of this machine.
 */
package com.ibm.team.filesystem.client.internal.core;

import com.ibm.team.filesystem.client.ILocation;
import com.ibm.team.filesystem.client.internal.api.storage.AbstractSharingMetadata;

public class SharingMetadata2 extends AbstractSharingMetadata
{
	public SharingMetadata2(ILocation root, boolean caseSensitive, ILocation metadataLocation)
	{
		super(root, caseSensitive, metadataLocation);
	}
}
