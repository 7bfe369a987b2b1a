/*
 * Keeps the plug-in's single instance in a static field when it is constructed, and fills the
 * plug-in's image registry with the edit-permissions banner image. The image is loaded from a path
 * relative to the bundle root. getInstance returns null until the framework has constructed the
 * plug-in.
 */
package com.ibm.tpf.admin.core;

import java.net.MalformedURLException;
import java.net.URL;

import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.jface.resource.ImageRegistry;
import org.eclipse.ui.plugin.AbstractUIPlugin;

public class AdminPlugin extends AbstractUIPlugin 
{
	// static member images
	public static final String IMAGE_EDIT_PERMISSIONS_DIALOG = "icons/temp/securitypermission_ad_wizban.gif";	
	
	private static AdminPlugin instance = null;
	
	public AdminPlugin() 
	{
		super();
		// Each construction overwrites the static field, so getInstance returns the most recently
		// constructed instance.
		instance = this;
	}
	
	public static AdminPlugin getInstance()
	{
		return instance;
	}

	/**
	  * Initialize up the image registry.
	  */
	protected void initializeImageRegistry(ImageRegistry imageRegistry)
    {
		imageRegistry.put(IMAGE_EDIT_PERMISSIONS_DIALOG , 
    			getImageDescriptor(IMAGE_EDIT_PERMISSIONS_DIALOG));      	       
    	super.initializeImageRegistry(imageRegistry);
    }
    
	/**
	  * Gets the specified ImageDescriptor
	  */
    private ImageDescriptor getImageDescriptor(String relativeFilePath)
    {
    	ImageDescriptor result = null;
    	try
    	{
    		// Bundle entry paths are relative to the bundle root, so the icon path resolves
    		// against "/"; getEntry throws IllegalStateException if the bundle has been
    		// uninstalled.
    		URL baseURL = getBundle().getEntry("/");
    		result = ImageDescriptor.createFromURL(new URL(baseURL, relativeFilePath));
    	}
    	catch (MalformedURLException mue)
    	{
    		mue.printStackTrace();
    	}
    	catch (IllegalStateException mue)
    	{
    		mue.printStackTrace();
    	}
    	// Null when the URL could not be built; the exception is only printed, not rethrown.
    	return result;
    }
}
