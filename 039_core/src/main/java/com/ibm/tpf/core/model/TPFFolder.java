/*
 * Models one folder in a remote-project tree and keeps its lazily built child list, and the
 * project filter that records it, in step with the file system. A folder wraps a base item that
 * may be remote or local, and takes its container, parent, filter and matching connection path
 * from whoever creates it. Children are built by synchronize from the parent filter's filter
 * strings that include this folder, and each child is wired with the same links. Rename, move,
 * delete and paste first act on the base item, then update the parent filter, then refresh viewers
 * or notify change listeners.
 */
package com.ibm.tpf.core.model;

import com.ibm.tpf.connectionmgr.actions.RemoteActionHelper;
import com.ibm.tpf.connectionmgr.core.ConnectionFile;
import com.ibm.tpf.connectionmgr.core.ConnectionManager;
import com.ibm.tpf.connectionmgr.core.ConnectionPath;
import com.ibm.tpf.connectionmgr.core.IRemoteFileBaseItem;
import com.ibm.tpf.connectionmgr.core.IResourceBaseItem;
import com.ibm.tpf.connectionmgr.core.ISupportedBaseItem;
import com.ibm.tpf.connectionmgr.core.InvalidConnectionInformationException;
import com.ibm.tpf.connectionmgr.core.LocateBaseFileOrFolderResult;
import com.ibm.tpf.connectionmgr.core.OperationResult;
import com.ibm.tpf.core.ExtensionPointManager;
import com.ibm.tpf.core.TPFCoreAccessor;
import com.ibm.tpf.core.TPFCorePlugin;
import com.ibm.tpf.core.targetsystems.model.BuildAndLinkOptionsBuildingBlockObject;
import com.ibm.tpf.core.targetsystems.model.BuildMechanismBuildingBlockObject;
import com.ibm.tpf.core.targetsystems.model.LoadOptionsBuildingBlockObject;
import com.ibm.tpf.core.targetsystems.model.MakeTPFOptionsBuildingBlockObject;
import com.ibm.tpf.core.targetsystems.model.SourceScanOptionsBuildingBlockObject;
import com.ibm.tpf.core.targetsystems.model.TargetSystemObject;
import com.ibm.tpf.core.util.FilterStringNotAddedException;
import com.ibm.tpf.core.util.FilterStringUtil;

import java.util.Date;
import java.util.Vector;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.Path;
import org.eclipse.jface.viewers.ISelectionProvider;
import org.eclipse.osgi.util.NLS;
import org.eclipse.rse.core.events.ISystemRemoteChangeListener;
import org.eclipse.rse.core.events.SystemRemoteChangeEvent;
import org.eclipse.rse.core.model.IHost;
import org.eclipse.rse.core.subsystems.ISubSystem;
import org.eclipse.rse.services.clientserver.messages.SystemMessage;
import org.eclipse.rse.subsystems.files.core.servicesubsystem.FileServiceSubSystem;
import org.eclipse.rse.subsystems.files.core.subsystems.IRemoteFile;
import org.eclipse.rse.ui.messages.SystemMessageDialog;

/**
 * This class represents folder found in a TPF system and contained in the <br>
 * TPF Remote Projects view.
 * 
 */
public class TPFFolder extends AbstractTPFResource
{
   public static final String  Copyright = "\u00a9 Copyright IBM Corp. 2002, 2010.  All Rights Reserved.";   
    
   /**
    * The wrapped file-system item; name, location, existence, rename, delete and paste are all
    * delegated to it.
    */
   private ISupportedBaseItem baseFolder;
   protected TPFContainer parentProject;
   protected TPFProjectFilter parentFilter;
   /**
    * The connection path that matched this folder when its parent listed children; host name and
    * user ID are read from it, and move uses its filter.
    */
   protected ConnectionPath parentFilterString;
   /**
    * Stays null until the first synchronize, which is how getChildren, rename and
    * hasCreatedChildren tell whether children were ever built; addChild and addChildren leave it
    * alone while it is null.
    */
   private AbstractTPFRootResource[] children = null;

   /**
    * Sets only the base item; the container, parent, filter and filter string must be set
    * separately before the methods that use them, as createChildForFileorFolder does for every
    * child it builds.
    */
   public TPFFolder(ISupportedBaseItem folder)
   {
      super();
      baseFolder = folder;
   }

   /**
    * Returns the children of this folder, synchronizing them on first request.
    */
   public AbstractTPFRootResource[] getChildren()
   {
      if (children == null)
      {
         // synchronize always sets the synchronized flag, so this listing runs once until
         // refreshFromRemote clears the flag.
         synchronize();
      }

      return children;
   }
   
