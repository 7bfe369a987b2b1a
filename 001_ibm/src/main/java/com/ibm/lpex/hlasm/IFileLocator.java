package com.ibm.lpex.hlasm;

import java.io.File;

/**
 * Finds a readable local copy of a file named by the user (for example a macro file given as a
 * UNC path, a drive path or a remote connection path). The parser asks its locator before it
 * reads a macro file.
 */
public interface IFileLocator
{
	/**
	 * @param name the file name as the user gave it
	 * @return a readable local file, or null when the file cannot be located
	 */
	public File locateFile(String name);
}
