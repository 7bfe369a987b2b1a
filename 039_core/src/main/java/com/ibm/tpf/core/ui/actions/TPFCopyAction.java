package com.ibm.tpf.core.ui.actions;

import com.ibm.tpf.core.TPFCorePlugin;
import com.ibm.tpf.core.model.TPFContainer;
import com.ibm.tpf.core.model.TPFFile;
import com.ibm.tpf.core.model.TPFFolder;
import com.ibm.tpf.core.model.TPFProjectFilter;
import com.ibm.tpf.core.util.ImageUtil;
import com.ibm.tpf.core.util.TPFSelectionAnalyzer;

import java.util.Vector;

import org.eclipse.core.resources.IResource;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.jface.viewers.Viewer;
import org.eclipse.rse.subsystems.files.core.subsystems.IRemoteFile;
import org.eclipse.rse.ui.actions.SystemCopyToClipboardAction;
import org.eclipse.swt.dnd.Clipboard;
import org.eclipse.swt.dnd.FileTransfer;
import org.eclipse.swt.dnd.TextTransfer;
import org.eclipse.swt.dnd.Transfer;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.part.PluginTransfer;
import org.eclipse.ui.part.ResourceTransfer;

public class TPFCopyAction extends TPFSelectionListenerAction 
{
	/**
	 * This constant describes the action which is used to show the image on enabled.
	 */
	private static final ImageDescriptor enabled_image = ImageUtil.getImageDescriptor("elcl16/copy_edit.gif");
	
	/**
	 * This constant describes the action name on this action type.
	 */
	private static final String action_name = ActionsResources.getString("TPFCopyAction.name");

	public TPFCopyAction() 
	{
		super(action_name, TPFSelectionAnalyzer.SELECTION_TYPE_ALL_TPF);
		setAllowOnMultipleSelection(true);
		setAllowOnNoSelection(false);
	}
	
	public TPFCopyAction(Viewer navigator_viewer, Shell navigator_site) 
	{
		super(action_name, TPFSelectionAnalyzer.SELECTION_TYPE_ALL_TPF, navigator_viewer, navigator_site);
		setAllowOnMultipleSelection(true);
		setAllowOnNoSelection(false);
	}
	