   public void synchronize()
   {
      // Rebuilds only while the flag is clear; when it is already set, the existing array is kept.
      if (!getIsSynchronized())
      {
         Vector new_children = new Vector();
         
         // for every filter string for this project, look for children that match
         // and add them to this folder's list of children.
         Vector all_inclusive_paths = getAllChildFilters();
         
         // getAllChildFilters returns an empty vector, not null, when nothing applies, so in that
         // case the query runs with no paths.
         if (all_inclusive_paths != null)
         {
            ConnectionFile[] all_immediate_children = null;
            
            // Matches are looked up in the workspace project behind the parent container, so the
            // container must be set before the first synchronize.
            all_immediate_children = ConnectionManager.getMatchingFilesAndFolders((IProject)getParentTPFContainer().getBaseIResource(),
               all_inclusive_paths, true, true);
            
            // A null result array skips the loop and leaves an empty child list.
            for (int i=0; (all_immediate_children != null) && (i < all_immediate_children.length); i++)
            {
               ConnectionFile next = all_immediate_children[i];
               ISupportedBaseItem file_or_folder = next.getBaseItem();
               // Each child keeps the connection path that matched it, which becomes that child's
               // filter string.
               AbstractTPFResource new_child = createChildForFileorFolder(file_or_folder, next.getConnectionPath());
               if (new_child != null)
               {
                  new_children.addElement(new_child);
               }
            }
         }
         
         // The finished array replaces the old one in a single assignment, so callers never see a
         // partly filled list.
         children = new AbstractTPFRootResource[ new_children.size() ];
         new_children.copyInto(children);
      }
      setIsSynchronized(true);
   }

   public Object getAdapter(Class adapter)
   {
      return super.getAdapter(adapter);
   }

   /**
    * Return the parent project.
    */
   public TPFContainer getParentTPFContainer()
   {
      return parentProject;
   }

   /**
    * set the parent project for the parent
    */
   public void setParentTPFContainer(TPFContainer tpfProject)
   {
      parentProject = tpfProject;
   }

   /**
    * Returns the physical name of this object.
    */
   public String toString()
   {
      return getName();
   }

   /**
    * Return the name of this resource
    */
   public String getName()
   {
      return baseFolder.getName();
   }

   /**
    * Return the resource type
    */
   public int getType()
   {
      return AbstractTPFRootResource.FOLDER;
   }

   /**
    * Returns 1 when the base item is local, 2 when it is remote but has a local replica, and 3
    * when it is remote only.
    */
   public int getLocationMask()
   {
      if (!getBaseRepresentation().isRemote())
      {
         return 1;
      }
      else if (getBaseRepresentation().hasLocalReplica())
      {
         return 2;
      }
      else
      {
         return 3;
      }
   }

   public String getFileExtension()
   {
      return null;
   }

   public IPath getLocation()
   {
      // Built from the base item's absolute name, so a folder that has no base item cannot report
      // a location.
      return new Path(getBaseRepresentation().getAbsoluteName());
   }

   public boolean isRemoteRepresentation()
   {
      return getBaseRepresentation().isRemote();
   }

   public AbstractTPFRootResource getParent()
   {
      return parent;
   }

   public void setParent(AbstractTPFRootResource parent)
   {
      this.parent = parent;
   }

   /**
    * Returns a vector with all files found recursively under this folder.
    * @return a vector of TPFFile objects
    */
   public Vector getFileChildren()
   {
      // Collected depth first in child order: each file of this folder is added where it appears,
      // and each subfolder adds all of its files in its place.
      Vector fileChildren = new Vector();
      if (children == null)
      {
         // Calls getChildren here and again on every nested folder, so listing an unloaded tree
         // synchronizes each level it reaches.
         getChildren();
      }
      if (children != null)
      {
         for (int i=0; i<children.length; i++)
         {
            if (children[i] instanceof TPFFile)
            {
               fileChildren.addElement(children[i]);
            }
            else if (children[i] instanceof TPFFolder)
            {
               fileChildren.addAll(((TPFFolder)children[i]).getFileChildren());
            }
         }
         return fileChildren;
      }
      return fileChildren;
   }
   
   /**
    * Return a vector with all folders found recursively under this folder.
    * @return a vector of TPFFolder objects
    */
   public Vector getFolderChildren()
   {
      // Collected in pre-order: each subfolder is added first, followed by all folders below it,
      // before the next sibling is handled.
      Vector folderChildren = new Vector();
      if (children == null)
      {
         getChildren();
      }
      if (children != null)
      {
         for (int i=0; i<children.length; i++)
         {
            if (children[i] instanceof TPFFolder)
            {
               folderChildren.addElement(children[i]);
               Vector grandChildren = ((TPFFolder)children[i]).getFolderChildren();
               if (grandChildren != null && !grandChildren.isEmpty())
               {
                  folderChildren.addAll(grandChildren);
               }
            }
         }
         return folderChildren;
      }
      return folderChildren;
   }


   public TPFProjectFilter getParentFilter()
   {
      return parentFilter;
   }

   public ConnectionPath getParentFilterString()
   {
      return parentFilterString;
   }

