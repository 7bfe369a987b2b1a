package com.ibm.tpf.connectionmgr.browse;

import com.ibm.tpf.connectionmgr.core.ConnectionManager;
import com.ibm.tpf.connectionmgr.core.ISupportedBaseItem;
import com.ibm.tpf.connectionmgr.core.QueryValidResourcerNameDialog;
import com.ibm.tpf.connectionmgr.core.RSETempProjectManager;

import java.util.Iterator;

import org.eclipse.core.resources.IFolder;
import org.eclipse.core.resources.IResource;
import org.eclipse.jface.action.Action;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.jface.window.Window;
import org.eclipse.rse.ui.RSEUIPlugin;

/**
 * Renames a single selected IResource; host folders cannot be renamed.
 */
public class RenameDisconnectedResourceAction extends Action
{
  private static final String S_ACTION_NAME 
                  = BrowseResources.getString("BrowseDialog.rename");

  private TreeViewer associated_view = null;
  private IStructuredSelection current_selection = null;
  
  public RenameDisconnectedResourceAction(TreeViewer view)
  { 
    super(S_ACTION_NAME);
    associated_view = view;
    setImageDescriptor(RSEUIPlugin.getDefault().getImageDescriptor("org.eclipse.rse.ui.renameIcon"));
  }
  
  /**
   *  Sets the selection of IResources that can be renamed.
   *  @param selection is the selected IResource objects.
   */
  public void setSelection(IStructuredSelection selection)
  {
    current_selection = selection;
    
  }
  
  /**
   * @return true if exactly one item is selected and it is not a host folder.
   */
  public boolean isValidForSelection()
  {
    boolean valid = false;
    // Rename works on exactly one element, and never on a temporary host project folder.
    if (null != current_selection && 1 == current_selection.size()
        && !isHostFolderInSelection())
    {
       // check to make sure that this is not the host folder
      valid = true;
    }
    // else selection is invalid
    return valid;
  }

  /**
   * @see org.eclipse.jface.action.Action#run()
   */
  @Override
  public void run()
  {
    if (null != current_selection)
    {
      // Only the first element is used; run() does not recheck the selection size.
      Object object_to_rename
                  = current_selection.getFirstElement(); 
      if ( object_to_rename instanceof IResource)
      {
        ISupportedBaseItem base_item_to_rename 
          = ConnectionManager.getBaseItemFor(object_to_rename);
        // A resource with no base item is left alone without any message.
        if (null != base_item_to_rename)
        {
          // A resource with no parent item, such as one right under a host folder, is checked
          // without sibling names.
          IValidatingParentFolder parent_validator = null;
          if (null != base_item_to_rename.getParent())
          {
            parent_validator = base_item_to_rename.getParent().getValidationFolder();
            // The item being renamed is left out of the sibling lists the validator is given.
            parent_validator.setSkipChild(base_item_to_rename.getActualItem());
          }
          FileOrFolderNameValidator validator 
            = new FileOrFolderNameValidator(parent_validator,
                                            base_item_to_rename.isFolder());
          QueryValidResourcerNameDialog get_name_dialog
            = new QueryValidResourcerNameDialog(associated_view.getTree().getShell(),
                                                base_item_to_rename.getName(),
                                                validator,
                                                (base_item_to_rename.isFolder() ? 
                                                           IResource.FOLDER : IResource.FILE));
          int ret_code = get_name_dialog.open();
          // Cancelling, or keeping the same name, leaves the item untouched and skips the refresh.
          if ( ret_code == Window.OK
              && !base_item_to_rename.getName().equals(get_name_dialog.getValidName()) )
          {
            base_item_to_rename.rename(get_name_dialog.getValidName());
            
            // Now we need to refresh the parent of this element so the label can 
            // change if modifications were accepted.
            ISupportedBaseItem base_parent = base_item_to_rename.getParent();
            // The parent is refreshed so the renamed label shows. Without a parent item, the item
            // itself is refreshed instead.
            if (null != base_parent && null != base_parent.getActualItem())
              associated_view.refresh(base_parent.getActualItem());
            else
              // alternate if we were not successful at finding the parent.
              associated_view.refresh(base_item_to_rename.getActualItem());
          }
        }
      }
    }
  }
  
  /**
   * This method will check if any of the selected resources are
   * an IFolder and if so will check if this is an IFolder that
   * corresponds to a temporary host project.
   * @return true if the current selection contains a
   *         host folder.
   */
  private boolean isHostFolderInSelection()
  {
    boolean contains_host = false;
    
    if (null != current_selection)
    {
      Object next_o;
    
      Iterator selected_resources = current_selection.iterator();
      // The search stops at the first host folder found.
      while( selected_resources.hasNext() && !contains_host )
      {
        next_o = selected_resources.next();
        
        // Only IFolder elements can be host folders; files and other objects are never counted.
        if (next_o instanceof IFolder
            && RSETempProjectManager.isHostFolder((IFolder)next_o))
        {// If here we have found a host folder in the current selection
          // and we should not continue this action with this selection.
          contains_host = true;
        }
      }
    }
    
    return contains_host;
  }
  
}
