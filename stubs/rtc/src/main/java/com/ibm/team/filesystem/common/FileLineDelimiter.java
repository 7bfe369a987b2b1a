/*
 * Stand-in for the RTC (Jazz SCM) client's com.ibm.team.filesystem.common.FileLineDelimiter, written from its callers in
 * the TPF RTC integration: the line delimiter of a text file.
 */
package com.ibm.team.filesystem.common;

public enum FileLineDelimiter
{
	LINE_DELIMITER_NONE(""), LINE_DELIMITER_LF("\n"), LINE_DELIMITER_CR("\r"), LINE_DELIMITER_CRLF("\r\n"), LINE_DELIMITER_PLATFORM(System.lineSeparator()); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$

	private final String text;

	private FileLineDelimiter(String text)
	{
		this.text = text;
	}

	public String getText()
	{
		return text;
	}
}
