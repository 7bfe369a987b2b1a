/*
 * Moves a caller-chosen set of TPF files and folders to a new physical location, a new project
 * filter, or both. The caller must call setSelection before addPages, because the destination page
 * is built from the selection vector. performFinish reads the location, the filter, the update
 * answer and the conflict groups from the two pages, then moves each item. It fires one remote
 * change event for items already under the target filter, moves the recorded filter strings into
 * the new filter, and reselects the items. doMove runs the same sequence with caller-supplied
 * values. setMoveInformation relies on addPages having created both pages.
 */
package com.ibm.tpf.core.ui.wizards;

import com.ibm.tpf.connectionmgr.core.ConnectionPath;
import com.ibm.tpf.connectionmgr.core.ISupportedBaseItem;
import com.ibm.tpf.core.TPFCorePlugin;
import com.ibm.tpf.core.dialogs.MoveConflict;
import com.ibm.tpf.core.model.AbstractTPFResource;
import com.ibm.tpf.core.model.TPFFile;
import com.ibm.tpf.core.model.TPFFolder;
import com.ibm.tpf.core.model.TPFProjectFilter;
import com.ibm.tpf.core.util.ImageUtil;
import com.ibm.tpf.core.util.SelectionUtil;

import java.util.Vector;

import org.eclipse.jface.viewers.ISelectionProvider;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.jface.wizard.Wizard;
import org.eclipse.rse.internal.core.model.SystemRegistry;
import org.eclipse.rse.subsystems.files.core.subsystems.IRemoteFile;

public class TPFMoveFileAndFolderWizard extends Wizard
{
  private static final String S_WIZARD_TITLE = 
      TPFWizardsResources.getString("TPFMoveFileAndFolderWizard.title");  //$NON-NLS-1$
  
  private TPFMoveDestinationPage destination_page;
  private TPFMoveSourceFilterUpdatePage filter_update_page;
  
  /**
   * Viewer whose selection is replaced after a move; when it is null, restoreSelection does
   * nothing.
   */
  private ISelectionProvider viewer = null;
  
  /**
   * Raw vector whose elements are cast to AbstractTPFResource; elements that are neither TPFFile
   * nor TPFFolder are skipped by the move loops.
   */
  private Vector files_or_folders = null;
   
  public TPFMoveFileAndFolderWizard()
  {  
     super();
     this.setWindowTitle(S_WIZARD_TITLE);
     setDefaultPageImageDescriptor(ImageUtil.getImageDescriptor("wizban/move_wiz.gif")); //$NON-NLS-1$
  }
  
  public void addPages()
  {
     // The page receives the vector as it stands now, so it is null unless setSelection ran first.
     destination_page = new TPFMoveDestinationPage(this.files_or_folders);
     addPage(destination_page);
     
     this.filter_update_page = new TPFMoveSourceFilterUpdatePage();
     addPage(this.filter_update_page);
  }
  
  public void setSelection(ISelectionProvider viewer, Vector tpf_files_or_folders)
  {
     this.files_or_folders = tpf_files_or_folders;
     this.viewer = viewer;
  }
  
  /**
   * Passes the move type on to the update page, whose setPageType enables the matching radio group
   * and stores the type that getUpdate reads; addPages must have run.
   */
  public void updateUpdatePageType(int type)
  {
     if (type == TPFMoveSourceFilterUpdatePage.TYPE_FILTER_ONLY)
     {
        this.filter_update_page.setPageType(type);
     }
     else
     {
        this.filter_update_page.setPageType(type);
     }
  }
  
