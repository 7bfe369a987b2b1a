package com.ibm.tpf.core.model;

import com.ibm.etools.systems.core.ui.messages.SystemMessage;
import com.ibm.etools.systems.subsystems.IRemoteFile;
import com.ibm.tpf.connectionmgr.browse.FileOrFolderNameValidator;
import com.ibm.tpf.connectionmgr.browse.IFolderParentFolder;
import com.ibm.tpf.connectionmgr.browse.IValidatingParentFolder;
import com.ibm.tpf.connectionmgr.browse.RSERemoteParentFolder;
import com.ibm.tpf.connectionmgr.core.ConnectionManager;
import com.ibm.tpf.connectionmgr.core.ConnectionPath;
import com.ibm.tpf.connectionmgr.core.IResourceBaseItem;
import com.ibm.tpf.connectionmgr.core.ISupportedBaseItem;
import com.ibm.tpf.connectionmgr.core.QueryValidFileOrFolderNameDialog;
import com.ibm.tpf.core.TPFCorePlugin;
import com.ibm.tpf.core.common.ITPFPersistenceID;
import com.ibm.tpf.core.persistence.FilterPersistenceManager;
import com.ibm.tpf.core.persistence.IDObject;
import com.ibm.tpf.core.util.PreferencesUtil;
import com.ibm.tpf.core.view.TPFProjectNavigator;
import com.ibm.tpf.util.ExtendedString;

import java.util.Date;
import java.util.StringTokenizer;
import java.util.Vector;

import org.eclipse.core.resources.IFolder;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.Path;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.jface.viewers.Viewer;
import org.eclipse.swt.widgets.Shell;

/**
 * TPFFile encapsulates an IRemoteFile or an IResource.
 */
public class TPFFile extends AbstractTPFMenuEditorResource implements ITPFPersistenceID {
	public static final String Copyright = "(C) Copyright Sample Vendor 2002, 2005.  All Rights Reserved."; //$NON-NLS-1$

	/**
	 * The base IRemoteFile or IResource.
	 */
	private ISupportedBaseItem baseFile;

    /**
     * parent TPFProject
     */
    protected TPFProject parentProject;

    /**
     * The filter that this TPFFile is associated with.
     * */
    protected TPFProjectFilter parentFilter;

    /**
     * The filter string that this TPFFile matches.
     */
    protected ConnectionPath parentFilterString;  
    
	/**
	 * These File types are build able.
	 */
	private String[] buildAbleFileTypes = {"*.s", "*.asm",  //$NON-NLS-1$ //$NON-NLS-2$
											"*.c", "*.cpp", //$NON-NLS-1$ //$NON-NLS-2$
											"*.dll", "*.llm", "*.dlm", "*.lset"};  //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$

	/**
	 * Query if the given .dll file names itself on its first
	 * non-comment line.
	 */
	private boolean isTPFDLL(ISupportedBaseItem file) {		
		// True only for a file with extension "dll" whose first non-comment line equals the file's
		// own name. For example, content "# header\nMYLIB.dll" in MYLIB.dll gives true.
		boolean result = false;
		
		ConnectionPath path = file.getConnectionPath();
        if (path != null && path.getFileExtension().equals("dll")) { //$NON-NLS-1$
			String fileContent = ConnectionManager.readContentsFromFile(path);			
			if (fileContent != null) {
				StringTokenizer tokenizer = new StringTokenizer(fileContent, "\n"); //$NON-NLS-1$
				
				while (tokenizer.hasMoreTokens()) {
					String token = tokenizer.nextToken().trim();

					// Lines beginning with "#" are skipped. Blank lines never produce tokens,
					// because StringTokenizer drops empty tokens, and trim() removes a trailing
					// '\r'.
					if (token.startsWith("#")) { //$NON-NLS-1$
						continue;
					}							
												      
					// The connection path's filter holds the file name here; the comparison is
					// exact and case-sensitive.
					if (token.equals(path.getFilter())) { 
						//we're reading the DLL.dll            	
						result = true;
					}
					
					// Only the first non-comment line is examined, whether or not it matched.
					break;	
				}		
			}
		}
		
		return result;
	}

