/*
 * Stand-in for the RTC (Jazz SCM) client's com.ibm.team.filesystem.client.IContentProperties, written from its callers in
 * the TPF RTC integration: the encoding, MIME type and line delimiter of a file.
 */
package com.ibm.team.filesystem.client;

import com.ibm.team.filesystem.common.FileLineDelimiter;

public interface IContentProperties
{
	public String getEncoding();

	public String getMimeType();

	public FileLineDelimiter getLineDelimiter();
}
