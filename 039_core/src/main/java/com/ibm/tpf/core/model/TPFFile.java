package com.ibm.tpf.core.model;

import com.ibm.tpf.connectionmgr.actions.RemoteActionHelper;
import com.ibm.tpf.connectionmgr.core.ConnectionPath;
import com.ibm.tpf.connectionmgr.core.IResourceBaseItem;
import com.ibm.tpf.connectionmgr.core.ISupportedBaseItem;
import com.ibm.tpf.connectionmgr.core.OperationResult;
import com.ibm.tpf.core.TPFCorePlugin;
import com.ibm.tpf.core.common.ITPFPersistenceID;
import com.ibm.tpf.core.persistence.FilterPersistenceManager;
import com.ibm.tpf.core.persistence.IDObject;
import com.ibm.tpf.core.persistence.Item;
import com.ibm.tpf.core.persistence.TextItem;
import com.ibm.tpf.core.targetsystems.model.BuildAndLinkOptionsBuildingBlockObject;
import com.ibm.tpf.core.targetsystems.model.BuildMechanismBuildingBlockObject;
import com.ibm.tpf.core.targetsystems.model.FileLevelTargetSystemOverridesObject;
import com.ibm.tpf.core.targetsystems.model.LoadOptionsBuildingBlockObject;
import com.ibm.tpf.core.targetsystems.model.MakeTPFOptionsBuildingBlockObject;
import com.ibm.tpf.core.targetsystems.model.MenuOptionsBuildingBlockObject;
import com.ibm.tpf.core.targetsystems.model.SourceScanOptionsBuildingBlockObject;
import com.ibm.tpf.core.targetsystems.model.TargetSystemObject;
import com.ibm.tpf.core.targetsystems.model.TargetSystemVariablesBuildingBlockObject;
import com.ibm.tpf.core.targetsystems.util.TargetSystemUtil;
import com.ibm.tpf.core.targetsystems.util.TargetSystemsManager;
import com.ibm.tpf.core.util.PreferencesUtil;
import com.ibm.tpf.core.util.SelectionUtil;
import com.ibm.tpf.core.util.TPFModelUtil;
import com.ibm.tpf.menumanager.extensionpoint.api.IMenuManagerAction;
import com.ibm.tpf.menumanager.menuinterface.MenuAccessInterface;

import java.util.Date;
import java.util.Iterator;
import java.util.Vector;

import org.eclipse.core.resources.IResource;
import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.Path;
import org.eclipse.jface.viewers.ISelectionProvider;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.osgi.util.NLS;
import org.eclipse.rse.services.clientserver.messages.SystemMessage;
import org.eclipse.ui.IActionFilter;

/**
 * Model class that represents a file.
 * A file is any item that has content as opposed to containing other items.
 */
public class TPFFile extends AbstractTPFMenuEditorResource implements ITPFPersistenceID, IActionFilter {
        public static final String Copyright = "\u00a9 Copyright IBM Corp. 2002, 2010.  All Rights Reserved."; //$NON-NLS-1$


    /**
     * Strictly a file
     */
    private ISupportedBaseItem baseFile;
      
	/**
	 * Pointer to the containing TPFContainer
	 */
	protected TPFContainer parentProject;
	
	/**
	 * Pointer to the containing TPFProjectFilter
	 */
	protected TPFProjectFilter parentFilter;
	
	/**
	 * The filter string that contains this file
	 */
	protected ConnectionPath parentFilterString;
	
	/**
	 * Entries are matched by plain string equality against "*." plus the file extension, not as
	 * wildcard patterns.
	 */
	private String[] buildAbleFileTypes = new String[]{"*.s","*.asm","*.c","*.cpp","*.dll","*.llm","*.dlm","*.lset"};

    /*
     * Constants for use in testAttribute().
     */
    private static final String RemoteAssembleCheck = "ASM"; //$NON-NLS-1$

    /**
     * These values arrive as the value argument of testAttribute for the attribute "nameFilter".
     */
    private static final String RemoteCompileCheck = "COMP"; //$NON-NLS-1$

    private static final String RemoteBuildCheck = "BUILD"; //$NON-NLS-1$

    private static final String TargetSystemCheck = "TargetSystem"; //$NON-NLS-1$
    
	/*
	 * The following are maintained for the editor.
	 */
	private String currentBuildAndLinkOptionsName = null;	
	
	private String currentLoadOptionsName = null;	

	private String currentMakeTPFOptionsName = null;	
	
    /**
     * The base item is kept as given. A null item leaves the file without a name, a path or a
     * location, and most accessors trace that case.
     */
    public TPFFile(ISupportedBaseItem file) {
    	this.baseFile = file;
    }
    
    /**
     * @see AbstractTPFResource#getChildren()
     */
    public AbstractTPFRootResource[] getChildren() {
    	// A file has no children.
    	return new AbstractTPFRootResource[0];
    }

   /**
    * @see IAdaptable#getAdapter(java.lang.Class)
    */
   public Object getAdapter(Class adapter) {
      return super.getAdapter(adapter);
   }

   /**
    * @see AbstractTPFResource#synchronize
    */
   public void synchronize()
   {
      // Synchronizing a file only sets the flag; nothing is read from the base item.
      setIsSynchronized(true);
   }
   

   /**
    * Sets the parent reference to the containing TPFContainer 
    * @param tpfProject
    * @see AbstractTPFResource#setParentTPFContainer(TPFContainer)
    */
   public void setParentTPFContainer(TPFContainer tpfProject) {
      parentProject = tpfProject;
   }
     
   /**
    * @see java.lang.Object#toString()
    */
   public String toString()
   {
      return getName(); 
   }
   
   /**
    *  @see org.eclipse.ui.model.IWorkbenchAdapter#getName()
    */
   public String getName() {
   	  // With no base item the name stays empty and a trace is written.
   	  String name = ""; //$NON-NLS-1$
      if (getBaseRepresentation() != null) {
      	 name = getBaseRepresentation().getName();
      } else {
      	TPFCorePlugin.writeTrace(getClass().getName(), "A TPFFile object exists with no IRemoteFile or IResource reference.  Object ID is: ", 10, Thread.currentThread()); //$NON-NLS-1$
      }      
      return name;
   }
   
	public IResource getBaseIResource() {
		IResource base_resource = null;
		// Only a base item backed by a workspace IResource yields a resource; remote files give
		// null.
		if (getBaseRepresentation()!=null && getBaseRepresentation().getActualItem() instanceof IResource) {
			base_resource = (IResource) getBaseRepresentation().getActualItem();
		}
	   return base_resource;
	}
	
	public int getType() {
		return AbstractTPFRootResource.FILE;
	}

	
	public int getLocationMask() {
		// Mask 1 covers a local file and is also returned when there is no base item;
		// isBuildableFileType excludes mask 1.
		int mask = 1;
		if (getBaseRepresentation() != null) {
			if (getBaseRepresentation().isRemote()) {
				if (getBaseRepresentation().accessLocalReplica()!=null) {
					// remote file with a local replica
					mask = 2;
				} else {
					// It is a remote file without a local replica
					mask = 3;
				}
			} else {
				mask = 1;
			}	
		}
		return mask;
	}
	
	
	public String getFileExtension() {
		return getBaseRepresentation().getFileExtension();
	}
	
