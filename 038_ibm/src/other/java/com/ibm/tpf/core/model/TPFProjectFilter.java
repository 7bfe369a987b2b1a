package com.ibm.tpf.core.model;

import com.ibm.etools.systems.core.SystemBasePlugin;
import com.ibm.etools.systems.core.ui.messages.SystemMessage;
import com.ibm.etools.systems.subsystems.IRemoteFile;
import com.ibm.tpf.connectionmgr.core.ConnectionFile;
import com.ibm.tpf.connectionmgr.core.ConnectionManager;
import com.ibm.tpf.connectionmgr.core.ConnectionPath;
import com.ibm.tpf.connectionmgr.core.ConnectionPathCorrectedException;
import com.ibm.tpf.connectionmgr.core.IRemoteFileBaseItem;
import com.ibm.tpf.connectionmgr.core.ISupportedBaseItem;
import com.ibm.tpf.connectionmgr.core.InvalidConnectionInformationException;
import com.ibm.tpf.connectionmgr.core.LocateBaseFileOrFolderResult;
import com.ibm.tpf.connectionmgr.core.LocateBaseFilesAndFoldersArrayResult;
import com.ibm.tpf.connectionmgr.core.LocateRemoteFileResult;
import com.ibm.tpf.core.TPFCoreAccessor;
import com.ibm.tpf.core.TPFCorePlugin;
import com.ibm.tpf.core.persistence.FilterPersistenceManager;
import com.ibm.tpf.core.persistence.IDObject;
import com.ibm.tpf.core.preferences.FilterResources;
import com.ibm.tpf.core.util.ConnectionPathComparor;
import com.ibm.tpf.core.util.DialogUtil;
import com.ibm.tpf.core.util.FilterIDComparor;
import com.ibm.tpf.core.util.FilterMergeUtil;
import com.ibm.tpf.core.util.FilterStringAdditionConflict;
import com.ibm.tpf.core.util.FilterStringAdditionReturnValue;
import com.ibm.tpf.core.util.FilterStringNotAddedException;
import com.ibm.tpf.core.util.FilterStringRemovalReturnValue;
import com.ibm.tpf.core.util.FilterStringUtil;
import com.ibm.tpf.core.util.ObjectPair;
import com.ibm.tpf.core.util.OperationCancelledByUserException;
import com.ibm.tpf.core.util.RenameConnectionPathComparor;
import com.ibm.tpf.core.util.SelectionUtil;
import com.ibm.tpf.core.util.UnresolvedFilterStringSummary;
import com.ibm.tpf.core.util.Util;
import com.ibm.tpf.util.AbstractTPFPlugin;
import com.ibm.tpf.util.DisconnectModeStatusManager;
import com.ibm.tpf.util.DynamicTaskProgressMonitorManager;
import com.ibm.tpf.util.ExtendedString;
import com.ibm.tpf.util.FilePatternMatcher;
import com.ibm.tpf.util.SystemMessagePackage;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.util.Date;
import java.util.Iterator;
import java.util.Vector;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IFolder;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.NullProgressMonitor;

public class TPFProjectFilter extends AbstractTPFResource {
	private IFolder		baseIFolder;
	private Vector		filterStrings;
	private FilterPersistenceManager persistenceMgr = null;
	
	// filter strings cannot be added error codes
	public final static int NEW_PATH_IS_ACCEPTABLE = 0;
	public final static int ERROR_DIF_USER_IDS_SAME_FILES = -1;
	public final static int ERROR_IDENTICAL_CONNECTION_PATH = -2;
	public final static int ERROR_IS_ALREADY_INCLUDED = -3;
	public final static int ERROR_INCLUDES_AN_EXISTING = -4;
	public final static int ERROR_SAME_FILES_DIF_LEVELS = -5;
	
	//Cache of TPFFiles/TPFFolders that are currently visible in tree
	private AbstractTPFRootResource[] children = null;
	
	//Flag to ignore resource delta changes while this filter makes the changes itself
	private boolean ignore_resource_delta_changes = false;
	
	
	public TPFProjectFilter(String name, TPFProject parent) {
		doBasicEmptyFilterCreation(name, parent);
	}
	
	public TPFProjectFilter(IFolder baseIFolder, TPFProject parent) {
		this.parent = parent;
		parentProject = parent;
		setIsLocal(true);
		setBaseIResource(baseIFolder);
		filterStrings = new Vector();
		
		// load persisted data
		persistenceMgr = new FilterPersistenceManager(this);
		// As in the other constructors, the base folder has to be set before the persistence file
		// can be located.
		persistenceMgr.setResource(getPersistenceFile());
		loadPersistedFilterStrings();
		setIsSynchronized(true);
	}
	
	public TPFProjectFilter(String name, TPFProject parent, File xml_content) {
		// Delta events on the parent project are suppressed while the folder is created and
		// filter.xml is overwritten. The previous setting is restored afterwards, not simply
		// cleared, so a caller that had already suppressed events keeps that state.
		boolean previous_ignore_setting = parent.ignoreResourceDeltaEvents();
		parent.setIgnoreResourceDeltaEvents(true);		
		doBasicEmptyFilterCreation(name, parent);
		
		//Copy xml contents with standard Resource API
		IFile filterPersistenceFile = baseIFolder.getFile("/filter.xml");
		// filter.xml is only replaced when it exists. If the folder was created here,
		// doBasicEmptyFilterCreation has just created the file.
		if(filterPersistenceFile.exists() && xml_content != null && xml_content.exists()) {
			try {
		    	FileInputStream xml_data = new FileInputStream(xml_content);
				filterPersistenceFile.setContents(xml_data, true, false, null);
				//Future attempts to access the file should use path API
				persistenceMgr.setResource(getPersistenceFile());
				loadPersistedFilterStrings();
			}
			catch (CoreException e) {
				// On failure the filter keeps the strings loaded by doBasicEmptyFilterCreation.
				DialogUtil.displayCoreErrorDialog("TPFC3070", e);
			}
			catch (FileNotFoundException e) {
				//The file existence was checked above; nothing is copied in this case
			}			
		}
		parent.setIgnoreResourceDeltaEvents(previous_ignore_setting);
		
		// The parent is synchronized only after the previous event setting is back.
		parent.synchronize();
	}
	
	public IResource getBaseIResource() {
		return baseIFolder;
	}
	public int getLocationMask() {
	    return 1;
	}
	public TPFProject getParentTPFProject() {
		return parentProject;	
	}
	
    public String toString() {
		// Never returns null, even for a filter without a name.
		if (getName() != null) {
			return getName();
		}
		else {
			return "";
		}
    }
    
    /**
     * A null cache means the children are not resolved yet. Resolving them goes through refresh,
     * which contacts the remote systems.
     */
    public AbstractTPFRootResource[] getChildren() {
    	if(children==null) {
			refresh();
    	}
    	return children;
    }

    /**
     * This avoids resolving the filter strings. When the cache is empty, each filter string is
     * taken as a likely child.
     */
    public boolean hasChildren() {
    	if(children != null) {
    		//If children have already been resolved then check
    		//their number directly
    		if(children.length > 0) {
    			return true;
    		}
    		else {
    			return false;
    		}
    	}
    	else if(filterStrings != null) {
    		//If the children have not already been resolved, then
    		//a good proxy is the number of filter strings
    		if(filterStrings.size() > 0) {
    			return true;
    		}
    		else {
    			return false;
    		}
    	}
    	else {
    		//If the children have not been resolved, nor are there any
    		//filter strings to represent possible children, return false
    		return false;
    	}
    }
    
	public void synchronize() {
		try {
			this.baseIFolder.refreshLocal(IResource.DEPTH_INFINITE, null);
		}
		catch (CoreException e) {
			Util.handleExceptionWithPopUp(null, "TPFC9050", e);
		}
		loadPersistedFilterStrings();
		// Clearing the cache makes the next getChildren resolve the reloaded filter strings again.
		children = null;
		setIsSynchronized(true);
	}
	
	public void refresh() {
		synchronize();
		Vector childrenList = internalGetChildren();
		// resolveFilterStrings never returns null, so the cache is always set after a refresh,
		// possibly to an empty array.
		if (childrenList != null) {
			children = new AbstractTPFRootResource[childrenList.size()];
		    childrenList.copyInto(children);
		} 
	}
	
    
	public AbstractTPFRootResource getParent() {
		return parent;
	}

	public void setParent(AbstractTPFRootResource parent) {
		this.parent = parent;
	}
    
	public String getName() {
		return super.name;
	}
	
	public void setName(String name) {
		super.name = name;
	}
	
	public Vector getFilterStrings() {
    	return filterStrings;
    }
    
    /**
     * The given Vector becomes the live list and is saved to filter.xml at once. The workspace
     * folder is refreshed so the rewritten file is seen. The children cache is not cleared.
     */
    public void setFilterStrings(Vector filterStrings) {
    	this.filterStrings = filterStrings;
		//Persist the filter strings
		persistFilterStrings();
		try {
			baseIFolder.refreshLocal(IResource.DEPTH_INFINITE, null);
		}
		catch (CoreException e) {
			Util.handleExceptionWithPopUp(null, "TPFC9050", e);
		}
    }    
    
    /**
     * Remove filter strings by index.  This eliminates some lookup when we
     * already know the indexes to be removed.
     * 
     * @param removeIndexes Vector of indexes into the filter strings Vector
     *                      of which elements should be removed
     */
    public void removeFilterStringsByIndex(Vector removeIndexes) {
    	Vector new_filter_strings = new Vector();
    	int all_paths_index = 0;
    	int all_deletes_index = 0;
    	boolean changed = false;
    	
    	// removeIndexes must hold Integers in ascending order without duplicates. Only the next
    	// expected index is compared, so out-of-order indexes are skipped. With five strings, [1,
    	// 3] keeps 0, 2 and 4. [3, 1] removes only 3, and [1, 1] removes only 1.
    	for (all_paths_index = 0; all_paths_index < filterStrings.size();
    	     all_paths_index++) {
    		if (all_deletes_index < removeIndexes.size() &&
    			((Integer)removeIndexes.elementAt(all_deletes_index)).intValue() ==
    			all_paths_index) {
    			//This is one of the deletion candidates
    			all_deletes_index++;
    			changed = true;
    		}
    		else {
    			//This should remain
    			new_filter_strings.addElement(filterStrings.elementAt(all_paths_index));
    		}
    	}
 
    	// Nothing is saved when no index matched.
    	if (changed) {
    		setFilterStrings(new_filter_strings);
    	}
    }
    
    /**
     * Remove filter strings that reference the locations represented
     * by the paths in the delete_paths Vector
     * 
     * @param delete_paths ConnectionPaths that represent the locations
     *        of filter strings that should be deleted.
     */
    public void removeFilterStrings(Vector delete_paths) {
    	Vector new_filter_strings = new Vector();
    	
    	int all_paths_index = 0;
    	boolean changed = false;
    	for (all_paths_index = 0; all_paths_index < filterStrings.size();
    	     all_paths_index++) {
    		ConnectionPath cp = (ConnectionPath) filterStrings.elementAt(all_paths_index);
    		
    		if (FilterStringUtil.containsConnectionPath(delete_paths, cp)) {
    			//This is one of the deletion candidates
    			changed = true;
    		}
    		else {
    			//This should remain
    			new_filter_strings.addElement(filterStrings.elementAt(all_paths_index));
    		}
    	}
 
    	if (changed) {
    		setFilterStrings(new_filter_strings);
    	}
    }
    
    
	public IPath getLocation() {
		return baseIFolder.getLocation();
	}
	
    /**
     * Reload the filter strings of this filter from the persistence manager.
     * If no persisted information is found, the filter strings are left empty.
     */
    private void loadPersistedFilterStrings() {
        IDObject idObj = new IDObject();
        // The property ID and the "Filter String" key must match those used in
        // persistFilterStrings.
        idObj.setPropertyID("com.ibm.tpf.core.project.filter.strings");
        // The list is reset first, so missing persisted data leaves an empty list instead of the
        // previous strings.
        filterStrings = new Vector();
        FilterPersistenceManager persistence_mgr = getPersistenceManager();

        if (persistence_mgr != null) {
            Vector persistedFilterStringInformation = (Vector) 
            persistence_mgr.get(idObj, "Filter String");
            
                if (persistedFilterStringInformation != null) {
                    filterStrings = createConnectionPathsForPersistedStrings(persistedFilterStringInformation);
                }
                else {
                	TPFCorePlugin.writeTrace(this.getClass().getName(),
                		ExtendedString.substituteOneVariableInError("No persisted filter string information found in: '{0}'",
                			this.getName()), 50);
                }
		}
		else {
			TPFCorePlugin.writeTrace(this.getClass().getName(),
				"Null Persistence Manager.  Can't load filter strings", 
				20, Thread.currentThread());
		}
    }
    
