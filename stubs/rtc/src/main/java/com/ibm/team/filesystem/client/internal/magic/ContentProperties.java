/*
 * Stand-in for the RTC (Jazz SCM) client's com.ibm.team.filesystem.client.internal.magic.ContentProperties, written from its callers in
 * the TPF RTC integration: the content properties of a file.
 */
package com.ibm.team.filesystem.client.internal.magic;

import com.ibm.team.filesystem.client.IContentProperties;
import com.ibm.team.filesystem.common.FileLineDelimiter;

public class ContentProperties implements IContentProperties
{
	private final String encoding;
	private final String mimeType;
	private final FileLineDelimiter lineDelimiter;
	private final String contentTypeId;
	private final boolean executable;

	public ContentProperties(String encoding, String mimeType, FileLineDelimiter lineDelimiter, String contentTypeId,
			boolean executable)
	{
		this.encoding = encoding;
		this.mimeType = mimeType;
		this.lineDelimiter = lineDelimiter;
		this.contentTypeId = contentTypeId;
		this.executable = executable;
	}

	public String getEncoding()
	{
		return encoding;
	}

	public String getMimeType()
	{
		return mimeType;
	}

	public FileLineDelimiter getLineDelimiter()
	{
		return lineDelimiter;
	}

	public String getContentTypeId()
	{
		return contentTypeId;
	}

	public boolean isExecutable()
	{
		return executable;
	}
}
