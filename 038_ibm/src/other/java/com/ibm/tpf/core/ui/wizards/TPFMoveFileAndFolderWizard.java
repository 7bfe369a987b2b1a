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

/**
 * Wizard that moves the selected TPF files and folders physically, between filters, or both.
 * Afterwards it reselects the moved items in the viewer the move started from.
 */
public class TPFMoveFileAndFolderWizard extends Wizard
{
   private static final String S_WIZARD_TITLE = TPFWizardsResources.getString("TPFMoveFileAndFolderWizard.title");    //$NON-NLS-1$
   /**
    * The destination page of the wizard.
    */
   private TPFMoveDestinationPage destination_page; 
   /**
    * The filter update page of the wizard.
    */
   private TPFMoveSourceFilterUpdatePage filter_update_page;
   
   /**
    * Viewer
    */
   private ISelectionProvider viewer = null;
   
   /**
    * Selected Files or Folders.
    */
   private Vector files_or_folders = null;
   
   /**
    * Constructor for the move file and folder wizard.
    */
   public TPFMoveFileAndFolderWizard()
   {
      super();
      setWindowTitle(S_WIZARD_TITLE);    
      setDefaultPageImageDescriptor(ImageUtil.getImageDescriptor("wizban\\move_wiz.gif"));   //$NON-NLS-1$
   }
   
   /**
    * The addPages() method of TPFMoveFileAndFolderWizard.
    */
   public void addPages()
   {
      // setSelection has to run before the pages are added, because the destination page is built
      // with the vector held at this point. Replacing the vector later does not reach this page.
      destination_page = new TPFMoveDestinationPage(files_or_folders);
      addPage(destination_page);
      filter_update_page = new TPFMoveSourceFilterUpdatePage();
      addPage(filter_update_page);
   }
   
   /**
    * Keeps the items to move and the viewer whose selection is restored after the move. With a
    * null viewer, no selection is restored.
    */
   public void setSelection(ISelectionProvider viewer, Vector tpf_files_or_folders)
   {
      this.files_or_folders = tpf_files_or_folders;
      this.viewer = viewer;
   }
   
   /**
    * Change the page so that it says filter_string_update only
    * if type was a filter move only...
    */
   public void updateUpdatePageType(int type)
   {
      if (type == TPFMoveSourceFilterUpdatePage.TYPE_FILTER_ONLY)
         filter_update_page.setPageType(type);
      else
         filter_update_page.setPageType(type);
   }