	/* (non-Javadoc)
	 * @see com.ibm.tpf.core.model.AbstractTPFRootResource#getChildren()
	 */
	public AbstractTPFRootResource[] getChildren() {
		return new AbstractTPFRootResource[0];
	}

	/* (non-Javadoc)
	 * @see com.ibm.tpf.core.model.AbstractTPFRootResource#synchronize()
	 */
	public void synchronize() {
		setIsSynchronized(true);
	}

	/**
	 * Initializes with the IRemoteFile or IResource.
	 */
	public TPFFile(ISupportedBaseItem file) {
		baseFile = file;
	}
	
    /**
     * Set the parent TPFProject.
     */
	public void setParentTPFProject(TPFProject tpfProject) {
		parentProject = tpfProject;
	}
	
	/**
	 * @see java.lang.Object#toString()
	 */
	public String toString() {
		return getName();
	}

	/* (non-Javadoc)
	 * @see com.ibm.tpf.core.model.AbstractTPFRootResource#getName()
	 */
	public String getName() {
		// Without a base item the name is empty and a trace entry records this object's identity
		// hash.
		String name = ""; //$NON-NLS-1$
		if (getBaseRepresentation() != null) {
			name = getBaseRepresentation().getName();
		}
		else {
			TPFCorePlugin.writeTrace(getClass().getName(), "A TPFFile object exists with no IRemoteFile or IResource reference.  Object ID is: " + Integer.toHexString(System.identityHashCode(this)), 10, Thread.currentThread()); //$NON-NLS-1$			
		}
		return name;
	}

	/**
	 * @return the base IResource reference, or null if the base item is not an IResource
	 */
	public IResource getBaseIResource() {
		IResource base_resource = null;

		if (getBaseRepresentation() != null &&
		    getBaseRepresentation().getActualItem() instanceof IResource) {
			base_resource = (IResource)getBaseRepresentation().getActualItem();
		}

		return base_resource;
	}
	
	/**
	 * @see com.ibm.tpf.core.model.AbstractTPFRootResource#getType()
	 */
	public int getType() {
		return 2;
	}

	/**
	 * get location mask
	 * @see ITPFRemoteDetails
	 * 
	 * Return 1 (local) if this object only represents an IResource
	 * Return 3 (remote) if this object is from a remote connection and there
	 *   is no equivalent local resource
	 * Return 2 (local and remote) if this object is from a remote connection but
	 * has a local resource equivalent.
	 */
	public int getLocationMask() {
		// Stays 1 (local) when there is no base item.
		int mask = 1;
		if (getBaseRepresentation() != null) {
			if (getBaseRepresentation().isRemote()) {
				if (getBaseRepresentation().accessLocalReplica() != null) {
					mask = 2;
				}
				else {
					mask = 3;
				}
			}
			else {
				mask = 1;
			}
		}
		return mask;
	}

	/**
	 * Query the file type of this resource
	 * @return c, dat, etc.
	 */
	public String getFileExtension() {
		return getBaseRepresentation().getFileExtension();		
	}
	
