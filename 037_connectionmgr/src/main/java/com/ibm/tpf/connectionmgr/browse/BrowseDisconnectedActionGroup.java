/*
 * Builds the context menu for a disconnected browse tree. One new-file, new-folder, delete, rename
 * and refresh action is created per group and bound to the viewer. On every menu fill the viewer's
 * current structured selection is pushed to all five before each is checked for inclusion. The
 * menu always starts with a new-connection action, then creation actions, a separator, and the
 * actions that change existing items.
 */
package com.ibm.tpf.connectionmgr.browse;

import org.eclipse.rse.ui.actions.SystemNewConnectionAction;

import org.eclipse.jface.action.IMenuManager;
import org.eclipse.jface.action.Separator;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.ui.actions.ActionGroup;

/**
 * This file defines the class for the action group that will be used in the
 * disconnected browse dialog context menu for performing various actions on
 * selected files and folders.
 */
public class BrowseDisconnectedActionGroup
  extends ActionGroup
{
	private TreeViewer associated_viewer;
	/**
	 * When false, the new-file action stays out of the menu even if it is valid for the selection.
	 */
	private boolean show_new_file_action = false;
	private NewDisconnectedFileAction new_file_action;
	private NewDisconnectedFolderAction new_folder_action;
	private DeleteDisconnectedResourceAction delete_resource_action;
	private RenameDisconnectedResourceAction rename_resource_action;
	private RefreshDisconnectedResourceAction refresh_resource_action;
   
	public BrowseDisconnectedActionGroup(TreeViewer associated_viewer, boolean show_new_file_action)
	{
		super();
	
		this.associated_viewer = associated_viewer;
		this.show_new_file_action = show_new_file_action;
		// The five actions are built once here and reused for every menu fill, so each fill must
		// refresh their selection.
		new_file_action = new NewDisconnectedFileAction(associated_viewer);
	    new_folder_action = new NewDisconnectedFolderAction(associated_viewer);
		delete_resource_action = new DeleteDisconnectedResourceAction(associated_viewer);
		rename_resource_action = new RenameDisconnectedResourceAction(associated_viewer);
		refresh_resource_action = new RefreshDisconnectedResourceAction(associated_viewer);
	}
   
	public void fillContextMenu(IMenuManager menu)
	{
		// Stays null when the viewer's selection is not structured, and that null is what each
		// action receives.
		IStructuredSelection current_selection = null;	
		if (this.associated_viewer.getSelection() != null &&
		(this.associated_viewer.getSelection() instanceof IStructuredSelection))
		{
			current_selection = (IStructuredSelection)this.associated_viewer.getSelection();
		}
		
		// set all current selections	    
		new_file_action.setSelection(current_selection);
		new_folder_action.setSelection(current_selection);
		delete_resource_action.setSelection(current_selection);
		rename_resource_action.setSelection(current_selection);
		refresh_resource_action.setSelection(current_selection);
		
		// A new connection action is created on every fill and added regardless of what is
		// selected.
		SystemNewConnectionAction new_connection = new SystemNewConnectionAction(this.associated_viewer.getTree().getShell(), true, this.associated_viewer);
		menu.add(new_connection);
	
		// create new file and folder actions...
	    if (show_new_file_action && new_file_action.isValidForSelection())
	    {
	    	menu.add(new_file_action);
	    }
	    if (new_folder_action.isValidForSelection())
	    {
	    	menu.add(new_folder_action);
	    }
	    
		// add separator...
	    menu.add(new Separator());
	    
	    // The separator above is always added, even when none of the actions below turn out to be
	    // valid.
	    if (delete_resource_action.isValidForSelection())
	    {
	    	menu.add(delete_resource_action);
	    }
	    if (rename_resource_action.isValidForSelection())
	    {
	    	menu.add(rename_resource_action);
	    }
	    if (refresh_resource_action.isValidForSelection())
	    {
	    	// Refresh gets its own separator, added only when refresh itself is shown.
	    	menu.add(new Separator());
	    	menu.add(refresh_resource_action);
	    }
	}
}