	public void run()
	{
		TPFCorePlugin.writeTrace(this.getClass().getName(), "Copy action started.", 100, Thread.currentThread()); //$NON-NLS-1$
		
		// Files and folders backed by an IRemoteFile go through the RSE clipboard action.
		// Projects, project filters and other files and folders go on the clipboard as workspace
		// resources. Other selected types are skipped.
		Vector selected_resources = getSelectedTPFItems();
		Vector rse_compatible_elements = new Vector();
		Vector tpf_specific_elements = new Vector();
		
		for (int i = 0; i < selected_resources.size(); i++)
		{
			// distinguish between elements which can be copied with the rse copy to clipboard
			// action and elements which are specific for tpf (tpf projects/files)
			Object current = selected_resources.elementAt(i);
			if (current instanceof TPFFile)
			{
				TPFFile tpf_file = (TPFFile) current;
				// A file without a base representation takes the workspace-resource path.
				if (tpf_file.getBaseRepresentation() != null && tpf_file.getBaseRepresentation().getActualItem() instanceof IRemoteFile)
				{
					IRemoteFile file = (IRemoteFile) tpf_file.getBaseRepresentation().getActualItem();
					rse_compatible_elements.addElement(file);
				}
				else
				{
					tpf_specific_elements.addElement(tpf_file.getBaseIResource());
				}
			}
			else if (current instanceof TPFFolder)
			{
				TPFFolder tpf_folder = (TPFFolder) current;
				if (tpf_folder.getBaseRepresentation().getActualItem() instanceof IRemoteFile)
				{	
					IRemoteFile folder = (IRemoteFile) tpf_folder.getBaseRepresentation().getActualItem();
					rse_compatible_elements.addElement(folder);
				}
				else
				{
					tpf_specific_elements.addElement(tpf_folder.getBaseIResource());
				}
			}
			else if (current instanceof TPFContainer)
			{
				TPFContainer tpf_project = (TPFContainer) current;
				tpf_specific_elements.addElement(tpf_project.getBaseIResource());
			}
			else if (current instanceof TPFProjectFilter)
			{
				TPFProjectFilter tpf_filter = (TPFProjectFilter) current;
				tpf_specific_elements.addElement(tpf_filter.getBaseIResource());
			}		
		}
		
		boolean rse_added_items = false;
		if (!rse_compatible_elements.isEmpty())
		{
			StructuredSelection rse_compatible_selection = 
				new StructuredSelection(rse_compatible_elements);
			Clipboard clipboard = new Clipboard(getShell().getDisplay());
			SystemCopyToClipboardAction rse_copy_action = new SystemCopyToClipboardAction(getShell(), clipboard);
			rse_copy_action.allowOnMultipleSelection(true);
			rse_copy_action.setSelection(rse_compatible_selection);
			rse_copy_action.run();
			clipboard.dispose();
			rse_added_items = true;
		}
		
		if (!tpf_specific_elements.isEmpty())
		{
			Clipboard clipboard = new Clipboard(getShell().getDisplay());
			ResourceTransfer resource_transfer = ResourceTransfer.getInstance();
			
			// The RSE copy has already filled the clipboard. Any IResource[] it left is merged
			// into this list so those resources are kept when the clipboard is written again. This
			// read depends on the RSE action having run first.
			if (rse_added_items)
			{
				// in this case we already have rse elements on the clipboard, so we need
				// to add our "tpf files" and "tpf directories" to that list
				Object clipboard_objects = clipboard.getContents(resource_transfer);
				if (clipboard_objects != null && clipboard_objects instanceof IResource[])
				{
					IResource[] clipboard_resources = (IResource[]) clipboard_objects;
					for (int i = 0; i < clipboard_resources.length; i++)
					{
						IResource next = clipboard_resources[i];
						tpf_specific_elements.addElement(next);
					}
				}
				//if the object on the clipboard was of wrong type, we just do not use them
			}
						
			IResource[] all_resources_for_clipboard = new IResource[tpf_specific_elements.size()];
			tpf_specific_elements.copyInto(all_resources_for_clipboard);
			
			// setContents replaces every format on the clipboard. When RSE data is already there,
			// appendToClipboard re-supplies the plugin, file and text data it wrote alongside the
			// merged resources.
			if (rse_added_items)
			{
				appendToClipboard(clipboard, all_resources_for_clipboard);
			}
			else
			{
				clipboard.setContents(new Object[] {all_resources_for_clipboard}, new Transfer[] {resource_transfer});
			}
			clipboard.dispose();
		}
		
		TPFCorePlugin.writeTrace(this.getClass().getName(), "Copy action finished.", 100, Thread.currentThread()); //$NON-NLS-1$
	}
	
	
	

	public ImageDescriptor getEnabledImage() 
	{
		return enabled_image;
	}
	
	/**
	 * The data and transfer arrays must stay aligned: each content entry pairs with the transfer
	 * at the same position. A transfer with no data on the clipboard is left out, as setContents
	 * refuses null data.
	 */
	private void appendToClipboard(Clipboard clipboard, IResource[] resource_items)
	{		
		PluginTransfer plugin_transfer = PluginTransfer.getInstance();
		FileTransfer file_transfer = FileTransfer.getInstance();
		TextTransfer text_transfer = TextTransfer.getInstance();
		ResourceTransfer resource_transfer = ResourceTransfer.getInstance();
		
		Transfer[] old_transfers = new Transfer[] {plugin_transfer, file_transfer, text_transfer};
		Vector data = new Vector();
		Vector types = new Vector();
		for (int i = 0; i < old_transfers.length; i++)
		{
			Object old_data = clipboard.getContents(old_transfers[i]);
			if (old_data != null)
			{
				data.addElement(old_data);
				types.addElement(old_transfers[i]);
			}
		}
		data.addElement(resource_items);
		types.addElement(resource_transfer);
		clipboard.setContents(data.toArray(), (Transfer[]) types.toArray(new Transfer[types.size()]));
	}
}