   public void setParentFilter(TPFProjectFilter parentFilter)
   {
      this.parentFilter = parentFilter;
   }

   public void setParentFilterString(ConnectionPath parentFilterString)
   {
      this.parentFilterString = parentFilterString;
   }

   public String getHostName()
   {
      // The host name and user ID come from the connection path that matched this folder, so they
      // need the parent filter string to be set.
      return getParentFilterString().getRemoteSystemName();
   }

   public String getUserID()
   {
      return getParentFilterString().getUserId();
   }
   
   /**
    * Builds a TPFFolder or TPFFile for a matched item, based on the item's isFolder answer, and
    * wires it to this folder's container, to this folder as parent, and to the parent filter.
    */
   private AbstractTPFResource createChildForFileorFolder(ISupportedBaseItem base_file_or_folder, ConnectionPath filterString)
   {
      AbstractTPFResource newTPFFileOrFolder = null;
      if (base_file_or_folder != null)
      {
         if (base_file_or_folder.isFolder())
         {
            newTPFFileOrFolder = new TPFFolder(base_file_or_folder);
         }
         else
         {
            // this is a file
            newTPFFileOrFolder = new TPFFile(base_file_or_folder);
         }
      }
      else
      {
         // A null item is traced and yields null, and synchronize drops null children.
         TPFCorePlugin.writeTrace(getClass().getName(), 
            NLS.bind("Can't create TPFFile or TPFFolder for unknown object ''{0}''.", base_file_or_folder), 
            20, Thread.currentThread()); 
         return null;
      }
       
      newTPFFileOrFolder.setParentTPFContainer(getParentTPFContainer());
      newTPFFileOrFolder.setParent(this);
      newTPFFileOrFolder.setParentFilter(getParentFilter());
      // The child's own filter string is the matching path, not this folder's filter string.
      newTPFFileOrFolder.setParentFilterString(filterString);
      return newTPFFileOrFolder;
   }
   
   public void refreshFromRemote()
   {
      // update the absolute name
      if (getBaseRepresentation() != null)
      {
         // The cached path is reset first so that the existence test and the connection path used
         // below reflect the current remote state.
         getBaseRepresentation().resetCachedPath();
         // does it exists
         if (!getBaseRepresentation().exists())
         {
            // go to the parent folder and remove the child and ask to refresh
            AbstractTPFRootResource parent_to_refresh = getParent();
            // update the filter
            boolean is_file = false;
            // The connection path comes from the base item, so it must still be obtainable even
            // though the folder no longer exists.
            getParentFilter().deleteChild(is_file, this.getFolderDescriptionAsConnectionPath());
            //refresh all the viewers 
            TPFProjectRoot.getInstance().getTPFProjectViewerManager().refreshAllViewersAt(parent_to_refresh);
         }
         else
         {
            // otherwise just refresh the children of this folder
            setIsSynchronized(false);
            // Clearing the flag first is required, because synchronize does nothing while the flag
            // is set.
            synchronize();
            TPFProjectRoot.getInstance().getTPFProjectViewerManager().refreshAllViewersAt(this);
         }
      }
   }
   
   public boolean rename(String new_folder_name)
   {
      boolean success = false;
      // The new path is the parent of the original path joined with the requested name; both paths
      // keep all other connection attributes of the original.
      ConnectionPath original_info = getFolderDescriptionAsConnectionPath();
      ConnectionPath new_info = new ConnectionPath(original_info);

      String parent_path = ConnectionPath.getParentPath(original_info.getPath());      
      new_info.setPath(ConnectionPath.getAbsoluteName(parent_path, new_folder_name));
      // A null or empty name skips the rename, so success stays false and the failure is traced
      // and logged.
      if ((new_folder_name != null) && !new_folder_name.equals(""))
      {
         success = getBaseRepresentation().rename(new_folder_name);
         
         if (success)
         {
            // After a successful rename the path is rebuilt from the name the base item now
            // reports, so the filter records what the base item actually holds.
            String changed_name = getBaseRepresentation().getName();
            new_info.setPath(ConnectionPath.getAbsoluteName(parent_path, changed_name));
         }
      }
      if (success)
      {
         // The filter entry is renamed and the remote markers are moved by absolute name, so
         // markers on the folder stay attached under its new path.
         getParentFilter().renameChild(original_info, new_info, true, true, this.getParentFolder());
         //move the remote markers to the renamed folder
         RemoteActionHelper.moveMarkersToAnotherFolder(original_info.getRemoteSystemName(),
            original_info.getAbsoluteName(), new_info.getAbsoluteName());
         // Children are refreshed only when they were already built; otherwise the first
         // getChildren builds them from the new path.
         if (children != null)
         {
            //don't bother if no one has ever asked me for my children.
            this.refreshFromRemote();
         }
      }
      else
      {
         TPFCorePlugin.writeTrace(getClass().getName(), NLS.bind("Could not rename folder ''{0}''", getName()), 
            50, Thread.currentThread());
         // The user-facing warning text comes from the log string table, with the folder name
         // filled in.
         String user_message = TPFCoreAccessor.getLogString("TPFLogMessage.RenameFolderActionFailedUnknown");
         user_message = NLS.bind(user_message, this.getName());
         
         TPFCorePlugin.getDefault().writeLogWarning(getClass().getName(), user_message);
      }
      return success;
   }
   
