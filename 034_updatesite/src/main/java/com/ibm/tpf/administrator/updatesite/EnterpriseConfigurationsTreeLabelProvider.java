/*
 * Labels tree elements: a TPFToolkitUpdateConfiguration gets the text "Version " followed by its
 * enterprise version, plus a folder icon. Any other element gets empty text and no image. The icon
 * is loaded from the plugin bundle on first use and shared by all elements until dispose frees it.
 */
package com.ibm.tpf.administrator.updatesite;

import java.net.URL;

import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.jface.viewers.ILabelProvider;
import org.eclipse.jface.viewers.ILabelProviderListener;
import org.eclipse.swt.graphics.Image;

public class EnterpriseConfigurationsTreeLabelProvider implements ILabelProvider 
{

	public Image getImage(Object element) 
	{
		Image result = null;
		
		if (element instanceof TPFToolkitUpdateConfiguration)
		{
			// Created lazily, once, and then reused for every configuration element.
			if (folderImage == null)
			{
				URL path = TPFAdminUpdateSitePlugin.getDefault().getBundle().getEntry("/icons/obj16/folder.gif"); //$NON-NLS-1$
				ImageDescriptor descriptor = ImageDescriptor.createFromURL(path);
				folderImage = descriptor.createImage();
			}
			result = folderImage;
		}
		
		return result;
	}

	public String getText(Object element) 
	{
		String result = ""; //$NON-NLS-1$
		
		if (element instanceof TPFToolkitUpdateConfiguration)
		{
			TPFToolkitUpdateConfiguration config = (TPFToolkitUpdateConfiguration)element;
			// For example, an enterprise version of "2.1" yields the label "Version 2.1".
			result = "Version " + config.getEnterpriseVersion(); //$NON-NLS-1$
		}
		
		return result;
	}

	public void addListener(ILabelProviderListener listener) 
	{
	}

	private Image folderImage = null;

	public void dispose() 
	{
		// SWT images hold operating-system resources that must be freed explicitly; resetting the
		// field to null lets a later getImage create a new one.
		if (folderImage != null)
		{
			folderImage.dispose();
			folderImage = null;
		}
	}

	/**
	 * Returning false means a property change never causes a label to be recomputed.
	 */
	public boolean isLabelProperty(Object element, String property) 
	{
		return false;
	}

	public void removeListener(ILabelProviderListener listener) 
	{
	}

}
