/*
 * Supplies menu configuration entries read from the default user configuration file, passing flags
 * that allow their removal and mark them as the user default, and ignores later removal requests.
 */
package com.ibm.tpf.menumanager.common;

import com.ibm.tpf.menumanager.extensionpoint.api.ISourceList;
import com.ibm.tpf.menumanager.extensionpoint.api.FileObject;

import java.io.File;

public class DefaultUserConfiguration implements ISourceList
{
	private static final boolean ALLOW_REMOVAL = true, IS_USER_DEFAULT_CONFIG = true;
	
	public FileObject[] addSources(FileObject[] existingEntries)
	{
		
		FileObject[] fileEntries = (FileObject[])null;
		String fileLocation = ConfigurationFileUtility.getDefaultUserConfigFile();
		File defaultConfigFile = new File(fileLocation);

		fileEntries = ConfigurationFileUtility.extractEntriesFromLocalFile(defaultConfigFile,
																ALLOW_REMOVAL, IS_USER_DEFAULT_CONFIG, this);

		return fileEntries;
	}

	/**
	 * Ignores the request, so this source changes nothing when an entry is removed.
	 */
	public void removeFileEntry(FileObject fileToRemove)
	{
		// no implementation		
	}

}
