package com.ibm.tpf.core.dialogs;

import com.ibm.tpf.core.TPFCorePlugin;
import com.ibm.tpf.core.util.ImageUtil;
import com.ibm.tpf.core.util.TPFOverlayImageRegistry;
import com.ibm.tpf.util.datastructures.FileSystemTreeFileNodeKey;
import com.ibm.tpf.util.datastructures.FileSystemTreeFolderNodeKey;
import com.ibm.tpf.util.datastructures.HeirarchialTreeNode;
import com.ibm.tpf.util.datastructures.IFileSystemTreeDeltaData;
import com.ibm.tpf.util.datastructures.IFileSystemTreeKey;

import org.eclipse.jface.viewers.ILabelDecorator;
import org.eclipse.jface.viewers.LabelProvider;
import org.eclipse.swt.graphics.Image;

/**
 * This class provides labels for the change tree viewer.
 * 
 */
public class FileDeltaTreeLabelProvider extends LabelProvider implements ILabelDecorator {
	// registry of overlay images
	private TPFOverlayImageRegistry registry = TPFCorePlugin.getDefault().getOverlayImageRegistry();

	// images to draw
	private Image file_image = 
		ImageUtil.getImageDescriptor("obj16/file.gif").createImage(); //$NON-NLS-1$
	/**
	 * These images are created by this provider and are disposed in dispose().
	 */
	private Image folder_image = 
		ImageUtil.getImageDescriptor("obj16/folder.gif").createImage(); //$NON-NLS-1$
	private Image host_image = 
		ImageUtil.getImageDescriptor("obj16/host_obj.gif").createImage(); //$NON-NLS-1$

	/**
	 * override from super class that draws a base image appropriate for the nodes.
	 */
	public Image getImage(Object element)
	{
		Image image = null;
		
		if (element instanceof HeirarchialTreeNode)
		{
			HeirarchialTreeNode node = (HeirarchialTreeNode)element;
			Object key = node.key;
			Object data = node.data;
			
			if (key instanceof FileSystemTreeFileNodeKey)
			{
				image = file_image;
			}
			else if (key instanceof FileSystemTreeFolderNodeKey)
			{
				// A folder node with no parent is a host root, so it gets the host icon.
				if (node.getParentNode() == null)
				{
					image = host_image;			
				}
				else
				{
					image = folder_image;	
				}
			}
		}
		
		// Elements that are not tree nodes, or have other key types, fall back to the default
		// image.
		return image == null ? super.getImage(element) : image;		
	}
	
	
	
	/**
	 * override from super class that returns the text showed for the node,
	 * and which includes information about files that have changed.
	 */
	public String getText(Object element)
	{
		String text = null;
		
		if (element instanceof HeirarchialTreeNode)
		{
			HeirarchialTreeNode node = (HeirarchialTreeNode)element;
			Object key = node.key;
			Object data = node.data;
			
			// Nodes without an IFileSystemTreeKey fall back to the default text.
			if (key instanceof IFileSystemTreeKey) // nodes without these, are not populated.
			{
				// put the name into the tree
				text = key.toString();
				
				// if the key has change information, append that on as well.
				if (data instanceof IFileSystemTreeDeltaData)
				{
					text += ((IFileSystemTreeDeltaData)data).getChangeDisplayData();					
				}				
			}
		}
		
		return text == null ? super.getText(element) : text;		
	} 
	

	
	/**
	 * Add overlay images for this node to the image passed.  Use the registry.
	 */
	public Image decorateImage(Image image, Object element) 
	{
		Image overlay_image = null;
		if (element instanceof HeirarchialTreeNode)
		{
			HeirarchialTreeNode node = (HeirarchialTreeNode)element;
			Object data = node.data;
			
			// only decorate non-root nodes
			if (node.getParentNode() != null && data instanceof IFileSystemTreeDeltaData)
			{
				int change_status = ((IFileSystemTreeDeltaData)data).getDeltaStatus();
				// Only statuses 1, 2 and 3 get an overlay. Any other value returns null, which
				// leaves the base image undecorated.
				if (change_status == 2)
				{
					overlay_image = registry.get(image, "dc"); //$NON-NLS-1$
				}
				else if (change_status == 3)
				{
					overlay_image = registry.get(image, "dd"); //$NON-NLS-1$					
				}
				else if (change_status == 1)
				{
					overlay_image = registry.get(image, "dn"); //$NON-NLS-1$					
				}
			}
		}
		
		return overlay_image;
	}
		

	/**
	 * Text is not decorated.
	 */
	public String decorateText(String text, Object element) 
	{
		// Null leaves the text unchanged.
		return null;
	}
	
	
	/**
	 * Dispose of locally saved images.
	 */
	public void dispose()
	{
		// Only the images created here are disposed; overlay images from the registry are not.
		if (file_image != null) file_image.dispose();
		if (folder_image != null) folder_image.dispose();
		if (host_image != null) host_image.dispose();
		super.dispose();
	}
}
