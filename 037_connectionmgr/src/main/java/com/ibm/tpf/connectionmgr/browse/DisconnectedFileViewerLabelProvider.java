package com.ibm.tpf.connectionmgr.browse;

import org.eclipse.core.resources.IResource;
import org.eclipse.jface.viewers.LabelProvider;
import org.eclipse.rse.internal.ui.view.SystemViewLabelAndContentProvider;
import org.eclipse.swt.graphics.Image;
import org.eclipse.ui.model.WorkbenchLabelProvider;

/**
 * This implementation handles labels for the
 * <ul>
 *   <li>IResource - an IResource is provided using a WorkbenchLabelProvider
 * </ul>
 * 
 * All other items (RSE supported items) are handles by the RSE provider 
 */
public class DisconnectedFileViewerLabelProvider extends LabelProvider
{
    /**
     * Static, so every instance shares one workbench and one RSE provider. This class never
     * disposes them.
     */
    private static WorkbenchLabelProvider aWorkbenchLabelProvider = new WorkbenchLabelProvider();
    private static SystemViewLabelAndContentProvider rse_provider = new SystemViewLabelAndContentProvider();
    
	/**
	 * Returns the label image for the given element.
	 */	
	public Image getImage(final Object element) 
	{
	    Image image = null;
		// Resources get workbench images. Other items go to the RSE provider, and to the
		// LabelProvider default only when RSE returns null.
		if (element != null && element instanceof IResource) 
		{
		    image = aWorkbenchLabelProvider.getImage(element);
		}
		else
		{
		    image = rse_provider.getImage(element);
		    if (image == null)
		    {
		        image = super.getImage(element);
		    }
		}
		
		return image;
	}
	
	/**
	 * Returns the text label for the given element.
	 */
	public String getText(final Object element) 
	{
		String text = null;
		
		if (element != null && element instanceof IResource)
		{
		    // Only the resource's own name, with no path.
		    text = ((IResource) element).getName();
		}
		else
		{
		    text = rse_provider.getText(element);
		    // The LabelProvider fallback gives the element's toString, or "" for null.
		    if (text == null)
		    {
		        text = super.getText(element);
		    }
		}
		
		return text;
	}
}
