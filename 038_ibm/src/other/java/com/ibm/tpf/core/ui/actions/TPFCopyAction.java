package com.ibm.tpf.core.ui.actions;

import com.ibm.etools.systems.core.ui.actions.SystemCopyToClipboardAction;
import com.ibm.etools.systems.subsystems.IRemoteFile;
import com.ibm.tpf.core.TPFCorePlugin;
import com.ibm.tpf.core.model.TPFFile;
import com.ibm.tpf.core.model.TPFFolder;
import com.ibm.tpf.core.model.TPFProject;
import com.ibm.tpf.core.model.TPFProjectFilter;
import com.ibm.tpf.core.util.ImageUtil;

import java.util.Vector;

import org.eclipse.core.resources.IResource;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.swt.dnd.Clipboard;
import org.eclipse.swt.dnd.FileTransfer;
import org.eclipse.swt.dnd.TextTransfer;
import org.eclipse.swt.dnd.Transfer;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.part.PluginTransfer;
import org.eclipse.ui.part.ResourceTransfer;

/**
 * This class represents the functionality of a Copy action on the TPFProjectNavigator.
 * 
 *
 */
public class TPFCopyAction extends TPFSelectionListenerAction 
{

	private static final ImageDescriptor enabled_image = ImageUtil.getImageDescriptor("copy_edit.gif");
	private static final String action_name = ActionsResources.getString("TPFCopyAction.name");