   /**
    * 
    * @return null if this folder's parent is the TPFProjectFolder
    */
   public TPFFolder getParentFolder()
   {
      // A parent that is not a TPFFolder gives null here, which the filter operations receive as
      // the parent folder argument.
      if (getParent() instanceof TPFFolder)
      {
         return (TPFFolder)getParent();
      }
      return null;  //if this folder's parent is the TPFProjectFolder
   }
   
   public boolean move(ConnectionPath new_parent_folder, 
                       ISupportedBaseItem parent_folder_pointer, 
                       TPFProjectFilter new_parent_filter, 
                       boolean update_filter,
                       boolean remove_properties_in_previous_parent_filter)
   {
      // The physical test compares this folder's parent location with the target; the filter test
      // is true only when a different, non-null filter is given.
      boolean physical_move = didFolderMovePhysically(getFolderDescriptionAsConnectionPath(), new_parent_folder);
      boolean filter_move = (new_parent_filter != null) && (!getParentFilter().equals(new_parent_filter));
      boolean success = false;
      // set the old info
      ConnectionPath before_move;
      // A parent filter string other than "*" is taken as the entry that describes this folder;
      // under "*" the folder's own connection path is used.
      if(!parentFilterString.getFilter().equals("*"))
      {
         before_move = parentFilterString;
      }
      else
      {
         before_move = getFolderDescriptionAsConnectionPath();
      }
      // set the new info
      ConnectionPath after_move = new ConnectionPath(new_parent_folder);
      if (new_parent_folder != null)
      {
         //append the folder name to the new parent path, then restore the
         //filter of the new connection path.
         after_move.setFilter(ConnectionPath.getFileNameOnly(before_move.getPath()));
         after_move.setPath(after_move.getAbsoluteName());
         after_move.setFilter(before_move.getFilter());
      }
      
      if (physical_move)
      {
         OperationResult result = null;
         // With no parent folder pointer, no move is attempted and success stays false.
         if (parent_folder_pointer != null)
         {
            result = parent_folder_pointer.moveInto(getBaseRepresentation());
            // Only a SUCCESS return code counts; the moved item is then taken from the result to
            // update the filter.
            success = (result.getReturnCode() == OperationResult.SUCCESS);
         }
         if (success)
         {
            ISupportedBaseItem moved_reference = result.getBaseRepresentation();
            // update the filter.
            boolean is_file = false;
            // Properties are moved when filter strings are updated or when the folder changes
            // filter; filter strings are moved only when update_filter asks.
            boolean update_properties = (update_filter | filter_move);
            boolean update_filter_strings = update_filter;
            getParentFilter().moveChildPysically(before_move,
                                                 after_move, 
                                                 moved_reference,
                                                 this.getParentFolder(),
                                                 is_file,
                                                 update_properties, 
                                                 update_filter_strings,
                                                 filter_move);
                                                                 
            // refresh the parent filter
            getParentFilter().refreshFromRemote();
            getParentFilter().refreshFromRemote();
         }
      }
      //copy the persisted data for this folder to the new filter
      if (filter_move && (success || !physical_move))
      {
         // Inside this block the condition always holds, so success becomes true whenever the
         // folder changes filter and no physical move failed.
         if((physical_move && success) || !physical_move)
         {
            success = true;
         }
         // After a physical move the properties are read under the new path; otherwise they are
         // still under the old one.
         ConnectionPath data_to_move = ((physical_move && success) ? after_move : before_move);
         // The data is copied before the optional removal from the old filter, so the properties
         // are never only in neither filter.
         getParentFilter().copyPropertiesForFolder(data_to_move, new_parent_filter);
         if (filter_move)
         {
            getParentFilter().refreshFromRemote();
         }
         if(remove_properties_in_previous_parent_filter)
         {
            getParentFilter().removePersistedDataForFolder(data_to_move);
         }
         if(new_parent_filter != null)
         {
            new_parent_filter.refreshFromRemote();
         }
      }
      // Returns false when a physical move failed, and also when neither a physical move nor a
      // filter change was needed.
      return success;
   }
   
