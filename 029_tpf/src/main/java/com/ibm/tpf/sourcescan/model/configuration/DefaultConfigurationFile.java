package com.ibm.tpf.sourcescan.model.configuration;

import com.ibm.tpf.connectionmgr.core.ConnectionManager;
import com.ibm.tpf.connectionmgr.core.ConnectionPath;
import com.ibm.tpf.connectionmgr.core.InvalidConnectionInformationException;
import com.ibm.tpf.connectionmgr.core.StorableConnectionPath;
import com.ibm.tpf.sourcescan.extension.api.ISourceScanFileList;
import com.ibm.tpf.sourcescan.model.core.SourceScanModelPlugin;
import com.ibm.tpf.sourcescan.model.util.XMLSerializtionUtility;
import com.ibm.tpf.ztpf.sourcescan.model.ModelManager;

import java.io.File;
import java.util.Vector;

import org.eclipse.core.runtime.IPath;

/**
 * This class reads and writes a config file that is central to the current user and eclipse installation.
 * When no config file exists yet, it starts with an entry for the default model file of the current user.
 * Additional entries reference additional model files other than the default file.
 */
public class DefaultConfigurationFile extends SourceScanConfigurationFile implements ISourceScanFileList {
	/** The default name for the xml configuration file */
    private static final transient String S_CONFIG_FILE_NAME = "sourcescanconfig.xml"; //$NON-NLS-1$
	
    /**
     * Initializes a default configuration file.
     * If the file already exists, the {@link SourceScanConfigurationFile#updateFrom}
     * method is called; otherwise a new entry is added for the default user model file.
     */
	public DefaultConfigurationFile() 
	{
		super(getDefaultUserConfigFileLocation());
		SourceScanConfigurationFile existingData = SourceScanConfigurationFile.readConfigurationFile(getDefaultUserConfigFileLocation(), this);
		if (existingData != null) 
		{
			// The entry Vector and save location of the object that was read are taken over as
			// they are, not copied.
			super.updateFrom(existingData);
		}
		else 
		{ //no existing config file, so start with the default user model file
			// readConfigurationFile also returns null when the file holds something other than a
			// configuration list, so such a file starts over with only the default entry.
			addModelFile(SourceScanModelPersistenceFileManager.getCurrentUserDefaultModelStorageFile(), this);
		}
    }
	
    public Vector<SourceScanConfigurationFileEntry> getSources() {
		return getFiles();
	}
	
	/**
	 * Sets missing creator names to "Anonymous" and marks the entry of the
	 * current user's default model file as an unlocked user file of the current user.
	 */
	public void validateEntries() {
		// The missing-name default runs first, so the default model file's entry always ends with
		// the current user's name and never with "Anonymous".
		for (int i = 0; i < fileEntries.size(); i++) {
	    	if (fileEntries.elementAt(i).getCreatorName() == null) {
	    		fileEntries.elementAt(i).setCreatorName("Anonymous"); //$NON-NLS-1$
	    	}
	    	if ((fileEntries.elementAt(i).getFileName() != null) && 
	    		(fileEntries.elementAt(i).getFileName().equals(SourceScanModelPersistenceFileManager.getCurrentUserDefaultModelStorageFile()))) {
	    		fileEntries.elementAt(i).setCreatorName(ModelManager.getCurrentUserName());
	    		fileEntries.elementAt(i).setCreatorType(SourceScanModelPersistenceFile.USER_FILE);
	    		fileEntries.elementAt(i).setLocked(false);
	    	}
    	}
	}
	
	/**
	 * Removes an entry from the list of files maintained by the list.
	 * Note: this removal will not affect the entry of the current user's
	 * default model file.
	 * 
	 * @param fileToRemove the entry to remove
	 * @return true if the entry was removed, false if not found
	 * or the entry is the default.
	 */
	public boolean removeFileEntry(SourceScanConfigurationFileEntry fileToRemove) {
		boolean removed = false;
		// An entry for the current user's default model file is never removed. indexOf uses the
		// entry's equals, which compares file locations, so an edited copy with the same path
		// removes the stored entry.
		if ((fileToRemove != null) && (!((fileToRemove.getFileName() != null) && 
				fileToRemove.getFileName().equals(SourceScanModelPersistenceFileManager.getCurrentUserDefaultModelStorageFile())))) {
			int index = fileEntries.indexOf(fileToRemove);
			if (index >= 0) {
				fileEntries.remove(index);
				removed = true;
			}
		}
		return removed;
	}
	
	/**
	 * Lookup the default user configuration file on the local system
	 * 
	 * @return the file object on the local filesystem
	 */
	private static File getDefaultUserConfigFile()
	{
        File file = null;
        IPath defaultFileLocation = SourceScanModelPlugin.getDefault().getStateLocation().append(S_CONFIG_FILE_NAME);
        if(defaultFileLocation != null) {
            String location = defaultFileLocation.toOSString();
            if(location != null) {
            	file = new File(defaultFileLocation.toOSString());
            }
        }
        return file;
	}
	
	private static StorableConnectionPath getDefaultUserConfigFileLocation()
	{
		StorableConnectionPath location = null;
		File file = getDefaultUserConfigFile();
		if(file != null) {
			try {
				// If the path cannot be built, the location stays null and the superclass is
				// constructed with a null save location.
				location = ConnectionManager.createStorableConnectionPath(file.getAbsolutePath(), ConnectionPath.IS_NOT_DIRECTORY);
			} catch(InvalidConnectionInformationException e) {
				// location stays null
			}
		}
		return location;
	}
	
	/**
	 * Caution: this call should ONLY be made if you are sure that the user has requested
	 * permanent persistence for the specified data.
	 * 
	 * Saves the configuration data to a "default" location.
	 */
	public void saveConfigurationData() {
		// This writes to the local default file directly, not to saveLocation, which
		// readConfigurationFile may have set to a different path.
		XMLSerializtionUtility.serializeToLocalXML(this, getDefaultUserConfigFile());
	}
}
