package com.ibm.tpf.core.model;

import com.ibm.etools.systems.core.ui.messages.SystemMessage;
import com.ibm.etools.systems.subsystems.IRemoteFile;
import com.ibm.tpf.connectionmgr.core.ConnectionFile;
import com.ibm.tpf.connectionmgr.core.ConnectionManager;
import com.ibm.tpf.connectionmgr.core.ConnectionPath;
import com.ibm.tpf.connectionmgr.core.IRemoteFileBaseItem;
import com.ibm.tpf.connectionmgr.core.IResourceBaseItem;
import com.ibm.tpf.connectionmgr.core.ISupportedBaseItem;
import com.ibm.tpf.connectionmgr.core.InvalidConnectionInformationException;
import com.ibm.tpf.connectionmgr.core.LocateBaseFileOrFolderResult;
import com.ibm.tpf.core.TPFCoreAccessor;
import com.ibm.tpf.core.TPFCorePlugin;
import com.ibm.tpf.core.util.FilterStringNotAddedException;
import com.ibm.tpf.core.util.FilterStringUtil;
import com.ibm.tpf.core.view.TPFProjectNavigator;
import com.ibm.tpf.util.ExtendedString;

import java.util.Date;
import java.util.Vector;

import org.eclipse.core.resources.IResource;
import org.eclipse.jface.viewers.StructuredSelection;

public class TPFFolder extends AbstractTPFResource
{
	 
    public static final String Copyright =
      "(C) Copyright IBM Corp. 2002, 2005.  All Rights Reserved.";
 
    /**
     * This is set only by the constructor and never reassigned in this class.
     */
    private ISupportedBaseItem baseFolder;

	//keep track of parent because we need more than just the project so we
	//know which filter owns this folder	
	protected TPFProject parentProject;
	protected TPFProjectFilter parentFilter;
	//keep track of the filter string of this object
	protected ConnectionPath parentFilterString;

	//keep track of children that have been created
	private AbstractTPFRootResource[] children = null;

	/**
	 * Create a TPFFolder wrapper the given base class.
	 *
	 * @param folder The base folder item
	 */
	public TPFFolder(ISupportedBaseItem folder) 
	{
		this.baseFolder = folder;
	}

	/**
	 * Return the children of this folder, synchronizing first if no
	 * children have been created yet.
	 *
	 * @return The list of children for this object.
	 */
	public AbstractTPFRootResource[] getChildren() 
	{
		if (children == null) 
		{
			synchronize();
		}
		return children;
	}

	/**
	 * This method will synchronize with the physical representation of all
	 * children in this folder.
	 *
	 */
	public void synchronize() 
	{
		// Children are rebuilt only while the synchronized flag is clear. If the flag is already
		// set while children is still null, nothing is built and getChildren returns null.
		if (!getIsSynchronized()) {	
	
		   
		  Vector new_children = new Vector();
		  
		  Vector all_inclusive_paths = this.getAllChildFilters();
		  if (all_inclusive_paths != null) {
		  
		  	  ConnectionFile[] all_immediate_children = null;
		  	  
			  all_immediate_children =
			  	ConnectionManager.getMatchingFilesAndFolders(all_inclusive_paths, true, true);
		  
		      // A null result from the connection manager leaves new_children empty.
		      for (int i=0; ((all_immediate_children != null) && (i < all_immediate_children.length)); i++) 
		      {
		        ConnectionFile next = all_immediate_children[i];
		      	// A null base item reaches createChildForFileorFolder, which traces it.
		      	ISupportedBaseItem file_or_folder = next.getBaseItem();   	
		      	AbstractTPFResource new_child = createChildForFileorFolder(file_or_folder, next.getConnectionPath());
		      	if (new_child != null)
		      	{
		      		new_children.addElement(new_child);
		      	}
		      }
		  }
	  	  
		  // A rebuild always yields an array, empty when no filter applies or nothing matches.
		  // After that, getChildren no longer calls synchronize.
		  children = new AbstractTPFRootResource[new_children.size()];
		  new_children.copyInto(children);
		}
		// The flag is set even when nothing was rebuilt. Only clearing it, as refreshFromRemote
		// does, forces a new query.
		setIsSynchronized(true);
	}

	/**
	 * Return the parent of this object.
	 *
	 * @return The parent.
	 */
	public TPFProject getParentTPFProject() 
	{
		return this.parentProject;
	}

	/**
	 * Set the parent of this object.
	 *
	 */
	public void setParentTPFProject(TPFProject tpfProject) 
	{
		this.parentProject = tpfProject;
	}

	/**
	 * Return the String representation for this object.
	 *
	 * @return String
	 */
	public String toString() 
	{
		return getName();
	}
	
    /* (non-Javadoc)
     * @see com.ibm.tpf.core.model.AbstractTPFResource#getName()
     */
    public String getName()
    {
    	return this.baseFolder.getName(); 
    }
    