	/*
	 * @see com.ibm.tpf.core.common.ITPFPersistenceRemoteFolderID#load(String, String)
	 */
	public Object load(String id, String name) {
		Object obj = null;
		
		IDObject idObj = getPersistenceIDPrefix();
		idObj.setPropertyID(id);
		
		TPFProjectFilter parentFilter = getParentFilter();
		if (id.equals("com.ibm.tpf.core.assemble") || //$NON-NLS-1$
		    id.equals("com.ibm.tpf.core.compileGeneral") || //$NON-NLS-1$
		    id.equals("com.ibm.tpf.core.compileListing") || //$NON-NLS-1$
		    id.equals("com.ibm.tpf.core.compileDiagnostic") || //$NON-NLS-1$
		    id.equals("com.ibm.tpf.core.compileOther") || //$NON-NLS-1$
			id.equals("com.ibm.tpf.core.DLMBuildTarget") || //$NON-NLS-1$
			id.equals("com.ibm.tpf.core.SidedeckDLM_DLL_Sidedeck") || //$NON-NLS-1$
			id.equals("com.ibm.tpf.core.SidedeckTPF_DLL_Sidedeck") || //$NON-NLS-1$
			id.equals("com.ibm.tpf.core.LOADSETBuildTarget") || //$NON-NLS-1$
			id.equals("com.ibm.tpf.core.LOADSETBuildTarget.Inputs") || //$NON-NLS-1$
			id.equals("com.ibm.tpf.core.LLMCBUILDBuildTarget") || //$NON-NLS-1$
			id.equals("com.ibm.tpf.core.LLMLIBIBuildTarget") || //$NON-NLS-1$
			id.equals("com.ibm.tpf.core.DLLBuildTarget") //$NON-NLS-1$
			) {

			//see if file buttons level is set to project
			Object radio = parentFilter.getPersistenceManager().get(idObj, "File_Buttons_Level_Select"); //$NON-NLS-1$
			// Filter-level values are read only when a button-level selection is stored and none
			// of its rows starts with "File_Button_Level_Project". When no selection is stored at
			// all, or the project row is present, the value comes from the parent project, looked
			// up by host name.
			if (radio != null && 
			    (radio == null || contains((Vector)radio, "File_Button_Level_Project") == false)) { //$NON-NLS-1$
				obj = parentFilter.getPersistenceManager().get(idObj, name);
			}
			else {
				obj = parentFilter.getParentTPFProject().load(getHostName(), id, name);
			}
		}
		else {		
			obj = parentFilter.getPersistenceManager().get(idObj, name);
		}
		// Stored strings are run through the engine's parser with this file as the selection;
		// values of other types are returned unchanged.
		if (obj instanceof String)
			return TPFCorePlugin.getEngine().parse((String)obj, new StructuredSelection(this), null);
		else
			return obj;
	}
	
    /**
     * Same as load() but without any persistence engine parsing.
     * */
	public Object loadMenu(String id, String name) {
		Object obj = null;
		
		IDObject file_id = getPersistenceIDPrefix();
		file_id.setPropertyID(id);
		
		TPFProjectFilter parentFilter = getParentFilter();
		obj = parentFilter.getPersistenceManager().get(file_id, name);	
		// Unlike load(), every id falls back to the project when the filter holds no value.
		if (obj == null) { //load from the project if nothing found at filter level
			obj = getParentTPFProject().loadMenu(id, name);
		}
		return obj;
	}
	
	/**
	 * Each element of the vector must itself be a non-empty Vector; only its first entry is
	 * compared.
	 */
	private boolean contains(Vector vector, String string) {
		for (int i = 0; i < vector.size(); i++) {
			if (((Vector)vector.elementAt(i)).elementAt(0).equals(string)) {
				return true;
			}
		}	
		return false;
	}
	
	/*
	 * @see com.ibm.tpf.core.common.ITPFPersistenceRemoteFolderID#save(String, String, Object)
	 */
	public void save(String id, String name, Object value) {
		IDObject idObj = getPersistenceIDPrefix();
		idObj.setPropertyID(id);

		TPFProjectFilter parentFilter = getParentFilter();
		FilterPersistenceManager persistenceMgr = parentFilter.getPersistenceManager();
		// Every save writes the whole filter persistence store to file immediately.
		persistenceMgr.set(idObj, name, value, null, null);	
		persistenceMgr.saveToFile();
	}
	
	/*
	 * @see com.ibm.tpf.core.common.ITPFPersistenceRemoteFolderID#getLocation()
	 */
	public IPath getLocation() {
		IPath path = null;

		// This is the parent folder's path, without the file name; it is null when no parent path
		// can be derived.
		String parent_folder_location = ConnectionPath.getParentPath(getBaseRepresentation().getAbsoluteName());
		if (parent_folder_location != null) {
			path = new Path(parent_folder_location);
		}
		return path;
	}
	
	/**
	 * The location including the file name.
	 * @see ITPFPersistenceRemoteFolderID#getPermanentLocation()
	 */
	public String getPermanentLocation() {
		String file_location = null;

		ConnectionPath description = getFileDescriptionAsConnectionPath();
		if (description != null) {
			file_location = description.getPath();
		}

		return file_location;
	}