    /**
     * Given a list of persisted filter string information, create and return
     * ConnectionPath objects that can be used with the standard ConnectionManager
     * methods.
     * 
     * @param persistedFilterStringInformation Vector of Vectors (each filter
     *                                              string information vector is
     *                                              a Vector of Strings in the 
     *                                              order required by the persistence
     *                                              structure)
     * @return A Vector of ConnectionPath objects created with the given information
     * 
     */
    public static Vector createConnectionPathsForPersistedStrings(Vector persistedFilterStringInformation) {
		Vector connection_paths = new Vector();
		boolean filesOnly = false;
		if (persistedFilterStringInformation != null) {
			for (int i = 0; i < persistedFilterStringInformation.size(); i++) {
				Vector filterStringDetails = (Vector) persistedFilterStringInformation.elementAt(i);
	            // Null rows and rows with fewer than five elements are skipped without notice.
	            if (filterStringDetails != null &&
	               (filterStringDetails.size() >= 5)) {
		 			//This is the order in which the details must be stored:
		            //filterStringType, remoteSystem, userID, filterString[path], filter 
	              	String s = (String) filterStringDetails.elementAt(0);
					String remoteSystem = (String) filterStringDetails.elementAt(1);
					String userName = (String) filterStringDetails.elementAt(2);
					String path = (String) filterStringDetails.elementAt(3);
					String filter = (String) filterStringDetails.elementAt(4);
		            // filesOnly is declared outside the loop. A row without a sixth element, or
		            // with a flag other than 0 or 1, takes the setting of the previous row (false
		            // for the first row). A non-numeric flag throws NumberFormatException.
		            if (filterStringDetails.size() >= 6) {
		            	 //The sixth element is the include sub folders flag
		            	 int includeSubFolderFlag = (Integer.parseInt((String)filterStringDetails.elementAt(5)));
		                    if (includeSubFolderFlag == 1) {
		               		 filesOnly = false;
		                    }
		                    else if (includeSubFolderFlag == 0) {
		           		         filesOnly = true;
		                    }
		            }
					ConnectionPath filterString = new ConnectionPath(path, filter, 
							remoteSystem, userName, filesOnly);
					connection_paths.addElement(filterString);
	            }				
			}
		}
		return connection_paths;
    }

	public File getPersistenceFile() {
		// filter.xml lives directly in the filter folder's local file system location.
		return getBaseIResource().getLocation().append("/filter.xml").toFile();
	}
	
	public FilterPersistenceManager getPersistenceManager() {
		return persistenceMgr;
	}
	
	private void persistFilterStrings() {
        IDObject idObj = new IDObject();
        idObj.setPropertyID("com.ibm.tpf.core.project.filter.strings");
        FilterPersistenceManager persistenceMgr = getPersistenceManager();
        // Every change is written to filter.xml immediately.
        persistenceMgr.set(idObj, "Filter String", 
        		getFilterStringsForPersistence(), "table-item", getFilterStringAttributeList());
        persistenceMgr.saveToFile();
	}
    
    /**
     * Return the filter string contents in a Vector of Vectors.  Each element of the
     * Vector is a Vector representing a single row of the filter string table.  Each
     * nested vector is laid out in the correct order needed by the persistence 
     * structure.
     * 
     * This is the inverse of createConnectionPathsForPersistedStrings.
     * 
     * @return Vector whose items are Vectors of strings that represent filter strings
     * @see #createConnectionPathsForPersistedStrings(Vector)
     */
    private Vector getFilterStringsForPersistence() {
    	Vector persistableFilterStrings = new Vector();
    	String includeSubFolderFlag = "";
    	
    	for (int i = 0; i < filterStrings.size(); i++) {
    		Vector filterStringDetails = new Vector();
    		ConnectionPath filterString = (ConnectionPath) filterStrings.elementAt(i);
    		// The column order must stay in step with createConnectionPathsForPersistedStrings and
    		// getFilterStringAttributeList. The first column is always written as an empty string.
    		filterStringDetails.addElement("");
    		filterStringDetails.addElement(filterString.getRemoteSystemName());
    		filterStringDetails.addElement(filterString.getUserID());
    		filterStringDetails.addElement(filterString.getPath());
    		filterStringDetails.addElement(filterString.getFilter());
    		// Written as "1" when subdirectories are included and "0" for files only. This is the
    		// flag that createConnectionPathsForPersistedStrings reads back.
    		if (filterString.includesSubdirectories()) {
	    		 	includeSubFolderFlag = Integer.toString(1);
    		}
    		else {  
    			    includeSubFolderFlag = Integer.toString(0);
    		}
    		filterStringDetails.addElement(includeSubFolderFlag);
    		persistableFilterStrings.addElement(filterStringDetails);
    		
    	}
    	return persistableFilterStrings;
    }
    
    private String[] getFilterStringAttributeList() {
        // The six column names are in the same order as the values written by
        // getFilterStringsForPersistence.
        String[] attrList = new String[6];
        attrList[0] = FilterResources.getString("FilterStringPropertyComposite.SystemType");
        attrList[1] = FilterResources.getString("FilterStringPropertyComposite.System");
        attrList[2] = FilterResources.getString("FilterStringPropertyComposite.UserName");
        attrList[3] = FilterResources.getString("FilterStringPropertyComposite.Path");
        attrList[4] = FilterResources.getString("FilterStringPropertyComposite.Filter");
        attrList[5] = FilterResources.getString("FilterStringPropertyComposite.IncludesSubFolders");
        return attrList; 
    }
    
	public void rename(String newName) {
		setName(newName);
	}
		
	public void setBaseIResource(IResource resource){
		baseIFolder = (IFolder) resource;
		setName(resource.getName());
	}
	
	public int getType() {
		return 5;
	}

	/**
	 * Filters sit directly under a project, so this setter has no effect and the parent project
	 * comes from the constructor.
	 */
	public void setParentTPFProject(TPFProject parentProject) {
	//There is never a parent TPF Project for this type
	}
	
	public TPFProjectFilter getParentFilter() {
		return null;
	}
	
	public ConnectionPath getParentFilterString() {
		return null;
	}
	
	public void setParentFilter(TPFProjectFilter parentFilter) {
		//There is never a parent Filter for this type
	}
	
	public void setParentFilterString(ConnectionPath parentFilterString) {
		//There is never a parent FilterString for this type
	}
		
	/**
	 * Use the current filter strings to resolve all possible file/folder matches and
	 * return a Vector of TPFItems for each matching file (either TPFFile or TPFFolder)
	 * 
	 * @return Vector containing TPFFile and/or TPFFolder objects representing all files
	 *         and folders in the system matching the current filter strings
	 */
	public Vector resolveFilterStrings() {
	    Vector childrenList = new Vector();
		ConnectionFile[] results = (ConnectionFile[])null;

		//Resolve all files and folders that match the filter strings
		results = ConnectionManager.getMatchingFilesAndFolders(this.getFilterStrings(), false, false);
		
		if(results != null) {
			ISupportedBaseItem file_or_folder;
			for(int j=0; j<results.length; j++) {  
				ConnectionFile curr = results[j];
				file_or_folder = curr.getBaseItem();
					
				// Create new TPFFolder or TPFFile, with the information from curr
				childrenList.addElement(createTPFItemForRemote(file_or_folder, curr.getConnectionPath()));
			}		
			return childrenList;
		}
		else {
			return childrenList;
		}
	}
	
	/**
	 * Create a TPF item for the given remote file or folder as a direct child
	 * of this filter.
	 * @param base_file_or_folder The remote file or folder
	 * @param include_path The filter string that includes the item
	 * @return The newly created TPFFile or TPFFolder
	 */
	protected AbstractTPFResource createTPFItemForRemote(ISupportedBaseItem base_file_or_folder, ConnectionPath include_path) {
		// The item is not added to the children array. The caller collects the results.
		AbstractTPFResource newTPFFileOrFolder = null;
		
		if (base_file_or_folder != null) {
			if (base_file_or_folder.isFolder()) {
				newTPFFileOrFolder = new TPFFolder(base_file_or_folder);
			}
			else {
				newTPFFileOrFolder = new TPFFile(base_file_or_folder);
		    }
		}
		else {
			TPFCorePlugin.writeTrace(this.getClass().getName(), 
				ExtendedString.substituteOneVariableInError("Can't create TPFFile or TPFFolder for unknown object '{0}'.", 
					base_file_or_folder), 20, Thread.currentThread());
		}
		
		newTPFFileOrFolder.setParentTPFProject(this.getParentTPFProject());
		newTPFFileOrFolder.setParent(this);
		newTPFFileOrFolder.setParentFilter(this);
		newTPFFileOrFolder.setParentFilterString(include_path);
		return newTPFFileOrFolder;
	}
	
	/**
	 * Create a TPF item for the given remote file or folder and add it to the
	 * children of the given parent resource.
	 * @param base_file_or_folder The remote file or folder
	 * @param include_path The filter string that includes the item
	 * @param parent_resource The filter or folder that receives the new item
	 * @return The newly created TPF object, or null if it could not be created
	 */
	protected AbstractTPFResource createTPFItemForRemote(ISupportedBaseItem base_file_or_folder, ConnectionPath include_path, AbstractTPFResource parent_resource) {
		// Unlike the two-argument form, this attaches the new item to the tree below
		// parent_resource.
		AbstractTPFResource newTPFFileOrFolder = null;
		
		if (parent_resource != null) {
			if (base_file_or_folder != null) {
				if (base_file_or_folder.isFolder()) {
					newTPFFileOrFolder = new TPFFolder(base_file_or_folder);
				}
				else {
					newTPFFileOrFolder = new TPFFile(base_file_or_folder);
			    }
			}
			else {
				TPFCorePlugin.writeTrace(this.getClass().getName(), 
					ExtendedString.substituteOneVariableInError("Can't create TPFFile or TPFFolder for unknown object '{0}'.", 
						base_file_or_folder), 20, Thread.currentThread());
			}
			
			newTPFFileOrFolder.setParentTPFProject(this.getParentTPFProject());
			newTPFFileOrFolder.setParent(parent_resource);
			newTPFFileOrFolder.setParentFilter(this);
			newTPFFileOrFolder.setParentFilterString(include_path);
			
			
			// A filter parent always receives the item in this filter's own children array.
			// Parents that are neither a filter nor a TPFFolder get an item that is not attached
			// to the tree.
			if (parent_resource instanceof TPFProjectFilter) {
				// Adding before the children are resolved leaves the cache with only this item
				// (see addToChildArray). The trace records that case.
				if(!((AbstractTPFRootResource)parent_resource).hasCreatedChildren())
				{
					if(TPFCorePlugin.DEBUG)
					{
				    	TPFCorePlugin.writeTrace(this.getClass().getName(), 
				    		ExtendedString.substituteTwoVariablesInError("Adding child '{0}' to filter '{1}' before children have been created.",
				    		newTPFFileOrFolder, parent_resource.getName()), 50, Thread.currentThread());
					}
				}
				this.addToChildArray(newTPFFileOrFolder);
			}
			else if (parent_resource instanceof TPFFolder) {
				if(!((AbstractTPFRootResource)parent_resource).hasCreatedChildren())
				{
					if(TPFCorePlugin.DEBUG)
					{
				    	TPFCorePlugin.writeTrace(this.getClass().getName(), 
				    		ExtendedString.substituteTwoVariablesInError("Adding child '{0}' to filter '{1}' before children have been created.",
				    		newTPFFileOrFolder, parent_resource.getName()), 50, Thread.currentThread());
					}
				}
				TPFFolder parent_folder = (TPFFolder) parent_resource;
				parent_folder.addChild(newTPFFileOrFolder);
			}
		}
		if (newTPFFileOrFolder == null) {
			TPFCorePlugin.writeTrace(this.getClass().getName(), 
				ExtendedString.substituteTwoVariablesInError("Unable to create child for '{0}' in parent '{1}'", 
					base_file_or_folder, parent_resource), 40, Thread.currentThread());
		}
		return newTPFFileOrFolder;
	}
	