	/**
	 * This is the default constructor for this class.
	 */
	public TPFCopyAction ()
	{
		super(action_name, 5); 
		// Copy works on one or many selected items, but never on an empty selection.
		setAllowOnMultipleSelection(true);
		setAllowOnNoSelection(false);
	}
	/**
	 * This constructor is used by an instance of TPFProjectNavigator to create this object.
	 */
	public TPFCopyAction (TreeViewer navigator_viewer, Shell navigator_site)
	{
		super(action_name, 5, navigator_viewer, navigator_site);
		setAllowOnMultipleSelection(true);
		setAllowOnNoSelection(false);
	}
	/**
	 * Actually run our action.
	 */
	public void run()
	{
		TPFCorePlugin.writeTrace(this.getClass().getName(), "Copy action started.", 100, Thread.currentThread());
		Vector selected_resources = getSelectedTPFItems();
		Vector rse_compatible_elements = new Vector();
		Vector tpf_specific_elements = new Vector();
		// Splits the selection into remote files and folders, which the RSE action copies, and
		// local IResources, which go under ResourceTransfer. Selected objects of any other type
		// are dropped.
		for (int i=0; i<selected_resources.size(); i++)
		{
			Object current = selected_resources.elementAt(i);
			if (current instanceof TPFFile)
			{
				TPFFile tpf_file = (TPFFile)current;
				// if the item has an actual RSE base representation, 
				// add that representation
				if (tpf_file.getBaseRepresentation() != null && tpf_file.getBaseRepresentation().getActualItem() instanceof IRemoteFile) 
				{
					IRemoteFile file = (IRemoteFile)tpf_file.getBaseRepresentation().getActualItem();
					rse_compatible_elements.addElement(file);
				}
				else // no RSE base representation, so add the TPF resource
				{
					tpf_specific_elements.addElement(tpf_file.getBaseIResource());
				}
			}
			else if (current instanceof TPFFolder)
			{
				TPFFolder tpf_folder = (TPFFolder)current;
				// if the item has an actual RSE base representation, 
				// add that representation
				if (tpf_folder.getBaseRepresentation().getActualItem() instanceof IRemoteFile) 
				{
					IRemoteFile folder = (IRemoteFile)tpf_folder.getBaseRepresentation().getActualItem();
					rse_compatible_elements.addElement(folder);
				}
				else // no RSE base representation, so add the TPF resource
				{
					tpf_specific_elements.addElement(tpf_folder.getBaseIResource());
				}
			}
			else if (current instanceof TPFProject)
			{
				TPFProject tpf_project = (TPFProject)current;
				tpf_specific_elements.addElement(tpf_project.getBaseIResource());
			}
			else if (current instanceof TPFProjectFilter)
			{
				TPFProjectFilter tpf_filter = (TPFProjectFilter)current;
				tpf_specific_elements.addElement(tpf_filter.getBaseIResource());				
			}
		}
		
		// The RSE copy must run first, because the local step below reads and extends what it left
		// on the clipboard.
		boolean rse_added_items = false;
		// first deal with the copying of all the RSE compatible items
		if (!rse_compatible_elements.isEmpty())
		{
			// create a new structured selection based on the 
			// TPF items that are RSE compatible
			StructuredSelection rse_compatible_selection = new StructuredSelection(rse_compatible_elements);
			// create a clipboard
			Clipboard clipboard = new Clipboard(getShell().getDisplay());
			// create an RSE action
			SystemCopyToClipboardAction rse_copy_action = new SystemCopyToClipboardAction(getShell(), clipboard);
			// turn on multiple selection support
			rse_copy_action.allowOnMultipleSelection(true);
			// set the selection to the TPF items that are RSE compatible
			rse_copy_action.setSelection(rse_compatible_selection);
			// run the RSE Copy action
			rse_copy_action.run();
			clipboard.dispose();
			rse_added_items = true;
		}
		
		if (!tpf_specific_elements.isEmpty()) // TPF only items, so copy to clipboard
		{
			// create a clipboard
			Clipboard clipboard = new Clipboard(getShell().getDisplay());
			ResourceTransfer resource_transfer = ResourceTransfer.getInstance();
			// Resources the RSE copy put under ResourceTransfer are merged in so the local step
			// does not lose them. For example, two local projects plus one resource left by RSE
			// gives an array of three.
			if (rse_added_items)
			{
				// get the current clipboard contents
				Object clipboard_objects = clipboard.getContents(resource_transfer);
				// if there are resources there, add them
				if (clipboard_objects != null && clipboard_objects instanceof IResource[])
				{
					IResource[] clipboard_resources = (IResource[])clipboard_objects;
					for (int i=0; i<clipboard_resources.length; i++)
					{
						IResource next = clipboard_resources[i];
						tpf_specific_elements.addElement(next);
					}
				}
			}
			
			// create an array of all the resources to be copied
			IResource[] all_resources_for_clipboard = new IResource[tpf_specific_elements.size()];
			// The array is sized from the vector after every add, so copyInto fills it exactly.
			// Any element added after the sizing line would not fit.
			tpf_specific_elements.copyInto(all_resources_for_clipboard);
			// put all or selected resources on the clipboard
			if (rse_added_items) // if rse items were added, append them
			{
				// Keeps the plugin, file and text data written by the RSE copy and replaces only
				// the resource data.
				appendToClipboard(clipboard, all_resources_for_clipboard);
			}
			else
			{
				// With no RSE items, the clipboard is overwritten and holds only the local
				// resources.
				clipboard.setContents(new Object[]{all_resources_for_clipboard}, new Transfer[]{resource_transfer});
			}
			clipboard.dispose();
		}		
		TPFCorePlugin.writeTrace(this.getClass().getName(), "Copy action finished.", 100, Thread.currentThread());
	}
	/**
	 * This method is used to return the image descriptor for the image associated with this action.
	 * 
	 * @return The image descriptor for the image associated with this action.
	 */
	public ImageDescriptor getEnabledImage() 
	{
		return enabled_image;
	}

	/**
	 * The transfers of the Resource clipboard contain the data to be clipped. By default they may contain the following:
	 * PluginTransfer, FileTransfer, TextTransfer, ResourceTransfer
	 * 
	 * To add on to the contents we must create this new array of Objects and copy over old values and the new values.
	 * 
	 */
	private void appendToClipboard(Clipboard clipboard, IResource[] resource_items)
	{
		PluginTransfer plugin_transfer = PluginTransfer.getInstance();
		FileTransfer file_transfer = FileTransfer.getInstance();
		TextTransfer text_transfer = TextTransfer.getInstance();
		ResourceTransfer resource_transfer = ResourceTransfer.getInstance();
		// The existing plugin, file and text contents are written back alongside the new
		// resources. Without this, setContents would drop what the RSE copy placed under those
		// transfers.
		Transfer[] old_transfers = new Transfer[] {plugin_transfer, file_transfer, text_transfer};
		Vector data = new Vector();
		Vector types = new Vector();
		for (int i=0; i<old_transfers.length; i++)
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
		clipboard.setContents(data.toArray(), (Transfer[])types.toArray(new Transfer[types.size()]));		
	}
}
