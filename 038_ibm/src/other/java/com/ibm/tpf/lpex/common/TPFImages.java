/*
 * Loads a fixed set of GIF images from the plugin's install location into one shared static
 * ImageRegistry and hands them out by string key. Keys and relative paths sit side by side in
 * key_image_pairs and are walked two entries at a time. The first call to either public getter
 * fills the registry once, guarded by added_images, so later calls reuse the same Image objects.
 * Descriptors, by contrast, are built fresh on each request and fall back to the missing-image
 * descriptor for an unknown key or a path that does not form a URL.
 */
package com.ibm.tpf.lpex.common;

import com.ibm.tpf.lpex.editor.TPFEditorPlugin;

import java.net.MalformedURLException;
import java.net.URL;

import org.eclipse.core.runtime.Plugin;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.jface.resource.ImageRegistry;
import org.eclipse.swt.graphics.Image;

public class TPFImages 
{
	/*
	 * Map of all previously accessed images
	 */
	static ImageRegistry images = null;
	
	/*
	 * Flag indicating that any required images have been added
	 */
	static boolean added_images = false;
	
	/*
	 * Base URL for the plugin
	 */
	static final URL BASE_URL =
		((Plugin) TPFEditorPlugin.getDefault()).getDescriptor().getInstallURL();
	
	
	/*** IMAGE CONSTANTS **/
	public static final String I_KEY_PARSER_BRANCH_COLOR_ON = "PARSER_BRANCH_COLOR_ON";
	public static final String I_KEY_PARSER_BRANCH_COLOR_OFF = "PARSER_BRANCH_COLOR_OFF";
	public static final String I_KEY_PARSER_CUSTOM_COLOR_ON = "PARSER_CUSTOM_COLOR_ON";
	public static final String I_KEY_PARSER_CUSTOM_COLOR_OFF = "PARSER_CUSTOM_COLOR_OFF";
	
	/**
	 * Each E_Y/E_N key below maps to the same colors_on.gif path, so all of them show the same
	 * picture, though each still gets its own Image in the registry.
	 */
	public static final String I_KEY_E_Y_LinedUp = "E_Y_LinedUp";
	public static final String I_KEY_E_N_LinedUp = "E_N_LinedUp";
	public static final String I_KEY_E_Y_Doubles = "E_Y_Doubles";
	public static final String I_KEY_E_N_Doubles = "E_N_Doubles";
	public static final String I_KEY_E_Y_ReplaceOld = "E_Y_ReplaceOld";
	public static final String I_KEY_E_N_ReplaceOld = "E_N_ReplaceOld";
	public static final String I_KEY_E_Y_Overtype = "E_Y_Overtype";
	public static final String I_KEY_E_N_Overtype = "E_N_Overtype";
	public static final String I_KEY_E_Y_RightAlign = "E_Y_RightAlign";
	public static final String I_KEY_E_N_RightAlign = "E_N_RightAlign";
	public static final String I_KEY_E_Y_PushOver = "E_Y_PushOver";
	public static final String I_KEY_E_N_PushOver = "E_N_PushOver";
	public static final String I_KEY_E_Y_InsertEnd = "E_Y_InsertEnd";
	public static final String I_KEY_E_N_InsertEnd = "E_N_InsertEnd";
	
	public static final String I_KEY_PAGE_ICON = "Wizard_Page_Icon";
	
	public static final String I_KEY_ERROR_ICON = "ERROR_ICON";
	
