package com.ibm.tpf.lpex.common;

import com.ibm.tpf.lpex.editor.TPFEditorPlugin;

import java.net.MalformedURLException;
import java.net.URL;

import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.jface.resource.ImageRegistry;
import org.eclipse.swt.graphics.Image;

/**
 * Manages the installed images
 * 
 *
 */
public class TPFImages 
{
	
	static ImageRegistry images = null;
	static boolean added_images = false;
	/**
	 * This is resolved when the class loads, so the editor plug-in must already be active before
	 * TPFImages is first used.
	 */
	final static URL BASE_URL = TPFEditorPlugin.getDefault().getBundle().getEntry("/");

	public static final String I_KEY_PARSER_BRANCH_COLOR_ON = "PARSER_BRANCH_COLOR_ON"; //$NON-NLS-1$
	public static final String I_KEY_PARSER_BRANCH_COLOR_OFF    = "PARSER_BRANCH_COLOR_OFF"; //$NON-NLS-1$
	
	public static final String I_KEY_PARSER_CUSTOM_COLOR_ON = "PARSER_CUSTOM_COLOR_ON"; //$NON-NLS-1$
	public static final String I_KEY_PARSER_CUSTOM_COLOR_OFF    = "PARSER_CUSTOM_COLOR_OFF"; //$NON-NLS-1$
	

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

	public static final String I_KEY_PAGE_ICON = "Wizard_Page_Icon"; //$NON-NLS-1$

	public static final String I_KEY_ERROR_ICON = "ERROR_ICON"; //$NON-NLS-1$

	
	
	/**
	 * Entries alternate key then path relative to the bundle root, so the length must stay even.
	 * Many keys share one image file.
	 */
	private static final String[] key_image_pairs = {
		I_KEY_PARSER_BRANCH_COLOR_ON, "Images/branch_on.gif",  //$NON-NLS-1$ //$NON-NLS-2$
		I_KEY_PARSER_BRANCH_COLOR_OFF, "Images/branch_off.gif", //$NON-NLS-1$ //$NON-NLS-2$
		I_KEY_PARSER_CUSTOM_COLOR_ON, "Images/colors_on.gif", //$NON-NLS-1$ //$NON-NLS-2$
		I_KEY_PARSER_CUSTOM_COLOR_OFF, "Images/colors_off.gif", //$NON-NLS-1$ //$NON-NLS-2$
		I_KEY_ERROR_ICON, "Images/error.gif", //$NON-NLS-1$ //$NON-NLS-2$
		I_KEY_E_Y_LinedUp, "Images/colors_on.gif",
		I_KEY_E_Y_Overtype, "Images/colors_on.gif",
		I_KEY_E_Y_PushOver, "Images/colors_on.gif", 
		I_KEY_E_Y_ReplaceOld, "Images/colors_on.gif", 
		I_KEY_E_Y_Doubles, "Images/colors_on.gif", 
		I_KEY_E_Y_InsertEnd, "Images/colors_on.gif", 
		I_KEY_E_Y_RightAlign, "Images/colors_on.gif", 
		I_KEY_E_N_LinedUp, "Images/colors_on.gif",
		I_KEY_E_N_Overtype, "Images/colors_on.gif",
		I_KEY_E_N_PushOver, "Images/colors_on.gif", 
		I_KEY_E_N_ReplaceOld, "Images/colors_on.gif", 
		I_KEY_E_N_Doubles, "Images/colors_on.gif", 
		I_KEY_E_N_InsertEnd, "Images/colors_on.gif", 
		I_KEY_E_N_RightAlign, "Images/colors_on.gif", 
		I_KEY_PAGE_ICON, "Images/hint_wiz.gif", //$NON-NLS-1$ //$NON-NLS-2$

	};


	/**
	 * Gets an image from the resources folders
	 * 
	 * @param key The key to the given image
	 * @return The image file matching the key
	 */
	public static Image getImageWithKey(String key) 
	{
		// The registry is filled on first use, so a key absent from key_image_pairs returns null
		// here.
		createImages();
		return images.get(key);
	}


	/**
	 * Returns the image descriptor for a given key
	 * 
	 * @param s_key The key for looking up the specified image
	 * @return The corresponding image descriptor
	 */
	public static ImageDescriptor getImageDescriptorWithKey(String s_key) 
	{
		createImages();
		String key;
		ImageDescriptor image = ImageDescriptor.getMissingImageDescriptor();
		// try to find the image with that key
		for (int i = 0; i <= (key_image_pairs.length - 2); i += 2) 
		{
			key = key_image_pairs[i];
			if (key.compareTo(s_key) == 0) 
			{
				// This builds a new descriptor from the path rather than reading the registry. An
				// unknown key keeps the missing-image descriptor.
				image = createImageDescriptor(key_image_pairs[i + 1]);
			}
		}
		return image;
	}

	/**
	 * This method creates all the possible images 
	 * available in this class so that they can be used in 
	 * other plug-ins
	 */
	private static void createImages() 
	{
		String key;
		ImageDescriptor image;
		
		if (images == null)
		{
			images = new ImageRegistry();
		}
		
		// The flag makes the images get created once per class load, even though createImages runs
		// on every lookup.
		if (added_images == false)
		{
			for (int i = 0; i <=  (key_image_pairs.length - 2); i += 2) {
				key = key_image_pairs[i];
				image = createImageDescriptor(key_image_pairs[i + 1]);
				images.put(key, image.createImage());
			}
			added_images = true;
		}
	}

	/**
	 * Retrieves an image descriptor for a given file
	 * 
	 * @param path The path of the file to obtain an image for
	 * @return The Image Descriptor for the specified file
	 */
	private static ImageDescriptor createImageDescriptor(String path) {
		try {
			URL url = new URL(BASE_URL, path);
			return ImageDescriptor.createFromURL(url);
		} 
		catch (MalformedURLException e) 
		{
			// A path that cannot form a URL yields the missing-image descriptor instead of an
			// exception.
			return ImageDescriptor.getMissingImageDescriptor();
		}
	}
}
