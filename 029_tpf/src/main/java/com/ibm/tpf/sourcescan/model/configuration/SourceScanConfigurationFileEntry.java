package com.ibm.tpf.sourcescan.model.configuration;

import com.ibm.tpf.connectionmgr.core.ConnectionManager;
import com.ibm.tpf.connectionmgr.core.ISupportedBaseItem;
import com.ibm.tpf.connectionmgr.core.StorableConnectionPath;
import com.ibm.tpf.sourcescan.extension.api.ISourceScanFileList;
import com.ibm.tpf.ztpf.sourcescan.extensions.ITranslatableStringResolver;
import com.ibm.tpf.ztpf.sourcescan.model.ModelManager;

/**
 * Encapsulates parameters applicable to the data file requested by the user
 *
 */
public class SourceScanConfigurationFileEntry implements Comparable<SourceScanConfigurationFileEntry> {
    
    /**
     * Location of the model file.
     */
    private StorableConnectionPath fileName;

    /**
     * Permission management options.
     */
    private ConfigurationPermissions permissions = new ConfigurationPermissions();


	/** True indicates that the entry is write protected for non-IBM users **/
    private transient boolean isLocked = false;

	/** The user who created the file. Enforcement is based on this user. **/
    private transient String creatorName;
    
    /**The type of creator */
    private transient int creatorType;

    /**
     * An object that is able to provide resolved strings for this file
     */
    private transient ITranslatableStringResolver stringResolver = null;
    
    /**
     * The source provider which defined this entry
     */
    private transient ISourceScanFileList provider = null;
    
    /**
     * Tracks whether the configuration entry has been modified (since it was last saved off
     * to any persistence location).
     */
    private transient boolean dirty = false;
    
    
    /**
     * Initialize a new config entry
     * 
     * @param fileName location to find the file's content 
     */
	public SourceScanConfigurationFileEntry(StorableConnectionPath fileName) {
		// Every new entry starts as a USER_FILE of the current user. loadFile and validateEntries
		// may overwrite both values later.
		this.fileName = fileName;
		this.creatorName = ModelManager.getCurrentUserName();
		this.creatorType = SourceScanModelPersistenceFile.USER_FILE; //All new entries are created by the current user

	}

	
	/**
	 * Copy constructor
	 * 
	 * @param original the config entry object to copy data from
	 */
	public SourceScanConfigurationFileEntry(SourceScanConfigurationFileEntry original) {
		// A null creator name becomes "" in the copy; getCreatorName treats "" as missing and
		// looks the name up again. The resolver and provider are shared references.
		this.fileName = new StorableConnectionPath(original.fileName);
		this.creatorName =new String(original.creatorName == null ? "" : original.creatorName); //$NON-NLS-1$
		this.permissions = new ConfigurationPermissions(original.getPermissions());
		this.isLocked = original.isLocked;
		this.creatorType = original.creatorType;
		this.stringResolver = original.stringResolver;
		this.provider = original.provider;
		this.dirty = original.dirty;
	}

	
	/**
	 * @return the path to the files storage location
	 */
	public StorableConnectionPath getFileName() {
		return fileName;
	}

	/**
	 * @return the user who created the file.
	 */
	public String getCreatorName() {
		// A null or empty name triggers a lookup of the registered entry for the same file. The
		// result is kept only when that entry is a different object, so an entry never takes its
		// name from itself.
		if (((creatorName == null) || (creatorName.length() == 0)) && (getFileName() != null))
		{ //second try at getting data
			SourceScanConfigurationFileEntry activeEntry = SourceScanModelPersistenceFileManager.getConfigurationEntry(getFileName());
			if ((activeEntry != null) && (activeEntry != this)) { //sanity check - only reset data if set on sought-after entry
				this.creatorName = activeEntry.getCreatorName();
			}
		}
		return creatorName;
	}

	/**
	 * @param permissions the new permission definition 
	 */
	public void setPermissions(ConfigurationPermissions permissions) {
		this.permissions = permissions;
	}

	
	/**
	 * @return the current permission definition
	 */
	public ConfigurationPermissions getPermissions() {
		return permissions;
	}

	
	/**
	 * Tests equality between two configuration entries by comparing their file names
	 * @param other an object to test for equality
	 * @return true if the other object is the same as this one (same type and 
	 * 			same file entry)
	 */
	@Override
	public boolean equals(Object other) {
		boolean equal = false;
		if (other instanceof SourceScanConfigurationFileEntry) {
			// Only the file location takes part. Permissions, lock state and creator are ignored,
			// which is what lets contains and indexOf match edited copies.
			equal = fileName.isSameFileOrFolder(((SourceScanConfigurationFileEntry) other).getFileName(), 1);
		}
		return equal;
	}
	