    /* (non-Javadoc)
     * @see com.ibm.tpf.core.model.AbstractTPFResource#getType()
     */
    public int getType()
    {
    	return 3;
    }

    /* (non-Javadoc)
     * @see com.ibm.tpf.core.model.AbstractTPFRootResource#getLocationMask()
     */
    public int getLocationMask()
    {
    	int mask = 0x0;
    	// Local is checked first, so a local item reports 1 even if it has a local replica. A
    	// remote item reports 2 with a replica and 3 without.
    	if (!getBaseRepresentation().isRemote())
    	{
    		mask = 1;
    	}
    	else if (getBaseRepresentation().hasLocalReplica())
    	{
    		mask = 2;
    	}
    	else
    	{
    		mask = 3;//remote with no local replica
    	}
    	return mask;    	
    }    
    
    /* (non-Javadoc)
     * @see com.ibm.tpf.core.model.AbstractTPFResource#getFileExtension()
     */
    public String getFileExtension()
    {
    	return null; //by definition a folder has no file ext.
    }  
    
    /* (non-Javadoc)
     * @see com.ibm.tpf.core.model.AbstractTPFResource#getLocation()
     */
    public org.eclipse.core.runtime.IPath getLocation()
    {
     	return new org.eclipse.core.runtime.Path(getBaseRepresentation().getAbsoluteName());
    }
    
    /**
     * @return true if this is a remote resource, false otherwise.
     */
    public boolean isRemoteRepresentation()
    {
    	return getBaseRepresentation().isRemote();
    }    
    
    /* (non-Javadoc)
     * @see com.ibm.tpf.core.model.AbstractTPFRootResource#getParent()
     */
    public AbstractTPFRootResource getParent()
    {
    	AbstractTPFRootResource parent = null;
    	parent = this.parent;
    	return parent;
    }
    
    /**
     * Set the parent for this object.
     * @param parent The new parent.
     */
    public void setParent(AbstractTPFRootResource parent)
    {
    	this.parent = parent;
    }


	/**
	 * Get all of the children files in this folder and all of its children
     * folders, sub-folders and the files that reside in them.<br>
     *
     * If there are any TPFFolders in this returned list, we do NOT guarantee
     * their children have been populated!
     *
     * @return Vector The children.
	 */
	public Vector getFileChildren() 
	{
        Vector fileChildren = new Vector();
		if (this.children == null) 
		{
			getChildren();
		}	
		if (this.children != null) 
		{
		  for (int i = 0; i < this.children.length; i++) 
		  {
		    if (this.children[i] instanceof TPFFile) 
		    {
		      fileChildren.addElement(this.children[i]);
		    } 
		    else if (this.children[i] instanceof TPFFolder) 
		    {
		      // Recursing calls the subfolder's getChildren, which synchronizes any subfolder not
		      // yet built. One call can therefore query the connection for the whole subtree.
		      fileChildren.addAll(((TPFFolder)this.children[i]).getFileChildren());
		    }
		  }
		  return fileChildren;
		} 
	    else 
	    {
		  return fileChildren;
	    }
    }

   /**
    * Get all of the children folders in this folder and all of its children
    * folders.<br>
    *
    * If there are any TPFFolders in this returned list, we do NOT guarantee
    * their children have been populated!
    *
    * @return Vector The children.
    */
   public Vector getFolderChildren() 
   {
        Vector folderChildren = new Vector();
        if (this.children == null) 
        {
        	getChildren();
        }
        if (this.children != null) 
        {
          for (int i = 0; i < this.children.length; i++) 
          {
            if (this.children[i] instanceof TPFFolder) 
            {
              folderChildren.addElement(this.children[i]);
              // Folders are listed in pre-order: each folder is followed directly by all of its
              // descendants.
              Vector grandChildren = ((TPFFolder)this.children[i]).getFolderChildren();
              if((grandChildren!=null)&&(!grandChildren.isEmpty()))
              {
                folderChildren.addAll(grandChildren);
              }
            }
          }
          return folderChildren;
        }
        else
        {
          return folderChildren;
        }
   }

	/**
	 * Get the filter for the parent project of this object.
	 *
	 * @return TPFProjectFilter The filter.
	 */
	
	public TPFProjectFilter getParentFilter() 
	{
		return this.parentFilter;
	}

    public ConnectionPath getParentFilterString()
    {
    	return this.parentFilterString;
    }
    
    /**
	 * Set the filter for the parent project of this object.
	 */
	public void setParentFilter(TPFProjectFilter filter) 
	{
		this.parentFilter = filter;
	}

    /**
     * Set the filter string of this object.
    */
    public void setParentFilterString(ConnectionPath filter_string) 
    {
    	this.parentFilterString = filter_string;
    }