   /**
    * Builds a directory path from the parent of the old display name, then copies the target's
    * filter and files-only flag, so only the remaining attributes decide equality. A null target,
    * or a path that cannot be built, counts as no physical move.
    */
   private boolean didFolderMovePhysically(ConnectionPath old_folder_location, ConnectionPath new_parent_folder)
   {
      if (new_parent_folder != null)
      {
         try
         {
            // take the old folder description and make sure that if we go up one level from it,
            // the result is the new connection path.  if all of those attributes are not the same,
            // the folder moved physically.
            ConnectionPath folder_info = 
               ConnectionManager.createConnectionPath(
                  ConnectionPath.getParentPath(old_folder_location.getDisplayName()), ConnectionPath.IS_DIRECTORY);
            
            folder_info.setFilter(new_parent_folder.getFilter());
            folder_info.setFilesOnly(new_parent_folder.isFilesOnly());
            if (!folder_info.equals(new_parent_folder))
            {
               return true;
            }
            return false;
         }
         catch (InvalidConnectionInformationException e)
         {
            TPFCorePlugin.writeTrace(getClass().getName(), "Cannot create connectionPath of the parent folder: " + e.getMessage(),
               20);
         }
      }
      return false;
   }
   
   /**
    * Two folders are equal when their parent filters are equal, both base items are non-null and
    * equal, and their host names match; a folder is never equal to a non-folder.
    */
   public boolean equals(Object o)
   {
      boolean equal = false;
      
      if (this == o)
      {
         equal = true;
      }
      else if ((o == null) || !(o instanceof TPFFolder))
      {
        equal = false;
      }
      else
      {
         TPFFolder other = (TPFFolder)o;
         // The parent filter must be non-null here, because equals is called on it directly.
         if (getParentFilter().equals(other.getParentFilter()) &&
             (getBaseRepresentation() != null) &&
             (other.getBaseRepresentation() != null) &&
             getBaseRepresentation().equals(other.getBaseRepresentation()) &&
             getHostName().equals(other.getHostName()))
         {
            equal = true;
         }
      }
      return equal;
   }
   
   /**
    * Keeps each of the parent filter's strings that includes this folder, copied with its path
    * replaced by this folder's path, so the lookup lists only immediate children under each
    * string's other settings.
    */
   private Vector getAllChildFilters()
   {
      Vector inclusive_filters = null;
      Vector folder_children_filters = new Vector();
      TPFProjectFilter parent_filter = getParentFilter();
      ConnectionPath this_folder = getFolderDescriptionAsConnectionPath();
      
      if (parent_filter != null)
      {
         // The last argument is passed as true; this folder's own connection path is the one
         // tested.
         inclusive_filters = FilterStringUtil.findInclusiveFiltersFor(parent_filter.getFilterStrings(),
                                                                      this_folder, true);
      }
      
      if (inclusive_filters != null)
      {
         for (int i=0; i<inclusive_filters.size(); i++)
         {
            ConnectionPath next_applicable = (ConnectionPath)inclusive_filters.elementAt(i);
            ConnectionPath folder_children_only = new ConnectionPath(next_applicable);
            
            folder_children_only.setPath(this_folder.getPath());
            folder_children_filters.addElement(folder_children_only);
         }
         return folder_children_filters;
      }
      
      // Returns an empty vector when there is no parent filter or no inclusive filter.
      return folder_children_filters;
   }
   
   /**
    * Expects the children to be built already, since the loop reads the array's length. Every
    * child equal to the argument is dropped, and the array is replaced only when something was
    * removed.
    */
   protected boolean removeChild (AbstractTPFRootResource file_or_folder)
   {
      boolean removed = false;
      Vector children_to_keep = new Vector();
      
      if (file_or_folder != null)
      { 
         // remove the file with the given description
         for (int i = 0; i < children.length; i++)
         {
            AbstractTPFRootResource next_child = children[i];
            
            if (!next_child.equals(file_or_folder))
            {
               children_to_keep.addElement(next_child);
            }
            else
            {
               removed = true;
            }
         }
         if (children.length != children_to_keep.size())
         {
            children = new AbstractTPFRootResource[children_to_keep.size()];
            children_to_keep.copyInto(children);
         }
      }
      return removed;
   }
   
   /**
    * Appends one child to a copy of the array, one slot longer. When children were never built it
    * returns false and changes nothing, so the first synchronize builds the list instead.
    */
   protected boolean addChild (AbstractTPFRootResource file_or_folder)
   {
      boolean added = false;
      AbstractTPFRootResource[] new_children;
      
      if (children != null)
      { 
         new_children = new AbstractTPFRootResource[children.length + 1];
         
         for (int i = 0; i < children.length; i++)
         {
            new_children[i] = children[i];
         }
         new_children[children.length] = file_or_folder;
         children = new_children;
         added = true;
      }
      
      return added;
   }
   
