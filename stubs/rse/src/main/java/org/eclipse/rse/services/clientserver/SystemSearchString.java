/*
 * Stand-in for RSE's org.eclipse.rse.services.clientserver.SystemSearchString, written from its
 * callers in this project: what a remote search looks for - the text (a regular expression, or a
 * pattern where * is any string, ? any character and \ makes the next character literal; empty =
 * a search for file names only), the file names (a regular expression, or patterns with * and ?
 * separated by commas), and whether archives and subfolders are searched.
 */
package org.eclipse.rse.services.clientserver;

public class SystemSearchString
{
	private final String textString;
	private final boolean caseSensitive;
	private final boolean textStringRegex;
	private final String fileNamesString;
	private final boolean fileNamesCaseSensitive;
	private final boolean fileNamesRegex;
	private final boolean includeArchives;
	private final boolean includeSubfolders;

	/** File names are matched case-sensitively. */
	public SystemSearchString(String textString, boolean caseSensitive, boolean textStringRegex,
			String fileNamesString, boolean fileNamesRegex, boolean includeArchives, boolean includeSubfolders)
	{
		this(textString, caseSensitive, textStringRegex, fileNamesString, true, fileNamesRegex, includeArchives,
				includeSubfolders);
	}

	public SystemSearchString(String textString, boolean caseSensitive, boolean textStringRegex,
			String fileNamesString, boolean fileNamesCaseSensitive, boolean fileNamesRegex, boolean includeArchives,
			boolean includeSubfolders)
	{
		this.textString = textString == null ? "" : textString; //$NON-NLS-1$
		this.caseSensitive = caseSensitive;
		this.textStringRegex = textStringRegex;
		this.fileNamesString = fileNamesString == null || fileNamesString.length() == 0 ? "*" : fileNamesString; //$NON-NLS-1$
		this.fileNamesCaseSensitive = fileNamesCaseSensitive;
		this.fileNamesRegex = fileNamesRegex;
		this.includeArchives = includeArchives;
		this.includeSubfolders = includeSubfolders;
	}

	public String getTextString()
	{
		return textString;
	}

	public boolean isCaseSensitive()
	{
		return caseSensitive;
	}

	public boolean isTextStringRegex()
	{
		return textStringRegex;
	}

	public String getFileNamesString()
	{
		return fileNamesString;
	}

	public boolean isFileNamesCaseSensitive()
	{
		return fileNamesCaseSensitive;
	}

	public boolean isFileNamesRegex()
	{
		return fileNamesRegex;
	}

	public boolean isIncludeSubfolders()
	{
		return includeSubfolders;
	}

	public String toString()
	{
		return textString + " in " + fileNamesString; //$NON-NLS-1$
	}
}