    /**
     * Get location with file name.
     */
    public IPath getLocationWithFileName() {
        // Expects getLocation() to be non-null.
        return getLocation().append(getName());
    }

    /**
     * Query if this file is remote and has a base IRemoteFile.
     */
    public boolean isRemote() {
        boolean is_remote = false;
        // Unlike isRemoteRepresentation(), this also requires a base IRemoteFile, and it expects a
        // base item to exist.
        if (getBaseRepresentation().isRemote() && (getBaseIRemoteFile() != null)) {
            is_remote = true;
        }
        return is_remote;
    }
    
    public boolean isRemoteRepresentation() {
    	boolean is_remote = false;
    	if (getBaseRepresentation() != null) {
    		is_remote = getBaseRepresentation().isRemote();
    	}
    	
    	return is_remote;
    }

    /**
     * query the parent
     */
    public AbstractTPFRootResource getParent() {
        return parent;
    }
   
    /**
     * Set the parent.
     */
    public void setParent(AbstractTPFRootResource parent) {
        this.parent = parent;
    }

    /**
     * Get the parent filter.
     */
    public TPFProjectFilter getParentFilter() {
        return parentFilter;
    }
    
    /**
     * Return the filter string.
     */
    public ConnectionPath getParentFilterString() {
        return parentFilterString;
    }

    /**
     * Set the parent filter.
     */
    public void setParentFilter(TPFProjectFilter parentFilter) {
        this.parentFilter = parentFilter;
    }

    /**
     * Set the filter string.
     */
    public void setParentFilterString(ConnectionPath parentFilterString) {
        this.parentFilterString = parentFilterString;
    }

    /*
     * @see com.ibm.tpf.core.common.ITPFPersistenceRemoteFolderID#getHostName()
     */
    public String getHostName() {
        String hostname = ""; //$NON-NLS-1$

        // The filter string's host takes priority; the base item's connection path is used only
        // when there is no filter string.
        if (parentFilterString != null) {
            hostname = parentFilterString.getRemoteSystemName();
        }
        else {
            ISupportedBaseItem baseItem = getBaseRepresentation();
            if (baseItem != null) {
                hostname = baseItem.getConnectionPath().getRemoteSystemName();
            }
        }

        return hostname;
    }

    /**
     * get userID
     * @return userID
     */
    public String getUserID() {
        String userID = ""; //$NON-NLS-1$
        // Same precedence as getHostName(): filter string first, then the base item's connection
        // path.
        if (parentFilterString != null) {
            userID = parentFilterString.getUserID();
        }
        else {
            ISupportedBaseItem baseItem = getBaseRepresentation();
            if (baseItem != null) {
                userID = baseItem.getConnectionPath().getUserID();
            }
        }

        return userID;
    }
    
    /*
     * @see com.ibm.tpf.core.common.ITPFPersistenceRemoteFolderID#getPersistenceIDPrefix()
     */
    public IDObject getPersistenceIDPrefix() {
        // Persisted properties are keyed by user, path including file name, name and host. A
        // change to any of these reads and writes a different record.
        IDObject idObj = new IDObject();
        idObj.setProj(true);
        idObj.setUserID(getUserID());
        idObj.setPath(getPermanentLocation());
        idObj.setName(getName());
        idObj.setHostname(getHostName());
        return idObj;
    }
    
    /**
     * Return the persistence ID for the build list.
     * @see com.ibm.tpf.core.common.ITPFPersistenceRemoteFolderID#getBuildListPersistenceID
     */
    public IDObject getBuildListPersistenceID() {
        IDObject idObj = getPersistenceIDPrefix();
        idObj.setPropertyID("com.ibm.tpf.core.build.list"); //$NON-NLS-1$
        return idObj;
    }

    public String getBuildListPersistenceNameTag() {
        return "com.ibm.tpf.core.Build List"; //$NON-NLS-1$
    }