  public boolean performFinish() 
  {    
     destination_page.setMoveValidation(false);
    
     // get the parameters
     ConnectionPath new_parent = destination_page.getSelectedLocation();
     TPFProjectFilter new_filter = destination_page.getSelectedFilter();
     // False for a filter-only move type, because getUpdate answers only for the two physical
     // types.
     boolean update = filter_update_page.getUpdate();
     // Each MoveConflict pairs a source filter with the filter strings to move out of it; the
     // vector may be null, and every loop below checks for that.
     Vector file_groups = destination_page.getMoveFileConflictGroups();
     ISupportedBaseItem new_parent_folder = destination_page.getSelectedIRemoteObject();
    
     AbstractTPFResource next;
     
     
     Vector<IRemoteFile> movedIRemoteFiles = new Vector<IRemoteFile>();
     
     for (int i=0; i<files_or_folders.size(); i++)
     {
        next = (AbstractTPFResource)files_or_folders.elementAt(i);
        
        boolean do_phys_move = destination_page.getDoPhysicalMove();

        // determine if should update filter
        TPFProjectFilter target_filter = null;
        // target_filter stays null unless the destination page chose a filter move.
        boolean do_filter_move = destination_page.getDoFilterMove();
        if (do_filter_move)
        {
          target_filter = new_filter;
        }

          if (next instanceof TPFFile)
          {
            TPFFile file = (TPFFile) next;
            
              // With no filter move, target_filter is null and equals(null) is false under the
              // equals contract, so only items whose parent filter already equals the chosen
              // filter are collected. They are collected before the move runs.
              if (file.getParentFilter().equals(target_filter))
              {
                movedIRemoteFiles.add(file.getBaseIRemoteFile());
              }
              
            // The last argument is computed per item from the item's current parent filter and the
            // conflict groups.
            file.move(new_parent, new_parent_folder, new_filter, update, canFileBeFullyRemovedFromSourceFilter(next.getParentFilter(), file_groups));
          }
          
          else if (next instanceof TPFFolder)
          {
            TPFFolder folder = (TPFFolder) next;
            
              if (folder.getParentFilter().equals(target_filter))
              {
                movedIRemoteFiles.add(folder.getBaseIRemoteFile());
              }
              folder.move(new_parent, new_parent_folder, new_filter, update, canFileBeFullyRemovedFromSourceFilter(next.getParentFilter(), file_groups));
          }
     }
     
        // The change event is fired once for the whole batch, and only when at least one item was
        // collected.
        if (!movedIRemoteFiles.isEmpty())
        {
          // Fire remote resource changed event
          SystemRegistry.getInstance().fireRemoteResourceChangeEvent(2, movedIRemoteFiles, null, null, null);
        }
     
     // The filter strings are handled only after every item has been moved.
     if (destination_page.getDoFilterMove())
     {
       // now add the previously noted filter strings to most recently moved files/folders
       for (int i=0; ((file_groups != null) && (i<file_groups.size())); i++)
       {  
          MoveConflict next_group = (MoveConflict) file_groups.elementAt(i);
          TPFProjectFilter parent_filter =next_group.parent_of_move_strings;
          
          
           // A group without a source filter is traced at level 20 and skipped; the other groups
           // are still processed.
           if (parent_filter != null)
           {
             // first remove old strings from source
             parent_filter.removeFilterStrings(next_group.filter_strings_to_move);
             
             // now add string references to new filter
             for(int j=0; ((next_group.filter_strings_to_move != null) && j < next_group.filter_strings_to_move.size()); j++)
             {
                   ConnectionPath next_filter_string = (ConnectionPath)next_group.filter_strings_to_move.elementAt(j);
                   // Each string is merged into the chosen filter, so new_filter must be non-null
                   // whenever a filter move is chosen.
                   new_filter.mergeConnectionPath(next_filter_string);
             }
           }
           
           else
           {
                TPFCorePlugin.writeTrace(this.getClass().getName(), "Parent filter for moved file was null.  Could not move filter strings.", 20);
           }
       }
     }
     
     // update the selection based on all operations
     restoreSelection(viewer, files_or_folders,  destination_page.getDoPhysicalMove() ? new_parent : null, destination_page.getDoFilterMove() ? new_filter : null);
     
     // Always returns true, so the wizard closes after every finish.
     return true;

  }
  
 
  /**
   * Same move sequence as performFinish, but with caller-supplied values and no change event.
   * doFilterMove controls the filter-string step and the reselection.
   */
  public void doMove(ConnectionPath new_parent, TPFProjectFilter new_filter, boolean update, ISupportedBaseItem new_parent_folder, Vector file_groups,  boolean doPhysicalMove, boolean doFilterMove)
  {
     // Unlike performFinish, the loop below collects no remote files for a change event.
     AbstractTPFResource next;
     
     for (int i=0; i<files_or_folders.size(); i++)
     {
        next = (AbstractTPFResource)files_or_folders.elementAt(i);
                        
        if (next instanceof TPFFile)
        {
          TPFFile file = (TPFFile) next;
          // Like performFinish, it computes the removal flag from the item's filter before that
          // item is moved.
          file.move(new_parent, new_parent_folder, new_filter, update, canFileBeFullyRemovedFromSourceFilter(next.getParentFilter(), file_groups));
        }
        
        else if (next instanceof TPFFolder)
        {
          TPFFolder folder = (TPFFolder) next;
          folder.move(new_parent, new_parent_folder, new_filter, update, canFileBeFullyRemovedFromSourceFilter(next.getParentFilter(), file_groups));
        }
    
     }
      
     // When doFilterMove is false, the filter strings stay in their source filters, and
     // restoreSelection below keeps each item's current filter.
     if (doFilterMove)
     {
       // now add the updated filter strings to most recently moved files/folders
       for (int i=0; ((file_groups != null) && (i<file_groups.size())); i++)
       {  
          MoveConflict next_group = (MoveConflict) file_groups.elementAt(i);
          TPFProjectFilter parent_filter =next_group.parent_of_move_strings;
          
          if (parent_filter != null)
          {
             // remove old strings from source, then add string references to new filter
             parent_filter.removeFilterStrings(next_group.filter_strings_to_move);
             for(int j=0; ((next_group.filter_strings_to_move != null) && j < next_group.filter_strings_to_move.size()); j++)
             {
                   ConnectionPath next_filter_string = (ConnectionPath)next_group.filter_strings_to_move.elementAt(j);
                   new_filter.mergeConnectionPath(next_filter_string);
             }
          }
          
          else
          {
               // A null source filter skips only this group, as in performFinish.
               TPFCorePlugin.writeTrace(this.getClass().getName(), "Parent filter for moved file was null.  Could not move filter strings.", 20);
          }
       }
     }
     
     
    // update the selection based on all operations
    restoreSelection(viewer, files_or_folders,  doPhysicalMove ? new_parent : null, doFilterMove ? new_filter : null);
  }
 
  
  /**
   * Returns true when some conflict group has this filter as its source and has a non-null string
   * list; it returns false for null or empty groups. Example: groups [(filterA, [p1]), (filterB,
   * null)] give true for filterA and false for filterB.
   */
  private boolean canFileBeFullyRemovedFromSourceFilter(TPFProjectFilter original_filter, Vector file_groups)
  {
    boolean can_be_fully_removed = false;
    
    // see if there is a parent filter
    for (int i=0; ((file_groups != null) && (i<file_groups.size())); i++)
    {   
       MoveConflict next_group = (MoveConflict) file_groups.elementAt(i);
       TPFProjectFilter parent_filter =next_group.parent_of_move_strings;
       if (parent_filter != null)
       {  
          if (original_filter.equals(parent_filter))
          {
           if (next_group.filter_strings_to_move != null)
           {
              can_be_fully_removed = true;
              break;
           }
          }
       }
    }
    
    return can_be_fully_removed;  
    
  }
  
