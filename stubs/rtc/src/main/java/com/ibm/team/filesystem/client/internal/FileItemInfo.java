/*
 * Stand-in for the RTC (Jazz SCM) client's com.ibm.team.filesystem.client.internal.FileItemInfo, written from its callers in
 * the TPF RTC integration: what the sharing metadata records of a shared file.
 */
package com.ibm.team.filesystem.client.internal;

import com.ibm.team.filesystem.common.FileLineDelimiter;

public class FileItemInfo
{
	private final String contentType;
	private final FileLineDelimiter lineDelimiter;

	public FileItemInfo(String contentType, FileLineDelimiter lineDelimiter)
	{
		this.contentType = contentType;
		this.lineDelimiter = lineDelimiter;
	}

	public String getContentType()
	{
		return contentType;
	}

	public FileLineDelimiter getLineDelimiter()
	{
		return lineDelimiter;
	}
}