    /**
     * Query the parent TPFProject.
     */
    public TPFProject getParentTPFProject() {
        return parentProject;
    }

    /**
     * Files have no children.
     * @return an empty array
     */
    public AbstractTPFMenuEditorResource[] getFileChildren() {
        return new AbstractTPFMenuEditorResource[0];
    }

    /**
     * Query if the file is of one of the buildAbleFileTypes.
     */
    public boolean isBuildableFileType() {
        //Only files that are not purely local are build able.
		String fileType = "*." + getFileExtension(); //$NON-NLS-1$
		for (int i = 0; i < buildAbleFileTypes.length; i++) {
			// Purely local files (mask 1) are never buildable. The extension match is exact, so a
			// remote "x.asm" matches "*.asm" but "x.ASM" does not.
			if (getLocationMask() != 1 &&
				fileType.equals(buildAbleFileTypes[i])) {
				return true;
			}
		}
		return false;
    }
    
    /**
     * Return the default build action for the given file type.
     * @return String
     */
    public String getDefaultBuildAction() {
    	return PreferencesUtil.getDefaultBuildAction("*." + getFileExtension()); //$NON-NLS-1$
    }
    
    /*
     * @see com.ibm.tpf.core.common.ITPFPersistenceRemoteFolderID#getRemoteWorkingDir()
     */
    public ConnectionPath getRemoteWorkingDir() {
        return getParentTPFProject().getRemoteWorkingDir();
    }

    public void refreshFromRemote() {

        if (getBaseRepresentation() != null) {
            // A file that no longer exists is dropped from its filter. Viewers and the navigator
            // selection then move to the parent, which is captured first.
            if (getBaseRepresentation().exists() == false) {
                // If the member no longer exists remove it from the view
				AbstractTPFRootResource parent_to_refresh = getParent();                
				boolean is_file = true;
				getParentFilter().deleteChild(is_file, getFileDescriptionAsConnectionPath());
				TPFProjectRoot.getInstance().getTPFProjectViewerManager().refreshAllViewersAt(parent_to_refresh);
				//refresh navigator
				StructuredSelection selection = new StructuredSelection(parent_to_refresh);
				TPFProjectNavigator main_navigator = TPFCorePlugin.getDefault().getTPFProjectNavigator();
				
				( (Viewer) main_navigator.getTreeViewer()).setSelection(selection);
			}
			else {
				// Existing files only trigger a viewer refresh when they differ from the remote
				// version.
				if (isInConflictWithRemote()) {				
					//member is in conflict, just update the viewers.
					TPFProjectRoot.getInstance().getTPFProjectViewerManager().refreshAllViewersAt(this);
				}
			}
		}
	}

	/**
	 * Delete the IRemoteFile or IResource
	 * @return boolean success
	 */
	public boolean delete(boolean refresh)
	{
		boolean success = false;
		
		// The description and parent are captured before the base item is deleted, so the filter
		// can remove the child under its old identity.
		ConnectionPath old_information = getFileDescriptionAsConnectionPath();
		AbstractTPFRootResource parent = getParent();

		success = getBaseRepresentation().delete();
		if (success) {

			boolean is_file = true;
			getParentFilter().deleteChild(is_file, old_information);
		}

		// refresh the models
		if (success && refresh) {
			TPFProjectRoot.getInstance().getTPFProjectViewerManager().refreshAllViewersAt(parent);
		}

		return success;
	}
	