   /**
    * Null entries are skipped and the array is trimmed to the entries actually copied; for
    * example, three children plus [a, null, b] use a six-slot buffer, and i ends at 5, so five
    * children remain.
    */
   protected boolean addChildren (Vector files_and_folder)
   {
      boolean added = false;
      AbstractTPFRootResource[] new_children;
      
      if (children != null)
      { 
         new_children = new AbstractTPFRootResource[children.length + files_and_folder.size()];
         int i = 0;
         
         for (i = 0; i < children.length; i++)
         {
            new_children[i] = children[i];
         }
         for (int j = 0; j < files_and_folder.size(); j++)
         {
            AbstractTPFRootResource next = (AbstractTPFRootResource)files_and_folder.elementAt(j);
            
            if (next != null)
            {
               new_children[i] = (AbstractTPFRootResource)files_and_folder.elementAt(j);
               i++;
               added = true;
            }
         }
         children = new AbstractTPFRootResource[i];
         System.arraycopy(new_children, 0, children, 0, i);
      }
      
      return added;
   }
   
   public boolean delete(boolean refresh)
   {
      return delete(refresh, null);
   }
   public boolean delete(boolean refresh, ISelectionProvider originatingViewer)
   {
      boolean success = false;
      //old_info is what the folder looks like before it is physically deleted
      ConnectionPath old_info = getFolderDescriptionAsConnectionPath();
      
      success = getBaseRepresentation().delete(originatingViewer);
      if (success)
      {
         // delete it from its remote project tree 
         boolean is_file = false;
         // The filter is updated only when the physical delete succeeded, and viewers are
         // refreshed only when the caller also asked for it.
         getParentFilter().deleteChild(is_file, old_info);
      }
      if ( success && refresh)
      {
         // refresh the complete hierarchy
         TPFProjectRoot.getInstance().getTPFProjectViewerManager().refreshAllViewersAt(this.getParent());
      }
      return success;
   }

   public ConnectionPath getFolderDescriptionAsConnectionPath()
   {
      Thread thread = null;
      try
      {
         // The thread is captured so that a failure can be traced with it; any exception,
         // including one from a missing base item, is logged under message TPFC7001 and gives
         // null.
         thread = Thread.currentThread();
         return getBaseRepresentation().getConnectionPath();
      }
      catch (Exception e)
      {
         // log the invalid folder path
         String folder_name = getName();
         
         if (folder_name == null)
         {
            // A null name is written as the text "null" in the trace message.
            folder_name = "null";
         }
         
         SystemMessage bad_folder_path = 
            TPFCorePlugin.getDefault().getPluginMessage("TPFC7001");
         
         TPFCorePlugin.writeTrace(getClass().getName(), 
                                  "" + bad_folder_path.getFullMessageID() + " " + 
                                  NLS.bind(bad_folder_path.getLevelOneText(), folder_name),
                                  20, thread);
      }
      
      return null;
   }

   /**
    * True once synchronize has built the child array, even if it is empty.
    */
   public boolean hasCreatedChildren() 
   {
      if (children == null)
      {
         return false;
      }
      return true; 
   }

