/*
 * Stand-in for the RTC (Jazz SCM) client's com.ibm.team.filesystem.client.internal.core.SharingMetadataFactory, written from its callers in
 * the TPF RTC integration: the names of the metadata folders a sandbox of this machine's files keeps at its root.
 */
package com.ibm.team.filesystem.client.internal.core;

public class SharingMetadataFactory
{
	public static final String[] SUPPORTED_METADATA_FOLDERS = { ".jazz5", ".jazz4", ".jazz3" }; //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
}