	/**
	 * Locate the immediate tree parent of the described item and create the
	 * TPF item below it.
	 * @param file_or_folder_reference The remote file or folder
	 * @param exact_item_description ConnectionPath describing the item
	 * @param path_to_include_this The filter string that includes the item
	 * @param is_folder Whether the item is a folder
	 * @return The newly created TPF object, or null if it could not be created
	 */
	protected AbstractTPFResource createTPFItemForRemote(
			ISupportedBaseItem file_or_folder_reference, ConnectionPath exact_item_description,
			ConnectionPath path_to_include_this, boolean is_folder) {
		// When no parent is found, the null parent is passed on and the call returns null.
		AbstractTPFResource parent_resource = FilterStringUtil.findImmediateParent(
				path_to_include_this, exact_item_description, is_folder, this, true);
		if (parent_resource == null) {
			TPFCorePlugin.writeTrace(this.getClass().getName(), 
				ExtendedString.substituteTwoVariablesInError("Could not locate a parent for '{0}' in filter '{1}'.  The parent folder may not be visible because it is new.", 
					file_or_folder_reference, this), 40, Thread.currentThread());
		}
		return createTPFItemForRemote(file_or_folder_reference, path_to_include_this, parent_resource);
	}

	/**
	 * Compare two connection paths to determine if they represent folders or files
	 * on the same remote system
	 * @param cp1
	 * @param cp2
	 * @return true if the two connection paths represent items on the same system
	 */
	private boolean isMemberOfSameGroup(ConnectionPath cp1, ConnectionPath cp2) {
		// Only the remote system name is compared. User IDs are ignored.
		boolean same_group = false;
		if (cp1 != null && cp2 != null &&
			cp1.getRemoteSystemName().equals(cp2.getRemoteSystemName())) {
			same_group = true;
		}
		return same_group;
	}
	
    private Vector internalGetChildren()	{
	    Vector results =  new Vector();
	    results = resolveFilterStrings();
	    return results; 
	}

	/**
	 * Return all TPFFile children of this filter
	 * 
	 *@return A Vector of all of the TPFFile children of this filter at any depth
	 */
	public Vector getFileChildren() {
		Vector fileChildren = new Vector();
		// Asking for file children resolves the filter strings if that has not happened yet.
		if(this.children == null) this.getChildren();
		if(this.children != null){
			for(int i=0;i<this.children.length;i++) {
				if(this.children[i] instanceof TPFFile ) {
					fileChildren.addElement(this.children[i]);
				}
				else if(this.children[i] instanceof TPFFolder){
					// Files inside folders are gathered recursively, so the result covers every
					// depth of the resolved tree.
					fileChildren.addAll(((TPFFolder)(this.children[i])).getFileChildren());
				}
			}
			return fileChildren;
		}
		else {
			return fileChildren;
		}
	}
	
	/**
	 * Return all TPFFolder children of this filter
	 * 
	 *@return A Vector of all of the TPFFolder children of this filter at any depth
	 */
	public Vector getFolderChildren() {
		Vector fileChildren = new Vector();
		if(this.children == null) this.getChildren();
		if(this.children != null){
			for(int i=0;i<this.children.length;i++) {
				if(this.children[i] instanceof TPFFolder ) {
					fileChildren.addElement(this.children[i]);
					// Each folder comes before its descendants, so findFolder returns the
					// shallowest match first.
					Vector grandChildren = ((TPFFolder)(this.children[i])).getFolderChildren();
					if(grandChildren != null && !grandChildren.isEmpty())
					fileChildren.addAll(grandChildren);
				}
			}
			return fileChildren;
		}
		else {
			return fileChildren;
		}
	}
	

	/**
	 * Find the particular TPFFile object whose absolute file name matches the 
	 * given name.
	 *
	 *@param absoluteFileName The absolute name of the file whose TPFFile representation is desired.
	 *
	 *@return The TPFFile representation of the given filename, if it exists.  Null
	 *        is returned if the corresponding TPFFile is not found.
	 */
	public TPFFile findFile(String absoluteFileName){
		Vector files = getFileChildren();
		TPFFile file;
		for(int i=0;i<files.size();i++){
			file = (TPFFile)files.elementAt(i);
			// Absolute names are compared with String.equals, which is case-sensitive.
			if(file.getBaseRepresentation().getAbsoluteName().equals(absoluteFileName)){
				return file;
			}
		}
		return null;
	}
	
	/**
	 * Find the particular TPFFile object whose file name matches the 
	 * given ConnectionPath.
	 *
	 *@param filePath The ConnectionPath representing the remote file; must be a file path.
	 *
	 *@return The TPFFile representation of the given filename, if it exists.  Null
	 *        is returned if the corresponding TPFFile is not found.
	 */
	public TPFFile findFile(ConnectionPath filePath) {
		Vector files = getFileChildren();
		TPFFile file;
		
		for(int i=0; i < files.size(); i++) {
			file = (TPFFile)files.elementAt(i);
			ConnectionPath path = file.getFileDescriptionAsConnectionPath();
			
			// The filter field of filePath holds the file name, so filePath must describe a single
			// file. Host and folder are compared with the ConnectionPath helpers, and the name is
			// compared exactly.
			if (path != null && 
					ConnectionPath.isSameHostName(path.getRemoteSystemName(), filePath.getRemoteSystemName()) &&
					ConnectionPath.isSameFolder(path.getPath(), filePath.getPath()) &&
					file.getName().equals(filePath.getFilter())) {
				// Found it.  Return this file.
				return file;
			}
		}
		
		return null;
	}
	
	/**
	 * Find the particular TPFFile object that matches the given host,
	 * user id, location and name.
	 *
	 * @param remoteSystemName The remote host system name of the file to find
	 * @param userId The user id that was used to access of the file
	 * @param location The permanent location of the file
	 * @param fileName The name of the file
	 *
	 * @return The TPFFile representation of the given filename, if it exists.  Null
	 *        is returned if the corresponding TPFFile is not found.
	 */
	public TPFFile findFile(String remoteSystemName, String userId, String location, String fileName) {
		Vector files = getFileChildren();
		TPFFile file;
		
		for(int i=0; i < files.size(); i++) {
			file = (TPFFile)files.elementAt(i);
			ConnectionPath parentFilterString = file.getParentFilterString();
			
			// Host and user are taken from the filter string that shows the file, not from the
			// file itself. The user ID is compared exactly.
			if (ConnectionPath.isSameHostName(parentFilterString.getRemoteSystemName(), remoteSystemName) &&
					parentFilterString.getUserID().equals(userId) &&
					file.getPermanentLocation().equals(location) &&
					file.getName().equals(fileName)) {
				// Found it.  Return this file.
				return file;
			}
		}
		
		return null;
	}
	
	/**
	 * Find the particular TPFFolder object whose location matches the 
	 * given ConnectionPath.
	 *
	 * NOTE: The resulting folder here is matched strictly by ConnectionPath and
	 *       not ConnectionFile, thus ConnectionPath details like an explicit drive
	 *       letter have to match in order for this to find the corresponding folder
	 *
	 *@param folderPath ConnectionPath representation of the folder desired.
	 *
	 *@return The TPFFolder object that exists in this filter, which is equal to (matches)
	 *        the given folder description.
	 */
	public TPFFolder findFolder(ConnectionPath folderPath){
		Vector folders = getFolderChildren();
		TPFFolder folder;
		for(int i=0; i < folders.size(); i++){
			folder = (TPFFolder)folders.elementAt(i);
			ConnectionPath path = folder.getFolderDescriptionAsConnectionPath();
			// Only host and folder path are compared, so user IDs do not have to match.
			if (path != null && 
					ConnectionPath.isSameHostName(path.getRemoteSystemName(), folderPath.getRemoteSystemName()) &&
					ConnectionPath.isSameFolder(path.getPath(), folderPath.getPath())) {
				// Found it.  Return this folder.
				return folder;
			}
		}
		return null;
	}
	
	/**
	 * Return all Buildable TPFFile children of this filter
	 * 
	 *@return A Vector of all of the Buildable TPFFile children of this filter at any depth
	 */
	public Vector getBuildListItems() {
		Vector buildItems = new Vector();
		//Get all of the file children
		Vector fileChildren = getFileChildren();
		//These should be files.  Create the BuildListItems
		for(int i=0; i < fileChildren.size(); i++) {
			TPFFile tpfFile = (TPFFile) (fileChildren.elementAt(i));
			// Only files of a buildable type are listed.
			if (tpfFile.isBuildableFileType()) {
				BuildListItem buildItem = new BuildListItem(tpfFile);
				buildItems.addElement(buildItem);
			}
		}
		return buildItems;
	}
	
	public Vector getPersistedBuildListItems() {
		Vector buildItems = new Vector();
		IDObject newID = new IDObject();
		newID.setPropertyID("com.ibm.tpf.core.build.list");
		//This is for a wildcard match, so do not include the project
		newID.resetProjectAttribute();
		Vector allBuildItems = getPersistenceManager().lookupID(newID);
		//Build a BuildListItem for every item that has the proper connection, name 
		//and location from the ID, and the info from the info Vector

		String remoteSystemName;
		String userId;
		String location;
		String fileName;
		
		for (int i = 0; i < allBuildItems.size(); i++) {
			IDObject buildItemId = (IDObject)allBuildItems.elementAt(i);
			remoteSystemName = buildItemId.getHostname();
			userId = buildItemId.getUserID();
			location = buildItemId.getPath();
			fileName = buildItemId.getName();
			
	        Vector persistedInfo = (Vector) 
	        getPersistenceManager().get(buildItemId, "com.ibm.tpf.core.Build List",true);
	        
	        if (persistedInfo != null) {
			    // The first persisted value is parsed as an int, which throws
			    // NumberFormatException if it is not numeric. The second value is used as a
			    // string. IDs without Build List data are skipped.
			    BuildListItem buildItem = new BuildListItem(
			    		remoteSystemName, userId, location, fileName,
			    		Integer.parseInt((String)persistedInfo.elementAt(0)),
			    		(String)persistedInfo.elementAt(1), this, buildItemId);
			    //Add the newly created item to the list to be returned
			    buildItems.addElement(buildItem);
			}
		}
		return buildItems;
	}
		
	public void persistBuildItem(BuildListItem buildItem) {
		FilterPersistenceManager persistenceMgr = getPersistenceManager();
		// The build item is saved to filter.xml immediately.
		persistenceMgr.set(buildItem.getPersistenceId(), "com.ibm.tpf.core.Build List", 
		buildItem.getPersistenceInfo(), "item", null);
		persistenceMgr.saveToFile();
	}
	
	public void removePersistedBuildItem(BuildListItem buildItem) {
		FilterPersistenceManager persistenceMgr = getPersistenceManager();
		persistenceMgr.deleteAll(buildItem.getPersistenceId());
		persistenceMgr.saveToFile();
		//Get the build items again to reload the build list contents
		getPersistedBuildListItems();
	}
	
	
	public void removePersistedBuildItems(Vector buildItems) {
		FilterPersistenceManager persistenceMgr = getPersistenceManager();
		Iterator i = buildItems.iterator();
		
		// All deletions are made before a single save.
		while (i.hasNext()) {
			BuildListItem itemToDelete = (BuildListItem) i.next();
			persistenceMgr.deleteAll(itemToDelete.getPersistenceId());
		}
		persistenceMgr.saveToFile();
		//Get the build items again to reload the build list contents
		getPersistedBuildListItems();
		
	}
		
	/**
	 * A filter is equal to another filter if the names and parent projects are the same
	 * A filter is equal to an IFolder if the names and parent project are the same.
	 */
	public boolean equals(Object o) {
		// Equality uses the name and parent project only. An IFolder counts as equal when it has
		// the same name and belongs to the project's base resource.
		if(o instanceof TPFProjectFilter) {
			TPFProjectFilter f = (TPFProjectFilter)o;
			if(this.getName().equals(f.getName()) && this.getParentTPFProject().equals(f.getParentTPFProject())) {
				return true;
			}
		}
		else if(o instanceof IFolder) {
			IFolder f = (IFolder)o;
			if(this.getName().equals(f.getName()) && this.getParentTPFProject().getBaseIResource().equals(f.getProject())) {
				return true;
			}
		}
		return false;
	}
		
	public FilterStringAdditionReturnValue mergeConnectionPath(ConnectionPath new_filter_info) {
		// The merge works on a copy. The live list and filter.xml change only when the addition
		// reports a new or modified inclusive path.
		Vector new_filter_string_list = new Vector(filterStrings);
		FilterStringAdditionReturnValue addition_information = 
			FilterStringUtil.addAllPossibleFilesFromConnectionpath(new_filter_string_list, new_filter_info);
		if (addition_information.isInclusivePathNewOrModified()) {
			setFilterStrings(new_filter_string_list);
		}
		
		return addition_information;
	}
		
	
	public FilterStringAdditionReturnValue addFilterToShowFile(ConnectionPath file_location, TPFFolder parent_folder) {
		// The same copy-then-save rule as mergeConnectionPath applies.
		Vector new_filter_string_list = new Vector(filterStrings);
		FilterStringAdditionReturnValue addition_result =
			FilterStringUtil.addFilterToShowFile(new_filter_string_list, file_location, parent_folder);

		if (addition_result.isInclusivePathNewOrModified()) {
			setFilterStrings(new_filter_string_list);	
		}
		return addition_result;
	}
    
