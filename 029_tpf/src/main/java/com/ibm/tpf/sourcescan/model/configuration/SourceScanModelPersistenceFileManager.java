package com.ibm.tpf.sourcescan.model.configuration;

import com.ibm.tpf.connectionmgr.core.ConnectionManager;
import com.ibm.tpf.connectionmgr.core.ConnectionPath;
import com.ibm.tpf.connectionmgr.core.InvalidConnectionInformationException;
import com.ibm.tpf.connectionmgr.core.StorableConnectionPath;
import com.ibm.tpf.ztpf.sourcescan.extensions.SourceScanExtensionUtility;
import com.ibm.tpf.ztpf.sourcescan.model.ICodeScanModelObject;
import com.ibm.tpf.ztpf.sourcescan.model.ICodeScanModelObjectInstance;
import com.ibm.tpf.ztpf.sourcescan.model.ICodeScanModelObjectReference;

import java.util.Vector;

/*************************************************/
/**
 *  This class manages the known SourceScan Model files
 */
public class SourceScanModelPersistenceFileManager
{

	/**
	 * The path to the initial file for the current user's configuration.
	 * This represents the project based properties for TPF.
	 */
	private static final String S_INITIAL_MODEL_FILE_NAME = "%TPFPROJ%\\sourcescandata.xml"; //$NON-NLS-1$
	
	/** The default source file */
	private static DefaultConfigurationFile defaultSources = null;
	/** our current storage locations */
	private static Vector<SourceScanConfigurationFileEntry> currentLocationList = null;
	/** the current user's model config entry */
	private static transient SourceScanConfigurationFileEntry currentUserModelConfigEntry = null;
	
	/** The files to be deleted */
	private static transient  Vector<SourceScanConfigurationFileEntry> deletedEntries = new Vector<SourceScanConfigurationFileEntry>();
	
	/**
	 * Returns all known persistence files for this project
	 */
	public Vector<SourceScanConfigurationFileEntry> getAllKnownPersistenceFiles()
	{
		return getAllKnownPersistenceFileEntries();
	}
    
	/**
	 * Returns the list of known persistence file entries.
	 * Note: should NOT be called directly. Use the getAllKnownPersistenceFiles()
	 */
	public static Vector<SourceScanConfigurationFileEntry> getAllKnownPersistenceFileEntries()
	{
		// the default always needs to be checked
		if(currentLocationList == null)
		{
			// The list is built once and cached, so file finders contributed later are not seen
			// until reload() clears it. Default sources always come first, then each contributed
			// finder's sources in registration order.
			currentLocationList = new Vector<SourceScanConfigurationFileEntry>();
			// This replaces any DefaultConfigurationFile created earlier by
			// getDefaultConfigurationFile(), so the cached list and defaultSources refer to the
			// same object.
			defaultSources = new DefaultConfigurationFile();
			// add in our model sources
			currentLocationList.addAll(defaultSources.getSources());
			// now get all registered ISourceScanFileLists
			for(int i = 0; i < SourceScanExtensionUtility.getContributedFileFinders().size(); i++)
			{
				// Entries are appended exactly as each finder returns them. No duplicate check is
				// made, so containsFile and getConfigurationEntry return the first match.
				currentLocationList.addAll(SourceScanExtensionUtility.getContributedFileFinders().elementAt(i).getSources());
			}
		}
		return currentLocationList;
	}
	
	/**
	 * Saves the model configuration data
	 */
	public void saveConfigurationData()
	{
		// remove any files that are marked as deleted
		for(int i = 0; i < deletedEntries.size(); i++)
		{
			// Each deleted entry is removed through its own provider, which may not be the default
			// file. This runs before the default file is saved.
			deletedEntries.elementAt(i).getProvider().removeFileEntry(deletedEntries.elementAt(i));
		}
		
		getDefaultConfigurationFile().saveConfigurationData();
	}
	
    /**
     * Adds a new managed persistence file
     */
    public void addPersistenceFile(StorableConnectionPath fileName)
    {
    	SourceScanConfigurationFileEntry entry = getDefaultConfigurationFile().addModelFile(fileName,getDefaultConfigurationFile());
    	// currentLocationList must already be built by getAllKnownPersistenceFileEntries(),
    	// otherwise this throws a NullPointerException.
    	currentLocationList.addElement(entry);
    }
	
    /**
     * Returns the default persistence file for the current user
     */
    public static StorableConnectionPath getCurrentUserDefaultModelStorageFile()
	{
		StorableConnectionPath initialFileLocation = null;
        try {
			// If the path cannot be created, the stack trace is printed and null is returned
			// instead of throwing.
			initialFileLocation = ConnectionManager.createStorableConnectionPath(S_INITIAL_MODEL_FILE_NAME, ConnectionPath.IS_NOT_DIRECTORY);
		} catch (InvalidConnectionInformationException e) {
			e.printStackTrace();
		}
		
		return initialFileLocation;
	}
    