    /**
     * @return The host name for this object.
     */
    public String getHostName()
    {
      // This needs setParentFilterString to have been called, and equals depends on it through the
      // host name.
      return getParentFilterString().getRemoteSystemName();
    }

    /**
     * @return The user ID for this object.
     */
    public String getUserID()
    {
      return getParentFilterString().getUserID();
    }
        
	/**
	 * Create a remote file or folder.
	 *
	 * @param base_file_or_folder The base item to wrap in a TPFFile or TPFFolder.
	 * @param filterString The filter string of the new child.
	 */
	private AbstractTPFResource createChildForFileorFolder(ISupportedBaseItem base_file_or_folder, 
	                                                       ConnectionPath filterString)
	{
		// Every child takes this folder's project and filter, but its filter string is the path
		// the connection manager matched.
		AbstractTPFResource newTPFFileOrFolder = null;
		
		if (base_file_or_folder != null) 
		{
			if (base_file_or_folder.isFolder()) 
			{
				newTPFFileOrFolder = new TPFFolder(base_file_or_folder);
			} 
			else 
			{
				newTPFFileOrFolder = new TPFFile(base_file_or_folder);
			}			
		} 
		else 
		{				
			//we could not create something to add to our list, so let's trace it
			TPFCorePlugin.writeTrace(getClass().getName(),
				ExtendedString.substituteOneVariableInError("Can't create TPFFile or TPFFolder for unknown object '{0}'.", //$NON-NLS-1$
				base_file_or_folder), 20, Thread.currentThread());
			return null;
		}
		// Link new TPFFolder to the parent project so we can access stored
		// properties.
		newTPFFileOrFolder.setParentTPFProject(getParentTPFProject());
		//set the parent
		newTPFFileOrFolder.setParent(this);
		newTPFFileOrFolder.setParentFilter(this.getParentFilter());
		newTPFFileOrFolder.setParentFilterString(filterString);
		return newTPFFileOrFolder;
	}

	/**
	 * Synchronize any information we have about this file with the remote system.
	 */
	public void refreshFromRemote() 
	{		
        // only refresh if we have a real object
        if (getBaseRepresentation() != null) 
        {
           //if this folder doesnt exist anymore, then refresh parent
          if (!getBaseRepresentation().exists()) 
          {
            // The parent is captured first because after this node's filter entry is deleted, the
            // parent is both refreshed and selected.
            AbstractTPFRootResource parent_to_refresh = getParent();
            
            boolean is_file = false;
            // is_file false tells the filter that the path names a folder.
            getParentFilter().deleteChild(is_file, getFolderDescriptionAsConnectionPath());
            
            //now refresh viewer at parent node since this node no longer exists
          	TPFProjectRoot.getInstance().getTPFProjectViewerManager().refreshAllViewersAt(parent_to_refresh);

            //select the parent of this object so the user doesnt end up with empty item
            //selection.
            StructuredSelection selection = new StructuredSelection(parent_to_refresh);
            TPFProjectNavigator main_navigator = TPFCorePlugin.getDefault().getTPFProjectNavigator();
            // The selection moves to the parent so that nothing stays selected on the removed
            // node.
            main_navigator.getTreeViewer().setSelection(selection);                  
            
          } 
          else
          {
          	//refresh the data description for this object
          	setIsSynchronized(false);
          	//synchronize to force udpating all of the folder's information
            synchronize();
            //finally refresh the visual display for this folder.
            TPFProjectRoot.getInstance().getTPFProjectViewerManager().refreshAllViewersAt(this);
          }
        }
     }

	/**
	 * Rename the folder.
     * @param new_folder_name the new name for the folder.
     * @return true if the operation completed successfully, and false if errors occurred.
	 */
	public boolean rename(String new_folder_name) 
	{
	  boolean success = false;
      //remember the old folder name & parent
      ConnectionPath original_info = getFolderDescriptionAsConnectionPath();
      // The copy keeps the original filter and user ID. Only the path is replaced, with the
      // original parent path joined to the requested name.
      ConnectionPath new_info = new ConnectionPath(original_info); // will set filter and user
	  String parent_path = ConnectionPath.getParentPath(original_info.getPath());
      new_info.setPath(ConnectionPath.getAbsoluteName(parent_path,new_folder_name));

      // A null or empty name is never sent to the base item. It counts as a failure, so the trace
      // and log warning below are written.
      if ((new_folder_name != null) && (new_folder_name.length() > 0))
      {
      	success = getBaseRepresentation().rename(new_folder_name);
        if (success )
        {
           //remote name may be different from what the user selected
           //set the name of the new ConnectionPath to reflect the name that was
           //actually sent to the host.
        	String changed_name = getBaseRepresentation().getName();
        	new_info.setPath(ConnectionPath.getAbsoluteName(parent_path,changed_name));
        }
      }

      // only need to update filter strings if rename succeded
      if (success)
      {
      	// The filter strings are changed only after the base item has been renamed.
      	getParentFilter().renameChild(original_info, new_info, true, true, getParentFolder());  
      } 
      else 
      {
        TPFCorePlugin.writeTrace(getClass().getName(),
        ExtendedString.substituteOneVariableInError("Could not rename folder '{0}'",//$NON-NLS-1$
        		getName()), 50, Thread.currentThread());
          
        String user_message = TPFCoreAccessor.getLogString("TPFLogMessage.RenameFolderActionFailedUnknown"); //$NON-NLS-1$
        user_message = ExtendedString.substituteOneVariableInError(user_message, getName());        
        TPFCorePlugin.getDefault().writeLogWarning(getClass().getName(), user_message);
      }
      return success;
	}
	
