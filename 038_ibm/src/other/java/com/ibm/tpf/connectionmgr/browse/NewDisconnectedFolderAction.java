package com.ibm.tpf.connectionmgr.browse;

import com.ibm.etools.systems.model.SystemMessageException;
import com.ibm.tpf.connectionmgr.core.IFolderBaseItem;
import com.ibm.tpf.connectionmgr.core.ISupportedBaseItem;
import com.ibm.tpf.connectionmgr.core.QueryValidFileOrFolderNameDialog;

import org.eclipse.core.resources.IFolder;
import org.eclipse.jface.action.Action;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.jface.window.Window;
import org.eclipse.ui.internal.WorkbenchPlugin;

// This action allows inline creation of folder children in a folders item
// within a disconnected <code>TreeViewer</code>.
public class NewDisconnectedFolderAction extends Action 
{
	private static final String S_ACTION_NAME = BrowseResources.getString("BrowseDialog.new_folder");
	/**
	 * Passed to both the validator and the dialog so both treat the new name as a folder name.
	 */
	private static final boolean IS_FOLDER = true;
	
	private TreeViewer associated_view = null;
	private IStructuredSelection current_selection = null;
	
	/**
	 * Construct the action for the specified view.
	 * @param view the view to use
	 */
	public NewDisconnectedFolderAction(TreeViewer view)
	{
		super(S_ACTION_NAME); 
		associated_view = view;
		setImageDescriptor(WorkbenchPlugin.getDefault().getWorkbench().getSharedImages()
                .getImageDescriptor("IMG_OBJ_FOLDER")); 
	}
	
	/**
	 * Set the selection.
	 * @param selection the new selection
	 */
	public void setSelection(IStructuredSelection selection)
	{
		// The action does not track the view itself; the owner must pass every selection change
		// here before isValidForSelection or run.
		current_selection = selection;
	}
	
	/**
	 * Returns true if the new folder action is valid for the selection, which
	 * means the selection is a single folder.
	 */
	public boolean isValidForSelection()
	{
		if (getSelectedFolder() != null)
		{
			return true;
		}
		else return false;
	}
	
	/**
	 * Execute the inline creation action.  This displays a <code>QueryValidFileOrFolderNameDialog</code>
	 * and adds an inline child to the selected folder item.  
	 */
	public void run()
	{
		IFolder selected_folder = getSelectedFolder();
		if (selected_folder != null)
		{
			// construct base items, one to hold the parent validating folder (and therefore the new folder),
			// the other to hold the new folder itself so we can select it.
			ISupportedBaseItem new_folder_child = null;
			// The validator is built from this parent's validation folder, so names are checked
			// against that folder's contents.
			ISupportedBaseItem base_parent_folder = new IFolderBaseItem(selected_folder); 
			
			FileOrFolderNameValidator validator = new FileOrFolderNameValidator(
					base_parent_folder.getValidationFolder(), 
					IS_FOLDER);
			
			QueryValidFileOrFolderNameDialog get_name_dialog = new QueryValidFileOrFolderNameDialog(
					associated_view.getTree().getShell(), 
					null,
					validator,
					IS_FOLDER);
			
			// The Dialog blocks here until it is closed.
			int ret_code = get_name_dialog.open();
			
			if (ret_code == Window.OK)
			{
				String new_folder_name = get_name_dialog.getValidName();
				try
				{
					// On SystemMessageException the child stays null, so the refresh still runs
					// but nothing is selected.
					new_folder_child = base_parent_folder.createChildFolder(new_folder_name);	
				}
				catch (SystemMessageException e)
				{
					// report the creation failure, nothing is selected
					MessageDialog.openError(associated_view.getTree().getShell(), S_ACTION_NAME, e.getMessage());
				}
			}
			
			// refresh current selection
			associated_view.refresh(selected_folder);
			
			// if this item was selected, select it in the view.
			if (new_folder_child != null)
			{
				// Selects the item from getActualItem and, with true, scrolls it into view.
				associated_view.setSelection(
						new StructuredSelection(new_folder_child.getActualItem()), 
						true);	
			}
		}
	}
	
	/*
	 * Helper function to get the folder selection.
	 */
	private IFolder getSelectedFolder()
	{
		IFolder selected_folder = null;
		IStructuredSelection selection = current_selection;
		// Valid only for exactly one selected element that is an IFolder; multiple or non-folder
		// selections give null.
		if (selection != null && selection.size() == 1)
		{
			Object first = selection.getFirstElement();
			if (first instanceof IFolder)
				selected_folder = (IFolder) first;			
		}	
		return selected_folder;
	}	
}