	/**
	 * Move this file to a new folder and/or a new parent filter.
	 */
	public boolean move(ConnectionPath new_parent_folder, ISupportedBaseItem parent_remote_folder, TPFProjectFilter new_parent_filter, boolean update_filter, boolean remove_properties_in_previous_parent_filter)
	{
		// Either kind of move may happen alone: a physical move with the same filter, or a filter
		// change without touching the file system.
		boolean physical_move = didFileMovePhysically(this, new_parent_folder);
		boolean filter_move = didFileMoveFilters(this, new_parent_filter);
		boolean success = false;

		ConnectionPath before_move = getFileDescriptionAsConnectionPath();
		// The target keeps the file's current name; it is replaced below only if that name is
		// already taken in the target folder.
		ConnectionPath after_move = new ConnectionPath(new_parent_folder);
		after_move.setFilter(before_move.getFilter());

		ISupportedBaseItem moved_reference = null;
		if (physical_move) {
			boolean exists = false;

			// if an item with this name already exists, we must rename
			if (parent_remote_folder.getChildFile(after_move.getFilter()) != null) {
				exists = true;
			}

			if (exists) {
				// then we need to ask the name
				String unique_name = queryUniqueName(after_move.getFilter(), parent_remote_folder);
				if (unique_name != null) {
					// we have a valid name, we can proceed
					after_move.setFilter(unique_name);
					success = true;
				}
				else {
					// we must cancel the move
					success = false;

                    TPFCorePlugin.writeTrace(getClass().getName(), ExtendedString.substituteTwoVariablesInError("The file name {0} is not unique in the folder {1}.  The user is trying to do the move and did not specify a unique name.", after_move.getFilter(), parent_remote_folder), 275, Thread.currentThread()); //$NON-NLS-1$
				}
			}

			// The physical move goes ahead when there was no name clash, or when the user supplied
			// a unique name. If the dialog was cancelled, success stays false and the file stays
			// where it is.
			if (success || !exists) {
				// then we need to proceed with the physical move
				moved_reference = parent_remote_folder.moveInto(getBaseRepresentation());
				success = moved_reference != null;

				if (success) {

					boolean is_file = true;
					// Properties are carried along when the caller asks for a filter update or
					// when the file also changes filter. Filter strings are only rewritten on
					// explicit request.
					boolean update_properties = update_filter || filter_move;
					boolean update_filter_strings = update_filter;
					
					getParentFilter().moveChildPysically(before_move,
						   							     after_move,
														 moved_reference,
														 is_file,
														 update_properties,
														 update_filter_strings);
				}
                else {
                    TPFCorePlugin.writeTrace(getClass().getName(), "The move failed.  The connection manager was unable to move the file.", 20, Thread.currentThread()); //$NON-NLS-1$
                }
			}
		}
		
		// When the parent filter changes, the properties are copied only if there was no
		// physical move or it succeeded; a refused or failed move skips this and returns false.
		if (filter_move && (success || !physical_move)) {
			// We have done the physical move, or we where able to do it and it
			// hasn't failed.  Now we only need to copy the properties
			success = true;

			// we have to copy the properties.  if we where able to do
			// the physical move, we must use the new path remote details,
			// otherwise, we have to use the old ones
			ConnectionPath data_to_move = physical_move ? after_move : before_move;

			// copy the properties now
			getParentFilter().copyPropertiesForFile(data_to_move, new_parent_filter);
			
			if (remove_properties_in_previous_parent_filter) {
				// remove the properties in the origin of the move
				getParentFilter().removePersistedDataForFile(data_to_move);
			}
			
			// refresh the new parent filter
			new_parent_filter.refreshFromRemote();
									 										 
			return success;
		}
		
		return success;
	}

	/**
	 * Query if this file has moved against the physical file system.
	 * 
	 * @param file - TPFFile on remote site.
	 * @param new_parent_folder - the new path of this file.
	 */
	private boolean didFileMovePhysically(TPFFile file, ConnectionPath new_parent_folder)
	{
		if (new_parent_folder != null) {
			// The new folder's filter and files-only flag are copied onto this file's description,
			// so the equality test only differs when the folder, host or other path parts differ.
			ConnectionPath file_info = file.getFileDescriptionAsConnectionPath();
			file_info.setFilter(new_parent_folder.getFilter());
			file_info.setFilesOnly(new_parent_folder.isFilesOnly());
			if (file_info.equals(new_parent_folder) == false) {
				return true;
			}
			return false;
		}
		
		return false;
	}