    public TPFFolder getParentFolder()
    {
    	TPFFolder parent_folder = null;
    	// Null means the parent is not a TPFFolder.
    	if (getParent() instanceof TPFFolder)
    	{
    		parent_folder = (TPFFolder)getParent();
    	}
    	return parent_folder; 
    }	
	
   /**
     * Perform a move of the folder and its contents from one location to another.<br>
     *
     * Important note: if physical move is successful, the filter strings of this file
     * will be modified.<br>
     *
     * Moving from one project to another is supported.
     *
     * There are several different combinationds that can occur here
     * after a Drag&Drop.  Here are the truth tables for calls to move(). <br>
     * Legend: <br>
     * PM - Physical Move <br>
     * TR - Transient Move <br>
     *
     *<pre>
     *         |******* BEFORE PASTE ***********|***********  AFTER PASTE ***************|
     * case  # | PROJ       FOLDER        NODE  | PROJ       FOLDER        NODE  |  PM |  TR |
     * ====================================================================================
     *   1     |  A      foo/zoo      foo/zoo/moo| B        boo/clocker   boo/clocker/moo|  T  |  T  |
     *   2     |  A      foo/zoo      foo/zoo/moo| A        goo/puma      goo/puma/moo   |  T  |  T  |
     *   3     |  A      foo/cheetah  foo/cheetah| B        zoo           zoo            |  F  |  T  |
     *   4     |  A      foo/zoo      foo/zoo/moo| B        foo/zoo       foo/zoo/moo    |  F  |  T  |
     *   5     |  A      foo/zoo      foo/zoo/moo| B        cat           cat/moo        |  F  |  T  |
     * ------------------------------------------+--------------------------------------|-----+-----|
     *   6     |  A      foo/zoo      foo/zoo/moo| A        foo           foo/moo        |  T  |  F  |
     *   7     |  A      foo/zoo      foo/zoo/moo| A        moo           moo            |  T  |  F  |
     *   8     |  A      foo/zoo      foo/zoo/moo| B        bar           bar            |  T  |  F  |
     * ------------------------------------------+--------------------------------------|-----+-----|
     *   9     |  A      foo/zoo      foo/zoo/moo| Disconnt.  /            zoo            |  T  |  F  |
     *   10    |  A      foo/zoo      foo/zoo/moo| Disconnt.  /            foo/zoo        |  T  |  F  |
     *   11    |  A      foo/zoo      foo/zoo/moo| Disconnt.  /            zoo/foo        |  T  |  F  |
     *
     *</pre>
     *
     * @param new_parent_folder The new place where the folder and its contents should
     * go.
     * @param parent_folder_pointer for which the new folder will be a child.  Null if
     * disconnected.
     * @param new_parent_filter The new parent filter
     * @param update_filter true if filter should be updated.
     * @param remove_properties_in_previous_parent_filter true if the persisted data in the
     * previous parent filter should be removed.
     * @return true if move succeeded, false one or both of the moves failed.
     */
	public boolean move(
			ConnectionPath new_parent_folder, 
			ISupportedBaseItem parent_folder_pointer,
			TPFProjectFilter new_parent_filter,
			boolean update_filter,
			boolean remove_properties_in_previous_parent_filter) 
	{
		//is this a physical or transient move?
		boolean physical_move = 
			didFolderMovePhysically(getFolderDescriptionAsConnectionPath(), new_parent_folder);

		//is this a filter change (moving to another project or folder)?
		boolean filter_move = ((new_parent_filter != null) && 
				(new_parent_filter != null) && (!getParentFilter().equals(new_parent_filter)));
		
		boolean success = false;
		
		// Get info about this file before the move actually occurs.
		ConnectionPath before_move = this.getFolderDescriptionAsConnectionPath();
		ConnectionPath after_move = new ConnectionPath(new_parent_folder);
		if(new_parent_folder != null)
		{
		  // The filter is briefly set to the folder's own name so that getAbsoluteName joins the
		  // new parent path with it. The original filter is then put back. For example, a new
		  // parent of boo/clocker and a folder named moo give boo/clocker/moo, as in case 1 of the
		  // table.
		  after_move.setFilter(ConnectionPath.getFileNameOnly(before_move.getPath()));	// make the folder's name be the filter
		  after_move.setPath(after_move.getAbsoluteName());						// and the parent be the path
		  //folders receive filter from their parent folder, files get their filter from their own path
		  after_move.setFilter(before_move.getFilter());
		}
		
		ISupportedBaseItem moved_reference = null;
		
		//physical move part 1:
		if (physical_move)
		{
			// A physical move with no target pointer leaves success false, so neither the filter
			// update here nor the filter step below runs.
			if (parent_folder_pointer != null)
			{
				moved_reference = parent_folder_pointer.moveInto(getBaseRepresentation());
				success = moved_reference != null;
			}

			if (success)
			{
				boolean is_file = false;
				// Properties are updated when the caller asks for it or when the filter changes.
				// Filter strings are updated only when the caller asks.
				boolean update_properties = update_filter | filter_move;
				boolean update_filter_strings = update_filter;
		    	//persist properties to parent project/filter
		  	  	getParentFilter().moveChildPysically(before_move, after_move, 
		  	  			moved_reference, is_file, update_properties, update_filter_strings);
		  	  	
		  	  	getParentFilter().refreshFromRemote(); 
			}
		}
		
		// This filter step runs only when the target filter differs and either no physical move
		// was needed or the physical move succeeded. A failed physical move skips it and returns
		// false.
		if (filter_move && (success || !physical_move))
		{	
			//if we moved and we succeeded, else if we didnt move, must reflect move in filter
			//note that if physical move wasnt requested, we still must copy old properties to new
		    //filter string
			if ((physical_move && success) || (!physical_move))
			{
				// A transient move has no physical step that could fail, so it reports success
				// once the properties are copied.
				success = true;
			}
			// After a successful physical move, the properties are keyed by the new location. For
			// a transient move they are still keyed by the old location.
			ConnectionPath data_to_move = (physical_move && success) ? after_move : before_move;
			getParentFilter().copyPropertiesForFolder( data_to_move, new_parent_filter);
			
		  	if (filter_move)
		  	{
			  	getParentFilter().refreshFromRemote();			  		
		  	}
		  		  	
		  	if (remove_properties_in_previous_parent_filter)
		  	{
		  		// The removal uses the same path whose properties were just copied.
		  		getParentFilter().removePersistedDataForFolder(data_to_move);
		  	}
		  	
		  	if (new_parent_filter != null)
		  	{
		  		new_parent_filter.refreshFromRemote(); 
		  	}
		}
		return success;
	  }