   /**
    * Method called when finish is hit.  
    * 
    */
   public boolean performFinish()
   {
      ConnectionPath new_parent = destination_page.getSelectedLocation();
      TPFProjectFilter new_filter = destination_page.getSelectedFilter();
      boolean update = filter_update_page.getUpdate();
      Vector file_groups = destination_page.getMoveFileConflictGroups();
      ISupportedBaseItem new_parent_folder = destination_page.getSelectedIRemoteObject();
      // loop through each file/folder and do the move.
      for (int i = 0; i < files_or_folders.size(); i++)
      {
         // Every element must be an AbstractTPFResource or the cast throws. An element that is
         // neither a TPFFile nor a TPFFolder is passed over.
         AbstractTPFResource next = (AbstractTPFResource)files_or_folders.elementAt(i);
         if (destination_page.getDoPhysicalMove())
         {
            //TODO do we need to do seperate calls?
         }
         if (destination_page.getDoFilterMove())
         {
            //TODO do we need to do seperate calls?  I am assuming
            // just the physical or this.move() call will take care of the filter
            // changes, however, if we are doing both physical and filter, i will
            // assume the move call does the physical changes and not the filter
            // (then since the doFilterMove is true, it will loop through the filter
            // stuff and take care of it here.
         }
         if (next instanceof TPFFile)
         {
            TPFFile file = (TPFFile)next;
            // The last argument is computed per item from that item's own parent filter. It is
            // true when some conflict group has that filter as parent and carries a filter string
            // list.
            file.move(new_parent, new_parent_folder, new_filter, update, canFileBeFullyRemovedFromSourceFilter(next.getParentFilter(), file_groups));
         }
         else if (next instanceof TPFFolder)
         {
            TPFFolder folder = (TPFFolder)next;
            folder.move(new_parent, new_parent_folder, new_filter, update, canFileBeFullyRemovedFromSourceFilter(next.getParentFilter(), file_groups));
         }
      }
      // now loop through the file groups anad do the filter string moves
      if (destination_page.getDoFilterMove())
      {
         // Filter strings move only after every item has moved. Each group's strings are removed
         // from its parent filter, then merged one by one into the new filter. A null group list
         // does nothing.
         for (int i = 0; file_groups != null && i < file_groups.size(); i++)
         {
            MoveConflict next_group = (MoveConflict)file_groups.elementAt(i);
            TPFProjectFilter parent_filter = next_group.parent_of_move_strings;
            // A group with no parent filter is only traced at level 20, and its strings stay where
            // they are.
            if (parent_filter != null)
            {
               parent_filter.removeFilterStrings(next_group.filter_strings_to_move);
               for (int j = 0; next_group.filter_strings_to_move != null && j < next_group.filter_strings_to_move.size(); j++)
               {
                  ConnectionPath next_filter_string = (ConnectionPath)next_group.filter_strings_to_move.elementAt(j);
                  new_filter.mergeConnectionPath(next_filter_string);
               }
            }
            else
               TPFCorePlugin.writeTrace(getClass().getName(), "Parent filter for moved file was null.  Could not move filter strings.", 20);       //$NON-NLS-1$
         }
      }
      // The new parent path is passed only for a physical move and the new filter only for a
      // filter move. For the null one, restoreSelection falls back to each item's own description
      // path or its current parent filter.
      restoreSelection(viewer, files_or_folders, destination_page.getDoPhysicalMove() ? new_parent : null, destination_page.getDoFilterMove() ? new_filter : null);
      // Always returns true, so the wizard closes once the moves have been issued.
      return true;
   }
   
   /**
    * Do the move with the given values.
    * 
    * @param new_parent
    * @param new_filter
    * @param update
    * @param file_groups
    */
   public void doMove(ConnectionPath new_parent, TPFProjectFilter new_filter, boolean update, ISupportedBaseItem new_parent_folder, Vector file_groups, boolean doPhysicalMove, boolean doFilterMove)
   {
      // Same steps as performFinish, but the targets, the update flag, the conflict groups and the
      // move flags come from the arguments instead of the pages.
      for (int i = 0; i < files_or_folders.size(); i++)
      {
         AbstractTPFResource next = (AbstractTPFResource)files_or_folders.elementAt(i);
         if (next instanceof TPFFile)
         {
            TPFFile file = (TPFFile)next;
            file.move(new_parent, new_parent_folder, new_filter, update, canFileBeFullyRemovedFromSourceFilter(next.getParentFilter(), file_groups));
         }
         else if (next instanceof TPFFolder)
         {
            TPFFolder folder = (TPFFolder)next;
            folder.move(new_parent, new_parent_folder, new_filter, update, canFileBeFullyRemovedFromSourceFilter(next.getParentFilter(), file_groups));
         }
      }
      // now loop through the file groups anad do the filter string moves
      if (doFilterMove)
      {
         for (int i = 0; file_groups != null && i < file_groups.size(); i++)
         {
            MoveConflict next_group = (MoveConflict)file_groups.elementAt(i);
            TPFProjectFilter parent_filter = next_group.parent_of_move_strings;
            if (parent_filter != null)
            {
               parent_filter.removeFilterStrings(next_group.filter_strings_to_move);
               for (int j = 0; next_group.filter_strings_to_move != null && j < next_group.filter_strings_to_move.size(); j++)
               {
                  ConnectionPath next_filter_string = (ConnectionPath)next_group.filter_strings_to_move.elementAt(j);
                  new_filter.mergeConnectionPath(next_filter_string);
               }
            }
            else
               TPFCorePlugin.writeTrace(getClass().getName(), "Parent filter for moved file was null.  Could not move filter strings.", 20);       //$NON-NLS-1$
         }
      }
      restoreSelection(viewer, files_or_folders, doPhysicalMove ? new_parent : null, doFilterMove ? new_filter : null);
   }
   
