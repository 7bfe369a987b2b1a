/*
 * Gives each project, folder and file node a shared workbench icon and its name as text, creating
 * each icon image once and disposing all of them together.
 */
package com.ibm.tpf.dfdl.core.view;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.jface.viewers.LabelProvider;
import org.eclipse.swt.graphics.Image;
import org.eclipse.ui.ISharedImages;
import org.eclipse.ui.PlatformUI;

/**
 * Provides labels and images for elements in the TDDT project tree.
 */
public class TDDTLabelProvider extends LabelProvider
{

    /**
     * Keyed by descriptor, so each of the three icon kinds is created only once; the images belong
     * to this provider and are released in dispose.
     */
    private Map<ImageDescriptor, Image> imageCache = new HashMap<ImageDescriptor, Image>(3);

    @Override
	public Image getImage(Object element)
    {
		ImageDescriptor descriptor;
		if (element instanceof TDDTProjectModel)
		{
			descriptor = PlatformUI.getWorkbench().getSharedImages()
					.getImageDescriptor(ISharedImages.IMG_OBJ_PROJECT);
		}
	    else if (element instanceof TDDTFolderModel)
		{
			descriptor = PlatformUI.getWorkbench().getSharedImages()
					.getImageDescriptor(ISharedImages.IMG_OBJ_FOLDER);
		}
		else if (element instanceof TDDTFileModel) 
		{
			descriptor = PlatformUI.getWorkbench().getSharedImages()
					.getImageDescriptor(ISharedImages.IMG_OBJ_FILE);
		}
		else
		{
			// An element that is not one of the three model types raises a RuntimeException
			// instead of getting a default icon.
			throw unknownElement(element);
		}

		// Creating an Image allocates an SWT resource, so later calls reuse the cached image
		// instead of creating another.
		Image image = imageCache.get(descriptor);
		if (image == null)
		{
			image = descriptor.createImage();
			imageCache.put(descriptor, image);
		}
		return image;
	}

    @Override
	public String getText(Object element) 
    {
		if (element instanceof TDDTProjectModel)
		{
			// A project model without a name is shown with a fixed fallback label.
			if(((TDDTProjectModel) element).getName()==null) {
				return "Descriptor Definition Project";
			}else {
				return ((TDDTProjectModel) element).getName(); 
			}
		}
		else if (element instanceof TDDTFolderModel)
		{
		    return ((TDDTFolderModel) element).getName();
		}
		else if (element instanceof TDDTFileModel) 
		{
			return ((TDDTFileModel) element).getName();
		}
		else
		{
			throw unknownElement(element);
		}
    }
    

    public void dispose()
    {
		Iterator<Image> i = imageCache.values().iterator();
		while (i.hasNext())
		{
			i.next().dispose();
		}
		// Clearing after disposal stops a later getImage from returning a disposed image; that
		// call creates a new one instead.
		imageCache.clear();
    }

    /**
     * Returns an unknown element exception.
     */
    @SuppressWarnings("nls")
	protected RuntimeException unknownElement(
	    Object element)
    {
		return new RuntimeException("Unknown type of element in tree of type "
			+ element.getClass().getName());
    }
}