	/**
	 * Determines if the folder physically moved on the file system.
	 * @param old_folder_location
	 * @param new_parent_folder
	 * @return true if folder physically moved, else false.
	 */
	private boolean didFolderMovePhysically(ConnectionPath old_folder_location, ConnectionPath new_parent_folder)
	{
		boolean physically_moved = false;
		if (new_parent_folder != null)
		{
			try 
			{
				//parent path of folder that is being moved
				ConnectionPath folder_info = ConnectionManager.createConnectionPath(ConnectionPath.getParentPath(
					old_folder_location.getDisplayName()), 0);
				
				//use the filter of the new parent path for the comparison
				folder_info.setFilter(new_parent_folder.getFilter());
				
				//use the files only flag from the new path for the comparison
				folder_info.setFilesOnly(new_parent_folder.isFilesOnly());
	
				if (!folder_info.equals(new_parent_folder))
				{
					physically_moved = true;
				}			
			} 
			catch (InvalidConnectionInformationException invalid_path_exception)
			{
				TPFCorePlugin.writeTrace(getClass().getName(), 
					"Cannot create connectionPath of the parent folder: "+invalid_path_exception.getMessage(),20); //$NON-NLS-1$
			}
		}		
		return physically_moved;
	}

	public boolean equals(Object o)
	{
		boolean equal = false;
		
		if (this == o)
		{
			//this == o so this is a match
			equal = true;
		}
		else if ((o != null) && (o instanceof TPFFolder))
		{			
			TPFFolder other = (TPFFolder)o;
			// Two folders match only if they share the parent filter, the base item and the host
			// name. This side's parent filter and both parent filter strings must be set, or the
			// comparison fails. removeChild relies on this test.
			if ((this.getParentFilter().equals(other.getParentFilter())) && 
					(this.getBaseRepresentation() != null) && 
				    (other.getBaseRepresentation() != null) && 
				    (this.getBaseRepresentation().equals(other.getBaseRepresentation()))   &&
				    // compare host names as well
				    (this.getHostName().equals(other.getHostName())) )
			{
				equal = true;
			}
		}
       
		return equal;
	}
	
