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
 * This class provides the images and labels for the nodes of file delta trees.
 * 
 * Root folder nodes (the hosts) get the 'host' icon, other folders the 'folder'
 * icon and files the 'file' icon.  Nodes below the host that were changed,
 * deleted or created get a matching overlay from the overlay image registry.
 * The host nodes are never decorated.
 */
public class FileDeltaTreeLabelProvider 
	extends LabelProvider 
    implements ILabelDecorator
{
    private TPFOverlayImageRegistry registry;
    private Image file_image, folder_image, host_image;
    
    public FileDeltaTreeLabelProvider()
    {
    	this.registry = TPFCorePlugin.getDefault().getOverlayImageRegistry();
    	
		// These three images belong to this provider and are released in dispose. Each instance
		// creates its own set.
		file_image = ImageUtil.getImageDescriptor("file.gif").createImage(); //$NON-NLS-1$
		folder_image =  ImageUtil.getImageDescriptor("folder.gif").createImage(); //$NON-NLS-1$
		host_image = ImageUtil.getImageDescriptor("obj16\\host_obj.gif").createImage(); //$NON-NLS-1$
    }

    
    /**
     * Returns an image for the object.  The provider must return the 
     * added images which include the delta changes to prevent the compounding of images on
     * an object when it is selected caused by multiple calls to this method with that image.
     */
    public Image getImage(Object element)
    {
        Image image = null;
        
        if (element instanceof HeirarchialTreeNode)
        {
            HeirarchialTreeNode node = (HeirarchialTreeNode)element;
            Object key = node.key;
            Object data = node.data;
            
            if( key instanceof FileSystemTreeFileNodeKey )
            {
                image = file_image;
            }
            else if(key instanceof FileSystemTreeFolderNodeKey)
            {
            	// A folder node without a parent is a host root and gets the host icon.
            	if(node.getParentNode() == null)
            	{
            		image = host_image;
            	}
            	else
            	{
            		image = folder_image;
            	}
            }
        }
      
        // use the base provider's version of the image as a last resort
        return (image == null ? super.getImage(element) : image);
    }

    /**
     * Gets the text label of the element with the delta information.  The provider must return the 
     * added text which includes the delta changes to prevent the compounding of text on
     * an object when it is selected caused by multiple calls to this method.
     */
    public String getText(Object element)
    {
        String text = null;
        
        if (element instanceof HeirarchialTreeNode)
        {
            HeirarchialTreeNode node = (HeirarchialTreeNode)element;
            Object key = node.key;
            Object data = node.data;
            
            if( key instanceof IFileSystemTreeKey )
            {
            	text = key.toString();
                if( data instanceof IFileSystemTreeDeltaData)
                {
                	// The change text is added to the key's string. Building it fresh on each call
                	// keeps repeated calls from stacking the suffix.
                	text = text + ((IFileSystemTreeDeltaData)data).getChangeDisplayData();
                }
            }
        }
      
        // use the base provider's version of the text as a last resort
        return (text == null ? super.getText(element) : text);
    }
    
    /**
     * Return the delta version of the image.
     * 
     * If an image is provided as just the image for the object,
     *  the image returned by this function is the delta image and the base
     *  image is what represents the non modified state of the object.
     * 
     * @param image The image identifying the object.  This does not contain 
     * any decorations for any changes that have been made. 
     */
    public Image decorateImage(Image image, Object element)
    {
        Image overlay_image = null;
       
        if (element instanceof HeirarchialTreeNode)
        {
            HeirarchialTreeNode node = (HeirarchialTreeNode)element;
            Object data = node.data;
            
            // we don't decorate the host key because it does not exist in the 
            // same source environment as the state held in the trees.
            if(node.getParentNode() != null  && data instanceof IFileSystemTreeDeltaData)
            {
            	// Only statuses 1, 2 and 3 get an overlay from the registry. Any other status
            	// leaves the result null.
            	int change_status = ((IFileSystemTreeDeltaData)data).getDeltaStatus();
            	if(change_status == 2)
            	{
            		overlay_image = registry.get(image, "dc"); //$NON-NLS-1$
            	}
            	else if(change_status == 3)
            	{
	            	overlay_image = registry.get(image, "dd"); //$NON-NLS-1$
            	}
            	else if(change_status == 1)
            	{
            		overlay_image = registry.get(image, "dn"); //$NON-NLS-1$
            	}
            }
        }
          
        // A null return tells DecoratingLabelProvider to keep the undecorated image.
        return overlay_image;
    }

     /**
     * Returns <code>null</code>, indicating that the decorator makes no changes to 
     * the element's label.  This method is a noop.
     * 
     * @return <code>null</code>  
     */
    public String decorateText(String text, Object element)
    {
        // The delta text is already part of getText, so the decorator adds nothing here.
        return null;
    }
    
    /**
     * Cleanups up the images used by this object.
     */
	public void dispose() 
	{
 	   // Only the images this provider created are disposed. Overlay images come from the shared
 	   // registry and are not released here.
 	   if(file_image != null)
	   {
		   file_image.dispose();
	   }   
	   if(folder_image != null)
	   {
		   folder_image.dispose();
	   }
	   if(host_image != null)
	   {
		   host_image.dispose();
	   }
	   super.dispose();
	}

    
}