	/**
	 * Query if the file has moved against its parent filter.
	 */
	private boolean didFileMoveFilters(TPFFile file, TPFProjectFilter new_parent)
	{
		if (new_parent == null) {
			return false;
		}
		
		return file.getParentFilter().equals(new_parent) == false;
	}
	
	
	/**
	 * Rename the IRemoteFile or IResource
	 * @param new_name - String
	 * @return boolean success
	 */
	public boolean rename(String new_name)
	{
        boolean success = false;
			
        ConnectionPath original_reference = getFileDescriptionAsConnectionPath();

        // The new reference is built first, but the base item is renamed only for a non-null,
        // non-empty name.
        ConnectionPath new_reference = new ConnectionPath(original_reference);
        new_reference.setFilter(new_name);
        
        if (new_name != null &&
            new_name.length() > 0) {
            success = getBaseRepresentation().rename(new_name);
            if (success) {
                // The name the base item reports after renaming is used, rather than the requested
                // one.
                String changed_name = getBaseRepresentation().getName();
                new_reference.setFilter(changed_name);
            }
        }
        
        if (success) {
            getParentFilter().renameChild(original_reference,
    									  new_reference,
    									  false,
									      false,
									      getParentFolder());
        }

        if (success) {
            TPFProjectRoot.getInstance().getTPFProjectViewerManager().refreshAllViewersAt(getParentFilter());
        }
        return success;
	}

	/*
	 * @see Object#equals(Object)
	 */
	public boolean equals(Object o)
	{
		boolean equal = false;
		if (this == o) {
			equal = true;
		}
		else if (o != null && o instanceof TPFFile) {
			TPFFile other = (TPFFile)o;

			// Equality needs the same parent filter, non-null and equal base items, and the same
			// host name.
			if (getParentFilter().equals(other.getParentFilter()) &&
					getBaseRepresentation() != null &&
					other.getBaseRepresentation() != null &&
					getBaseRepresentation().equals(other.getBaseRepresentation()) &&
					getHostName().equals(other.getHostName())) {
				equal = true;
			}
		}
		return equal;
	}

	/**
	 * Query if the file is in conflict with the corresponding one on the
	 * remote.  Corresponding one being defined by remote details.
	 */
	public boolean isInConflictWithRemote()
	{
		boolean conflict = false;
		if (getBaseRepresentation() != null) {
			conflict = getBaseRepresentation().isDifferentFromRemoteVersion();	
		}
		return conflict;
	}

	/**
	 * Get the file description object as a ConnectionPath.
	 * Returns null if the description could not be obtained.
	 */
	public ConnectionPath getFileDescriptionAsConnectionPath()
	{
		// Any exception, including a missing base item, is traced with message TPFC7000 and turns
		// into a null result.
		Thread thread = null;
		
		try {
			thread = Thread.currentThread();
			ConnectionPath file_description = getBaseRepresentation().getConnectionPath();
			if (file_description != null) {
				// Marks the description as a file rather than a folder before it is handed out.
				file_description.setFilesOnly(true);
			}
			return file_description;
		}
		catch (Exception e) {
			String file_name = getName();
			if (file_name == null) {
				file_name = "null"; //$NON-NLS-1$
			}
			SystemMessage bad_file_path = TPFCorePlugin.getDefault().getPluginMessage("TPFC7000"); //$NON-NLS-1$
			TPFCorePlugin.writeTrace(getClass().getName(), bad_file_path.getMessageID() + " " + ExtendedString.substituteOneVariable(bad_file_path.getLevelOneText(), file_name), 20, thread); //$NON-NLS-1$
			return null;
		}
	}
	
	/**
	 * Return the parent as a TPFFolder type if possible.  Null otherwise.
	 * 
	 * @return TPFFolder parent.
	 */
	public TPFFolder getParentFolder()
	{
		if (getParent() instanceof TPFFolder) {
			return (TPFFolder)getParent();
		}
		return null;
	}