    /**
     * Find all of the filters in the parent project that apply to *all* of this
     * node's children files and folders.
     *
	 * @return A Vector of Connection Path objects that apply to all of this folder's
	 * immediate children.
     */
	private Vector getAllChildFilters()
	{
		Vector inclusive_filters = null;
		Vector folder_children_filters = new Vector();
		
		TPFProjectFilter parent_filter = this.getParentFilter();
		ConnectionPath this_folder = getFolderDescriptionAsConnectionPath();
		
		// With no parent filter the result is an empty Vector, and synchronize then builds an
		// empty children array.
		if (parent_filter != null)
		{
		  inclusive_filters = FilterStringUtil.findInclusiveFiltersFor(parent_filter.getFilterStrings(), 
		  		this_folder, true);
		}
		if (inclusive_filters != null)
		{
		  // restrict them all to our level, by setting the path to our path
		  for (int i = 0; i < inclusive_filters.size(); i++)
		  {
		  	ConnectionPath next_applicable = (ConnectionPath)inclusive_filters.elementAt(i);
		  	// Each applicable filter is copied into a new ConnectionPath before its path is
		  	// changed, so the parent filter's own entries keep their paths. The copy keeps the
		  	// filter pattern but is limited to this folder's level.
		  	ConnectionPath folder_children_only = new ConnectionPath(next_applicable);
		  	folder_children_only.setPath(this_folder.getPath());
		  	folder_children_filters.addElement(folder_children_only);
		  }			
		  return folder_children_filters;
		}
		else
		{
			return folder_children_filters;
		}
	}   		  

   /**
     * Remove the given file or folder from this object's internal list of children.
     *
     * Note that it's not necessarily likely to remove any children, as these are all
     * contained in an array which is only populated later in this class's lifetime.
     *
     * @param file_or_folder The TPFFile or TPFFolder to remove.
     * @return true if something was removed.
     */
	protected boolean removeChild(AbstractTPFRootResource file_or_folder)
	{
		boolean removed = false;
		Vector children_to_keep = new Vector();
		if (file_or_folder != null)
		{
		  // This requires the children array to be built already. Every child equal to the
		  // argument is dropped, and the array is replaced only when at least one was removed.
		  for (int i = 0; i < children.length; i++)
		  {
		    AbstractTPFRootResource next_child = children[i];
		    if (next_child.equals(file_or_folder))
		    {
		      removed = true;	// don't add this one to the new list of children!
		    }
		    else
		    {
		      children_to_keep.addElement(next_child);
		    }
		  }
		  if (children.length != children_to_keep.size())
		  {
		    children = new AbstractTPFRootResource[children_to_keep.size()];
		    children_to_keep.copyInto(children);
		  }
		  return removed;
		}
		else
		{
			return removed;
		}
	}
	
    /**
     * Add the given file or folder to this object's internal list of children.
     *
     * Note that it's not necessarily likely to add any children,as these are all
     * contained in an array that is only populated later in this class's lifetime.
     *
     * @param file_or_folder The TPFFile or TPFFolder to add.
     * @return true if something was added.
     */
	protected boolean addChild(AbstractTPFRootResource file_or_folder)
	{
		boolean added = false;
		// While children is null nothing is added and false is returned. The next getChildren
		// builds the list through synchronize instead. No duplicate or null check is made here.
		if (this.children != null)
		{
			AbstractTPFRootResource[] new_children = new AbstractTPFRootResource[this.children.length + 1];
			for (int i = 0; i < children.length; i++)
			{
				new_children[i] = children[i];
			}
			// Add the new child at the end.
			new_children[children.length] = file_or_folder;
			// Replace the old children's array.
			children = new_children;
			added = true;
		}
		
		return added;
	}   
	
    /**
     * Add the given files and folders to this object's internal list of children.
     *
     * Note that it won't add any children if the children array has never been made (still null).
     *
     * @param files_and_folder children TPFFile or TPFFolders to add.
     * @return true if something was added to the children, false otherwise.
     */
	protected boolean addChildren(Vector files_and_folder)
	{
		boolean added = false;
		if (this.children != null)
		{
			AbstractTPFRootResource[] new_children = new AbstractTPFRootResource[this.children.length + files_and_folder.size()];
			// Add old ones first.
			int i = 0;
			for (i = 0; i < children.length; i++)
			{
				new_children[i] = children[i];
			}
			// Add the new children at the end.
			for (int j = 0; j < files_and_folder.size(); j++)
			{
				AbstractTPFRootResource next = (AbstractTPFRootResource)files_and_folder.elementAt(j);
				// Null entries are skipped and are not counted as added.
				if (next != null)
				{
					new_children[i] = (AbstractTPFRootResource)files_and_folder.elementAt(j);
				    i++;
				    added = true;
				}
			}
			// Replace the children array with the new one..
			children = new AbstractTPFRootResource[i];
			System.arraycopy(new_children, 0, children, 0, i);
		}
		
		return added;
	}
  