    public FilterStringAdditionReturnValue addFilterToShowFolder(ConnectionPath folder_location, TPFFolder parent_folder) {
		// The same copy-then-save rule as mergeConnectionPath applies.
		Vector new_filter_string_list = new Vector(filterStrings);
		FilterStringAdditionReturnValue addition_information =
			FilterStringUtil.addFilterToShowFolder(new_filter_string_list, folder_location, parent_folder);
		
		if (addition_information.isInclusivePathNewOrModified()) {
    		setFilterStrings(new_filter_string_list);	
        }
		return addition_information;
	}
	
	public void refreshFromRemote() {
    	refresh();
    	
         //Refresh the whole To All Viewers
    	TPFProjectRoot.getInstance().getTPFProjectViewerManager().refreshAllViewersAt(this);
	}
	    
    /**
     * Remove a deleted file or folder from the tree, clean up the filter strings
     * that referenced it and remove its persisted data.  A full refresh is done
     * if a removed filter string included subdirectories.
     * 
     * @param is_file Boolean that indicates whether the deleted object is a file or folder.
     * @param old_file_info ConnectionPath representing the deleted object
     */
    public void deleteChild(boolean is_file, ConnectionPath old_file_info) {
    	boolean previous_ignore_setting = ignoreResourceDeltaChanges();
    	setIgnoreResourceDeltaChanges(true);
    	boolean refresh_required = false;
   		// This runs before the filter strings are cleaned up, because locating the tree parents
   		// depends on the inclusive filter strings that may be removed below.
   		deleteChildFromParentsChildren(old_file_info, is_file);
    	if (is_file) {
    		FilterStringRemovalReturnValue removal_details = cleanUpFilterStringsForDeletedFile(old_file_info);
    		if (removal_details.didRemoveFiltersIncludingSubDirs()) {
    			refresh_required = true;
    		}
    		removePersistedDataForFile(old_file_info);
    	}
    	else {
    		cleanUpFilterStringsForDeletedFolder(old_file_info);
    		removePersistedDataForFolder(old_file_info);
    	}
    	setIgnoreResourceDeltaChanges(previous_ignore_setting);
    	// A full refresh is needed only when a removed filter string included subdirectories. It
    	// runs after the previous flag is restored.
    	if(refresh_required) {
    		refreshFromRemote();
    	}
    }
    
    /**
     * Update the filter strings and persisted data for a renamed file or folder,
     * and optionally update the tree and refresh the viewers.
     * 
     * @param old_file_or_folder ConnectionPath of the item before the rename
     * @param renamed_file_or_folder ConnectionPath of the item after the rename
     * @param is_folder Whether the renamed item is a folder
     * @param update_names_in_tree Whether the tree children should be updated and the viewers refreshed
     * @param parent_folder The TPFFolder containing the renamed file, used when a new filter must be added
     */
    public void renameChild(ConnectionPath old_file_or_folder, ConnectionPath renamed_file_or_folder, boolean is_folder, boolean update_names_in_tree, TPFFolder parent_folder) {
    	boolean previous_ignore_setting = ignoreResourceDeltaChanges();
    	setIgnoreResourceDeltaChanges(true);
    	if (!is_folder) {
    		boolean renamed = cleanUpFilterStringsForRenamedFile(old_file_or_folder, renamed_file_or_folder);
    		renamePersistedDataForFile(old_file_or_folder, renamed_file_or_folder);
    		
    		//If the filter strings were not updated, then we must add a new filter to ensure that the file is shown
    		if (!renamed) {
    			addFilterToShowFile(renamed_file_or_folder, parent_folder);
    		}
    	}
    	else {
    		cleanUpFilterStringsForRenamedFolder(old_file_or_folder, renamed_file_or_folder);
    		renamePersistedDataForFolder(old_file_or_folder, renamed_file_or_folder);
    	}
 		// The filter strings and persisted data are updated whether or not the tree is.
 		if (update_names_in_tree) {
   			renameTreeChildren(old_file_or_folder, renamed_file_or_folder, is_folder, this);
    		//Refresh the whole To All Viewers
    		TPFProjectRoot.getInstance().getTPFProjectViewerManager().refreshAllViewersAt(this);
    	}
    	setIgnoreResourceDeltaChanges(previous_ignore_setting);
    }
    
 	/**
 	* Update the tree, the filter strings and the persisted data of this filter
 	* after a file or folder was physically moved.
 	* 
 	* @param before_information ConnectionPath showing the object before the physical move
 	* @param after_infromation ConnectionPath showing the object after the physical move
 	* @param moved_reference ISupportedBaseItem representing the moved item
 	* @param is_file Boolean that indicates whether the moved object is a file or folder.
 	* @param update_properties Boolean indicating whether the persisted properties of the moved
 	*                object should be updated as in a rename or they should be removed
 	* @param update_filter_strings Boolean indicating whether the filter strings should be updated
 	*/
 	public boolean moveChildPysically(ConnectionPath before_information, ConnectionPath after_infromation,
 			ISupportedBaseItem moved_reference, boolean is_file, boolean update_properties,
 			boolean update_filter_strings) {
		boolean success = true;
		boolean previous_ignore_value = ignoreResourceDeltaChanges();
		setIgnoreResourceDeltaChanges(true);
		
 		// The tree node must be removed before the filter strings change.
 		// deleteChildFromParentsChildren uses the current filter strings to find the item's
 		// parents.
 		deleteChildFromParentsChildren(before_information, is_file);
 		if (!update_filter_strings) {
 			//If we are not adding a filter string, show the item below an existing inclusive filter
 			ConnectionPath inclusive_filter = FilterStringUtil.findFirstInclusiveFilter(filterStrings, after_infromation, !is_file);
 			if (inclusive_filter != null) {
 				addChildToParentsChildren(moved_reference, after_infromation, inclusive_filter, is_file);
 			}
 		}
 		
 		if (is_file) {
 			if (update_filter_strings) {
 				cleanUpFilterStringsForRenamedFile(before_information, after_infromation);
 			}
 			if (update_properties) {
 				renamePersistedDataForFile(before_information, after_infromation);
 			}
 			else {
 				removePersistedDataForFile(before_information);
 			}
 		}
 		else {
 			if (update_filter_strings) {
 				cleanUpFilterStringsForRenamedFolder(before_information, after_infromation);
 			}
 			if (update_properties) {
 				renamePersistedDataForFolder(before_information, after_infromation);
 			}
 			else {
 				removePersistedDataForFolder(before_information);
 			}
 		}
 		// Folders get a filter through addFilterToShowFolder with no parent folder. Files are
 		// merged into the existing filter strings.
 		if (update_filter_strings) {
			FilterStringAdditionReturnValue addition_info = null;
			if (!is_file) {
				addition_info = addFilterToShowFolder(after_infromation, null);
			}
			else {
				addition_info = mergeConnectionPath(after_infromation); 
			}
			ConnectionPath inclusive_path = addition_info.getInclusivePath();
			if (inclusive_path != null) {
				//If this is a new filter, or if it affects an existing filter, then refresh
				if (addition_info.isInclusivePathNewOrModified()) {
					refreshFromRemote();
				}
				else {
					//If we are not refreshing, then attempt to display our moved items as if they 
					//were new incoming files.
					addChildToParentsChildren(moved_reference, after_infromation, inclusive_path, is_file);
				}
			}
	 	}
		 setIgnoreResourceDeltaChanges(previous_ignore_value);
		 // success is never set to false, so this always returns true.
		 return success;

 	}

	/**
	 * This method is responsible for making a copy of all persisted data for the
	* given file description.
	*
	*@param file The file whose properties should be copied
	*@param destination The TPFProjectFilter to which the file's data should be copied
	*/
	public void copyPropertiesForFile(ConnectionPath file,TPFProjectFilter destination) {
		copyPropertiesForFileorFolder(file,destination,false);
	}
	
	/**
	 * This method is responsible for making a copy of all persisted data for the
	* given folder description.
	*
	*@param folder The folder whose properties should be copied
	*@param destination The TPFProjectFilter to which the folder's data should be copied
	*/
	public void copyPropertiesForFolder(ConnectionPath folder, TPFProjectFilter destination) {
		copyPropertiesForFileorFolder(folder, destination, true);
	}
	
	/**
	 * This method is responsible for making a copy of all persisted data for the
	* given file or folder description.
	*
	*@param file_or_folder_info The folder or file description whose properties are to be
	*                           copied
	*@param destination The TPFProjectFilter to which the data should be copied
	*@param is_folder The type of the description given.
	*/
	private void copyPropertiesForFileorFolder (ConnectionPath file_or_folder_info, TPFProjectFilter destination, boolean is_folder) {
		//Copy all explicitly persisted data
		FilterIDComparor comparor = new FilterIDComparor(file_or_folder_info, is_folder);
		// Persisted data is copied first. The destination then gets a filter string so the copied
		// item is shown.
		FilterMergeUtil.copyPersistedData(destination.getPersistenceManager(),
		    comparor, getPersistenceManager().getResource(), false);
		
		if (is_folder) {
				//Add a filter string to the destination that shows the parent of the folder
				try {
					// For a folder, the destination shows the folder's parent. The persisted data
					// has already been copied when this fails.
					ConnectionPath parent = ConnectionManager.createConnectionPath(
					ConnectionPath.getParentPath(file_or_folder_info.getDisplayName()), 0);
					destination.mergeConnectionPath(parent);
				}
				catch (InvalidConnectionInformationException e) {
					TPFCorePlugin.writeTrace(this.getClass().getName(), new StringBuffer(
							"Cannot create the parent connectionPath. ").append(e.getMessage()).toString(),
							20);
				}
			}
		else {
			destination.mergeConnectionPath(file_or_folder_info);
		}
	}	

	private static IDObject buildRelevantIDForFile(ConnectionPath file_information) {
		IDObject id = new IDObject();
		// The project attribute is reset so IDs saved under any project match.
		id.resetProjectAttribute();
		id.setName(file_information.getFilter());
		id.setHostname(file_information.getRemoteSystemName());
		id.setUserID(file_information.getUserID());
		id.setPath(file_information.getPath());
		return id;
	}

	/**
	 * Unlike buildRelevantIDForFile, no name is set, so the ID describes a path rather than one
	 * file.
	 */
	private static IDObject buildRelevantIDForFolder(ConnectionPath file_information) {
		IDObject id = new IDObject();
		id.resetProjectAttribute();
		id.setHostname(file_information.getRemoteSystemName());
		id.setUserID(file_information.getUserID());
		id.setPath(file_information.getPath());
		return id;
	}

	/**
	 * Delete the given filter strings and the persisted properties of the
	 * files they show
	 * 
	 * @param filter_strings Vector of ConnectionPaths of the filter strings to delete
	 */
	public void deletePersistedInfoForFilters(Vector filter_strings) {
		if (filter_strings != null) {
			// The filter strings are removed before the persisted data of the files they showed.
			removeFilterStrings(filter_strings);
			ConnectionPath next_filter_string;
			for (int i = 0; i < filter_strings.size(); i++) {
				next_filter_string = (ConnectionPath) filter_strings.elementAt(i);
				removePersistedDataForFilter(next_filter_string);
			}
		}
	}
	
	private boolean removeFileFromBuildList(ConnectionPath old_file_info) {
		boolean removed = false;
		//If this file exists in the build list, it must be deleted
		Vector all_build_items = getPersistedBuildListItems();
		// Matches are collected before removal, because each removePersistedBuildItem saves the
		// file and reloads the build list.
		Vector items_to_remove = new Vector();
		BuildListItem next_item;
		for (int i =0; i < all_build_items.size(); i++) {
			next_item = (BuildListItem) all_build_items.elementAt(i);
			if (next_item.isForFile(old_file_info)) {
				items_to_remove.addElement(next_item);
			}
		}
		BuildListItem to_delete;
		for (int i = 0; i < items_to_remove.size(); i++) {
			to_delete = (BuildListItem) items_to_remove.elementAt(i);
			removePersistedBuildItem(to_delete);
			removed = true;
		}
		
		return removed;
	}
	