	/*
	 * Array of image constants and their associated relative URL strings
	 */
	private static final String[] key_image_pairs = 
		{	I_KEY_PARSER_BRANCH_COLOR_ON,	"Images/branch_on.gif",
			I_KEY_PARSER_BRANCH_COLOR_OFF,	"Images/branch_off.gif",
			I_KEY_PARSER_CUSTOM_COLOR_ON,	"Images/colors_on.gif",
			I_KEY_PARSER_CUSTOM_COLOR_OFF,	"Images/colors_off.gif",
			I_KEY_ERROR_ICON,				"Images/error.gif",

			I_KEY_E_Y_LinedUp,				"Images/colors_on.gif",
			I_KEY_E_N_LinedUp,				"Images/colors_on.gif",
			I_KEY_E_Y_Doubles,				"Images/colors_on.gif",
			I_KEY_E_N_Doubles,				"Images/colors_on.gif",
			I_KEY_E_Y_ReplaceOld,			"Images/colors_on.gif",
			I_KEY_E_N_ReplaceOld,			"Images/colors_on.gif",
			I_KEY_E_Y_Overtype,				"Images/colors_on.gif",
			I_KEY_E_N_Overtype,				"Images/colors_on.gif",
			I_KEY_E_Y_RightAlign,			"Images/colors_on.gif",
			I_KEY_E_N_RightAlign,			"Images/colors_on.gif",
			I_KEY_E_Y_PushOver,				"Images/colors_on.gif",
			I_KEY_E_N_PushOver,				"Images/colors_on.gif",
			I_KEY_E_Y_InsertEnd,			"Images/colors_on.gif",
			I_KEY_E_N_InsertEnd,			"Images/colors_on.gif",
								
			I_KEY_PAGE_ICON,				"Images/hint_wiz.gif",
		};	
	
	/**
	 * Retrieve an image associated with the given key.
	 */
	public static Image getImageWithKey(String key)
	{
		// Must run before the lookup, since images stays null until createImages builds it.
		createImages();
		
		// ImageRegistry.get returns null for a key that is not listed in key_image_pairs.
		return images.get(key);
	}
	
	
	
	/**
	 * Retrieve an image descriptor associated with the given key.
	 */
	public static ImageDescriptor getImageDescriptorWithKey(String s_key)
	{
		String key; 
		
		createImages();
		
		// Kept as the result when no pair matches s_key, so this method never returns null.
		ImageDescriptor image = ImageDescriptor.getMissingImageDescriptor();
		
		 // The bound length-2 stops at the last whole key/path pair: with 20 pairs (40 entries), i
		 // runs 0, 2, ..., 38, so i+1 never passes the end.
		 for (int i=0; i <= key_image_pairs.length-2; i+=2) 
		 {
		 	key = key_image_pairs[i];
		 	
		 	if (key.compareTo(s_key)==0)
		 	{
		 		// Builds a new descriptor from the path instead of reading the registry, so each
		 		// call returns a fresh object.
		 		image = createImageDescriptor(key_image_pairs[i+1]);
		 	}
		 }

		 return image;
	}
	
	
	/**
	 *  Method to create images from keys and file locations
	 */
	private static void createImages() 
	{
		String key; 
		ImageDescriptor image;
		
		if (images==null)
			images = new ImageRegistry();
		
		if (!added_images)
		{
			// Same pairwise walk as getImageDescriptorWithKey; each Image created here is held by
			// the registry for reuse.
			for (int i=0; i <= key_image_pairs.length-2; i+=2) 
			{
			 	// Retrieve key for this pair
			 	key = key_image_pairs[i];
			 	
			 	// Retrieve associated image
			 	image = createImageDescriptor(key_image_pairs[i+1]);
			 	
			 	// Store the image into registry 
			 	images.put(key, image.createImage());        
			}
			
			// Set only after every pair has been put, so the loop runs once per class load.
			added_images = true;
		}
	}

	
	/**
	 * Creates and returns an ImageDescriptor from a requested relative URL string.
	 */
	private static ImageDescriptor createImageDescriptor(String path) 
	{
	    try 
	    {
	      	// The relative path is resolved against the plugin install URL, e.g.
	      	// "Images/error.gif" under BASE_URL.
	      	URL url = new URL(BASE_URL, path);
	      	return ImageDescriptor.createFromURL(url);
	    } 
	    catch (MalformedURLException e) 
	    {
	      	// A malformed URL yields the missing-image descriptor rather than an exception to the
	      	// caller.
	      	return ImageDescriptor.getMissingImageDescriptor();
	    }
	    
	}
	

}