   /**
     * Delete this folder from the filesystem, and all of its contents.
     *
	 * @param refresh true if model view should refresh itself.
     * @return boolean true if the delete operation succeeded.
     */
	public boolean delete(boolean refresh)
	{
		  boolean success = false;
		  ConnectionPath old_info = getFolderDescriptionAsConnectionPath();

		  // The parent is read before the delete so the view can be refreshed at the parent
		  // afterwards.
		  AbstractTPFRootResource parent = getParent();

		  // The filter entry is removed only after the physical delete succeeds. The viewer is
		  // refreshed only when that succeeds and the caller asked for it.
		  success = getBaseRepresentation().delete();
		  if (success)
		  {
		  	boolean is_file = false;
		  	  getParentFilter().deleteChild(is_file, old_info);
		  }
		  
		  if (success && refresh)
		  {	
			 //refresh the parent, since this folder no longer exists
			  TPFProjectRoot.getInstance().getTPFProjectViewerManager().refreshAllViewersAt(parent);		  	
		  }
		  
		  return success;
	}

    /**
     * Return the remote file or folder this object represents in the real
     * network file system.
     * @return ConnectionPath, or null if it could not be determined.
     */
    public ConnectionPath getFolderDescriptionAsConnectionPath()
    {
      Thread thread = null;
      try 
      {
        thread = Thread.currentThread();
        // Any exception here, including a null base item, is traced with message TPFC7001 and
        // turns into a null return.
        ConnectionPath folder_description = 
          getBaseRepresentation().getConnectionPath();
        return folder_description;	
      } 
      catch (Exception e)
      {
        //the connection path could not be determined, so trace it
        String folder_name = getName();
        // The trace substitutes the text "null" when the folder has no name.
        if (folder_name == null)
        	folder_name = "null"; //$NON-NLS-1$
        SystemMessage bad_folder_path = 
          TPFCorePlugin.getDefault().getPluginMessage("TPFC7001"); //$NON-NLS-1$
        TPFCorePlugin.writeTrace(
          this.getClass().getName(), 
          bad_folder_path.getMessageID() + " " + //$NON-NLS-1$
          ExtendedString.substituteOneVariable(
          bad_folder_path.getLevelOneText(), folder_name), 
          20, thread);
        return null; 
      }
    }

	/**
	 * Indicates if this TPFFolder has already created any
	 * TPFFolder or TPFFile objects in its children array
	 * from the call of synchronize contents.
	 * @return true : The children of this TPFFolder have been created.
	 * false : The children of this TPFFolder have not been created.
	 */
	public boolean hasCreatedChildren()
	{
		if(this.children==null)
		{
			return false;
		}
		else
		{
			return true;
		}
	}

	/**
	 * Paste the given RSE items or connection strings into this folder.
	 * Stores the filter strings in the parent project, if the paste is successful.
	 *
	 * @param rse_items A vector of RemoteFile objects.
	 * @param connection_path_items A vector of ConnectionPath objects.
	 */
	public void pasteItems(Vector rse_items, Vector connection_path_items)
	{
	    int rse_size = ((rse_items == null) ? 0 : rse_items.size());
	    int disconnected_size = ((connection_path_items == null) ? 0 : connection_path_items.size());
	    // The array is sized for every input, but connection paths that cannot be resolved leave
	    // their slots unused. all_source_index counts only the filled slots.
	    ISupportedBaseItem[] all_source_items = new ISupportedBaseItem[rse_size + disconnected_size];
    
	    // Convert all the paste items to ISupportedBaseItems.
	    int all_source_index = 0;

	    // First all the RSE items.
	    for (all_source_index = 0; (rse_items != null) && (all_source_index < rse_items.size()); all_source_index++)
	    {
	      IRemoteFile next_remote = (IRemoteFile)rse_items.elementAt(all_source_index);
	      all_source_items[all_source_index] = new IRemoteFileBaseItem(next_remote);
	    }

	    // Then all the connection path items.
	    for (int i = 0; (connection_path_items != null) && (i < connection_path_items.size()); i++)
	    {
	      ConnectionPath disconnected_path = (ConnectionPath)connection_path_items.elementAt(i);

	      LocateBaseFileOrFolderResult find_result =
	        ConnectionManager.getBaseItemFromConnectionPath(disconnected_path, disconnected_path.isBroad(), true);
	      ISupportedBaseItem real_item = find_result.getResult();
	      if (real_item != null) 
	      {
	        // Resolved connection paths continue from the index where the RSE items ended, so the
	        // RSE items are always pasted first.
	        all_source_items[all_source_index++] = real_item;
	      }
	    }

	    // Now we have an array of items to paste, so we paste each in turn into the real object.
	    for (int i = 0; i < all_source_index; i++)
	    {
	      ISupportedBaseItem next_source = all_source_items[i];
		  boolean QUIET = false;
	      ISupportedBaseItem pasted_result = getBaseRepresentation().pasteInto(next_source, QUIET);
 
	      // On successful paste, add new string/filter to parent filter.
	      if (pasted_result != null)
	      {
	        try
			{
	          if (next_source.isFolder())
	          {
	        	// A pasted folder is recorded as this folder's path joined with the pasted name,
	        	// with filter "*" so that all of its contents are covered.
	        	ConnectionPath folder_path = new ConnectionPath(getFolderDescriptionAsConnectionPath());
	        	folder_path.setPath(ConnectionPath.getAbsoluteName(folder_path.getPath(),pasted_result.getName()));
	        	folder_path.setFilter("*"); //$NON-NLS-1$
	        	this.getParentFilter().addNewChild(folder_path, pasted_result, this);
	          }
	          else
	          {
	        	// in paste file, we need to reflect the file name in the filter, because we dont know
	        	  //if the user selected a filter string in parent.
	        	ConnectionPath file_path = new ConnectionPath(getFolderDescriptionAsConnectionPath());
	        	// A pasted file keeps this folder's path, and the filter is the exact file name so
	        	// that only that file is matched.
	        	file_path.setFilter(pasted_result.getName());
	        	this.getParentFilter().addNewChild(file_path, pasted_result, this);
	          }
			} 
	        catch (FilterStringNotAddedException unable_to_add_exception)
	        {
      			// The paste has already happened physically. A filter conflict is only traced, and
      			// the remaining items are still pasted.
      			TPFCorePlugin.writeTrace(getClass().getName(), 
      			ExtendedString.substituteTwoVariablesInError(
					"Problem pasting '{0}' to folder '{1} because of filter string conflict: ", //$NON-NLS-1$
					pasted_result, this)
                	+ unable_to_add_exception.getMessage(),
				  20, Thread.currentThread());
	        }
		}
	  }
	}