	private boolean removeFolderItemsFromBuildList(ConnectionPath folder_info) {
		boolean removed = false;
		//If items of this folder exist in the build list, they must be deleted
		Vector all_build_items = getPersistedBuildListItems();
		Vector items_to_remove = new Vector();
		BuildListItem next_item;
		for (int i =0; i < all_build_items.size(); i++) {
			next_item = (BuildListItem) all_build_items.elementAt(i);
			if (next_item.isMemberOfFolder(folder_info)) {
				items_to_remove.addElement(next_item);
			}
		}
		BuildListItem to_delete;
		for (int i = 0; i < items_to_remove.size(); i++) {
			to_delete = (BuildListItem) items_to_remove.elementAt(i);
			removePersistedBuildItem(to_delete);
			removed = true;
		}	
		return removed;
	}
	
	private FilterStringRemovalReturnValue cleanUpFilterStringsForDeletedFile(ConnectionPath file_description) {
		// This always stays false, because broad filter strings are never removed here.
		boolean removed_broad_filter_string = false;
		boolean removed_include_sub_dirs_string = false;
		int num_removed = 0;
		
		//Find all inclusive filter strings
    	Vector deletion_candidates = FilterStringUtil.findInclusiveFiltersFor(filterStrings, file_description, false);
    	//For each deletion candidate, remove the filter string unless it is broad
    	ConnectionPath next_candidate;
    	Vector strings_to_delete = new Vector();
    	for (int i = 0; i < deletion_candidates.size(); i++) {
    		next_candidate = (ConnectionPath) deletion_candidates.elementAt(i);
    		// Broad filter strings still show other files, so only narrower ones are removed.
    		if (!next_candidate.isBroad()) {
    			strings_to_delete.addElement(next_candidate);
    			num_removed++;
    			if (next_candidate.includesSubdirectories()) {
    				removed_include_sub_dirs_string = true;
    			}
    		}
    	}
    	if (strings_to_delete.size() > 0 ) {
    		removeFilterStrings(strings_to_delete);
    	}
    	return new FilterStringRemovalReturnValue(num_removed, removed_broad_filter_string, removed_include_sub_dirs_string);
	}

	
	private boolean cleanUpFilterStringsForDeletedFolder(ConnectionPath folder_description) {
		boolean removed_filter_string = false;
		
     	// Every filter string at or below the deleted folder is removed.
     	Vector deletion_candidates = FilterStringUtil.findFilterChildrenOfFolder(filterStrings, folder_description);
		
		if (deletion_candidates.size() > 0) {
			removed_filter_string = true;
			removeFilterStrings(deletion_candidates);
		}
		
		return removed_filter_string;
	}
	
	private boolean cleanUpFilterStringsForRenamedFolder(ConnectionPath old_information, ConnectionPath new_information) {
		boolean renamed_filter_string = false;
		
		Vector rename_candidates = FilterStringUtil.findFilterChildrenOfFolder(filterStrings, old_information);
		
		//Replace every filter string below the renamed folder with one using the new path
		if (rename_candidates != null && !rename_candidates.isEmpty()) {
			
			Vector new_filter_strings = new Vector(filterStrings);
			ConnectionPath next_to_rename;
			String before_rename_filter;
			String before_rename_path;
			ConnectionPath next_renamed;

			for (int i = 0; rename_candidates != null && i < rename_candidates.size(); i++) {	
				next_to_rename = (ConnectionPath) rename_candidates.elementAt(i);
				before_rename_filter = next_to_rename.getFilter();
				before_rename_path = next_to_rename.getPath();
				// Each replaced string is removed and a new one is appended, so the renamed
				// strings move to the end of the list. Host and user come from new_information,
				// and the filter is kept.
				new_filter_strings.remove(next_to_rename);

				next_renamed = new ConnectionPath(new_information);
				next_renamed.setFilter(before_rename_filter); 
				//Replace the renamed part of the path
				next_renamed.setPath(FilterStringUtil.changePathInString(old_information.getPath(), new_information.getPath(), before_rename_path));
				new_filter_strings.addElement(next_renamed);
			}
			setFilterStrings(new_filter_strings);
			renamed_filter_string = true;
		}
		return renamed_filter_string;
	}
	
	private boolean cleanUpFilterStringsForRenamedFile(ConnectionPath old_information, ConnectionPath new_information) {
		  
		// The files-only setting is changed on this object below, never on new_information. At
		// most one replacement is added for the new name, however many old filter strings are
		// replaced.
		ConnectionPath new_with_correct_include_setting = new ConnectionPath(new_information);
		boolean renamed_filter_string = false;
		
		//Find all inclusive filter strings
    	Vector rename_candidates = FilterStringUtil.findInclusiveFiltersFor
    		(filterStrings, old_information, false);

		//Replace the non-broad inclusive filter strings with a single one for the new file
		if (rename_candidates != null && !rename_candidates.isEmpty()) {	
			
			ConnectionPath next_to_rename;
			Vector new_filter_strings = new Vector(filterStrings);
			for (int i = 0; rename_candidates != null && i < rename_candidates.size(); i++) {	
				next_to_rename = (ConnectionPath) rename_candidates.elementAt(i);

				//Broad filter strings are kept unchanged
				if (!next_to_rename.isBroad()) {
					new_filter_strings.remove(next_to_rename);
					if(!renamed_filter_string) {
						new_filter_strings.addElement(new_with_correct_include_setting);
						// The first non-broad candidate puts the single replacement into the list,
						// and its files-only setting is then changed on that same object. Later
						// candidates override the setting only if they include subdirectories. For
						// example, candidate A (files only) followed by candidate B (includes
						// subdirectories) leaves the replacement with B's setting.
						new_with_correct_include_setting.setFilesOnly(next_to_rename.isFilesOnly());
					}
					else {
						if(next_to_rename.includesSubdirectories()) {
							new_with_correct_include_setting.setFilesOnly(next_to_rename.isFilesOnly());
						}
					}
					renamed_filter_string = true;
				}
			}
			// Nothing is saved when every candidate was broad. The caller then adds a filter
			// string of its own so the renamed file stays visible.
			if (renamed_filter_string) {
				setFilterStrings(new_filter_strings);
			}
		} 
		return renamed_filter_string;
	}

	protected void removePersistedDataForFile(ConnectionPath old_information) {
		//Remove the persisted information for the deleted file
		IDObject old_id = buildRelevantIDForFile(old_information);
		//Reset the project attribute so that data persisted for any project is matched
		old_id.resetProjectAttribute();
		boolean success = getPersistenceManager().deleteAll(old_id);
		// filter.xml is saved and the build list reloaded only when something was deleted.
		if (success) {
			getPersistenceManager().saveToFile();
			//Since this is already persisted to file, we need to reload
			//the Build List so that our caches are accurate
			getParentTPFProject().loadPersistedBuildList();
		}	
	}
	
	protected void removePersistedDataForFolder(ConnectionPath old_folder_info) {
		// This holds the folder's own path and every persisted path below it, with no duplicates.
		Vector paths_to_remove = getAffectedStringsIDsForFolder(old_folder_info.getPath());

		IDObject next_id = new IDObject();
		String next_path_to_delete;
		boolean success = false;
		next_id.setUserID(old_folder_info.getUserID());
		next_id.setPath(old_folder_info.getPath());
		//Null name is used so that particular objects are not matched
		next_id.setName(null);
		next_id.setHostname(old_folder_info.getRemoteSystemName());
		//If we do not reset the project attribute to null here, then those 
		//IDs that match but got a project setting will not be deleted
		next_id.resetProjectAttribute();
		
		for (int i = 0; i < paths_to_remove.size(); i++) {
			next_path_to_delete = (String) paths_to_remove.elementAt(i);
			// One ID is reused for every path, with only the path changing per iteration.
			next_id.setPath(next_path_to_delete);
			if (getPersistenceManager().deleteAll(next_id)) {
				success = true;
			}
		}
		if (success) {
			getPersistenceManager().saveToFile();
			//Since this is already persisted to file, we need to reload
			//the Build List so that our caches are accurate
			getParentTPFProject().loadPersistedBuildList();
		}
	}
	
	/**
	 * Remove the persisted properties associated with the ConnectionPath given
	 * 
	 * @param old_filter_info ConnectionPath of the filter string whose properties should be removed
	 * @return boolean indicating if property information was removed
	 */
	private boolean removePersistedDataForFilter(ConnectionPath old_filter_info) {
		Vector entities_to_remove = getAffectedStringIDsForFilter(old_filter_info);
		
		IDObject next_id;
		boolean success = false;
		for (int i = 0; i < entities_to_remove.size(); i++) {
			next_id = (IDObject) entities_to_remove.elementAt(i);
			// filter.xml is saved once, after every matching ID has been deleted.
			if (getPersistenceManager().deleteAll(next_id)) {
				success = true;
			}
		}
		if (success) {
			getPersistenceManager().saveToFile();
			//Since this is already persisted to file, we need to reload
			//the Build List so that our caches are accurate
			getParentTPFProject().loadPersistedBuildList();
		}
		return success;
	}
	
	private void renamePersistedDataForFile(ConnectionPath old_information, ConnectionPath new_information) {
		//Create descriptions from the ConnectionPaths and rename the persisted data
		IDObject old_id = buildRelevantIDForFile(old_information);
		IDObject new_id = buildRelevantIDForFile(new_information);
		
		// Host, user, path and name all move to the new description in one call.
		boolean success = getPersistenceManager().renameAll(old_id, new_id);
		if (success) {
			getPersistenceManager().saveToFile();
			//Since this is already persisted to file, we need to reload
			//the Build List so that our caches are accurate
			getParentTPFProject().loadPersistedBuildList();
		}
	}
	
	private void renamePersistedDataForFolder(ConnectionPath old_information, ConnectionPath new_information) {
    	
		boolean success = false;
		String new_name = new_information.getPath();
		String old_name = old_information.getPath();
		String next_path;
		
		IDObject new_id = buildRelevantIDForFolder(new_information);
		IDObject old_id = buildRelevantIDForFolder(old_information);
		FilterPersistenceManager p_manager = getPersistenceManager();
		
		//We are renaming based on path.  Create a Vector of all paths that currently
		//are at or below the renamed folder
		Vector paths_to_rename = getAffectedStringsIDsForFolder(old_name);
		String changed_next_path;
		
		//Now that we know what we need to rename, we change that part of the path
		for (int j = 0; j < paths_to_rename.size(); j++) {
			next_path = (String) paths_to_rename.elementAt(j);
			// Each stored path gets the new prefix. For example, /a/x/ under a rename of /a to /b
			// becomes /b/x/.
			changed_next_path = FilterStringUtil.changePathInString(old_name, new_name, next_path);
			// Both IDs are reused, with only their paths changing per stored path.
			old_id.setPath(next_path);
			new_id.setPath(changed_next_path);
			if (p_manager.renameAll(old_id, new_id)){
				success = true;
			}
		}
		if (success) {
			getPersistenceManager().saveToFile();
			//Since this is already persisted to file, we need to reload
			//the Build List so that our caches are accurate
			getParentTPFProject().loadPersistedBuildList();
		}
	}
	
	/**
	 * Given a string representing the path of a folder, return all strings that represent the path 
	 * of an object that should be affected when that folder is renamed or deleted
	 * 
	 * @param folder_name The path of the folder
	 * @return Vector of unique path strings at or below the folder
	 */
	public Vector getAffectedStringsIDsForFolder(String folder_name) {
		FilterPersistenceManager p_manager = getPersistenceManager();
		//Obtain a Vector of all ID objects for the persisted entities in the file
		Vector all_id_strings = p_manager.getAllEntityIds();
		
		//Vector to be used when performing renaming of persisted objects
		Vector paths_to_change = new Vector();
		
		IDObject next_id; 
		
			String path;
			for (int i = 0; i < all_id_strings.size(); i++) {
				next_id = (IDObject) all_id_strings.elementAt(i);
				path = next_id.getPath();
				// Entries without a path are never affected.
				if (path != null && FilePatternMatcher.isChildOfPath(folder_name, path, true, true)) {
					addUniquePath(path, paths_to_change);
				}
			}
		return paths_to_change;
	}

	/**
	 * Find the list of files that may have properties satisfied by the given
	 * ConnectionPath
	 * 
	 * @param cp ConnectionPath representing a filter string for a single filter
	 * @return Vector whose elements are IDObjects that represent the local properties
	 *         that may be affected by the filter string described by cp
	 */
	public Vector getAffectedStringIDsForFilter(ConnectionPath cp) {
		FilterPersistenceManager p_manager = getPersistenceManager();
		//Obtain a Vector of all ID objects for the persisted entities in the file
		Vector all_id_strings = p_manager.getAllEntityIds();
		
		IDObject next_id; 
		
		Vector affected_ids = new Vector();
	

		String next_path;
		String next_name;
		for (int i = 0; i < all_id_strings.size(); i++) {
			next_id = (IDObject) all_id_strings.elementAt(i);
			//Check whether the filter string shows this file
			next_path = next_id.getPath();
			next_name = next_id.getName();
			// Entries missing a path or a name are never counted.
			if (next_path != null && next_name != null && FilePatternMatcher.isFileShownByFilter(cp.getPath(), cp.getFilter(), cp.includesSubdirectories(),
				next_name, next_path, 
				false)) {
				affected_ids.addElement(next_id);
			}
		}
		return affected_ids;
	}
	