	/**
	 * Loads the value stored under the given id and name.  Defers to the implementing class
	 * through the filter manager.
	 *
	 * @param id Primary ID
	 * @param name sub-ID identifying property
	 */         
	public Object load(String id, String name) {
		Object obj = null;
		IDObject idObj = getPersistenceIDPrefix();
		idObj.setPropertyID(id);
		
		TPFProjectFilter parentFilter = getParentFilter();
		// Without a parent filter there is no persistence manager, so every id loads as null.
		if ( parentFilter == null){
			return obj;
		}

		 // For these build, link and load option ids, the file's stored
		 // "File_Buttons_Level_Select" entry decides where the value comes from. With no entry, or
		 // one whose rows include "File_Button_Level_Project", the containing project supplies the
		 // value for this host; otherwise the file's own entry does. Every other id is always read
		 // from the file's own entry.
		 if (
			 ( id.equals("com.ibm.tpf.target.systems.buildandlinkoptions.assemble")
			   ||
			   id.equals("com.ibm.tpf.core.compileGeneral")
			   || 
			   id.equals("com.ibm.tpf.core.compileListing")
			   ||
			   id.equals("com.ibm.tpf.core.compileDiagnostic")
			   ||
			   id.equals("com.ibm.tpf.core.compileOther")
			 )
		     ||
			 ( id.equals("com.ibm.tpf.target.systems.buildandlinkoptions.dlm")
			   ||
			   id.equals("com.ibm.tpf.target.systems.buildandlinkoptions.dlmSidedeck")
			   ||
			   id.equals("com.ibm.tpf.target.systems.buildandlinkoptions.dllSidedeck")
			   ||
			   id.equals("com.ibm.tpf.target.systems.loadoptions.loadsets")
			   ||
			   id.equals("com.ibm.tpf.target.systems.loadoptions.loadsets.inputs")
			 )		     
		     ||
		     ( id.equals("com.ibm.tpf.target.systems.buildandlinkoptions.llmCbuild")
			   ||
			   id.equals("com.ibm.tpf.target.systems.buildandlinkoptions.llmLibi")
			   ||
			   id.equals("com.ibm.tpf.target.systems.buildandlinkoptions.dll")
			 )
		    )
		 {
		 	Object radio = parentFilter.getPersistenceManager().get(idObj, "File_Buttons_Level_Select");
		 	// A missing selection counts as project level, so a file that was never configured
		 	// inherits the project value.
		 	if (radio == null ||
		 	    (radio != null && contains((Vector)radio, "File_Button_Level_Project"))) 
		 	{
	            obj = parentFilter.getParentTPFContainer().load(getHostName(), id, name);
		 	} else {
		 		obj = parentFilter.getPersistenceManager().get(idObj, name);
		 	}
		 } else {
			obj = parentFilter.getPersistenceManager().get(idObj, name);
		 }
		 
		 // Only String values go through variable substitution, with this file as the selection;
		 // other types are returned as stored.
		 if (obj instanceof String) {
		 	// perform variable substitution
		 	return TPFCorePlugin.getEngine().parse((String)obj, new StructuredSelection(this), null);
		 }
		 return obj;
	 }

	/**
	 * Loads the menu value to associate with the menuBlockName.  Defers to the implementing class
	 * through the filter manager.
	 * 
	 * @param id Primary ID
	 * @param name sub-ID identifying property
	 */         
	public String loadMenu(String id, String name) {
		/*
		 * id is ignored when loading menu options at the file level.
		 */
		String menuName = null;
		MenuOptionsBuildingBlockObject menuOptionsBB = getCurrentMenuOptions();
		if (menuOptionsBB != null) {
			menuName = menuOptionsBB.getMenu(name);
		}
		return menuName;
	}

	public MenuOptionsBuildingBlockObject getCurrentMenuOptions() {
		MenuOptionsBuildingBlockObject menuObj = null;
		// Expects a parent container. A null current target system gives null.
		TargetSystemObject tsObj = getParentTPFContainer().getCurrentTargetSystem();
		if (tsObj != null) {
			FileLevelTargetSystemOverridesObject overrideObject = getTargetSystemOverrideObject(tsObj);
			if (overrideObject != null && overrideObject.isOverrideMenuOptions()) {
				menuObj = TargetSystemsManager.getInstance().getMenuOptions(overrideObject.getOverridingMenuOptions());
				// A named override that no longer resolves is switched off and saved, so later
				// lookups skip it. The target system's own menu options are used instead.
				if (menuObj == null) {
					// Override is out-of-date (it has been removed), so remove it.
					overrideObject.setOverrideMenuOptions(false);
					overrideObject.save(getParentFilter().getPersistenceManager(), PreferencesUtil.getIDObject(this, "")); //$NON-NLS-1$
				} 
			}
			if (menuObj == null) {
				menuObj = getParentTPFContainer().getCurrentTargetSystem().getMenuOptionsBB();
			}		
		}
		return menuObj;
	}
	
	
	public SourceScanOptionsBuildingBlockObject getCurrentSourceScanOptions(  ) {
		return getParentTPFContainer() .getCurrentSourceScanOptions();
	}

	
	/**
	 * Each element of the vector must itself be a Vector whose first entry is the label compared
	 * here. An empty vector gives false.
	 */
	private boolean contains( Vector vector, String string) {
		for (int i=0;i<vector.size();i++) {
			if (((Vector)vector.elementAt(i)).elementAt(0).equals(string)) return true;
		}
		return false;
	}

	/**
	 * Saves the passed value under the given id and name.  Defers to the implementing class
	 * through the filter manager.
	 * 
	 * @param id Primary ID
	 * @param name sub-ID identifying property
	 * @param value value to store
	 */         
	public void save(String id, String name, Object value) {
		IDObject idObj = getPersistenceIDPrefix();
		idObj.setPropertyID(id); 
		TPFProjectFilter parentFilter = getParentFilter();
	
		// Requires a parent filter. Every save is written to file immediately.
		FilterPersistenceManager persistenceMgr = parentFilter.getPersistenceManager();
		persistenceMgr.set(idObj, name, value, null, null);
					
		persistenceMgr.saveToFile();	
	}

	/**
	 * Saves the passed value as the menu option.  Defers to the implementing class
	 * through the filter manager.
	 *
	 * @param id Primary ID
	 * @param name sub-ID identifying property
	 * @param value Name of the menu
	 */         
	public void saveMenu(String id, String name, String value) {
		 save(id, name, value);
	}
   
	/**
	 * Returns the path of the folder containing this file, or null if
	 * no parent path can be determined.
	 * @return IPath
	 */
	public IPath getLocation() {
		IPath path = null;
		// Only the folder part of the absolute name is kept; null when the name has no parent
		// path.
		String parent_folder_location = ConnectionPath.getParentPath(getBaseRepresentation().getAbsoluteName());
		if (parent_folder_location != null) {
			path = new Path(parent_folder_location);
		}
		return path;
	}
	
	public String getPermanentLocation() {
		String file_location = null;
		ConnectionPath description = getFileDescriptionAsConnectionPath();
		if (description != null) {
			file_location = description.getPath();
		}
		return file_location;
	}
	
	public IPath getLocationWithFileName() {
		// Folder path plus file name, e.g. /u/src and a.c give /u/src/a.c.
		return getLocation().append(getName());
	}
	