	/**
	 * Ask the user for a unique name for this file.
	 * 
	 * @param old_name - the name of this file that we are trying to move and we want to keep the same name.
	 * @param parent_folder - the folder we are trying to move to.
	 */
	private String queryUniqueName(String old_name, ISupportedBaseItem parent_folder)
	{
		String chosen_name = null;

		Shell shell = TPFCorePlugin.getActiveWorkbenchShell();

		IValidatingParentFolder folder = null;
		// The validator's folder is chosen by the type of the target folder's base item and stays null
		// when it is neither kind.
		if (parent_folder.getActualItem() instanceof IRemoteFile) {
			folder = new RSERemoteParentFolder((IRemoteFile)parent_folder.getActualItem());
		}
		else if (parent_folder.getActualItem() instanceof IFolder){
			folder = new IFolderParentFolder((IFolder)parent_folder.getActualItem());
		}
		FileOrFolderNameValidator validator = new FileOrFolderNameValidator(folder, false);
		QueryValidFileOrFolderNameDialog query_dialog = new QueryValidFileOrFolderNameDialog(shell, old_name, validator, false);

		// do the query
		int ret_code = query_dialog.open();
		// Any return code other than OK yields null, which cancels the move.
		if (ret_code == QueryValidFileOrFolderNameDialog.OK) {
			chosen_name = query_dialog.getValidName();
		}

		return chosen_name;
	}
	
	/*
	 * @see TPFFileBase#hasCreatedChildren()
	 */
	public boolean hasCreatedChildren()
	{
		return false;
	}

	/*
	 * @see ITPFRemoteDetails#getLastModificationDate()
	 */
	public Date getLastModificationDate()
	{
		Date modified_date = null;
		if (getBaseRepresentation() != null) {
			modified_date = getBaseRepresentation().getLastModificationDate();
		}
		return modified_date;
	}

	/*
	 * @see ITPFRemoteDetails#getFileSizeInBytes()
	 */
	public long getFileSizeInBytes()
	{
		// Size is reported as 0 when there is no base item.
		long file_size = 0;
		if (getBaseRepresentation() != null) {
			file_size = getBaseRepresentation().getFileSizeInBytes();
		}
		else {
			TPFCorePlugin.writeTrace(getClass().getName(), ExtendedString.substituteOneVariableInError("Can't determine size of non-existent TPFFile '{0}'.", this), 20, Thread.currentThread()); //$NON-NLS-1$
		}
		return file_size;
	}

	/*
	 * @see ITPFRemoteDetails#isReadOnly()
	 */
	public boolean isReadOnly()
	{
		boolean read_only = false;
		if (getBaseRepresentation() != null) {
			// Read-only is the inverse of canWrite(); it is false when there is no base item.
			read_only = !getBaseRepresentation().canWrite();
		}
		else {
			TPFCorePlugin.writeTrace(getClass().getName(), "Can't find readonly property for TPFFile with no base file reference.", 20, Thread.currentThread()); //$NON-NLS-1$
		}
		return read_only;
	}

	/**
	 * Query the base representation.  Returns the base IRemoteFile or IResource.
	 * @return ISupportedBaseItem
	 */
	public ISupportedBaseItem getBaseRepresentation()
	{
		// A missing base item is traced on every call, so callers that check for null still
		// produce a trace entry.
		if (baseFile != null) {
			return baseFile;
		}
		
		TPFCorePlugin.writeTrace(getClass().getName(), "There is no base item associated with this file.", 20, Thread.currentThread()); //$NON-NLS-1$
		return null;
	}
	
	/*
	 * @see TPFFileBase#getProjectWorkingDirectory()
	 */
	public ConnectionPath getProjectWorkingDirectory()
	{
		// Returns null instead of failing when no parent project is set, unlike
		// getRemoteWorkingDir().
		if (getParentTPFProject() != null) {
			return getParentTPFProject().getRemoteWorkingDir();
		}
		return null;
	}

	/**
	 * Check to see if we are in disconnected mode.
	 * 
	 * @return true if in disconnected mode, false otherwise.
	 */
	public boolean isInDisconnectedMode()
	{
		ISupportedBaseItem base = getBaseRepresentation();
		// Disconnected mode is decided only by the base item's type.
		if (base instanceof IResourceBaseItem) {
			return true;
		}
		return false;
	}

	/**
	 * Update the userID for this file.
	 */
	public void updateUserID(String userID)
	{
		getParentTPFProject().checkHostAndUpdateUserID(userID, getHostName());
	}
}