	private void addUniquePath(String path, Vector vector) {
		String next_existing;
		//Determine if this path is already in the list
		boolean already_in = false;
		for (int i = 0; i < vector.size(); i++) {
			next_existing = (String) vector.elementAt(i);
			// Paths are compared with String.equals, so paths differing only in case are both
			// kept.
			if (next_existing.equals(path)) {
				already_in = true;
				break;
			}
		}
		if (!already_in) {
			vector.addElement(path);
		}
	}

		/**
		 * Given the parent folder, the remote file reference, and the description 
		 * of the new file or folder, use addFilterToShowFile or addFilterToShowFolder
		 * to update the filter string information, and create the necessary in memory
		 * objects to ensure the corresponding file or folder is shown.
		 * 
		 *@param file_or_folder The ConnectionPath that represents the file or folder
		 *@param file_or_folder_reference The ISupportedBase item that represents the file 
		 *                                or folder to be displayed (already exists remotely)
		 *@param parent_folder The TPFFolder in which the file or folder reference appears
		 */
		public void addNewChild(ConnectionPath file_or_folder, ISupportedBaseItem file_or_folder_reference, TPFFolder parent_folder) throws FilterStringNotAddedException {
		    boolean old_setting = ignoreResourceDeltaChanges();
		    setIgnoreResourceDeltaChanges(true);
			
			boolean full_refresh_necessary = false;
			boolean is_folder = true;
			if (file_or_folder_reference != null && file_or_folder != null) {
				FilterStringAdditionReturnValue addition_information = null;
				is_folder = file_or_folder_reference.isFolder(); 
				if (is_folder) {
					addition_information = addFilterToShowFolder(file_or_folder, parent_folder);
				}
				else {
					addition_information = addFilterToShowFile(file_or_folder, parent_folder);
				}
			    // A null inclusive path means no filter string could show the item. The exception
			    // carries the addition details for the caller.
			    if (addition_information != null && addition_information.getInclusivePath() != null) {
			    	if (hasCreatedChildren()) {
			    		AbstractTPFResource tpf_file = createTPFItemForRemote(
			    	    	file_or_folder_reference, file_or_folder, addition_information.getInclusivePath(), is_folder);
			    		if (tpf_file == null) {
			    			TPFCorePlugin.writeTrace(this.getClass().getName(), 
			    				ExtendedString.substituteTwoVariablesInError("Could not create child '{0}' in filter '{1}'.  Refreshing to try and resolve the problem.", 
	    					    	file_or_folder_reference, this), 50, Thread.currentThread());
			    			full_refresh_necessary = true;
	    				}
			    		
			    	    // Changed existing filter strings can alter what other tree nodes show, so
			    	    // an in-place insert is not enough.
			    	    if (addition_information.wereExistingPathsModified()) {
			    	    	full_refresh_necessary = true;
			    		}
	    			    
	    			    // A new filter that includes subdirectories can show more than the added
	    			    // item.
	    			    if (addition_information.getInclusivePath().includesSubdirectories() && addition_information.isInclusivePathNew()) {
	    			    	full_refresh_necessary = true;
	    			    }
	    		    }
			    	else {
			    		// Without resolved children there is nothing to insert into, so everything
			    		// is resolved.
			    		full_refresh_necessary = true;
			    	}
			    }
			    else {
			    	setIgnoreResourceDeltaChanges(old_setting);
			    	FilterStringNotAddedException unable_to_add_exception = new FilterStringNotAddedException(addition_information);
			    	throw unable_to_add_exception;
			    }

			}
		   	// The previous setting is restored before the refresh. When either argument is null,
		   	// only the viewer refresh below takes place.
		   	setIgnoreResourceDeltaChanges(old_setting);
			if (full_refresh_necessary) {
				refreshFromRemote();
			}
	        //Refresh the whole To All Viewers
	    	TPFProjectRoot.getInstance().getTPFProjectViewerManager().refreshAllViewersAt(this);
		}
		
		private void addToChildArray(AbstractTPFRootResource child) {
			if (children != null) {
				// The array is typed AbstractTPFResource[]. Storing any other
				// AbstractTPFRootResource raises ArrayStoreException. For example, a length-3
				// array becomes length 4 with the new child at index 3.
				AbstractTPFRootResource temp_children[] = new AbstractTPFResource[children.length + 1];
				for (int i = 0; i < children.length; i++) {
					temp_children[i] = children[i];
				}
				
				temp_children[children.length] = child;
				children = temp_children;
			}
			else {
				// Creating the array here makes hasCreatedChildren true. A later getChildren then
				// returns just this child instead of resolving the filter strings.
				children = new AbstractTPFResource[1];
				children[0] = child;
			}
		}	
	
	public boolean ignoreResourceDeltaChanges() {
		return ignore_resource_delta_changes;
	}
	
	public void setIgnoreResourceDeltaChanges(boolean ignore) {
		ignore_resource_delta_changes = ignore;
	}
	
	public boolean delete(boolean refresh) {
		AbstractTPFRootResource parent = this.getParent();
		boolean success = false;
		if (getBaseIResource() != null) {
			try {
				// FORCE deletes the folder even if the workspace is out of sync with the file
				// system. The parent is captured beforehand so its viewers can be refreshed
				// afterwards.
				getBaseIResource().delete(IResource.FORCE, new NullProgressMonitor());
				success = true;
			}
			catch (CoreException e) {
				success = false;
			}
		}
		if (success && refresh) {
			//Refresh the necessary viewers
	    	TPFProjectRoot.getInstance().getTPFProjectViewerManager().refreshAllViewersAt(parent);
		}
		return success;
	}
	
	public boolean delete() {
		return delete(true);
	}
	
	public static File getValidFilterXMLFileFromFolder(IFolder folder) {
		File java_file = null;
		
	    if (folder != null && folder.exists()) {
	        IFile filter_xml = folder.getFile("/filter.xml");
	        if(filter_xml != null) {
			    String xml_file_absolute_path = filter_xml.getLocation().toOSString();
			    java_file = new File(xml_file_absolute_path);
	        }
	    }
	    
	    // Null is returned when the folder is missing or filter.xml does not pass
	    // TPFProject.isValidProjectOrFilterXML.
	    if (TPFProject.isValidProjectOrFilterXML(java_file)) {
	    	return java_file;
	    }
	    else {
	    	return null;
	    }
	}
	
	private void doBasicEmptyFilterCreation(String name, TPFProject parent) {
		if (name == null) {
			// The name becomes an empty string, but the folder lookup below still uses the name as
			// given.
			this.name = "";
			TPFCorePlugin.writeTrace(this.getClass().getName(), 
				ExtendedString.substituteOneVariableInError("Null name given for new filter in parent '{0}'", 
					(parent == null ? "null parent" : parent.getName())), 20);
		}
		else {
			this.name = name;
		}
		this.parentProject = parent;
		this.parent = parent;
		
		if (parent == null) {
			TPFCorePlugin.writeTrace(this.getClass().getName(), 
				ExtendedString.substituteOneVariableInError("Unable to create new filter '{0}' in null parent", 
					name), 10);
		}
		
		//Create the folder and filter.xml file
		try {
			persistenceMgr = new FilterPersistenceManager(this);
			setIsLocal(true);
			IFolder folder = parentProject.baseIProject.getFolder(name);
			if (!folder.exists()) {
				try {
					folder.create(true, true, null);
					if(TPFCorePlugin.DEBUG) {
						TPFCorePlugin.writeTrace(this.getClass().getName(), 
							ExtendedString.substituteOneVariableInError("Created filter folder '{0}'.", name),
						275, Thread.currentThread());
					}
										
					IFile filterPersistenceFile = folder.getFile("/filter.xml");
					if (!filterPersistenceFile.exists()) {
						// A new filter.xml starts with the persistence manager's empty contents.
						// If there are none, an empty file is created.
						String initial_content = getPersistenceManager().getEmptyFileContents();
						if (initial_content != null) {
							ByteArrayInputStream stream = new ByteArrayInputStream(initial_content.getBytes());
							filterPersistenceFile.create(stream, true, null);
						}
						else {
							TPFCorePlugin.writeTrace(this.getClass().getName(), 
								"no initial contents for new filter.xml file.",
								40, Thread.currentThread());
							filterPersistenceFile.create(null, true, null);
						}
					}
					else {
						TPFCorePlugin.writeTrace(this.getClass().getName(), 
							ExtendedString.substituteOneVariableInError("filter.xml file already exists in new folder '{0}'", 
								name),
						50, Thread.currentThread());
					}
				}
				catch (CoreException e) {
					TPFCorePlugin.writeTrace(this.getClass().getName(), "Exception occured while creating new folder for filter.", 
							20);
					DialogUtil.displayCoreErrorDialog("TPFC3070", e);
					SystemBasePlugin.logError(
						ExtendedString.substituteOneVariableInError(TPFCoreAccessor.getLogString("TPFLogMessage.CantCreateNewFilterFolder"), name), e);
				}
			}
			else {
				TPFCorePlugin.writeTrace(this.getClass().getName(),
					ExtendedString.substituteTwoVariablesInError("Folder '{0}' already exists in project '{1}'.",
						name, (parent == null ?
						"null parent" : parent.getName())), 275);
			}
			setBaseIResource(folder);
	
			// This must follow setBaseIResource, because getPersistenceFile is derived from the
			// base folder.
			persistenceMgr.setResource(getPersistenceFile());
			filterStrings = new Vector();
			loadPersistedFilterStrings();

			setIsSynchronized(true);
		}
		catch (Exception e) {
			// Any failure, including one from a null parent or name, ends up here and is only
			// logged. The filter then keeps whatever state it had reached.
			TPFCorePlugin.writeTrace(this.getClass().getName(), "Unknown execption caught while creating new filter.",
					20);
			String user_message = TPFCoreAccessor.getLogString("TPFLogMessage.CantCreateNewFilter");
			user_message = ExtendedString.substituteTwoVariablesInError(user_message,
					name, (parent == null ? "null parent" : parent.getName()));
				SystemBasePlugin.logError(user_message, e);
		}
	}
	
	/**
	 * Determine if the filters must be removed when the selected files are
	 * moved from the current filter.  Return the filters to remove if the
	 * move is acceptable, and return null if it cannot be done.
	 * 
	 * @param parent_folder ConnectionPath indicating the folder from which
	 *        the files are to be moved
	 * @param tpf_files Vector containing the selected files that are to be moved
	 * @param monitor DynamicTaskProgressMonitorManager that indicates the progress
	 *        in evaluating the results, and allows canceling
	 * @return Vector containing all filters that can be removed, null if the 
	 *         operation cannot be completed without affecting other files
	 */
	public Vector canMoveFilesFromFilter(ConnectionPath parent_folder, Vector tpf_files, DynamicTaskProgressMonitorManager monitor) throws OperationCancelledByUserException {
		monitor.startSubTask("");
		Vector removeable_filters = new Vector();
		
    	Vector inclusive_filters = FilterStringUtil.findInclusiveFiltersFor(filterStrings, parent_folder, true);
		if (inclusive_filters != null && !inclusive_filters.isEmpty()) { 
    		monitor.update(inclusive_filters.size());
    		ConnectionPath next_existing;
    		for (int i = 0; i < inclusive_filters.size(); i++) {
    			// Cancellation is checked once per filter. The remote lookup below is not
    			// interrupted.
    			if (monitor.isCancelled()) {
    				throw new OperationCancelledByUserException("");
    			}
    			next_existing = (ConnectionPath) inclusive_filters.elementAt(i);
    			monitor.startSubTask(next_existing.getFilterString());
    			
    			//If the filter is not for the parent folder itself, then this cannot be done
    			if (!next_existing.getPath().equals(parent_folder.getPath())){
    				monitor.doneTask(true);
    				return null;
    			}
    			ConnectionPath path_to_parent_folder = new ConnectionPath(next_existing);
    			path_to_parent_folder.setPath(parent_folder.getPath());
    			// The copy is narrowed to files directly in the parent folder, so only those
    			// decide whether the filter can go.
    			path_to_parent_folder.setFilesOnly(true);
    			
    			ISupportedBaseItem[] matches = (ISupportedBaseItem[]) null;
    			LocateBaseFilesAndFoldersArrayResult result = 
    				ConnectionManager.getFilesAndFolders(path_to_parent_folder);
    			matches = result.getResults();
    			// The selection can only cover every match if it holds at least as many items. For
    			// example, 2 selected files against 3 matches can never all be in the selection.
    			// With no matches at all, the filter counts as fully selected and is therefore
    			// removable.
    			boolean all_are_in_selection = matches == null || tpf_files.size() >= matches.length;
    			boolean none_are_in_selection = true;
    			for (int j = 0; matches != null && j < matches.length; j++) {
    				if (isInVector(matches[j], tpf_files)) {
    					none_are_in_selection = false;
    				}
    				else {
    					all_are_in_selection = false;
    				}
    				if (!all_are_in_selection && !none_are_in_selection) {
    					break; //must have a mix.  Cannot complete operation
    				}
    			}
    			// A filter matching both selected and unselected files would lose the unselected
    			// ones if removed, so the whole operation is refused.
    			if (!all_are_in_selection && !none_are_in_selection) {
    				//There was a mix of selected and not selected files matching the filter. Cannot complete
    				monitor.doneTask(true);
    				return null;
    			}
    			else if (all_are_in_selection){
    				//This discovered filter can be discarded
    				removeable_filters.addElement(next_existing);
    			}
    			monitor.doneTask(false);
    		}
    		monitor.doneTask(true);
			return removeable_filters;
    	}
    	else {
    		//No filter includes the parent folder, so there is nothing to remove
    		monitor.doneTask(false);
    		return removeable_filters;
    	}
	}