    /**
     * Return the date the folder was last modified.
     * @return the date of the last modification of the folder, or null if there
     * is no base folder.
     */
	public Date getLastModificationDate()
	{
		Date modified_date = null;
		// Returns null when there is no base folder.
		if (getBaseRepresentation() != null)
		{
		  modified_date = getBaseRepresentation().getLastModificationDate();
		}
		return modified_date;
	}

  /* (non-Javadoc)
   * @see com.ibm.tpf.core.model.AbstractTPFRootResource#isReadOnly()
   */
  public boolean isReadOnly()
  {
    boolean read_only = false;
    // With no base folder, this is traced and the folder is reported as writable.
    if (getBaseRepresentation() != null) 
    {
      read_only = !getBaseRepresentation().canWrite();
    } 
    else 
    {
      TPFCorePlugin.writeTrace(
      		getClass().getName(), 
      		"Can't find readonly property for TPFFolder " +  //$NON-NLS-1$
      		"with no base folder reference.",                            //$NON-NLS-1$
                   20, Thread.currentThread());
    }
    return read_only;
  }

  /*
   * @see com.ibm.tpf.core.model.AbstractTPFRootResource#getBaseRepresentation()
   */
  public ISupportedBaseItem getBaseRepresentation()
  {
    return baseFolder;
  }
  
  public IResource getBaseIResource()
  {
      IResource base_resource = null;
      // Returns null unless the wrapped item is an IResource.
      if ((getBaseRepresentation() != null) &&
        getBaseRepresentation().getActualItem() instanceof IResource)
      {
           base_resource = (IResource)getBaseRepresentation().getActualItem();
      }
      return base_resource;
  }  
  
  public IRemoteFile getBaseIRemoteFile()
  {
	   ISupportedBaseItem base = getBaseRepresentation();
	   // Any other wrapped item, or none, is traced and returns null.
	   if ((base != null) && (base.getActualItem() instanceof IRemoteFile))
	   {
		   return (IRemoteFile)base.getActualItem();
	   }
	   else
	   {
		   TPFCorePlugin.writeTrace(
			      this.getClass().getName(),
			      ExtendedString.substituteOneVariableInError(
			        "The resource '{0}' has no IRemoteFile base but someone is asking for it.  Null will be returned.", this), //$NON-NLS-1$
			        50, Thread.currentThread());
			      return null;
	   }
  }  
  
  /**
   * @return true if this object is in disconnected mode (its base item is an
   * IResourceBaseItem), false otherwise.
   */
  public boolean isInDisconnectedMode()
  {
	  ISupportedBaseItem base = getBaseRepresentation();
	  // A null base item is not an IResourceBaseItem, so it reports connected.
	  if (base instanceof IResourceBaseItem)
	  {
		  return true;
	  }
	  else
	  {
		  return false;
	  }
  }  
}
