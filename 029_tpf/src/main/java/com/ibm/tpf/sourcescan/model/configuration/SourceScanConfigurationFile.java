package com.ibm.tpf.sourcescan.model.configuration;

import com.ibm.tpf.connectionmgr.core.StorableConnectionPath;
import com.ibm.tpf.sourcescan.extension.api.ISourceScanFileList;
import com.ibm.tpf.sourcescan.model.util.XMLSerializtionUtility;
import com.ibm.tpf.ztpf.sourcescan.model.ModelManager;
import com.ibm.tpf.ztpf.sourcescan.model.RootReferences;

import java.util.Vector;

/**
 * This class is used to represent a configuration of content sources relative to a particular data model request.
 */
public class SourceScanConfigurationFile
{
    /**
     * The XML file location for this list
     * Note: this may or may not be the same as a model file entry in the configuration 
     */
    private transient StorableConnectionPath saveLocation;

    /**
     * The model file entries of this configuration
     */
    protected Vector<SourceScanConfigurationFileEntry>
                fileEntries = new Vector<SourceScanConfigurationFileEntry>();

	/**
	 * Ensures the entry list exists after deserialization
	 */
	private Object readResolve()
	{
		// A deserialized instance can arrive without the field initializer having run. Restoring
		// an empty list keeps getFiles and the loops here from ever seeing null.
		if (this.fileEntries == null) {
			this.fileEntries = new Vector<SourceScanConfigurationFileEntry> ();
		}
		return this;
	}
	
    /**
     * Creates a configuration list for the given persistence location.
     *
     * @param saveLocation the persistence location
     */
    public SourceScanConfigurationFile(StorableConnectionPath saveLocation) 
    {
        this.saveLocation = saveLocation;
    }
    
	/**
	 * Special function provided for updating members of an object in which we do not need to recreate the object.
	 * 
	 * Update the reference data in this class from another instance of this class
	 * 
	 * @param list the other object reference to get data from
	 */
	protected void updateFrom(SourceScanConfigurationFile list) {
		// Both objects share one Vector afterwards, so a change made through either one shows in
		// the other.
		this.saveLocation = list.saveLocation;
		this.fileEntries = list.fileEntries;
	}

    /**
     * Read a configuration list from an XML file.
     * The file will be updated by commitChanges().
     *
     * @param xmlConfigurationFileName the fully qualified name of the file to be read 
     * @param provider the source provider to set on each entry
     *
     * @return the configuration list object, or null if failure
     */
    public static SourceScanConfigurationFile readConfigurationFile(
                                                StorableConnectionPath xmlConfigurationFileName,
                        						ISourceScanFileList provider) 
    {
    	SourceScanConfigurationFile configFile = null;
        Object result = XMLSerializtionUtility
    				.readFromXML(xmlConfigurationFileName);
        // An unreadable file or an object of another type gives null, which callers treat as "no
        // existing configuration".
        if ((result != null) && (result instanceof SourceScanConfigurationFile)) 
        { 
        	configFile = (SourceScanConfigurationFile) result;
			//Set the save location to the file name passed in, so when we try to save, 
			//we save it to where we came from, as opposed to where the original list object 
			//thought it came from
			configFile.setSaveLocation(xmlConfigurationFileName); 
			// The provider is transient and is not stored in the XML, so every entry that was read
			// has to be given it again here.
			Vector<SourceScanConfigurationFileEntry> entries = configFile.getFiles();
			for (int i = 0; i < entries.size(); i++) {
				entries.elementAt(i).setProvider(provider);
			}
           	return configFile;
        }
        return configFile;
    }

	/**
	 * Resets the save location of the configuration file
	 * to the specified location.
	 * 
	 * @param xmlConfigurationFileName the new location
	 */
	public void setSaveLocation(StorableConnectionPath xmlConfigurationFileName) 
	{
		this.saveLocation = xmlConfigurationFileName;
	}