   public void pasteItems(Vector rse_items, Vector connection_path_items)
   {
      // The array is sized for both inputs, but entries start at zero and are filled in order, so
      // all_source_index counts only the filled slots.
      int rse_size = (rse_items == null) ? 0 : rse_items.size();
      int disconnected_size = (connection_path_items == null) ? 0 : connection_path_items.size();
      ISupportedBaseItem[] all_source_items = new ISupportedBaseItem[rse_size + disconnected_size];
      int all_source_index = 0;

      // Each selected remote file is wrapped as a base item; the index left by this loop is where
      // the resolved paths start.
      for (all_source_index = 0; (rse_items != null) && (all_source_index < rse_items.size()); all_source_index++)
      {
         IRemoteFile next_remote = (IRemoteFile)rse_items.elementAt(all_source_index);
         all_source_items[all_source_index] = new IRemoteFileBaseItem(next_remote);
      }
      for (int i=0; (connection_path_items != null) && (i < connection_path_items.size()); i++)
      {
         ConnectionPath disconnected_path = (ConnectionPath)connection_path_items.elementAt(i);
         LocateBaseFileOrFolderResult find_result = ConnectionManager.getBaseItemFromConnectionPath(
                                                       disconnected_path, disconnected_path.isBroad(), true);
         ISupportedBaseItem real_item = find_result.getResult();
         
         // Paths that do not resolve to an item are skipped, so with two remote files and three
         // paths of which one fails, five slots are made but only four are used.
         if (real_item != null)
         {
            all_source_items[all_source_index++] = real_item;
         }
      }
      
      for (int i=0; i < all_source_index; i++)
      {
         ISupportedBaseItem next_source = all_source_items[i];
         boolean quiet = false;
         // quiet is false for every paste; each source is pasted separately, so a failure affects
         // only that item.
         OperationResult pasted_result = getBaseRepresentation().pasteInto(next_source, quiet);
         
         if (pasted_result.getReturnCode() == OperationResult.SUCCESS)
         {
            try
            {
               //now that the copy has succeeded we want to add the new resource to the parent filter.
               //the connection path of the parent is easy to do because we are just adding a file or folder
               //that is in this folder.
               IRemoteFile base_remote = null;
               IRemoteFile parent_remote = null;
               if (next_source.isFolder())
               {
                  // A pasted folder is recorded as this folder's path joined with the pasted name,
                  // under the filter "*".
                  ConnectionPath folder_path = new ConnectionPath(getFolderDescriptionAsConnectionPath());
                  
                  folder_path.setPath(ConnectionPath.getAbsoluteName(folder_path.getPath(), pasted_result.getBaseRepresentation().getName()));
                  folder_path.setFilter("*");
                  getParentFilter().addNewChild(folder_path, pasted_result.getBaseRepresentation(), this);
                  // A temporary folder object is built only to reach the remote file and its
                  // parent for the change notice; it is not added to the children.
                  TPFFolder folder = new TPFFolder(pasted_result.getBaseRepresentation());
                  base_remote = folder.getBaseIRemoteFile();
                  if (base_remote != null)
                  {
                     parent_remote = base_remote.getParentRemoteFile();
                  }
                  
               }
               else
               {
                  // A pasted file is recorded as this folder's path with the file name as its
                  // filter.
                  ConnectionPath file_path = new ConnectionPath(getFolderDescriptionAsConnectionPath());
                  
                  file_path.setFilter(pasted_result.getBaseRepresentation().getName());
                  getParentFilter().addNewChild(file_path, pasted_result.getBaseRepresentation(), this);
                  TPFFile file = new TPFFile(pasted_result.getBaseRepresentation());
                  base_remote = file.getBaseIRemoteFile();
                  if (base_remote != null)
                  {
                     parent_remote = base_remote.getParentRemoteFile();
                  }
               }
               // the pasted resource should be available for RTC - RTC listeners
               // need to know about the successfully added resource... do so now...
               Vector<ISystemRemoteChangeListener> rtcListeners = ExtensionPointManager.getInstance().getRTCListeners();
               // Listeners are notified only when some are registered and the pasted item has a
               // remote base, and then only if its host has a file service subsystem.
               if (rtcListeners != null && !rtcListeners.isEmpty() && base_remote != null)
               {
                  IHost host = base_remote.getHost();
                  FileServiceSubSystem fsss = null;
                  if (host != null)
                  {
                     ISubSystem[] allSS = host.getSubSystems();
                     if (allSS != null)
                     {
                        for (int j = 0; j < allSS.length; j++)
                        {
                           // The first file service subsystem on the host is used for the event.
                           if (allSS[j] != null && allSS[j] instanceof FileServiceSubSystem)
                           {
                              fsss = (FileServiceSubSystem)allSS[j];
                              break;
                           }
                        }
                     }
                  }

                  // if we don't have a file service subsystem, there is no reason to notify the
                  // change listeners.
                  if (fsss != null)
                  {
                     for (ISystemRemoteChangeListener listener : rtcListeners)
                     {
                        if (listener != null)
                        {
                           //notify the listener of the pasted resource
                           SystemRemoteChangeEvent event = new SystemRemoteChangeEvent(1, base_remote, parent_remote,  fsss);
                           listener.systemRemoteResourceChanged(event);
                        }
                     }
                  }
               }
            }
            catch (FilterStringNotAddedException unable_to_add_exception)
            {
               TPFCorePlugin.writeTrace(getClass().getName(), NLS.bind("Problem pasting ''{0}'' to folder '{1} because of filter string conflict: ", 
                                                                       pasted_result, this) + unable_to_add_exception.getMessage(),
                                        20, Thread.currentThread());
            }
         }
         else if (pasted_result.getReturnCode() == OperationResult.ERROR)
         {
            SystemMessage pasteFailedMessage = null;
            
            // Error messages are chosen in order: a source without a path, a target without a
            // path, a source whose path equals the target's path ignoring case, a result without a
            // base item, and any other error; return codes other than SUCCESS and ERROR show
            // nothing.
            if (next_source == null || next_source.getConnectionPath() == null || 
                next_source.getConnectionPath().getPath() == null)
            {
               pasteFailedMessage = TPFCorePlugin.getDefault().getPluginMessage("TPFC6116");
               pasteFailedMessage.makeSubstitution(next_source.getName(), getName());   
            }
            else if (baseFolder == null || baseFolder.getConnectionPath() == null || 
                     baseFolder.getConnectionPath().getPath() == null)
            {
               // no message is shown without a target folder path
            }
            else if (next_source.getConnectionPath().getPath().equalsIgnoreCase(baseFolder.getConnectionPath().getPath()))
            {
               pasteFailedMessage = TPFCorePlugin.getDefault().getPluginMessage("TPFC6119");
               pasteFailedMessage.makeSubstitution(next_source.getName(), baseFolder.getConnectionPath().getPath());
            }
            else if (pasted_result.getBaseRepresentation() == null)
            {
               pasteFailedMessage = TPFCorePlugin.getDefault().getPluginMessage("TPFC3101");
               pasteFailedMessage.makeSubstitution(next_source.getName(), getName()); 
            }
            else
            {
               pasteFailedMessage = TPFCorePlugin.getDefault().getPluginMessage("TPFC6116");
               pasteFailedMessage.makeSubstitution(next_source.getName(), getName());
            }
            
            if (pasteFailedMessage != null)
            {
               SystemMessageDialog.displayErrorMessage(TPFCorePlugin.getActiveWorkbenchShell(), pasteFailedMessage);
            }
         }
      }
   }

