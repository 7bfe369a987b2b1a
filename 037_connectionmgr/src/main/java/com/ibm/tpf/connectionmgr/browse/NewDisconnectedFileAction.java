package com.ibm.tpf.connectionmgr.browse;

import com.ibm.tpf.connectionmgr.core.IFolderBaseItem;
import com.ibm.tpf.connectionmgr.core.ISupportedBaseItem;
import com.ibm.tpf.connectionmgr.core.QueryValidResourcerNameDialog;

import org.eclipse.core.resources.IFolder;
import org.eclipse.jface.action.Action;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.jface.window.Window;
import org.eclipse.rse.services.clientserver.messages.SystemMessageException;
import org.eclipse.ui.internal.WorkbenchPlugin;

/**
 * Class to handle adding a new file when not connected.
 */
public class NewDisconnectedFileAction extends Action {

	/** Action name. */
	private static final String S_ACTION_NAME = BrowseResources.getString ("BrowseDialog.new_file"); //$NON-NLS-1$
	/** Indicates that this action deals with a file, not a folder. */
	private static final boolean IS_FOLDER = false;
	
	/** The disconnected tree viewer to associate with the action. */
	private TreeViewer associated_view = null;
	/** The current selection associated with the action. */
	private IStructuredSelection current_selection = null;
	
	/**
	 * Creates a new file action.
	 * @param view the view to associate the action with
	 */
	public NewDisconnectedFileAction (TreeViewer view) {
		
		// The label is read from the resource bundle once, when the class loads, and shared by all
		// instances.
		super (S_ACTION_NAME);
		associated_view = view;
		
		setImageDescriptor (WorkbenchPlugin.getDefault ().
				getWorkbench ().getSharedImages ().getImageDescriptor ("IMG_OBJ_FILE")); //$NON-NLS-1$
	}
	
	/**
	 * Sets the selection that this action should work upon.
	 * @param selection the selection
	 */
	public void setSelection (IStructuredSelection selection) {
		
		current_selection = selection;
	}
	
	/**
	 * Checks to see if this action is valid for the set selection.
	 * @return if this action is valid for the set selection
	 */
	public boolean isValidForSelection () {
		
		// Enabled only for a selection of exactly one IFolder; a null, empty, multi-item or
		// non-folder selection disables it.
		if (getSelectedFolder () != null) {
			return true;
		}
		
		return false;
	}
	
	/**
	 * Runs the action and adds the new file.
	 */
	public void run () {
		
		// The selection is checked again here, so if it changed since the validity check and is no
		// longer a single folder, the action does nothing.
		IFolder selected_folder = getSelectedFolder ();
		if (selected_folder != null) {
			ISupportedBaseItem new_file_child = null;
			ISupportedBaseItem base_parent_folder = new IFolderBaseItem (selected_folder);
			// IS_FOLDER is false, so the validator applies file-name rules against the parent's
			// validation folder before the dialog can return OK.
			FileOrFolderNameValidator validator = new FileOrFolderNameValidator (
					base_parent_folder.getValidationFolder (), IS_FOLDER);
			QueryValidResourcerNameDialog get_name_dialog = 
				new QueryValidResourcerNameDialog (associated_view.getTree ().getShell (), 
						null, validator, 1);
			
			// ask the user for the new name
        	int ret_code = get_name_dialog.open ();
        	
        	// Cancelling skips creation, but the folder is still refreshed below.
        	if (ret_code == Window.OK) {
        		String new_file_name = get_name_dialog.getValidName ();
        		try {
					// On failure new_file_child stays null, so the refresh still runs and no
					// selection is made.
					new_file_child = base_parent_folder.createChildFile (new_file_name);
				} catch (SystemMessageException e) {
					// no error dialog is necessary here
				}
        	}
        	
        	// refresh the tree so the new item will show up
			associated_view.refresh (selected_folder);
			
			// set the selection on the new item
			if (new_file_child != null) {
				// Passing true reveals the new item, expanding its parents and scrolling to it.
				associated_view.setSelection (new StructuredSelection (new_file_child.getActualItem ()), true);
			}
		}
	}

	/**
	 * Helper method that gets the selected folder or
	 * <code>null</code> if the selected folder is not of the type that
	 * we are looking for.
	 * @return the selected folder or <code>null</code> if a
	 * non-folder or the number selected is not exactly one
	 */
	private IFolder getSelectedFolder () {
		
		IFolder selected_folder = null;
		
		IStructuredSelection selection = current_selection;
		// Any selection other than a single IFolder yields null.
		if (selection != null && selection.size () == 1) {
			Object first = selection.getFirstElement ();
			if (first instanceof IFolder) {
				selected_folder = (IFolder) first;
			}
		}
		return selected_folder;
	}
}