    /**
     * Returns the default persistence file for the current user
     */
    public static SourceScanConfigurationFileEntry getCurrentUserDefaultModelStorageFileEntry()
	{
    	// A null lookup result is not cached, so the search is repeated on every call until the
    	// file appears in the known list.
    	if(currentUserModelConfigEntry == null)
    	{
    		currentUserModelConfigEntry = getConfigurationEntry(getCurrentUserDefaultModelStorageFile());
    	}
    	return currentUserModelConfigEntry;
	}
    
    /**
     * Returns whether the given file is in our list of known
     * persistence file locations
     */
    public boolean containsFile(StorableConnectionPath fileName)
    {
    	boolean contains = false;
    	for(int i = 0; i < getAllKnownPersistenceFileEntries().size();i++)
    	{
    		// Compared with isSameFileOrFolder rather than equals, so two different path objects
    		// for the same location count as a match.
    		if(getAllKnownPersistenceFileEntries().elementAt(i).getFileName().isSameFileOrFolder(fileName, 1))
    		{
    			contains = true;
    			break;
    		}
    	}
    	return contains;
    }
    
    /**
     * Returns the SourceScan model configuration entry object corresponding
     * to this given file name
     * @return the existing SourceScanConfigurationEntry, null if it does
     * not exist
     */
    public static SourceScanConfigurationFileEntry getConfigurationEntry(StorableConnectionPath file)
    {
    	SourceScanConfigurationFileEntry existingEntry = null;
    	for(int i = 0; i < getAllKnownPersistenceFileEntries().size();i++)
    	{
    		if(getAllKnownPersistenceFileEntries().elementAt(i).getFileName().isSameFileOrFolder(file, 1))
    		{
    			existingEntry = getAllKnownPersistenceFileEntries().elementAt(i);
    			break;
    		}
    	}	
    	
    	return existingEntry;
    }
    
    /**
     * Gets the best storage location for the given object based
     * on the current user's permissions.
     */
    public static SourceScanConfigurationFileEntry getBestStorageLocation(SourceScanConfigurationFileEntry firstChoice)
    {
    	return getBestStorageLocation(firstChoice, null);
    }
    
    /**
     * Gets the best storage location for the given object based
     * on the current user's permissions.
     */
    public static SourceScanConfigurationFileEntry getBestStorageLocation(SourceScanConfigurationFileEntry firstChoice, SourceScanConfigurationFileEntry secondChoice)
    {
    	// Fallback order: firstChoice if the current user can edit it, otherwise secondChoice if
    	// editable, otherwise the current user's default entry. That last one may be null if the
    	// default file is not in the known list.
    	SourceScanConfigurationFileEntry bestLocation = getCurrentUserDefaultModelStorageFileEntry();
    	if(firstChoice != null)
    	{
    		if(firstChoice.isEditableByCurrentUser())
    		{
    			bestLocation = firstChoice;
    		}
    		else if(secondChoice != null)
    		{
    			if(secondChoice.isEditableByCurrentUser()) 
    			{
    				bestLocation = secondChoice;
    			}
    		}
    	}
    	else if(secondChoice != null)
    	{
    		if(secondChoice.isEditableByCurrentUser()) 
			{
				bestLocation = secondChoice;
			}
    	}
    	return bestLocation;
    }
    
    /**
     * Returns whether this object is editable.  An object is editable
     * if its storage file is editable by the current user
     */
    public static boolean isObjectEditable(ICodeScanModelObject object)
    {
    	boolean editable  = false;
    	
    	ICodeScanModelObjectInstance  instance = null;
    	
    	if(object != null)
    	{
    		// A reference is judged by the storage file of the object it points to. Any other kind
    		// of model object, or one with no storage file, is reported as not editable.
    		if(object instanceof ICodeScanModelObjectInstance)
    		{
    			instance = (ICodeScanModelObjectInstance)object;
    		}
    		else if(object instanceof ICodeScanModelObjectReference)
    		{
    			instance = ((ICodeScanModelObjectReference)object).getReferencedObject();
    		}
    	}
    	
    	if(instance != null && instance.getStorageFile() != null )
    	{
    		editable = instance.getStorageFile().isEditableByCurrentUser();
    		
    	}
    	
    	return editable;
    }

	/**
	 * Get the default sources file
	 */
	public static DefaultConfigurationFile getDefaultConfigurationFile() 
	{
		if(defaultSources == null)
		{
			defaultSources = new DefaultConfigurationFile();
		}
				
		return defaultSources;
	}
	
	/**
	 * Flags the file entry as removed
	 */
	public void removePersistenceFile(SourceScanConfigurationFileEntry fileEntry)
	{
		if(fileEntry != null)
		{
			// Only entries still in the list are queued for deletion, so removing the same entry
			// twice queues it once. currentLocationList must already be built.
			boolean removed = currentLocationList.remove(fileEntry);
			if(removed)
			{
				deletedEntries.addElement(fileEntry);
			}	
		}	
	}
	
	/**
	 * Reloads this object
	 */
	public void reload()
	{
		// Clears every cache and drops any pending deletions. The next access rebuilds the list
		// from the default file and the contributed finders.
		currentLocationList = null;
		defaultSources = null;
		currentUserModelConfigEntry = null;
		deletedEntries = new Vector<SourceScanConfigurationFileEntry>();
	}

}