    /**
     * Adds a new file to the configuration list
     *
     * @param fileName the model file to add
     * @param provider the source provider of the new entry
     *
     * @return the parameter-wrapping instance of <code>SourceScanConfigurationFileEntry</code> 
     * that was added to the list.
     */
    public SourceScanConfigurationFileEntry addModelFile(
            StorableConnectionPath fileName, ISourceScanFileList provider)
    {
        SourceScanConfigurationFileEntry newEntry = new SourceScanConfigurationFileEntry(fileName);
        newEntry.setProvider(provider);
        // No duplicate check is made here, unlike addConfigurationFileEntry. Adding the same path
        // twice gives two entries.
        fileEntries.addElement(newEntry);
        return newEntry;
    }
    
    /**
     * Adds a file to the configuration list
     *
     * @param fileEntry fileEntry to add
     */
    public void addConfigurationFileEntry(SourceScanConfigurationFileEntry fileEntry) 
    {
    	// contains compares by file location, so an entry for a path already listed is dropped
    	// even if its other settings differ.
    	if (!(fileEntries.contains(fileEntry))) {
    		fileEntries.addElement(fileEntry);
    	}
    }
    
    /**
     * Gets the set of file entries represented by this configuration list.
     *
     * @return the set of file entries
     */
    public Vector<SourceScanConfigurationFileEntry> getFiles()
    {
        // This is the live list; a caller that changes it changes this configuration without going
        // through commitChanges.
        return fileEntries;
    }
    
	/**
	 * Get an editable list of Configuration File Entries
	 * This list follows a pass-by-value copy model, so that modifications made to the 
	 * user's selected data set parameters are not applied directly until they 
	 * are explicitly committed
	 * 
	 * @return copies of the configuration file entries
	 */
	public Vector<SourceScanConfigurationFileEntry> getEditableList() {
		Vector<SourceScanConfigurationFileEntry> editableFileList = new Vector<SourceScanConfigurationFileEntry>();
		for (int i = 0; i < fileEntries.size(); i++) {
			// Each entry goes through the copy constructor, so edits to the returned list leave
			// the stored entries alone until commitChanges.
			editableFileList.addElement(new SourceScanConfigurationFileEntry(fileEntries.elementAt(i)));
		}
		return editableFileList;
	}
	
	/**
	 * Change the configuration list from the old values to those 
	 * represented in the passed-in parameter, and save it.
	 * 
	 * @param modifiedList the new list of config entries
	 */
	public void commitChanges(Vector<SourceScanConfigurationFileEntry> modifiedList) {
		// The steps run in order: load files new to the list, report files that were dropped, then
		// replace the list and save. Both membership tests compare file locations, so an edited
		// copy of an existing entry counts as neither new nor dropped.
		for (int i = 0; i < modifiedList.size(); i++) {
			if (!(fileEntries.contains(modifiedList.elementAt(i)))) { // new file, load into Data Model
				//load data model values and merge with current content (but do not rebuild all)
				RootReferences nextFileContent = SourceScanModelPersistenceFile.loadFile(modifiedList.elementAt(i));
				if (nextFileContent != null) {
					// Storage pointers go to the entry in modifiedList, because that object is the
					// one kept after the swap below.
					nextFileContent.updateStorageFilePointers(modifiedList.elementAt(i));
					boolean anyWrappedRulesMigrated = ModelManager.addImportedContent(nextFileContent, false);
					if (anyWrappedRulesMigrated == false) {
						// No wrapped rules were migrated, so the entry has nothing to save
						modifiedList.elementAt(i).markClean();
					}
				}
			}
		}
		for (int i = 0; i < fileEntries.size(); i++) {
			if (!(modifiedList.contains(fileEntries.elementAt(i)))) {
				ModelManager.updateModelForDeletedFile(fileEntries.elementAt(i));
			}
		}
		// The caller's Vector becomes this object's list without a copy, so later changes the
		// caller makes to it change this configuration.
		fileEntries = modifiedList;
		XMLSerializtionUtility.serializeToXML(this, saveLocation);
	}
	
}