	/**
     * Check if this configuration item can be changed by this user for this Data Model
     *
     * @return true if the user can make changes.
     */
    public boolean isEditableByCurrentUser()
    {
        // Write protection is checked first and wins over every role, including an IBM user.
        // Otherwise the creator, an IBM user, or an admin editing a non-IBM file may edit, the
        // admin only while cross-user edits are allowed and permissions are not enforced.
        boolean editable = true;
        
        if (isWriteProtected()) {
        	editable = false;
        }
        else if (!checkCreatorName(ModelManager.getCurrentUserName())) //Check for current user being the creator
        {
        	if (ModelManager.isIBMUser()) {
        		editable = true;
        	}
        	else if ((ModelManager.isCurrentUserAdmin()) && 
        			 (ModelManager.getAllowCrossUserEdits()) &&
        			 (!(ModelManager.getEnforcePermissions())) &&
        			 (getCreatorType() != SourceScanModelPersistenceFile.IBM_FILE)) 
        	{ //an admin may edit non-IBM entries if cross-user edits are allowed and permissions are not enforced
					editable = true; 
        	}
        	else editable = false;
        }
        return editable;
    }

    private boolean checkCreatorName(String currentUserName) {
    	// A null creator or "Anonymous" in any letter case matches every user. Any other name has
    	// to match the current user, ignoring case.
    	boolean authorizedCreator = true; //Represents "ANONYMOUS" with no check, or an exact str match;
	        if ((creatorName != null) && (creatorName.compareToIgnoreCase("Anonymous") != 0)) { //$NON-NLS-1$
	        	authorizedCreator = (creatorName.compareToIgnoreCase(currentUserName) == 0);
	        }
		return authorizedCreator;
	}


	/**
	 * The lock is ignored for IBM users. An item that cannot be located counts as read-only, while
	 * a located file that does not exist yet counts as writable.
	 */
	public boolean isWriteProtected() { //true if locked for a non-IBM user, or the file is missing or not writable
		boolean readOnly = false; 
		if (isLocked && !ModelManager.isIBMUser()) readOnly = true;
		else {
			ISupportedBaseItem file = ConnectionManager.getBaseItemFromConnectionPath(fileName, false, false).getResult();
			if ((file == null) || 
	        	((file.exists()) && 
	        	 (!file.canWrite()))) {
	        	readOnly = true;
			}
		}
		return readOnly;
	}


	
    /**
     * Sets the user who created the file
     * @param creatorName the user's name
     */
	public void setCreatorName(String creatorName) {
		this.creatorName = creatorName;
	}

	/**
	 * @return the object that is able to resolve translatable strings from this configuration entry
	 */
	public ITranslatableStringResolver getStringResolver() {
		return stringResolver;
	}

	/**
	 * @param stringResolver the instance that will be used to set managed strings in this configuration entry
	 */
	public void setStringResolver(ITranslatableStringResolver stringResolver) {
		this.stringResolver = stringResolver;
	}

	/**
	 * Lock or unlock the configuration file entry.
	 * Locking a source file which originated from IBM will prevent it 
	 * from being modified by users.
	 * 
	 * @param lock boolean
	 */
	public void setLocked(boolean lock) {
		this.isLocked = lock;
	}

	public void setProvider(ISourceScanFileList provider) {
		this.provider = provider;
	}
	
	public ISourceScanFileList getProvider() {
		return provider;
	}

	public void setCreatorType(int creatorType) {
		this.creatorType = creatorType;
	}

	public int getCreatorType() {
		return creatorType;
	}

	/**
	 * Marks the configuration entry to indicate that it has been modified
	 * relative to the version that is stored in the feature's persistence.
	 */
	public void markDirty() {
		this.dirty = true;
	}

	/**
	 * @return true if the configuration data has been modified since it was last saved off to
	 * 			any persistence location.
	 */
	public boolean isDirty() {
		return this.dirty;
	}
	
	/**
	 * Free the entry from any marked dirty condition.
	 */
	public void markClean() {
		this.dirty = false;
	}
	
	/**
	 * @return an editable copy of the configuration file entry
	 */
	public SourceScanConfigurationFileEntry getEditableCopy() {
		// The constructor first sets the current user as creator and USER_FILE; the lines below
		// overwrite that. When this entry has no creator name, the copy keeps the current user's
		// name, whereas the copy constructor gives "".
		SourceScanConfigurationFileEntry copy = new SourceScanConfigurationFileEntry(new StorableConnectionPath(this.getFileName()));
		copy.setPermissions(new ConfigurationPermissions(this.getPermissions()));
		copy.isLocked = this.isLocked;
		if (this.getCreatorName() != null) copy.setCreatorName(new String(this.getCreatorName()));
		copy.creatorType = this.creatorType;
		copy.stringResolver = this.stringResolver;
		copy.provider = this.provider;
		copy.dirty = this.dirty;
		return copy;
	}

	/**
	 * @return the object converted to a printable string
	 */
	@Override
	public String toString() {
		String displayText = null;
		if (getFileName() != null) {
			// The result is null when there is no file name, and compareTo relies on that.
			displayText = getFileName().getStorageString();
		}
		return displayText;
	}
	
	/**
	 * This function needs to be implemented in order for objects of this type to be sortable.
	 * Compares two objects based on their storage strings 
	 * @param other the object to compare to
	 * @return -99 if other is null or this entry has no file name, 
	 * 			otherwise the result of comparing the storage strings.
	 */
	public int compareTo(SourceScanConfigurationFileEntry other) {
		// -99 is returned when other is null or this entry has no file name; otherwise the storage
		// strings are compared.
		int compareResult = -99;
		if (other != null) {
			String thisName = this.toString();
			String otherName = other.toString();
			if (thisName != null) compareResult = thisName.compareTo(otherName);
		}
		return compareResult;
	}


}