   /**
    * Return true if the selected file will be completely removed
    * from its filter.
    * 
    * @param original_filter the filter of the selected file.
    * @param file_groups the move file groups
    * 
    * @return boolean whether it can be fully removed from source filter or not.
    */
   private boolean canFileBeFullyRemovedFromSourceFilter(TPFProjectFilter original_filter, Vector file_groups)
   {
      // Stops at the first group whose parent equals original_filter and whose string list is not
      // null, even if that list is empty. original_filter must not be null whenever a group has a
      // parent filter, since equals is called on it.
      boolean can_be_fully_removed = false;
      for (int i = 0; file_groups != null && i < file_groups.size(); i++)
      {
         MoveConflict next_group = (MoveConflict)file_groups.elementAt(i);
         TPFProjectFilter parent_filter = next_group.parent_of_move_strings;
         if (parent_filter != null)
         {
            if (original_filter.equals(parent_filter) && next_group.filter_strings_to_move != null)
            {
               can_be_fully_removed = true;
               break;
            }
         }
      }
      return can_be_fully_removed;
   }

   /**
    * Restore the selection <i>using</i> this method
    * @param viewer the viewer to restore the selection in.
    * @param files_or_folders to select
    * @param parent_folder_or_null this is the folder moved to 
    * (if physical move and moved to a folder; else it is null
    * if filter move)
    * @param parent_filter_or_null this is the new parent filter after the move
    * if filter move, (could be a new filter or an existing filter)
    */
   private void restoreSelection(ISelectionProvider viewer, Vector files_or_folders, ConnectionPath parent_folder_or_null, TPFProjectFilter parent_filter_or_null)
   { 
      // With no viewer nothing is looked up or selected.
      if (viewer != null)
      {
         Vector items_to_select = new Vector();
         for (int i = 0; files_or_folders != null && i < files_or_folders.size(); i++)
         {
            AbstractTPFResource file_or_folder = (AbstractTPFResource)files_or_folders.elementAt(i);
            String absolute_name = null;
            TPFProjectFilter parent_filter = null;
            // After a physical move, an item is looked up by its name under the destination path.
            // After a filter-only move, it is looked up by its own unchanged absolute path.
            if (parent_folder_or_null != null) // physical move
            {
               String name = file_or_folder.getName();
               absolute_name = ConnectionPath.getAbsoluteName(parent_folder_or_null.getPath(), name);
            }
            else // filter move
            {
               if (file_or_folder instanceof TPFFile)
                  absolute_name = ((TPFFile)file_or_folder).getFileDescriptionAsConnectionPath().getAbsoluteName();
               else if (file_or_folder instanceof TPFFolder)
                  absolute_name = ((TPFFolder)file_or_folder).getFolderDescriptionAsConnectionPath().getAbsoluteName();
            }
            // Without a new filter, the lookup searches the item's current parent filter.
            if (parent_filter_or_null != null)
               parent_filter = parent_filter_or_null;
            else
               parent_filter = file_or_folder.getParentFilter();
            boolean is_folder = file_or_folder instanceof TPFFolder;
            AbstractTPFResource resource = SelectionUtil.findFileOrFolder(absolute_name, is_folder, parent_filter, true, true);
            // Items that cannot be found are left out of the new selection.
            if (resource != null)
               items_to_select.addElement(resource);
         }
         
         // The viewer's selection stays as it was when none of the moved items are found.
         if (!items_to_select.isEmpty())
         {
            StructuredSelection selection = new StructuredSelection(items_to_select);
            viewer.setSelection(selection);
         }
      }
   }

   /**
    * Set the move type on the update page and pass the move
    * information on to the destination page.
    * @param do_physical_move_selection
    * @param do_filter_move_selection
    * @param new_location
    * @param selected_filter
    * @param chosen_location
    * @param moveType
    * @return boolean
    */
   public boolean setMoveInformation(boolean do_physical_move_selection, boolean do_filter_move_selection, ConnectionPath new_location, TPFProjectFilter selected_filter, ISupportedBaseItem chosen_location, int moveType)
   {
      // Stores the move type without changing which sections of the update page are enabled. The
      // destination page's result is returned as is.
      filter_update_page.setCurrent_type(moveType);
      return destination_page.setMoveInformation(do_physical_move_selection, do_filter_move_selection, new_location, selected_filter, chosen_location);
   }
}
