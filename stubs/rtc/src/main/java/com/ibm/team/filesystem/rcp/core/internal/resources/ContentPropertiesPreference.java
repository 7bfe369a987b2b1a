/*
 * Stand-in for the RTC (Jazz SCM) client's com.ibm.team.filesystem.rcp.core.internal.resources.ContentPropertiesPreference, written from its callers in
 * the TPF RTC integration: the MIME type a content type's files are shared with.
 */
package com.ibm.team.filesystem.rcp.core.internal.resources;

public class ContentPropertiesPreference
{
	private final String mimeType;

	public ContentPropertiesPreference(String mimeType)
	{
		this.mimeType = mimeType;
	}

	public String getMimeType()
	{
		return mimeType;
	}
}