	public boolean isRemote() {
		boolean is_remote = false;
		// Unlike isRemoteRepresentation, this also requires a remote file reference, and it
		// expects a base item.
		if ((getBaseRepresentation().isRemote()) && (getBaseIRemoteFile() != null)) {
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
	
	public AbstractTPFRootResource getParent() {
		return parent;
	}
	
	public void setParent(AbstractTPFRootResource parent) {
		this.parent = parent;
	}
	
	
	public TPFProjectFilter getParentFilter() {
		return parentFilter;
	}
	
	public ConnectionPath getParentFilterString() {
		return parentFilterString;
	}
	
	public void setParentFilter(TPFProjectFilter parentFilter) {
		this.parentFilter = parentFilter;
	}
	
	/**
	 * Set the filter string to which this file belongs
	 * @param parentFilterString
	 */
	public void setParentFilterString(ConnectionPath parentFilterString) {
		this.parentFilterString = parentFilterString;
	}
	
	
	
	/**
	 * The host name comes from the parent filter string when one is set,
	 * otherwise from the connection path of the base item.
	 * @see com.ibm.tpf.core.model.AbstractTPFMenuEditorResource#getHostName()
	 */
	public String getHostName() {
		String hostname = ""; //$NON-NLS-1$
		// A parent filter string takes precedence over the base item's own connection path. With
		// neither, the result stays empty.
		if(parentFilterString != null){
			hostname = parentFilterString.getRemoteSystemName();
		} else {
			ISupportedBaseItem baseItem = getBaseRepresentation();
			if (baseItem != null){
				hostname = baseItem.getConnectionPath().getRemoteSystemName();
			}
		}
		return hostname;
	}
	

	public String getUserId() {
		String userID = ""; //$NON-NLS-1$
		if(parentFilterString != null){
			userID = parentFilterString.getUserId();
		} else {
			ISupportedBaseItem baseItem = getBaseRepresentation();
			if (baseItem != null){
				userID = baseItem.getConnectionPath().getUserId();
			}
		}
		return userID;
		
	}
	
	
	
	/**
	 * The key combines user id, permanent path, name and host. A change to any of these, as on a
	 * rename or a move, gives a different key.
	 */
	public IDObject getPersistenceIDPrefix() {
		IDObject idObj = new IDObject();
		idObj.setProj(true);
		idObj.setUserID(getUserId());	
			
		idObj.setPath(getPermanentLocation());
			
		idObj.setName(getName());
		idObj.setHostname(getHostName());
		
		return idObj;
	}
	
	public IDObject getBuildListPersistenceID() {
		IDObject idObj = getPersistenceIDPrefix();
		idObj.setPropertyID("com.ibm.tpf.core.build.list"); //$NON-NLS-1$

		return idObj;
	}

	public String getBuildListPersistenceNameTag() {
		return "com.ibm.tpf.core.Build List"; //$NON-NLS-1$
	}
	

	
   /**
    * Returns the parent TPFContainer for this TPFFile.
    * @return TPFContainer the parent container
    * @see AbstractTPFResource#getParentTPFContainer()
    */
	public TPFContainer getParentTPFContainer() {
		return parentProject;
	}
   
   /**
    * A file never has children so an empty array is returned.
    */
   public AbstractTPFMenuEditorResource[] getFileChildren()
   {
      return new AbstractTPFMenuEditorResource[0];
   }

	/**
	 * Determines if the file is build-able: its extension must match one of
	 * "buildAbleFileTypes" and its location mask must not be 1.
	 * @return boolean true if the file is build-able otherwise false 
	 */
	public boolean isBuildableFileType(){
		// The extension is compared as "*.ext" by exact string match, so "a.c" gives "*.c" and
		// matches, while "A.C" gives "*.C" and does not.
		String fileType = "*."+getFileExtension(); //$NON-NLS-1$
	
			for(int i=0;i<buildAbleFileTypes.length;i++){
				// Files with location mask 1, that is local files or files without a base item,
				// are never buildable, whatever their extension.
				if (getLocationMask() != 1) {
					if(fileType.equals(buildAbleFileTypes[i])){
						return true;
					}
				}	
			}
			return false;
	}
	
	/**
	 * Get the default build action for this file.
	 * The action is stored as a persisted property.
	 */
	public String getDefaultBuildAction() {
		return PreferencesUtil.getDefaultBuildAction("*."+getFileExtension()); //$NON-NLS-1$
	}
	
	/**
	 * Get the default build action for this file based on the current
	 * target system.
	 */
	public IMenuManagerAction getDefaultBuildActionBasedOnCurrentTargetEnvironment() {
		IMenuManagerAction action = null;
		Vector actions = getApplicableActionsBasedOnCurrentTargetEnvironment();
		
		if (actions != null && !actions.isEmpty()) {
			// The first applicable action is the fallback. An action whose id equals the persisted
			// default for this extension replaces it.
			action = (IMenuManagerAction)actions.elementAt(0); // default to the first
			for (Iterator iter = actions.iterator(); iter.hasNext();) {				
				IMenuManagerAction actionItem = (IMenuManagerAction)iter.next();
				if (actionItem != null && 
					actionItem.getId().equals(getDefaultBuildAction())) {
					action = actionItem;
					break;
				}
			}
		}
		return action;
	}
	
	/**
	 * Gets the set of actions applicable to this file based on the
	 * menu options of the current target system.
	 * @return Vector of actions
	 */
	public Vector getApplicableActionsBasedOnCurrentTargetEnvironment() {
		Vector actions = new Vector();
		// get actions based on current target system
		MenuOptionsBuildingBlockObject menuOptions = getCurrentMenuOptions();
		if (menuOptions != null) {	
			String menuName = menuOptions.getFileMenu();
			// With no menu options the result is an empty vector rather than null.
			actions = MenuAccessInterface.getInstance().getActionsByContainingMenu(menuName, getFileExtension());
		}			
		return actions;
	}

	/**
	 * Gets the remote working directory for the project to which this file belongs.
	 * If the file's parent Project is null null will be returned.
	 * @return ConnectionPath the remote working directory 
	 */
	public ConnectionPath getRemoteWorkingDir() {
		TPFContainer parent = getParentTPFContainer();
	    if (parent != null) {
			return parent.getRemoteWorkingDir();
	    }
	    return null;
	}
	
	public void refreshFromRemote() {
		if (getBaseRepresentation() != null) {
			// The cached path is reset first, so the existence and conflict checks below do not
			// use the cached path.
			getBaseRepresentation().resetCachedPath();
			if (!getBaseRepresentation().exists()) {
				// remove files from list if they have been deleted elsewhere.
				AbstractTPFRootResource parent_to_refresh = getParent();
				boolean is_file = true;
				getParentFilter().deleteChild(is_file, getFileDescriptionAsConnectionPath());
				TPFProjectRoot.getInstance().getTPFProjectViewerManager().refreshAllViewersAt(parent_to_refresh);
			} else if (isInConflictWithRemote()) {
				// refresh this file when it differs from the remote version
				TPFProjectRoot.getInstance().getTPFProjectViewerManager().refreshAllViewersAt(this);
			}
		}
	}

	public boolean delete(boolean refresh) {
		return delete(refresh, null);
	}
   /**
    * Deletes this TPFFile.
    * This method defers to the IRemoteFile or IResource object location upon which to perform the delete.
    * @return boolean true if the delete was successfull otherwise false.
    * @see AbstractTPFResource#delete()
    */
   public boolean delete(boolean refresh, ISelectionProvider originatingViewer)
   {
      boolean success = false;

      // The path is read before the base item is deleted, so the filter entry is removed by the
      // description the file had while it existed.
      ConnectionPath old_information = getFileDescriptionAsConnectionPath();
	  // backup the parent to refresh it
	  AbstractTPFRootResource parent = getParent();
      success = getBaseRepresentation().delete(originatingViewer);
      
      if (success) {
		  boolean is_file = true;
		  getParentFilter().deleteChild(is_file, old_information);
      }
      
      // refresh viewers
      if(success && refresh){
		// if the parent is a folder, look up its current object
		if (parent instanceof TPFFolder) {
			// The current object for the parent folder is looked up again by absolute name and
			// refreshed when it differs; if none is found, the saved parent is refreshed.
			AbstractTPFRootResource tempParent = SelectionUtil.findFileOrFolder(((TPFFolder)parent).getFolderDescriptionAsConnectionPath().getAbsoluteName(), true, (AbstractTPFResource)((TPFFolder)parent).getParent(), true, true);
			if(tempParent != null && tempParent != parent) parent = tempParent;	//refresh the new parent, else refresh the old parent
      	} 
		TPFProjectRoot.getInstance().getTPFProjectViewerManager().refreshAllViewersAt(parent);
      }
      return success;
   }
   
   /**
    * Move file to another filter or parent.
    * @param new_parent_folder ConnectionPath of the new parent folder
    * @param parent_remote_folder the folder item the file is physically moved into
    * @param new_parent_filter the filter the file is moved to
    * @param update_filter whether the filter strings should be updated
    * @param remove_properties_in_previous_parent_filter whether the properties in the previous filter are removed
    * @return boolean true if the operation was successful
    */
   public boolean move(ConnectionPath new_parent_folder, ISupportedBaseItem parent_remote_folder, TPFProjectFilter new_parent_filter, boolean update_filter, boolean remove_properties_in_previous_parent_filter) {
	  // Both checks run before anything moves, because they compare the file's current folder and
	  // filter with the destination.
	  boolean physical_move = didFileMovePhysically(this, new_parent_folder);
   	  boolean filter_move = didFileMoveFilters(this, new_parent_filter);
   	  boolean success = false;
   	  
   	  ConnectionPath before_move = getFileDescriptionAsConnectionPath();
      // The destination path is the new folder with this file's name as its filter, e.g. folder
      // /u/src with filter a.c.
      ConnectionPath after_move = new ConnectionPath(new_parent_folder);
      // keep the file's own name as the filter of the destination path
      after_move.setFilter(before_move.getFilter());
	  
   		if (physical_move) {
   			OperationResult result = parent_remote_folder.moveInto(getBaseRepresentation());
   			success = (result.getReturnCode() == OperationResult.SUCCESS);
            if (success) {
                // use the reference to the moved file
            	ISupportedBaseItem moved_reference = result.getBaseRepresentation();
                // put the new name of the file into the after_move object
                after_move.setFilter(moved_reference.getName());
                boolean is_file = true;
                // Properties are rewritten when the filter changes as well as when a filter update
                // is requested. The filter-string rewrite depends on update_filter alone.
                boolean update_properties = update_filter | filter_move; // update the file properties when the filter changes or a filter update is requested
 				
                boolean update_filter_strings = update_filter;
                
                // The filter is updated before it is refreshed from the remote side, so the
                // refresh already sees the new location.
                getParentFilter().moveChildPysically(before_move, after_move, moved_reference, getParentFolder(), is_file, update_properties, update_filter_strings, filter_move);
                getParentFilter().refreshFromRemote();
            } else {
	        	TPFCorePlugin.writeTrace(getClass().getName(), "The move failed.  The connection manager was unable to move the file.", 20, Thread.currentThread()); //$NON-NLS-1$
            }
   		}
		/*
		 * On a filter move, copy the file's properties into the new filter and
		 * optionally remove them from the previous one.
		 * If there is no physical move then the connection path is unchanged.
		 */
   		if (filter_move && (success || !physical_move)) {
   			// Reached with no physical part, which counts as success, or after a successful
   			// physical move.
   			success = true;
   			// Properties are copied under the new path only after a successful physical move,
   			// otherwise under the path the file still has. Removal from the previous filter uses
   			// the same path.
   			ConnectionPath data_to_move = physical_move ? after_move : before_move;  
   			getParentFilter().copyPropertiesForFile(data_to_move, new_parent_filter);
   			if (remove_properties_in_previous_parent_filter) {
   				getParentFilter().removePersistedDataForFile(data_to_move);
   			} 
   			new_parent_filter.refreshFromRemote();
   			// After a failed physical move this branch is skipped and false is returned.
   			return success;
   		}
   	  return success;
   }
   
   /**
	 * Determine if the file is moved to a different location.
	 * @param file
	 * @param new_parent_folder
	 * @return boolean true if the move was physical otherwise false.
	 */
   	private boolean didFileMovePhysically(TPFFile file, ConnectionPath new_parent_folder) {
		// A null destination folder means the file stays where it is.
		if(new_parent_folder != null){
			ConnectionPath file_info = file.getFileDescriptionAsConnectionPath();
			// compare only the location: take the filter and files-only flag from the new parent folder
			file_info.setFilter(new_parent_folder.getFilter());
   			file_info.setFilesOnly(new_parent_folder.isFilesOnly());
			
			// Equal paths mean the file stays in the same folder, so at most a filter move takes
			// place.
			if (file_info.equals(new_parent_folder)) { 
				return false;
			} else {
				return true;
			}
		} else {
			return false;
		}
   	}
   	
   	/**
	 * Determine if the file is moved to a different filter.
	 * @param file
	 * @param new_parent
	 * @return boolean true if the filter changes otherwise false.
	 */
   	private boolean didFileMoveFilters(TPFFile file, TPFProjectFilter new_parent) {
		// A null new filter means the file stays in its current filter. Otherwise this file must
		// already have a parent filter.
		if(new_parent == null){
			return false;
		}
		else{
			return !file.getParentFilter().equals(new_parent);
		}
   	}
   
      /**
    * Rename this file with the specified name
    * @param new_name New name for this TPFFile
    * @return boolean True upon successful rename otherwise false.
    */
   public boolean rename(String new_name) {
	   boolean success = false;
	   
       // this is the original reference
	   ConnectionPath original_reference = getFileDescriptionAsConnectionPath();
	   // The new reference is copied from the old path before the rename, so both describe the
	   // same folder and differ only in the name.
	   ConnectionPath new_reference = new ConnectionPath(original_reference);
	   new_reference.setFilter(new_name);
	   // A null or empty name renames nothing and the method returns false.
	   if ((new_name != null) && (new_name.length() > 0)) {
			success = getBaseRepresentation().rename(new_name);
			if (success) {
				// The filter records the name the base item reports after the rename, not the
				// requested one.
				String changed_name = getBaseRepresentation().getName();
				new_reference.setFilter(changed_name);
			}
	   }	   
	   if (success) {
		   // The filter entry, the markers and the viewers are updated only after a successful
		   // rename, in that order.
		   getParentFilter().renameChild(original_reference, new_reference, false, false, getParentFolder());
	   }
       // move markers to the renamed file
	   if (success) {
		    // Markers are keyed by remote system and absolute name, so they move from the old
		    // absolute name to the new one.
		    RemoteActionHelper.moveMarkersToAnotherFile(original_reference.getRemoteSystemName(), original_reference.getAbsoluteName(), new_reference.getAbsoluteName());
		   
		   TPFProjectRoot.getInstance().getTPFProjectViewerManager().refreshAllViewersAt(getParentFilter()); 	   }
	   return success;
   }
   
   /**
    * Two files are equal when their base items and host names are equal. Parent filters are
    * compared only when both are set; if either is null, the filters are not checked.
    */
   public boolean equals(Object o) {
	   boolean equal = false;
	   if (this == o) {
		   equal = true;
	   } else if (o != null && o instanceof TPFFile) {
		   TPFFile other = (TPFFile) o;
		   ISupportedBaseItem myBaseItem = getBaseRepresentation();
		   ISupportedBaseItem otherBaseItem = other.getBaseRepresentation();
		   if (myBaseItem != null && otherBaseItem != null && myBaseItem.equals(otherBaseItem)) {
			   String myHostName = getHostName();
			   String otherHostName = other.getHostName();
			   if (myHostName != null && otherHostName != null && myHostName.equals(otherHostName)) {
				       TPFProjectFilter myParentFilter = getParentFilter();
			    	   TPFProjectFilter otherParentFilter = other.getParentFilter();
				       if ((myParentFilter != null) && (otherParentFilter != null)) {
				    	   if (myParentFilter.equals(otherParentFilter)) equal = true;
				       } else {
				    	   equal = true;
				       }
			   }
		   }
	   }
	   	   
	   return equal;
   }


	public boolean isInConflictWithRemote() {
		boolean conflict = false;
		if (getBaseRepresentation() != null) {
			conflict = getBaseRepresentation().isDifferentFromRemoteVersion();
		}
		return conflict;
	}


	/**
	 * All files know their full path.
	 * @return ConnectionPath, or null if it cannot be determined.
	 */
	public ConnectionPath getFileDescriptionAsConnectionPath() {
		// The thread is captured before the work starts, so the trace names the calling thread
		// even when building the path fails.
		Thread thread = null;
		ConnectionPath file_description = null;
		try {
			thread = Thread.currentThread();
			file_description = getBaseRepresentation().getConnectionPath();
			if (file_description != null) {
				file_description.setFilesOnly(true); // ensure equality operations work properly
			}
		} catch (Exception e) {
			// Any failure gives null and a trace of message TPFC7000 with the file name, or "null"
			// when there is no name. Callers must handle a null path.
			file_description = null;
			String file_name = getName();
			if (file_name ==  null) {
				file_name = "null";
			}
       		SystemMessage bad_file_path = TPFCorePlugin.getDefault().getPluginMessage("TPFC7000"); //$NON-NLS-1$
       		TPFCorePlugin.writeTrace(getClass().getName(), bad_file_path.getFullMessageID() + " " + NLS.bind(bad_file_path.getLevelOneText(),file_name), 20, thread);      		
		}
		return file_description;		
	}

	public TPFFolder getParentFolder() {
		if (getParent() instanceof TPFFolder) {
			return (TPFFolder) getParent();
		}
		return null;
	}

	public boolean hasCreatedChildren() {
		return false;
	}
	
	 public Date getLastModificationDate() {
	   Date modified_date = null;
	   if (getBaseRepresentation() != null) {
	      modified_date = getBaseRepresentation().getLastModificationDate();
	   }
	   return modified_date;
	 }

	 public long getFileSizeInBytes() {
		 long file_size = 0L;
		 if (getBaseRepresentation() != null) {
			 file_size = getBaseRepresentation().getFileSizeInBytes();
		 } else {
		        TPFCorePlugin.writeTrace(getClass().getName(), NLS.bind("Can't determine size of non-existent TPFFile ''{0}''.", this), 20, Thread.currentThread()); //$NON-NLS-1$
		 }
		 return file_size;
	 }

	 public boolean isReadOnly() {
		 boolean read_only = false;
		 if (getBaseRepresentation() != null) {
			 read_only = !getBaseRepresentation().canWrite();
		 } else {
		        TPFCorePlugin.writeTrace(getClass().getName(), "Can't find readonly property for TPFFile with no base file reference.", 20, Thread.currentThread()); //$NON-NLS-1$
		 }
		 return read_only;
	 }


	/**
	 * Every caller that reaches a missing base item writes this trace, whether or not it handles
	 * the null afterwards.
	 */
	public ISupportedBaseItem getBaseRepresentation() {
		if (baseFile != null) {
			return baseFile;
		}
		TPFCorePlugin.writeTrace(getClass().getName(), "There is no base item associated with this file.", 20, Thread.currentThread()); //$NON-NLS-1$
		return null;
	}
   
   public ConnectionPath getProjectWorkingDirectory() {
   	if (getParentTPFContainer() != null) {
   		return getParentTPFContainer().getRemoteWorkingDir();
   	}
   	return null;
   }


	public boolean isInDisconnectedMode() {
		ISupportedBaseItem base = getBaseRepresentation();
		// Disconnected mode depends only on the base item's type: an IResourceBaseItem counts, and
		// anything else, including null, does not.
		if ((base instanceof IResourceBaseItem)) {
			return true;
		}
		return false;
	}


	public void updateUserID(String userID) {
		// The host passed on is this file's own host, so the container updates the user id for
		// that host only.
		getParentTPFContainer().checkHostAndUpdateUserID(userID, getHostName());	
	}
	
	/**
	 * @see org.eclipse.ui.IActionFilter#testAttribute(java.lang.Object, java.lang.String, java.lang.String)
	 */
	public boolean testAttribute(Object target, String name, String value) {
        // Only the "nameFilter" attribute is answered, and unknown values give false.
        // "TargetSystem" accepts all five file kinds, while "BUILD" accepts build scripts and LSET
        // files.
        if (!name.equals("nameFilter")) //$NON-NLS-1$
            return false;

        boolean OK = false;
        
        if (value.equals(TargetSystemCheck)) {
            if (TPFModelUtil.isASMFile(this) ||
            	TPFModelUtil.isCorCPPFile(this) ||
            	TPFModelUtil.isBuildScriptFile(this) ||
            	TPFModelUtil.isMakeFile(this) ||
                TPFModelUtil.isLSETFile(this))
                OK = true;
        } else if (value.equals(RemoteAssembleCheck)) {
            if (TPFModelUtil.isASMFile(this))
                OK = true;
        } else if (value.equals(RemoteCompileCheck)) {
            if (TPFModelUtil.isCorCPPFile(this))
                OK = true;
        } else if (value.equals(RemoteBuildCheck)) {
            if (TPFModelUtil.isBuildScriptFile(this) || TPFModelUtil.isLSETFile(this))
                OK = true;
        }

        return OK;
	}      


	/**
	 * @see com.ibm.tpf.core.model.AbstractTPFMenuEditorResource#getCurrentTargetSystem()
	 */
	public TargetSystemObject getCurrentTargetSystem()  {
		if (getParentTPFContainer() == null) return null;
		
		TargetSystemObject tsObj = getParentTPFContainer().getCurrentTargetSystem();
		
		// File-level overrides are written into the returned target system object through its
		// setters, so the caller sees the file's build, load, editor, menu and variable choices.
		applyFileLevelOverrideToTargetSystem(tsObj);
		
		return tsObj;
	}
	

	/**
	 * Returns the current target system name.
	 * @return String
	 */
	public String getCurrentTargetSystemName()  {
		// With no parent container the name is empty.
		if (getParentTPFContainer() == null) return ""; //$NON-NLS-1$
		return getParentTPFContainer().getCurrentTargetSystemName();
	}

	/**
	 * @see com.ibm.tpf.core.model.AbstractTPFMenuEditorResource#getCurrentBuildAndLinkOptions()
	 */
	public BuildAndLinkOptionsBuildingBlockObject getCurrentBuildAndLinkOptions()  {
		BuildAndLinkOptionsBuildingBlockObject blObj = null;

		// A null cached name means the choice is not resolved yet. The persisted choice is read
		// once and then kept in memory.
		if (currentBuildAndLinkOptionsName == null) {
			currentBuildAndLinkOptionsName = 
				getPersistedCurrentBuildingBlock("com.ibm.tpf.target.systems.buildandlinkoptions", "build_and_link_options"); //$NON-NLS-1$ //$NON-NLS-2$
			// With nothing persisted, a valid file-level override wins, then the project default.
			// A stale override is switched off and saved.
			if (currentBuildAndLinkOptionsName == null) {
				if (getParentTPFContainer() == null) return blObj;
				TargetSystemObject tsObj = getParentTPFContainer().getCurrentTargetSystem();
				
				FileLevelTargetSystemOverridesObject overrideObject = getTargetSystemOverrideObject(tsObj);
				if (overrideObject != null && overrideObject.isOverrideBuildAndLinkOptions()) {
					blObj = TargetSystemsManager.getInstance().getBuildAndLinkOptions(overrideObject.getOverridingBuildAndLinkOptions());
					if (blObj == null) {
						// Override is out-of-date (it has been removed), so remove it.
						overrideObject.setOverrideBuildAndLinkOptions(false);
						overrideObject.save(getParentFilter().getPersistenceManager(), PreferencesUtil.getIDObject(this, "")); //$NON-NLS-1$
					}
				}	
				
				if (blObj == null) {
		   			blObj = getParentTPFContainer().getCurrentBuildAndLinkOptions();
				}
			} else {
				// verify that the build and link options still exists (they may have been removed)
				validateCurrentBuildAndLinkBuildingBlock(currentBuildAndLinkOptionsName);
				// Validation can replace or clear the cached name, so it is checked again before
				// the lookup.
				if (currentBuildAndLinkOptionsName != null) {
					blObj = TargetSystemsManager.getInstance().getBuildAndLinkOptions(currentBuildAndLinkOptionsName);
				}
			}
			// set current build and link option for next call.
			if (blObj != null)
				setCurrentBuildAndLinkOptions(blObj);
		} else {
			// verify that the build and link options still exists (they may have been removed)
			validateCurrentBuildAndLinkBuildingBlock(currentBuildAndLinkOptionsName);
			if (currentBuildAndLinkOptionsName != null) {
				blObj = TargetSystemsManager.getInstance().getBuildAndLinkOptions(currentBuildAndLinkOptionsName);
				// A name that no longer resolves falls back to the project default, which is then
				// cached and persisted.
				if (blObj == null) {
					blObj = getParentTPFContainer().getCurrentBuildAndLinkOptions();
					if (blObj != null) 
						setCurrentBuildAndLinkOptions(blObj);
				}
			}
		}
		return blObj;
		
	}

	/**
	 * @see com.ibm.tpf.core.model.AbstractTPFMenuEditorResource#getCurrentLoadOptions()
	 */
	public LoadOptionsBuildingBlockObject getCurrentLoadOptions()  {
		LoadOptionsBuildingBlockObject loadObj = null;

		// Load options are resolved in the same order as build and link options: persisted name,
		// file-level override, then project default.
		if (currentLoadOptionsName == null) {
			currentLoadOptionsName = 
				getPersistedCurrentBuildingBlock("com.ibm.tpf.target.systems.loadoptions", "load_options"); //$NON-NLS-1$ //$NON-NLS-2$
			if (currentLoadOptionsName == null) {
				if (getParentTPFContainer() == null) return loadObj;
				TargetSystemObject tsObj = getParentTPFContainer().getCurrentTargetSystem();
				
				FileLevelTargetSystemOverridesObject overrideObject = getTargetSystemOverrideObject(tsObj);
				if (overrideObject != null && overrideObject.isOverrideLoadOptions()) {
					loadObj = TargetSystemsManager.getInstance().getLoadOptions(overrideObject.getOverridingLoadOptions());
					if (loadObj == null) {
						// Override is out-of-date (it has been removed), so remove it.
						overrideObject.setOverrideLoadOptions(false);
						overrideObject.save(getParentFilter().getPersistenceManager(), PreferencesUtil.getIDObject(this, "")); //$NON-NLS-1$
					}
				}					

				if (loadObj == null) {
					loadObj = getParentTPFContainer().getCurrentLoadOptions();
				}
			} else {
				// verify that the bb still exists (they may have been removed)
				validateCurrentLoadOptionBuildingBlock(currentLoadOptionsName);
				if (currentLoadOptionsName != null) {
					loadObj = TargetSystemsManager.getInstance().getLoadOptions(currentLoadOptionsName);
				}
			}
			// set current load option for next call.
			if (loadObj != null)
				setCurrentLoadOptions(loadObj);			
		} else {
			// verify that the bb still exists (they may have been removed)
			validateCurrentLoadOptionBuildingBlock(currentLoadOptionsName);
			if (currentLoadOptionsName != null) {
		 		loadObj = TargetSystemsManager.getInstance().getLoadOptions(currentLoadOptionsName);
				if (loadObj == null) {
					loadObj = getParentTPFContainer().getCurrentLoadOptions();
					if (loadObj != null) 
						setCurrentLoadOptions(loadObj);
				}
			}
		}
		return loadObj;
	}

	
	/**
	 * @see com.ibm.tpf.core.model.AbstractTPFMenuEditorResource#getCurrentMakeTPFOptions()
	 */
	public MakeTPFOptionsBuildingBlockObject getCurrentMakeTPFOptions()  {
		MakeTPFOptionsBuildingBlockObject maketpfObj = null;

		// MakeTPF options have no file-level override. A persisted name that no longer resolves
		// falls back to the project default.
		if (currentMakeTPFOptionsName == null) {
			currentMakeTPFOptionsName = 
				getPersistedCurrentBuildingBlock("com.ibm.tpf.target.systems.maketpfoptions", "maketpf_options"); //$NON-NLS-1$ //$NON-NLS-2$
			if (currentMakeTPFOptionsName == null) {
				if (getParentTPFContainer() == null) return maketpfObj;
				maketpfObj = getParentTPFContainer().getCurrentMakeTPFOptions();
			} else {
				validateCurrentMakeTPFOptionBuildingBlock(currentMakeTPFOptionsName);
				if (currentMakeTPFOptionsName != null) {
				 	maketpfObj = TargetSystemsManager.getInstance().getMaketpfOptions(currentMakeTPFOptionsName);	
					if (maketpfObj == null) {
						maketpfObj = getParentTPFContainer().getCurrentMakeTPFOptions();
					}
				}			
			}	
			// set current makeTPF option for next call.
			if (maketpfObj != null)
				setCurrentMakeTPFOptions(maketpfObj);			
		} else {
			validateCurrentMakeTPFOptionBuildingBlock(currentMakeTPFOptionsName);
			if (currentMakeTPFOptionsName != null) {
				maketpfObj = TargetSystemsManager.getInstance().getMaketpfOptions(currentMakeTPFOptionsName);
				if (maketpfObj == null) {
					maketpfObj = getParentTPFContainer().getCurrentMakeTPFOptions();
					if (maketpfObj != null) 
						setCurrentMakeTPFOptions(maketpfObj);
				}
			}
		}
		return maketpfObj;
	}

	/**
	 * @see com.ibm.tpf.core.model.AbstractTPFMenuEditorResource#getCurrentBuildMechanism()
	 */
	public BuildMechanismBuildingBlockObject getCurrentBuildMechanism()  {
		if (getParentTPFContainer() == null) return null;
		return getParentTPFContainer().getCurrentBuildMechanism();
	}


	/**
	 * Returns the target system variable value of the variable with the specified name
	 * that is attached to the current target system.  Null is returned if the variable is 
	 * not found.
	 * 
	 * @see com.ibm.tpf.core.model.AbstractTPFMenuEditorResource#getTargetSystemVariableValue(java.lang.String)
	 */
	public String getTargetSystemVariableValue(String variableName) {
		TargetSystemObject currentTSObj = getCurrentTargetSystem();
		if (currentTSObj != null) {
			TargetSystemVariablesBuildingBlockObject tsVarsBB =	currentTSObj.getTargetSystemVarsBB();
			if (tsVarsBB != null) {
				return tsVarsBB.getTargetSystemVarValue(variableName);
			}
		}
		return null;
	}
			
			
   	/**
   	 * Apply overrides to the passed target system object.
   	 * @param tsObj
   	 */
   	private void applyFileLevelOverrideToTargetSystem(TargetSystemObject tsObj) {	
		// Overrides are stored per file and per target system, under the overrides id joined with
		// the target system name. Build and load overrides replace the whole list with a single
		// entry.
		if (tsObj != null) {		
			// get override object from persistence
			FileLevelTargetSystemOverridesObject overrideObject = new FileLevelTargetSystemOverridesObject(tsObj.getName());
			IDObject idObj = PreferencesUtil.getIDObject(this, 
					TargetSystemUtil.concatIDWithName("com.ibm.tpf.target.systems.overrides", tsObj.getName())); //$NON-NLS-1$
			if ((getParentFilter() != null) && 
					overrideObject.load(getParentFilter().getPersistenceManager(), idObj)) {  
						
				if (overrideObject.isOverrideBuildAndLinkOptions()) {
					Vector<BuildAndLinkOptionsBuildingBlockObject> vector = new Vector<BuildAndLinkOptionsBuildingBlockObject>();
					vector.addElement(TargetSystemsManager.getInstance().getBuildAndLinkOptions(overrideObject.getOverridingBuildAndLinkOptions()));
					tsObj.setBuildAndLinkBB(vector);
				}
				if (overrideObject.isOverrideEditorOptions()) {
					tsObj.setEditorOptionsBB(TargetSystemsManager.getInstance().getEditorOptions(overrideObject.getOverridingEditorOptions()));
				}
				if (overrideObject.isOverrideLoadOptions()) {
					Vector<LoadOptionsBuildingBlockObject> vector = new Vector<LoadOptionsBuildingBlockObject>();
					vector.addElement(TargetSystemsManager.getInstance().getLoadOptions(overrideObject.getOverridingLoadOptions()));
					tsObj.setLoadOptionsBB(vector);
				}
				if (overrideObject.isOverrideMenuOptions()) {
					tsObj.setMenuOptionsBB(TargetSystemsManager.getInstance().getMenuOptions(overrideObject.getOverridingMenuOptions()));
				}
				if (overrideObject.isOverrideTargetSystemVariables()) {
					tsObj.setTargetSystemVarsBB(TargetSystemsManager.getInstance().getTargetSystemVariables(overrideObject.getOverridingTargetSystemVariables()));
				}
			}
		}
    }


   /**
    * Determines whether there are any overridden target system
    * settings for any of the applicable (associated with this 
    * project)target systems for this file.
    * 
    * @return true if at least one target system override exists
    */
    public boolean hasOverriddenTargetSystemSettings() {
		// Expects a parent container. Stops at the first applicable target system that has an
		// override entry.
		Vector<String> applicableTargetSystemNames = getParentTPFContainer().getApplicableTargetSystemNames();
		if (applicableTargetSystemNames != null) {
			Iterator iter = applicableTargetSystemNames.iterator();
			while(iter.hasNext()) {
				if (hasOverriddenTargetSystemSettings((String)iter.next())) {
					return true;
				}
			}
		}
	    return false;   	
    }

    /**
     * Determines whether there are any overridden target system
     * settings for the current target system.
     * 
     * @return true if at least one target system override exists
     */
     public boolean hasOverridenTargetSystemSettingForCurrentTargetSystem() {
 		String name = getParentTPFContainer().getCurrentTargetSystemName(); 
 		// Without a current target system name there is nothing to override.
 		if (name != null && name.length() > 0) {
 			return hasOverriddenTargetSystemSettings(name);
 		}
 	    return false;   	
     }
    
   private boolean hasOverriddenTargetSystemSettings(String targetSystemName) {
   	  IDObject idObjForFile = PreferencesUtil.getIDObject(this, 
				TargetSystemUtil.concatIDWithName("com.ibm.tpf.target.systems.overrides", targetSystemName)); //$NON-NLS-1$
		if (getParentFilter() != null) {
   	  		FilterPersistenceManager mgr = getParentFilter().getPersistenceManager();
   	  		if (mgr != null) {
   				// Only the presence of the file's override entry for that target system is
   				// checked, not which options it overrides.
   				Vector<IDObject> ids = mgr.getAllEntityIds();
   				if (ids != null) {
   					Iterator iter = ids.iterator();
   					while (iter.hasNext()) {
   						if (idObjForFile.equals((IDObject)iter.next())) {
   							return true;
   						}
   					}		 
   				}
   	  		}
		}
   	 return false; 
   }
   /**
    * Does this file have overriden build and link options at the file level for the
    * current target system.
    * @return boolean true if there is an override otherwise false
    */
   public boolean hasOverridenBuildAndLinkOptionsForCurrentTargetSystem() {
	   	TargetSystemObject tsObj = getParentTPFContainer().getCurrentTargetSystem();
				
		if (tsObj != null) {
			FileLevelTargetSystemOverridesObject overrideObject = getTargetSystemOverrideObject(tsObj);
			if (overrideObject != null) return overrideObject.isOverrideBuildAndLinkOptions();
		}
		return false;
	}
   /**
    * Does this file have overriden load options at the file level for the
    * current target system.
    * @return boolean true if there is an override otherwise false
    */
   public boolean hasOverridenLoadOptionsForCurrentTargetSystem() {
	   	TargetSystemObject tsObj = getParentTPFContainer().getCurrentTargetSystem();
		if (tsObj != null) {
			FileLevelTargetSystemOverridesObject overrideObject = getTargetSystemOverrideObject(tsObj);
			if (overrideObject != null) return overrideObject.isOverrideLoadOptions();
		}
		return false;
	}

   /**
    * Get the persisted Target System Override Object for the passed 
    * target system.  Null if it does not exist.
    * @return FileLevelTargetSystemOverridesObject
    */	
   private FileLevelTargetSystemOverridesObject getTargetSystemOverrideObject(TargetSystemObject tsObj) {
	   	if (tsObj != null) {		
			// get override object from persistence
			FileLevelTargetSystemOverridesObject overrideObject = new FileLevelTargetSystemOverridesObject(tsObj.getName());
			IDObject idObj = PreferencesUtil.getIDObject(this, 
					TargetSystemUtil.concatIDWithName("com.ibm.tpf.target.systems.overrides", tsObj.getName())); //$NON-NLS-1$
			if ((getParentFilter() != null) && 
					overrideObject.load(getParentFilter().getPersistenceManager(), idObj)) { 
				return overrideObject;
			}
	   	}
	   	return null;
	}
   
   /**
    * @see com.ibm.tpf.core.model.ITPFModelObject#setCurrentTargetSystem(com.ibm.tpf.core.targetsystems.model.TargetSystemObject)
    */
   public void setCurrentTargetSystem(TargetSystemObject tsObj) {
   // Does nothing.
   		
	}
	
	/**
	 * @see com.ibm.tpf.core.model.ITPFModelObject#setCurrentBuildAndLinkOptions(com.ibm.tpf.core.targetsystems.model.BuildAndLinkOptionsBuildingBlockObject)
	 */
	public void setCurrentBuildAndLinkOptions(BuildAndLinkOptionsBuildingBlockObject blOptions) {
		// A null object clears only the in-memory name without persisting, so the next get reads
		// the persisted value again.
		if (blOptions != null) setCurrentBuildAndLinkOptions(blOptions.getName());
		else currentBuildAndLinkOptionsName = null;
	}

	/**
	 * Set the current build and link options for this file.  Settings are persisted.
	 * @see com.ibm.tpf.core.model.ITPFModelObject#setCurrentBuildAndLinkOptions(java.lang.String)
	 */
	public void setCurrentBuildAndLinkOptions(String blName) {
		// The name is cached and persisted together, so the in-memory and stored choices agree.
		currentBuildAndLinkOptionsName = blName;
		persistCurrentBuildingBlock("com.ibm.tpf.target.systems.buildandlinkoptions", //$NON-NLS-1$
									"build_and_link_options", //$NON-NLS-1$
									currentBuildAndLinkOptionsName);
	}

	
	/**
	 * @see com.ibm.tpf.core.model.ITPFModelObject#setCurrentLoadOptions(com.ibm.tpf.core.targetsystems.model.LoadOptionsBuildingBlockObject)
	 */
	public void setCurrentLoadOptions(LoadOptionsBuildingBlockObject loadOptions) {
		if (loadOptions != null) setCurrentLoadOptions(loadOptions.getName());
		else currentLoadOptionsName = null;
	}

	/**
	 * Set the current load options for this file.  Settings are persisted.
	 * @see com.ibm.tpf.core.model.ITPFModelObject#setCurrentLoadOptions(java.lang.String)
	 */
	public void setCurrentLoadOptions(String loadName) {
		currentLoadOptionsName = loadName;
		persistCurrentBuildingBlock("com.ibm.tpf.target.systems.loadoptions", //$NON-NLS-1$
									"load_options", //$NON-NLS-1$
									currentLoadOptionsName);
	}


	/**
	 * @see com.ibm.tpf.core.model.ITPFModelObject#setCurrentMakeTPFOptions(com.ibm.tpf.core.targetsystems.model.MakeTPFOptionsBuildingBlockObject)
	 */
	public void setCurrentMakeTPFOptions(MakeTPFOptionsBuildingBlockObject maketpfOptions) {
		if (maketpfOptions != null) setCurrentMakeTPFOptions(maketpfOptions.getName());
		else currentMakeTPFOptionsName = null;
	}

	/**
	 * Set the current makeTPF options for this file.  Settings are persisted.
	 */
	public void setCurrentMakeTPFOptions(String makeName) {
		currentMakeTPFOptionsName = makeName;
		persistCurrentBuildingBlock("com.ibm.tpf.target.systems.maketpfoptions", //$NON-NLS-1$
									"maketpf_options", //$NON-NLS-1$
									currentMakeTPFOptionsName);
	}
	
	
	private void persistCurrentBuildingBlock(String id, String itemName, String value) {

		// Without a parent filter or persistence manager the choice stays only in memory.
		if (getParentFilter() != null) {
			Vector<Item> list = new Vector<Item>();
			list.addElement(new Item(itemName, new TextItem(value)));
			IDObject idObj = getPersistenceIDPrefix();
			idObj.setPropertyID(id);			

			if (getParentFilter().getPersistenceManager() != null) {
			 	getParentFilter().getPersistenceManager().save(list, idObj);
			}
		}
	}
	
	private String getPersistedCurrentBuildingBlock(String id, String itemName) {
		String currentBuildingBlock = null;
		
		if (getParentFilter() != null) {
			// The TextItem is filled by load. Its text is used only when load reports success;
			// otherwise null is returned.
			TextItem item = new TextItem("" ); //$NON-NLS-1$
			Vector<Item> list = new Vector<Item>();
			list.addElement(new Item(itemName, item));
			IDObject idObj = getPersistenceIDPrefix();
			idObj.setPropertyID(id);			

			if (getParentFilter().getPersistenceManager() != null) {
			 	if (getParentFilter().getPersistenceManager().load(idObj, list, false)) {
			 		currentBuildingBlock = item.getText();			 	
			 	}
			}	
		}
		return currentBuildingBlock;
	}
	
	/**
	 * Verify that the passed build and link options still exists in the persisted list, and
	 * therefore has not been recently deleted.
	 */
	private void validateCurrentBuildAndLinkBuildingBlock(String buildingBlockName) {
		// Works on currentBuildAndLinkOptionsName, which must be non-null here; both callers
		// ensure that. An existing override wins. Otherwise the name must still be in the project
		// list, or it is reset to the project default or null.
		TargetSystemObject tsObj = getParentTPFContainer().getCurrentTargetSystem();
		
		// get to override object from persistence
		FileLevelTargetSystemOverridesObject overrideObject = getTargetSystemOverrideObject(tsObj);
		
		if (overrideObject != null) {
			// check the override object
			if (overrideObject.isOverrideBuildAndLinkOptions() && !(currentBuildAndLinkOptionsName.equals(overrideObject.getOverridingBuildAndLinkOptions()))) { 
				currentBuildAndLinkOptionsName = overrideObject.getOverridingBuildAndLinkOptions();
			}			
		} else {
			// check the project BB list
			Vector list = getParentTPFContainer().getBuildAndLinkOptionsBuildingBlockList();
			if (!list.contains(currentBuildAndLinkOptionsName)) {
				// reset
				BuildAndLinkOptionsBuildingBlockObject blObj = getParentTPFContainer().getCurrentBuildAndLinkOptions();
				if (blObj != null) {
					currentBuildAndLinkOptionsName = blObj.getName();
				} else {
					currentBuildAndLinkOptionsName = null;
				}
			}		
		}
	}
	
	/**
	 * Verify that the passed load options still exists in the persisted list, and
	 * therefore has not been recently deleted.
	 */
	private void validateCurrentLoadOptionBuildingBlock(String buildingBlockName) {
		// Same rules as for build and link options. currentLoadOptionsName must be non-null on
		// entry.
		TargetSystemObject tsObj = getParentTPFContainer().getCurrentTargetSystem();
		
		// get to override object from persistence
		FileLevelTargetSystemOverridesObject overrideObject = getTargetSystemOverrideObject(tsObj);
		if (overrideObject != null) {
			// check the override object
			if (overrideObject.isOverrideLoadOptions() && !(currentLoadOptionsName.equals(overrideObject.getOverridingLoadOptions()))) { 
		 		currentLoadOptionsName = overrideObject.getOverridingLoadOptions();
			}			
		} else {
			// check the project list
			Vector list = getParentTPFContainer().getLoadOptionsBuildingBlockList();
			if (!list.contains(currentLoadOptionsName)) {
				// reset
				LoadOptionsBuildingBlockObject obj = getParentTPFContainer().getCurrentLoadOptions();
				if (obj != null) {
					currentLoadOptionsName = obj.getName();
				} else {
					currentLoadOptionsName = null;
				}
			}			
		}
	}

	
	/**
	 * Verify that the passed makeTPF options still exists in the persisted list, and
	 * therefore has not been recently deleted.
	 */
	private void validateCurrentMakeTPFOptionBuildingBlock(String buildingBlockName) {
		// check the project list
		Vector list = getParentTPFContainer().getMakeTPFOptionsBuildingBlockList();
		// Only the project list is checked, since makeTPF options have no file-level override.
		if (!list.contains(currentMakeTPFOptionsName)) {
			// reset
			MakeTPFOptionsBuildingBlockObject obj = getParentTPFContainer().getCurrentMakeTPFOptions();
			if (obj != null) {
				currentMakeTPFOptionsName = obj.getName();
			} else {
				currentMakeTPFOptionsName = null;
			}
		}	
	}

	/**
	 * @see com.ibm.tpf.core.model.ITPFModelObject#getTargetSystem(java.lang.String)
	 */
	public TargetSystemObject getTargetSystem(String name) {
		// The same file-level overrides are applied here as in getCurrentTargetSystem.
		if (getParentTPFContainer() == null) 
			return null;
		
		TargetSystemObject tsObj = getParentTPFContainer().getTargetSystem(name);
		
		applyFileLevelOverrideToTargetSystem(tsObj);
		
		return tsObj;
	}
	
	/**
	 * The hash is built from "host.absoluteName", leaving out any part that is absent,
	 * e.g. "H1./u/src/a.c". Any exception falls back to the class hash.
	 */
	public int hashCode() {
		try {
			StringBuffer path = new StringBuffer();
			
			String hostName = getHostName();
			if (hostName != null) {
				path.append(hostName);
				path.append("."); //$NON-NLS-1$
			}
						
			if (getBaseRepresentation() != null) {
				path.append(getBaseRepresentation().getAbsoluteName());
			}
		
			return path.toString().hashCode();
		}
		catch (Exception e) {
			return getClass().hashCode();
		}
	}

}
