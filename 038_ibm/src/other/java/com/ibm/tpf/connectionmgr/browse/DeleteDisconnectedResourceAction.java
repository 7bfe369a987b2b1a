/*
 * Deletes the workspace resources picked in a TreeViewer. The caller stores the selection with
 * setSelection and checks isValidForSelection, which requires a non-empty selection with no host
 * folder. run then deletes the base item for each IResource and refreshes that item's parent in
 * the viewer. run does not check validity itself, so the caller must.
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
import org.eclipse.ui.ISharedImages;
import org.eclipse.ui.internal.WorkbenchPlugin;

public class DeleteDisconnectedResourceAction extends Action
{
	/**
	 * The label is read from the browse resource bundle when the class loads.
	 */
	private static final String S_ACTION_NAME = 
		 BrowseResources.getString("BrowseDialog.delete");
 	private TreeViewer associated_view =
 		null;
 	private IStructuredSelection current_selection =
 		null;
 	
	public DeleteDisconnectedResourceAction(TreeViewer view)
	{
		super(S_ACTION_NAME);
		associated_view = view;
		setImageDescriptor(WorkbenchPlugin.getDefault().getWorkbench()
				.getSharedImages().getImageDescriptor(
						ISharedImages.IMG_TOOL_DELETE_HOVER));
	}
	
	public void setSelection(IStructuredSelection selection)
	{
		current_selection = selection;
	}
	
	/**
	 * False for a null or empty selection, and false if any selected folder is a host folder.
	 */
	public boolean isValidForSelection()
	{
		boolean valid = false;
		if ( current_selection != null &&
			 !current_selection.isEmpty() )
		{
			if ( !isHostFolderInSelection() )
			{
				valid = true;
			}
		}
		return valid;	
	}
	
	/**
	 * Entries that are not IResource, or that have no base item, are skipped silently.
	 */
	public void run()
	{
		if ( current_selection != null )
		{
			Iterator selected_resources =
				current_selection.iterator();
			while ( selected_resources.hasNext() )
			{
				Object next_o =
					selected_resources.next();
				if ( next_o instanceof IResource )
				{
					ISupportedBaseItem base_file_or_folder = 
						ConnectionManager.getBaseItemFor(next_o);
					if ( base_file_or_folder != null )
					{
						// The parent is read before delete runs, so the refresh target is already
						// known when the item is removed.
						ISupportedBaseItem parent_folder =
							base_file_or_folder.getParent();
						base_file_or_folder.delete();
						if ( parent_folder != null )
						{
							// Only the parent's own node is refreshed, not the whole tree, and
							// only when the parent maps to an actual item.
							if ( parent_folder.getActualItem() != null )
							{
								associated_view.refresh(parent_folder.getActualItem());
							}
						}
					}
					
				}
			}
		}
	}
	
	/**
	 * Stops at the first IFolder that RSETempProjectManager reports as a host folder; other
	 * element types are never checked.
	 */
	private boolean isHostFolderInSelection()
	{
		boolean contains_host = false;
		if ( current_selection != null )
		{
			Iterator selected_resources =
				current_selection.iterator();
			while ( selected_resources.hasNext() )
			{
				Object next_o =
					selected_resources.next();
				if ( next_o instanceof IFolder )
				{
					if ( RSETempProjectManager.isHostFolder((IFolder)next_o))
					{
						contains_host = true;
						break;
					}
				}
			}
		}
		return contains_host;
	}
}