	/**
	 * Determine if the given base item is the base representation of one of
	 * the TPFFile objects in the given Vector.
	 * 
	 * @param base_file base item to search for
	 * @param tpf_files Vector of TPFFile objects 
	 * @return boolean indicating whether the given file is in the vector
	 */
	private boolean isInVector(ISupportedBaseItem base_file, Vector tpf_files) {
		if (tpf_files != null && base_file != null) {
			TPFFile next_file;
			for (int i = 0; i < tpf_files.size(); i++) {
				// Elements that are not TPFFile are ignored. Matching is by equality with each
				// file's base representation.
				if (tpf_files.elementAt(i) instanceof TPFFile) {
				    next_file = (TPFFile) tpf_files.elementAt(i);
				    if (base_file.equals(next_file.getBaseRepresentation())) {
				    	return true;
				    }
				}
			}
		}
		return false;
	}

	/**
	 * Internal method to delete a single file or folder from the tree
	 * if it is visible.
	 * 
	 * @param child remote system path representing the item to be deleted
	 * @param is_file Boolean indicating whether the item to be deleted is a 
	 *        file (true) or folder (false)
	 */
	private boolean deleteChildFromParentsChildren(ConnectionPath child, boolean is_file) {
		boolean found_and_deleted = false;
		AbstractTPFResource child_resource = null;
		//A folder may be shown below several inclusive filters, so remove it
		//from each parent in which it is found
		if (!is_file) {
			Vector deleted_resources = new Vector();

			AbstractTPFResource parent_resource = null;

			// A folder can appear below several inclusive filters. Each tree copy is removed once,
			// which deleted_resources ensures.
			Vector inclusive_filters = FilterStringUtil.findInclusiveFiltersFor(filterStrings, child, !is_file);
			ConnectionPath next_inclusive;
			for (int i = 0; i < inclusive_filters.size(); i++) {
				next_inclusive = (ConnectionPath) inclusive_filters.elementAt(i);
				parent_resource = FilterStringUtil.findImmediateParent(next_inclusive, child,
						!is_file, this, true);
				child_resource = SelectionUtil.findFileOrFolder(child.getAbsoluteName(), !is_file,
						parent_resource, false, true);
				if (child_resource != null && !deleted_resources.contains(child_resource)) {
					found_and_deleted = true;
					deleted_resources.addElement(child_resource);
					deleteChildFromParentsChildren(child_resource);
					
                 	if(found_and_deleted) {
                 		//Refresh the parent in all viewers
                 	    TPFProjectRoot.getInstance().getTPFProjectViewerManager().refreshAllViewersAt(
                			    ((AbstractTPFRootResource) child_resource).getParent());
                 	}
					
				}
			}
		}
		else {
			// A file is searched for from this filter down and removed from its single tree
			// parent.
			child_resource = SelectionUtil.findFileOrFolder(child.getAbsoluteName(), !is_file,
					this, true, true);
			found_and_deleted = deleteChildFromParentsChildren(child_resource);
					
		 	if(found_and_deleted) {
		 		//Refresh the parent in all viewers
		    	TPFProjectRoot.getInstance().getTPFProjectViewerManager().refreshAllViewersAt(
		       		    ((AbstractTPFRootResource) child_resource).getParent());
		 	}
		}
		return found_and_deleted;
	}
	
	/**
	 * Remove the given file or folder from the tree below the appropriate
	 * parent.
	 * 
	 * @param file_or_folder AbstractTPFResource to be deleted
	 * @return boolean indicating whether it was found and removed
	 */
	private boolean deleteChildFromParentsChildren(AbstractTPFResource file_or_folder) {
		boolean removed = false;
		if (file_or_folder != null) {
			AbstractTPFRootResource tree_parent = ((AbstractTPFRootResource)file_or_folder).getParent();
			if (tree_parent instanceof TPFFolder) {
				TPFFolder parent_folder = (TPFFolder) tree_parent;
				removed = parent_folder.removeChild(file_or_folder);
			}
			else if (tree_parent instanceof TPFProjectFilter && equals(tree_parent)) {
				//Remove file member of children
	        	Vector children_to_keep = new Vector();
	        	AbstractTPFRootResource next_child;
	        	if (file_or_folder != null) {
	        		for (int i = 0; i < children.length; i++) {
	        			next_child = children[i];
	        			if (next_child.equals(file_or_folder)) {
	        				removed = true;
	        			}
	        			else {
	        				children_to_keep.addElement(next_child);
	        			}
	        		}
	        		if (children.length != children_to_keep.size()) {
	        			children = new AbstractTPFRootResource[children_to_keep.size()];
	        			children_to_keep.copyInto(children);
	        		}
	        	}
			}
		}
		return removed;
	}
	
	/**
	 * As the complement of deleteChildFromParentsChildren, use the given parameters
	 * to add an item below a parent file or folder of the current filter at the appropriate
	 * place in the hierarchical tree, if the associated parent already exists
	 * @param file_or_folder ISupportedBaseItem representing the file or folder to add
	 * @param child ConnectionPath representing the child whose file or folder description
	 *        should be added
	 * @param inclusive_path ConnectionPath whose path description includes the 
	 *        item at child
	 * @param is_file boolean indicating the type of the path to include
	 * @return The TPF item that was created for the newly included item
	 */
	public AbstractTPFResource addChildToParentsChildren(ISupportedBaseItem file_or_folder, ConnectionPath child, ConnectionPath inclusive_path, boolean is_file) {
		AbstractTPFResource child_resource  = null;
		if (inclusive_path != null && child != null) {
			// Nothing is created when the parent is not in the tree. The flag is inverted because
			// the callee expects whether the item is a folder.
			AbstractTPFResource parent = FilterStringUtil.findImmediateParent(inclusive_path, child,
					!is_file, this, true);
			if (parent != null) {
				child_resource = createTPFItemForRemote(file_or_folder, child, inclusive_path, !is_file);
				if(child_resource != null) 
				{
					//Refresh the parent in all viewers
					TPFProjectRoot.getInstance().getTPFProjectViewerManager().refreshAllViewersAt(((AbstractTPFRootResource)child_resource).getParent());
				}
			}
		}
		return child_resource;
	}

	/**
	 * Merge the given filter.xml file contents into this filter.
	 * 
	 * @param xml_file File containing filter.xml information
	 * @return boolean indicating whether the information was successfully merged
	 */
	public boolean updateFromExisting(File xml_file) {
		return FilterMergeUtil.merge(this, xml_file);
	}

	/**
	 * Validate the current filter strings by merging them one by one into a new
	 * list.  Conflicts detected are logged, and the merged list is saved if any
	 * conflict was found.
	 */
	public void validateAndUpdateFilterStrings() {
		Vector new_filter_string_list = new Vector();
		ConnectionPath next_to_merge;
		boolean change_made = false;
		FilterStringAdditionReturnValue addition_information;
		for (int i = 0; i < filterStrings.size(); i++) {
			next_to_merge = (ConnectionPath) filterStrings.elementAt(i);
			addition_information =
				FilterStringUtil.addAllPossibleFilesFromConnectionpath(new_filter_string_list, next_to_merge);
			
			//Provide diagnostic information about files that could not be reconciled
			if (addition_information.getMergeCode() == TPFProjectFilter.ERROR_DIF_USER_IDS_SAME_FILES) {
				change_made = true;
				SystemMessage conflict_merge = ((AbstractTPFPlugin)(TPFCorePlugin.getDefault())).
					getPluginMessage("TPFC7003");
				String[] variables = new String[]{
					next_to_merge.getFilterString(),
					next_to_merge.getUserID(),
					this.getName() };
				String message = ExtendedString.substituteVariables(conflict_merge.getLevelOneText(), variables);
				TPFCorePlugin.writeTrace(this.getClass().getName(), message, 275, Thread.currentThread());
				((AbstractTPFPlugin)(TPFCorePlugin.getDefault())).writeLogMessage(this.getClass().getName(), message);
			}
			else if (addition_information.getMergeCode() != TPFProjectFilter.NEW_PATH_IS_ACCEPTABLE) {
				change_made = true;
				SystemMessage conflict_merge = ((AbstractTPFPlugin)(TPFCorePlugin.getDefault())).
					getPluginMessage("TPFC7004");
				String conflict_details = FilterStringAdditionConflict.getUserMessage(
						addition_information.getMergeCode(), next_to_merge,
						addition_information.getFirstConflictingPath(), this.getName(), false, false);
				String[] variables = new String[]{
					next_to_merge.getFilterString(),
					addition_information.getFirstConflictingPath().getFilterString(),
					this.getName(),
					conflict_details };
				String all_message_text = new StringBuffer(
						String.valueOf(conflict_merge.getLevelOneText())).append(
						"  ").append(conflict_merge.getLevelTwoText() != null ? conflict_merge.getLevelTwoText() : "").toString();
				String message = ExtendedString.substituteVariables(all_message_text, variables);
				TPFCorePlugin.writeTrace(this.getClass().getName(), message, 275);
				((AbstractTPFPlugin)(TPFCorePlugin.getDefault())).writeLogMessage(this.getClass().getName(), message);
			}
		}
		if (change_made) {
			setFilterStrings(new_filter_string_list);
		}
	}

	/**
	 * Determine whether any already created tree children are represented by the
	 * renamed file or folder.
	 * 
	 * @param old_information ConnectionPath representing the renamed file or folder
	 * @param new_information ConnectionPath representing the new file or folder location
	 * @param is_folder Boolean indicating whether the item renamed is a folder or not
	 * @param parent AbstractTPFRootResource that is affected by the rename
	 * @return boolean indicating whether any affected child was found
	 */
	protected boolean renameTreeChildren(ConnectionPath old_information, ConnectionPath new_information, boolean is_folder,
			AbstractTPFRootResource parent) {
		boolean renamed_something = false;
		 //Find the created children affected by the rename
        RenameConnectionPathComparor renamed_comparor = new RenameConnectionPathComparor(old_information, new_information, is_folder);
        // This only reports whether any resolved tree child matches the renamed item. The children
        // themselves are not changed.
        Vector stale_children = findCreatedChildren(is_folder, parent, renamed_comparor);
        TPFFolder folder;
        TPFFile file;
        for (int i = 0; i < stale_children.size(); i++) {
        	if (stale_children.elementAt(i) instanceof TPFFolder) {
        		folder = (TPFFolder) stale_children.elementAt(i);
        		renamed_something = true;
        	}
        	else if (stale_children.elementAt(i) instanceof TPFFile) {
        		file = (TPFFile) stale_children.elementAt(i);
        		renamed_something = true;
        	}
        }

		return renamed_something;
	}

	
	public boolean hasCreatedChildren() {
		if (children != null) {
			return true;
		}
		else {
			return false;
		}
	}

