package com.ibm.tpf.connectionmgr.browse;

import com.ibm.etools.systems.core.SystemBasePlugin;
import com.ibm.etools.systems.core.SystemPlugin;
import com.ibm.tpf.connectionmgr.core.ConnectionManager;
import com.ibm.tpf.connectionmgr.core.ISupportedBaseItem;
import com.ibm.tpf.connectionmgr.core.QueryValidFileOrFolderNameDialog;
import com.ibm.tpf.connectionmgr.core.RSETempProjectManager;

import java.util.Iterator;

import org.eclipse.core.resources.IFolder;
import org.eclipse.core.resources.IResource;
import org.eclipse.jface.action.Action;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.StructuredViewer;
import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.jface.window.Window;
import org.eclipse.swt.widgets.Control;

/**
 * This class encapsulates an action that will allow a user to rename a local
 * file or folder from a browse dialog.  If this action is exercised, the user
 * will be given a chance to verify a name change.  Changing the name of a 
 * resource will update the file system.
 */
public class RenameDisconnectedResourceAction extends Action
{
  /**
   * The label is looked up once, when the class loads, and every instance shares it.
   */
  private static final String S_ACTION_NAME = BrowseResources.getString("BrowseDialog.rename");  //$NON-NLS-1$

  private TreeViewer associated_view = null;
  private IStructuredSelection current_selection = null;



  /**
   * Constructor for this class.  This should be passed a viewer to associate
   * its updates with.
   * @param treeview the tree viewer used by the parent of this action.
   */
  public RenameDisconnectedResourceAction(TreeViewer treeview) 
  {
    super(S_ACTION_NAME);

    associated_view = treeview;

    // Reuses the icon registered by the systems plug-in under this key, so this action shows the
    // same icon as other rename actions.
    setImageDescriptor( ((SystemBasePlugin)SystemPlugin.getDefault()).getImageDescriptor("com.ibm.etools.systems.renameIcon")); //$NON-NLS-1$
  }

  /**
   * Method that sets the selection state to be used for determining if this
   * action is valid and calculating the behavior.
   * 
   * @param selection org.eclipse.jface.viewers.IStructuredSelection
   */
  public void setSelection(IStructuredSelection selection) {
    // The selection is only stored here; isValidForSelection and run both read it later, so
    // callers should set it first.
    current_selection = selection;
  }

  /**
   * Method that determines if this action should currently be allowed.
   */
  public boolean isValidForSelection()
  {
    // Valid only for exactly one selected element that is not a host folder; a null, empty or
    // multiple selection is rejected.
    boolean valid = false;

    if ( (current_selection != null) && (current_selection.size() == 1))
    {
      if ( (current_selection != null) && (!isHostFolderInSelection()) ) {
        valid = true;
      }
    }

    return valid;
  }

  /**
   * Method that runs this action and prompts the user for a name change.  This
   * method will update the file system with the change if approved by the user. 
   * If the user cancels this request, the filesystem name will not be updated.
   */
  public void run()
  {        
    if (current_selection != null)
    {
      // Only the first element is used; any other selected elements are ignored.
      Object object_to_rename = current_selection.getFirstElement();
      if (object_to_rename instanceof IResource)
      {
        ISupportedBaseItem base_item_to_rename = ConnectionManager.getBaseItemFor(object_to_rename);
        if (base_item_to_rename != null)
        {
          // The parent's validation folder decides which new names are allowed, so the check is
          // against the item's siblings; an item with no parent item, such as one right under a
          // host folder, is checked without sibling names.
          IValidatingParentFolder parent_validator = null;
          if (base_item_to_rename.getParent() != null)
          {
            parent_validator = base_item_to_rename.getParent().getValidationFolder();

            // skip the item being renamed when validating names in the parent.
            parent_validator.setSkipChild(base_item_to_rename.getActualItem());
          }
          FileOrFolderNameValidator validator = new FileOrFolderNameValidator(parent_validator, base_item_to_rename.isFolder());

          QueryValidFileOrFolderNameDialog get_name_dialog = new QueryValidFileOrFolderNameDialog(((Control) associated_view.getTree()).getShell(), 
                                                                                                  base_item_to_rename.getName(), 
                                                                                                  validator, 
                                                                                                  base_item_to_rename.isFolder());

          // Blocks until the user closes the dialog; anything but OK leaves the file system
          // unchanged.
          int ret_code = ((Window) get_name_dialog).open();
          if (ret_code == Window.OK)
          {
            // An unchanged name skips both the rename and the refresh.
            if (!base_item_to_rename.getName().equals(get_name_dialog.getValidName()))
            {
              base_item_to_rename.rename(get_name_dialog.getValidName());
              ISupportedBaseItem base_parent = base_item_to_rename.getParent();
              // The parent is refreshed so that the tree shows the new name under it; with no
              // parent item, the renamed item itself is refreshed.
              if ( (base_parent != null) && (base_parent.getActualItem() != null) )
              {
                ((StructuredViewer) associated_view).refresh(base_parent.getActualItem());
              }
              else
              {
                ((StructuredViewer) associated_view).refresh(base_item_to_rename.getActualItem());
              }
            }
          }
        }
      }
    }
  }

  /**
   * Stops at the first folder that RSETempProjectManager reports as a host folder; elements that
   * are not folders are never counted.
   */
  private boolean isHostFolderInSelection()
  {
    boolean contains_host = false;

    if (current_selection != null)
    {
      for (Iterator selected_resources = current_selection.iterator();
          selected_resources.hasNext(); )
      {
        Object next_o = selected_resources.next();
        if ( (next_o instanceof IFolder) && 
              RSETempProjectManager.isHostFolder((IFolder) next_o) )
        {
          contains_host = true;
          break;
        }
      }
    }

    return contains_host;
  }

}
