package com.ibm.tpf.menumanager.rdz;

import com.ibm.ftt.configurations.core.ConfigurationManager;
import com.ibm.ftt.configurations.file.ConfigurationFile;
import com.ibm.tpf.connectionmgr.core.ISupportedBaseItem;
import com.ibm.tpf.menumanager.common.ConfigurationFileUtility;
import com.ibm.tpf.menumanager.extensionpoint.api.FileObject;
import com.ibm.tpf.menumanager.extensionpoint.api.ISourceList;

import java.util.Arrays;
import java.util.Vector;

import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.Path;

/**
 * Adds admin-level menu files listed in config.xml of the registered configuration folder after
 * the incoming user-level entries.
 */
public class RDzRolloutSourceList implements ISourceList
{
	private static final String MENUMANAGER_GLOBAL_CONFIGURATION_FILE_ID = "com.ibm.tpf.menumanager.rdz.menumanagerfiles";

	/**
	 * Removal does nothing; entries added by this list are also marked non-removable.
	 */
	@Override
	public void removeFileEntry(FileObject fileToRemove) 
	{
		
	}	

	public FileObject[] addSources(FileObject[] existingEntries) 
	{
		// based on the registration of the configuration extension, get the local path based on the new config for this extension (an IFolder in disguise)		
		ConfigurationFile cf = null;
		ConfigurationManager configMgr = new ConfigurationManager();
		cf = configMgr.getFile(MENUMANAGER_GLOBAL_CONFIGURATION_FILE_ID, null);
		
		// Incoming entries stay first and in order. Arrays.asList rejects a null array, so
		// existingEntries must not be null here, unlike in exists().
		Vector<FileObject> result = new Vector<FileObject>(Arrays.asList(existingEntries));

		// if there is a valid (or new) configuration folder, add this configuration folders config xml 
		// to the list. This will be the OTHERS ADMIN level (as opposed to the USER level).
		// It will permit us to use the global admin config.
		if (cf != null)
		{
			String path = cf.getLocalPath();
			IPath ipath = new Path(path);
			IPath config_ipath = ipath.append("config.xml");
			
			FileObject[] adminFiles = ConfigurationFileUtility.extractEntriesFromLocalFile(config_ipath.toFile(), false, false, this);
		
			if (adminFiles != null)
			{
				for (int i = 0; i < adminFiles.length; i++)
				{
					FileObject obj = adminFiles[i];
					// don't want to add if exists (preference for user level if duplicate)
					if (obj != null && !exists(obj, existingEntries))
					{
						ISupportedBaseItem objFile = obj.getFile();
						if (objFile != null)
						{
							// form the full path of the local file
							String name = objFile.getName();
							// Only the file name is kept and resolved in the configuration folder,
							// e.g. name menus.xml becomes localPath/menus.xml.
							String pathStr = ipath.append(name).toOSString();
							
							// create a non-removable file object with the same type as the
							// corresponding entry in the config file for the config area
							FileObject newObj = new FileObject(pathStr, this); 
							newObj.setAllowRemove(false);
							int objType = obj.getType();
							newObj.setType(objType);
							ISupportedBaseItem newObjFile = newObj.getFile();
							// Entries whose file is missing from the configuration folder are
							// dropped without notice.
							if (newObjFile.exists())
							{
								result.add(newObj);	
							}
						}
					}
				}
			}
		}
				
		return result.toArray(new FileObject[result.size()]);
	}
	
	/**
	 * Matches by file name only, case-sensitive. A null array, entry, file or name never counts as
	 * a match.
	 */
	private boolean exists(FileObject newEntry, FileObject[] existingEntries)
	{
		if (existingEntries == null || newEntry == null)
		{
			return false;
		}
		
		ISupportedBaseItem newItem = newEntry.getFile();
		
		if (newItem == null)
		{
			return false;
		}
			
		String newEntryName = newItem.getName();	
		
		if (newEntryName == null)
		{
			return false;
		}
		
		for (int i=0; i<existingEntries.length; i++)
		{
			if (existingEntries[i] != null)
			{
				ISupportedBaseItem existingItem = existingEntries[i].getFile();
				if (existingItem != null)
				{
					String existingEntryName = existingItem.getName();
				
					if (existingEntryName != null)
					{
						if (newEntryName.equals(existingEntryName))
						{
							return true;
						}						
					}
				}
			}
		}
		
		return false;
	}			
}
