/*
 * Deletes the items behind the resources selected in a tree viewer, then refreshes their parents
 * there. The caller passes the selection in through setSelection, and both isValidForSelection and
 * run use the selection last set. isValidForSelection accepts a non-empty selection that holds no
 * host folder. run resolves each selected IResource through ConnectionManager, deletes it and
 * refreshes its parent.
 */
package com.ibm.tpf.connectionmgr.browse;

import com.ibm.tpf.connectionmgr.core.ConnectionManager;
import com.ibm.tpf.connectionmgr.core.ISupportedBaseItem;
import com.ibm.tpf.connectionmgr.core.RSETempProjectManager;

import java.util.Iterator;

import org.eclipse.core.resources.IFolder;
import org.eclipse.core.resources.IResource;
import org.eclipse.jface.action.Action;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.ui.internal.WorkbenchPlugin;

/**
 * A simple action which removes a disconnected 
 * resource from the CM workspace.  This will delete a file or folder
 * being accessed by a system which is currently disconnected from RSE.  
 */

public class DeleteDisconnectedResourceAction extends Action
{
    /**
     * The label is looked up once per class through BrowseResources and serves as the action's
     * text.
     */
    private static final String S_ACTION_NAME = BrowseResources.getString("BrowseDialog.delete");    
    private TreeViewer associated_view = null;
    private IStructuredSelection current_selection = null;
    
    /**
    * Creates the action.
    *
    * @param view - the tree viewer refreshed after resources are deleted.
    */
    public DeleteDisconnectedResourceAction(TreeViewer view)
    {
        super(S_ACTION_NAME);
        associated_view = view;        
        // The icon is taken from the workbench's shared images by key, so no image of its own
        // needs to be disposed.
        setImageDescriptor(WorkbenchPlugin.getDefault().getWorkbench().
              getSharedImages().getImageDescriptor("IMG_TOOL_DELETE_HOVER"));
    }    
    
    public void setSelection(IStructuredSelection selection)
    {
        current_selection = selection;
    }
    
    /**
     * Returns true only for a non-null, non-empty selection in which no element is an IFolder that
     * RSETempProjectManager reports as a host folder.
     */
    public boolean isValidForSelection()
    {
        boolean valid = false;

        if (current_selection != null && !current_selection.isEmpty() &&
            !isHostFolderInSelection())
        {
            valid = true;
        }
        
        return valid;
    }

    public void run()
    {
        if (current_selection == null)
            return;
        
        Iterator selected_resources = current_selection.iterator();
        while (selected_resources.hasNext())
        {
            Object next_o = selected_resources.next();
            // Elements that are not IResource, and resources with no base item, are skipped
            // without any message.
            if (next_o instanceof IResource)
            {
                ISupportedBaseItem base_file_or_folder = 
                    ConnectionManager.getBaseItemFor(next_o);
                if (base_file_or_folder != null)
                {
                    // The parent is read before delete, so it is at hand for the refresh that
                    // follows.
                    ISupportedBaseItem parent_folder = base_file_or_folder.getParent();
                    base_file_or_folder.delete();
                    
                    // The viewer is refreshed only at the parent's actual item, and only when both
                    // the parent and that item exist.
                    if (parent_folder != null && parent_folder.getActualItem() != null)
                    {
                        associated_view.refresh(parent_folder.getActualItem());
                    }
                }
            }
        }
    }
    
    private boolean isHostFolderInSelection()
    {
        boolean contains_host = false;
        
        if (current_selection != null)
        {
            Iterator selected_resources = current_selection.iterator();
            while (selected_resources.hasNext())
            {
                Object next_o = selected_resources.next();
                
                // The loop stops at the first host folder found, since a single one is enough to
                // reject the selection.
                if (next_o instanceof IFolder && 
                    RSETempProjectManager.isHostFolder((IFolder) next_o))
                {
                    contains_host = true;
                    break;
                }
            }
        }
        
        return contains_host;
    }
}