   public Date getLastModificationDate() 
   {
      Date modified_date = null;
      // Null when there is no base item.
      if(getBaseRepresentation() != null)
      {
         modified_date = getBaseRepresentation().getLastModificationDate();
      }
      return modified_date;
   }

   public boolean isReadOnly()
   {
      // With no base item the folder counts as writable and the gap is traced.
      boolean read_only = false;

      if (getBaseRepresentation() != null)
      {
         read_only = !getBaseRepresentation().canWrite();
      }
      else
      {
         TPFCorePlugin.writeTrace(getClass().getName(), "Can't find readonly property for " + 
            "TPFFolder with no base folder reference.", 20, Thread.currentThread());
      }
      return read_only;
   }

   
	public ISupportedBaseItem getBaseRepresentation()
	{
		return baseFolder;
	}


	public IResource getBaseIResource()
	{
		IResource base_resource = null;
		
		if (getBaseRepresentation() != null)
		{
		   // Null unless the wrapped item is a workspace resource.
		   if (getBaseRepresentation().getActualItem() instanceof IResource)
		   {
		      base_resource = (IResource)getBaseRepresentation().getActualItem();
		   }
		}
		
		return base_resource;
	}
	
	   
   public IRemoteFile getBaseIRemoteFile()
   {
      ISupportedBaseItem base = getBaseRepresentation();
      
      if (base != null)
      {
         // Null unless the wrapped item is a remote file; every null result is traced.
         if (base.getActualItem() instanceof IRemoteFile)
         {
            return (IRemoteFile)base.getActualItem();
         }
      }
      TPFCorePlugin.writeTrace(getClass().getName(), 
            NLS.bind("The resource ''{0}'' has no IRemoteFile base but someone " +
                     "is asking for it.  Null will be returned.", this), 
            50, Thread.currentThread());
      return null;
   }

   public boolean isInDisconnectedMode() 
   {
      ISupportedBaseItem base = getBaseRepresentation();
      // Disconnected means the base item wraps a workspace resource rather than a remote file.
      if (base instanceof IResourceBaseItem)
      {
         return true;
      }
      else
      {
         return false;
      }
   }

	

	/**
	 * The target-system and build-option getters below all delegate to the parent container, so
	 * they need it to be set.
	 */
	public TargetSystemObject getCurrentTargetSystem()
	{
	    return getParentTPFContainer().getCurrentTargetSystem();
	}

	public String getCurrentTargetSystemName()
	{
	    return getParentTPFContainer().getCurrentTargetSystemName();
	}

	public BuildAndLinkOptionsBuildingBlockObject getCurrentBuildAndLinkOptions()
	{
	    return getParentTPFContainer().getCurrentBuildAndLinkOptions();
	}

	public LoadOptionsBuildingBlockObject getCurrentLoadOptions()
	{
	    return getParentTPFContainer().getCurrentLoadOptions();
	}

	public SourceScanOptionsBuildingBlockObject getCurrentSourceScanOptions()
	{
	    return getParentTPFContainer().getCurrentSourceScanOptions();
	}

	public MakeTPFOptionsBuildingBlockObject getCurrentMakeTPFOptions()
	{
	    return getParentTPFContainer().getCurrentMakeTPFOptions();
	}

	public BuildMechanismBuildingBlockObject getCurrentBuildMechanism()
	{
	    return getParentTPFContainer().getCurrentBuildMechanism();
	}

	public String getTargetSystemVariableValue(String variable_name)
	{
	    return getParentTPFContainer().getTargetSystemVariableValue(variable_name);
	}
	
	public int hashCode() 
   {
      try
      {
         // The hash is built from the container name, the filter name and the base item's absolute
         // name, joined with dots, skipping any part that is null.
         StringBuffer path = new StringBuffer();
         if(getParentTPFContainer() != null)
         {
            path.append(getParentTPFContainer().getName());
            path.append(".");
         }
         if(getParentFilter() != null)
         {
            path.append(getParentFilter().getName());
            path.append(".");
         }
         if(getBaseRepresentation()!= null)
         {
            path.append(getBaseRepresentation().getAbsoluteName());
         }
         return path.toString().hashCode();
      }
      catch(Exception e)
      {
      }
      // Any exception while building the hash falls back to the class's own hash code.
      return getClass().hashCode();
   }

   
}