	/**
	 * Find the created TPFFile or TPFFolder children below the given ancestor
	 * that are matched by the given comparor.
	 * @param is_folder Boolean indicating if the searched item is a folder or file
     * @param ancestor AbstractTPFRootResource parent ancestor; this filter is used if null
	 * @param compare_function ConnectionPathComparor that provides a comparison between the
	 *        ConnectionPath of the current TPF object and whatever it is representing
	 *        
	 * @return Vector whose elements are the matching AbstractTPFResources; empty if
	 *         none were found or the children have not been created
	 */
	private Vector findCreatedChildren(boolean is_folder, AbstractTPFRootResource ancestor, ConnectionPathComparor compare_function) {
        
        Vector found_children = new Vector();

        //If the children of the parent have not been created, nothing is found
        AbstractTPFRootResource parent = ancestor != null ? ancestor : this;
        if (parent.hasCreatedChildren()) {
            //Two choices, this is a direct file or exact folder child, or a 
        	//parent of the searched file/folder

            TPFFolder next_folder;
            ConnectionPath next_child_path;
            TPFFile next_file;
            AbstractTPFRootResource[] children_to_search = parent.getChildren();
            for (int i = 0; i < children_to_search.length; i++) {
            	AbstractTPFRootResource child = children_to_search[i];
              	if (child instanceof TPFFolder) {
                    next_folder = (TPFFolder) child;
                	next_child_path = next_folder.getFolderDescriptionAsConnectionPath();
                	// An exact match ends the search at once.
                	if (is_folder && compare_function.representsSameObject(next_child_path, true)) {
                		//This folder represents the child item
                		found_children.addElement(next_folder);
                		return found_children;
                	}
                	//if child represents a parent level of the searched item (i.e. C:\ is a parent of C:\c-directory\file.a) 
                	else if (compare_function.isParentOfObject(next_child_path)) {
                		// Only folders whose children are already resolved are searched, so
                		// nothing is resolved during the search.
                		if (next_folder.hasCreatedChildren()) {
               			//Continue looking for the item below this folder
                		       found_children.addAll(findCreatedChildren(is_folder, next_folder, compare_function));
               		    }
                		   // Below a folder, only one branch can lead to the item. At filter level
                		   // the search goes on, because several top-level folders can be
                		   // ancestors of the same item.
                		   if (parent instanceof TPFFolder) {
                			   return found_children;
               		   }
                	}
                }
                else if (!is_folder && child instanceof TPFFile) {
                    next_file = (TPFFile) child;
                    next_child_path = next_file.getFileDescriptionAsConnectionPath();
                    if (compare_function.representsSameObject(next_child_path, false)) {
                    	found_children.addElement(next_file);
                    	return found_children;
                    }
                }
            }
            return found_children;
        }
        else {
        	return found_children;
        }
	}
	
	/**
	 * Update the current filter strings with the user changes returned from using
	 * the class attached to a ConnectionPathCorrectedException, and set the filter
	 * strings with any changes.
	 *
	 *@param correction ConnectionPathCorrectedException subclass that indicates
	 *       how to modify elements within a Vector of ConnectionPaths
	 */
	protected void updateFilterStringsWithUserChanges(ConnectionPathCorrectedException correction) {
		//Create a vector of filter strings that have been corrected
		Vector all_path_changes = correction.correctPathsInVector(getFilterStrings());
		//Ensure that the changes are not considered resource delta events
		boolean previous_ignore_setting = ignore_resource_delta_changes;
		// The previous setting is restored afterwards, not simply cleared.
		setIgnoreResourceDeltaChanges(true);
		//Update the data set given the fixed filter strings
		setFilterStrings(all_path_changes);
		setIgnoreResourceDeltaChanges(previous_ignore_setting);
	}
	
	/**
	 * Determine and return a Vector containing pairs of ConnectionPaths and Integers
	 * whose elements describe all parent folders that are shown in the filter strings
	 * and the number of filter strings on the same system that use each folder
	 * 
	 * @return Vector containing alternating ConnectionPath objects and Integers
	 */
	public Vector getParentDirectorySummary() {
		Vector parent_directory_pairs = new Vector();
		
		ConnectionPath next_to_check;
		ConnectionPath next_in_pairs;
		boolean found;
		Integer current_count;
		for (int i = 0; i < filterStrings.size(); i++) {
			next_to_check = (ConnectionPath) filterStrings.elementAt(i);
			found = false; 
			// The list alternates key and count, so it advances by two. For example, three filter
			// strings where the first two share a system and folder give [first, 2, third, 1]. The
			// first filter string seen for a folder is kept as its key.
			for (int j = 0; j < parent_directory_pairs.size(); j+=2) {
				next_in_pairs = (ConnectionPath) parent_directory_pairs.elementAt(j);
				if (next_to_check.isOnSameSystem(next_in_pairs) && 
						ConnectionPath.isSameFolder(next_to_check.getPath(), next_in_pairs.getPath())) {
					found = true;
					current_count = (Integer) parent_directory_pairs.elementAt(j+1);
					// Integer is immutable, so the count is replaced in the list rather than
					// incremented in place.
					current_count = new Integer(current_count.intValue()+1);
					parent_directory_pairs.set(j+1, current_count);
				}
			}
			if (!found) {
				//add new
				parent_directory_pairs.addElement(next_to_check);
				parent_directory_pairs.addElement(new Integer(1));
			}
		}
		return parent_directory_pairs;
	}

	/**
	 * Paste the given source objects into the given parent folder and show the
	 * pasted items in this filter.
	 * 
	 * @param parent_path ConnectionPath representing the destination folder
	 * @param all_source_objects Vector containing ConnectionPaths of the items to be pasted
	 * @return boolean indicating whether the operation was successful
	 */
	public boolean doPhysicalPasteToParent(ConnectionPath parent_path, Vector all_source_objects) {
		boolean success = true;
		LocateBaseFileOrFolderResult find_result;
		ISupportedBaseItem parent_folder;
		ISupportedBaseItem result;
		ISupportedBaseItem next_remote_object;
		ConnectionPath next_to_paste;
		boolean is_folder = true;
		
		find_result = 
			ConnectionManager.getBaseItemFromConnectionPath(parent_path, true, true);
		parent_folder = find_result.getResult();
		if (parent_folder != null) {
			for (int i = 0; all_source_objects != null && i < all_source_objects.size(); i++) {
				next_to_paste = (ConnectionPath) all_source_objects.elementAt(i);
				// A broad source is treated as a folder.
				is_folder = next_to_paste.isBroad();
				find_result = 
					ConnectionManager.getBaseItemFromConnectionPath(next_to_paste, is_folder, true);
				next_remote_object = find_result.getResult();
			
				if (next_remote_object != null) {
					boolean QUIET = false;
		            result = parent_folder.pasteInto(next_remote_object, QUIET);
		            if (result != null) {
		            	try {
		            	    ConnectionPath file_or_folder = result.getConnectionPath();
		            	    if (!result.isFolder()) {
		            	    	// A pasted file is shown through a files-only filter string.
		            	    	file_or_folder.setFilesOnly(true);
		            	    }
		            	    addNewChild(file_or_folder, result, null);
		            	}
		            	catch (FilterStringNotAddedException e) {
		            		// A failed item marks the paste as failed, but the remaining items are
		            		// still pasted.
		            		success = false;
		            	}
		            }
		            else {
		            	//Unable to physically paste the item
		            	success = false;
		            }
				}
				else {
					//Unable to find input object
					success = false;
				}
			}
		}
		else {
			//Unable to find folder object
			success = false;
		}
		
		return success;
	}

	/**
	 * After an operation where a new output file is possibly created, do the following:
	 * 1. For each given ConnectionPath, find a filter string that includes the
	 *    file location
	 * 2. If the parent of the file is shown with created children and the file is
	 *    not among them, locate the remote file
	 * 3. Create a TPFFile for the remote file below that parent
     *  
	 * @param new_output_information ConnectionPaths of the possibly new output files
	 */
	public void updateForPossibleNewOutputFile(ConnectionPath[] new_output_information) {
		Vector included_paths = null;

		//Locate all filter strings that include the new object
		if (new_output_information != null && new_output_information.length > 0) {
			included_paths = new Vector(new_output_information.length);
			ConnectionPath next;
			ConnectionPath inclusive_path;
			
			for (int i = 0; new_output_information != null && i < new_output_information.length; i++) {
				next = new_output_information[i];
				if (next != null) {
					// Outputs not covered by any filter string are ignored.
					inclusive_path = FilterStringUtil.findFirstInclusiveFilter(filterStrings, next, false);
					if (inclusive_path != null) {
						// The caller's ConnectionPath objects are changed to files only.
						next.setFilesOnly(true);
						ObjectPair path_pair = new ObjectPair();
						path_pair.setObject(0, next);
						path_pair.setObject(1, inclusive_path);
						included_paths.addElement(path_pair);
					}
				}
			}
		}
		
		if (included_paths != null && !included_paths.isEmpty()) {
			AbstractTPFResource parent;
			ConnectionPath newly_added;
			ConnectionPath inclusive_path;
			ObjectPair path_pair;
		    for (int i = 0; i < included_paths.size(); i++) {
		    	path_pair = (ObjectPair) included_paths.elementAt(i);
		    	newly_added = (ConnectionPath) path_pair.getObject(0);
		    	inclusive_path = (ConnectionPath) path_pair.getObject(1);
		    	
		    	
		    	//Determine the tree parent of the object
		    	parent = FilterStringUtil.findImmediateParent(inclusive_path, newly_added, false, this, false);
		    	
		    	//If the parent has children, then determine if the child is present.
		    	//If it is present, then ignore new information
		    	if (parent != null && ((AbstractTPFRootResource)parent).hasCreatedChildren() &&
		    			SelectionUtil.findFileOrFolder(newly_added, false, parent, false, false) == null) {
		    		//If the file exists remotely then create the TPF item
		    		LocateRemoteFileResult find_result = 
		    			ConnectionManager.getIRemoteFileFromConnectionPath(newly_added, false, true);
		    		IRemoteFile file = find_result.getConnectedResult();

		    		if (file != null) {
		    			createTPFItemForRemote(new IRemoteFileBaseItem(file), inclusive_path, parent);
		    			//Refresh the parent in all viewers
		    			TPFProjectRoot.getInstance().getTPFProjectViewerManager().refreshAllViewersAt(parent);
		    		}
		    	}
		    }
		}
	}
	
	/**
	 * For each ConnectionPath contained in the filter strings, determine 
	 * if the file or folder represented is accessible.  Return a container
	 * with the inaccessible ConnectionPaths and their access problems.
	 * @return UnresolvedFilterStringSummary that serves as a container mapping
	 *         ConnectionPaths to their access problems.
	 */
	public UnresolvedFilterStringSummary checkAccessForAllFilterStringLocations() {
		UnresolvedFilterStringSummary summary = new UnresolvedFilterStringSummary(this);
		Vector filter_string_groups = 
			ConnectionManager.getGroupedConnectionPathsByHost(getFilterStrings());
		Vector next_same_host_group;
		ConnectionPath next_on_host;
		SystemMessagePackage problem;
		for (int i = 0; filter_string_groups != null && i < filter_string_groups.size(); i++) {
			next_same_host_group = (Vector) filter_string_groups.elementAt(i);
		    for (int j = 0; next_same_host_group != null && j < next_same_host_group.size(); j++) {
		    	next_on_host = (ConnectionPath) next_same_host_group.elementAt(j);
		    	problem = ConnectionManager.getAccessibilityProblems(next_on_host);
		    	if (problem != null) {
		    		summary.addConflict(next_on_host, problem);
		    	}
		    }
		}
		return summary;
	}
	
    public Date getLastModificationDate()
    {
	  	// This returns the filter folder's local timestamp, or null if the folder is missing
	  	// locally.
	  	File localFile = getBaseIResource().getLocation().toFile();
	  	Date last_modified = null;

		if(localFile.exists()){
			last_modified = new Date(localFile.lastModified());
		}
	  	
		return last_modified;
    }

	public ISupportedBaseItem getBaseRepresentation() {
		return null;
	}
	
	public boolean hasDisconnectedChildren() {
		boolean has_disconnected_children = false;
		//Check the systems of the filter strings
		Vector all_filter_strings = getFilterStrings();
		for (int j=0; all_filter_strings != null && j < all_filter_strings.size(); j++) {
			if (all_filter_strings.elementAt(j) instanceof ConnectionPath) {
				ConnectionPath next_cp = (ConnectionPath) all_filter_strings.elementAt(j);
				String system = next_cp.getRemoteSystemName();
				// The first filter string on a disconnected system is enough to return true.
				if (DisconnectModeStatusManager.isSystemDisconnected(system)) {
					has_disconnected_children = true;
					break;
				}
			}
		}

		return has_disconnected_children;
	}
	
}
