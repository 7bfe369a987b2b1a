package com.ibm.tpf.sourcescan.model.configuration;

import com.ibm.tpf.connectionmgr.core.ConnectionManager;
import com.ibm.tpf.connectionmgr.core.ConnectionPath;
import com.ibm.tpf.connectionmgr.core.InvalidConnectionInformationException;
import com.ibm.tpf.connectionmgr.core.LocateBaseFileOrFolderResult;
import com.ibm.tpf.sourcescan.model.core.SourceScanModelPlugin;
import com.ibm.tpf.sourcescan.model.util.XMLSerializtionUtility;
import com.ibm.tpf.ztpf.sourcescan.model.ModelManager;
import com.ibm.tpf.ztpf.sourcescan.model.RootReferences;

/**
 * This class encapsulates the data model information.
 */

public class SourceScanModelPersistenceFile {
	/** Indicates a non-administrator user owner for this file **/
	public static final int USER_FILE = 1;
	/** Indicates a system administrator owner for this file **/
	public static final int ENT_FILE = 2;
	/** Indicates an IBM user owner for this file **/
	public static final int IBM_FILE = 3;
	
	private int creatorType = USER_FILE;
	
	private String creatorName;
    
	
	private RootReferences modelData;
	
	public SourceScanModelPersistenceFile(RootReferences modelData) {
		this.modelData = modelData;
		// modelData must be non-null and have a storage file. The name comes from that entry, but
		// the type comes from the current user's role.
		this.creatorName = this.modelData.getStorageFile().getCreatorName();
		// The IBM check comes first, so an IBM user who is also an admin gets IBM_FILE.
		if (ModelManager.isIBMUser()) {
			this.creatorType = IBM_FILE;
		}
		else if (ModelManager.isCurrentUserAdmin()) {
			this.creatorType = ENT_FILE;
		}
		else this.creatorType = USER_FILE;
	}
	
	/**
	 * Load the value and its content from disk
	 * @param fileName the entry that indicates where to find the model data values
	 * @return the loaded version of the entry's content
	 */
	public static RootReferences loadFile(SourceScanConfigurationFileEntry fileName) {
		RootReferences resultRoot = null;
    	if ((fileName != null) && (fileName.getFileName() != null)) { //sanity checks
    		Object result = XMLSerializtionUtility
			.readFromXML(fileName.getFileName());
    		// Any other result, including null, returns null and leaves the entry unchanged.
    		if (result instanceof SourceScanModelPersistenceFile) 
    		{ //Read and return a regular list file
    			SourceScanModelPersistenceFile loadedFile = (SourceScanModelPersistenceFile) result;
    			// The storage file points back at the requesting entry, so saveToFile writes to
    			// the place the file was read from.
    			loadedFile.modelData.setStorageFile(fileName);
    			resultRoot = loadedFile.modelData;
    			// The creator fields are transient on the entry, so loading the model file is
    			// where they are restored.
    			fileName.setCreatorName(loadedFile.getCreatorName());
    			fileName.setCreatorType(loadedFile.getCreatorType());
    			if (fileName.getStringResolver() != null) {
    				loadedFile.modelData.resolveTranslatableStrings(fileName.getStringResolver());
    			}
    		}
    	}
    	return resultRoot;
	}
	
	private int getCreatorType() {
		return this.creatorType;
	}

	/**
	 * Overwrite our data file with the current data model
	 */
    public void saveToFile() 
    {	    	
    	if ((this.modelData != null) && (this.modelData.getStorageFile() != null) && 
    		(this.modelData.getStorageFile().getFileName() != null) && (this.modelData.getStorageFile().getFileName().getAbsoluteName() != null)) 
    	{ //files of an older or unknown version get a backup copy before they are overwritten
	    	String curLoadedFileVersion = ModelManager.getCurrentVersionOfLoadedFile(this.modelData.getStorageFile());
	    	// This is a string comparison. "v3.2.0" and "v3.4.0" sort below "v3.6.0" and get a
	    	// backup; "v3.6.0" gives 0 and gets none. A null version also gets a backup.
	    	if ((curLoadedFileVersion == null) || ((curLoadedFileVersion != null) && ("v3.6.0".compareToIgnoreCase(curLoadedFileVersion) > 0))) //$NON-NLS-1$
	    	{
	    		try
	    		{
    		    	//Create backup copy, including necessary folders
    		    	String folder = ConnectionPath.getFilePathOnly(this.modelData.getStorageFile().getFileName().getAbsoluteName());
    		    	if (folder != null) 
    		    	{
    					LocateBaseFileOrFolderResult result = ConnectionManager.getBaseItemFromConnectionPath(ConnectionManager.createConnectionPath(folder, ConnectionPath.IS_DIRECTORY), true, true);
    					if ((result != null) && (result.getResult() != null)) 
    					{
    						ConnectionPath resourceCP = this.modelData.getStorageFile().getFileName();	
    						if (resourceCP != null) 
    						{
	    						LocateBaseFileOrFolderResult resourceBaseItem = ConnectionManager.getBaseItemFromConnectionPath(resourceCP, false, true);
	    						if ((resourceBaseItem != null) && (resourceBaseItem.getResult() != null)) 
	    						{
	    							String backupFileName = ConnectionPath.getFileNameOnly(this.modelData.getStorageFile().getFileName().getAbsoluteName());
	    							// The backup goes in the same folder as the file. For example,
	    							// "rules.xml" at v3.2.0 is copied as "V32.rules.xml". Any
	    							// other version gets no prefix.
	    							String prefix = ""; //$NON-NLS-1$
	    							if (curLoadedFileVersion != null) {
	    								if ("v3.2.0".equals(curLoadedFileVersion)) { //$NON-NLS-1$
	    									prefix = "V32."; //$NON-NLS-1$
	    								}
	    								else if ("v3.4.0".equals(curLoadedFileVersion)) { //$NON-NLS-1$
	    									prefix = "V34."; //$NON-NLS-1$
	    								}
	    							}
	    		    				result.getResult().pasteCopyOf(resourceBaseItem.getResult(), 
	    		    						new StringBuilder(prefix).append(backupFileName).toString(), false);
    		    				}
    						}
    					}
    		    	}
	    		}
	    		catch(InvalidConnectionInformationException e)
				{
	    			// A failed backup is only traced. The save below still runs.
	    			SourceScanModelPlugin.writeTrace(getClass().getName(),
	    											 "Error occurred creating backup copy of v3.2.0/v3.4.0 file: " + e.getMessage(), //$NON-NLS-1$
													40); 
				}
	    		catch (Exception e) {
	    			SourceScanModelPlugin.writeTrace(getClass().getName(),
						 "Error occurred creating backup copy of v3.2.0/v3.4.0 file: " + e.getMessage(), //$NON-NLS-1$
						40); 
	    		}
	    	}
    	}
    	if ((this.modelData != null) && (this.modelData.getStorageFile() != null) && (this.modelData.getStorageFile().getFileName() != null)) {
    		// After one save, the stored version is "v3.6.0", so the file gets no backup on later
    		// saves.
    		this.modelData.setVersion("v3.6.0"); // always set version so if file is loaded and saved, it has the latest version
    		XMLSerializtionUtility
    				.serializeToXML(this,
    						this.modelData.getStorageFile().getFileName());
    	}
    }
	
	public String getCreatorName() {
		return this.creatorName;
	}

	/**
	 * Sets the user who created the file
	 * @param creatorName the user's name
	 */
	public void setCreatorName(String creatorName) {
		this.creatorName = creatorName;
	}
}