  /**
   * For each item, builds its expected absolute name and filter after the move, looks the resource
   * up again with SelectionUtil, and selects every match found. A null folder argument keeps the
   * item's current path, and a null filter argument keeps its current parent filter.
   */
  private void restoreSelection(ISelectionProvider viewer, Vector files_or_folders, ConnectionPath parent_folder_or_null, TPFProjectFilter parent_filter_or_null)
  {
    if (viewer != null)
    {
       Vector items_to_select = new Vector();
       
       for (int i=0; ((files_or_folders != null) && (i < files_or_folders.size())); i++)
       {
          AbstractTPFResource file_or_folder = (AbstractTPFResource) files_or_folders.elementAt(i);
          String absolute_name = null;
          TPFProjectFilter parent_filter = null;
               
          if (parent_folder_or_null != null) // if physical move and new folder
          {
            String name = file_or_folder.getName();
            // For a physical move, the item keeps its name under the new parent path.
            absolute_name = ConnectionPath.getAbsoluteName(parent_folder_or_null.getPath(), name);
          }
          
          else // otherwise keep the current location
          {
             if (file_or_folder instanceof TPFFile)
             {
               // Without a physical move, the name comes from the item's own description path; an
               // item that is neither a file nor a folder keeps a null name.
               absolute_name = ((TPFFile) file_or_folder).getFileDescriptionAsConnectionPath().getAbsoluteName();
             }
             else if (file_or_folder instanceof TPFFolder)
             {
               absolute_name = ((TPFFolder) file_or_folder).getFolderDescriptionAsConnectionPath().getAbsoluteName();
             }
          }
          
          if (parent_filter_or_null != null)
          {
             parent_filter = parent_filter_or_null;
          }
          else
          {
             parent_filter = file_or_folder.getParentFilter();
          }
          
          boolean is_folder = file_or_folder instanceof TPFFolder;
        
          AbstractTPFResource resource = SelectionUtil.findFileOrFolder(absolute_name, is_folder, parent_filter, true, true);
          
          if (resource != null)
          {
             items_to_select.addElement(resource);
          }
       }
       
       // When nothing is found, the viewer's existing selection is left unchanged.
       if (!items_to_select.isEmpty())
       {
          StructuredSelection selection = new StructuredSelection(items_to_select);  
          viewer.setSelection(selection); 
       }
    }
  }
  
  /**
   * Allows the selections to be set in the wizard pages.  Wizard is not initialized by this method
   * @param do_physical_move_selection
   * @param do_filter_move_selection
   * @param new_location
   * @param selected_filter
   * @param chosen_location
   * @param moveType
   */
  public boolean setMoveInformation(boolean do_physical_move_selection, boolean do_filter_move_selection, ConnectionPath new_location, TPFProjectFilter selected_filter, ISupportedBaseItem chosen_location, int moveType)
  {
    // Defaults copy_not_remove_filters to false.
    return setMoveInformation(do_physical_move_selection, do_filter_move_selection, new_location, selected_filter, chosen_location, moveType, false);
  }
  
  /**
   * Uses both pages, so addPages must have run. setCurrent_type stores the type without changing
   * which radio group is enabled, and the destination page's result is returned.
   */
  public boolean setMoveInformation(boolean do_physical_move_selection, boolean do_filter_move_selection, ConnectionPath new_location, TPFProjectFilter selected_filter, ISupportedBaseItem chosen_location, int moveType, boolean copy_not_remove_filters)
  {
    this.filter_update_page.setCurrent_type(moveType);
    return destination_page.setMoveInformation(do_physical_move_selection, do_filter_move_selection, new_location, selected_filter, chosen_location, copy_not_remove_filters);
  }
  
 
}
