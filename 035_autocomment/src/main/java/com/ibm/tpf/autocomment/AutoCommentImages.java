package com.ibm.tpf.autocomment;

import java.net.MalformedURLException;
import java.net.URL;

import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.jface.resource.ImageRegistry;
import org.eclipse.swt.graphics.Image;

/**
 * Holds one shared ImageRegistry that is filled lazily from key_image_pairs. Each image is built
 * from a path relative to the plugin root, so every path must name a file shipped in the plugin.
 */
public class AutoCommentImages {
	
	/**
	 * Created on first use by createImages, not when the class loads. Both public getters call
	 * createImages before using it.
	 */
	static ImageRegistry images = null;
	/**
	 * Guards the fill loop so that each key is put into the registry only once, however often the
	 * getters run.
	 */
	static boolean added_images = false;
	
	// create url that points to the autocomment plugin folder
	final static URL BASE_URL = AutocommentPlugin.getDefault()
		.getBundle().getEntry("/");	

	
	//-------------------------------------
	// IDs for images used in the Autocomment
	// Preference pages/dialogs/wizards/etc.
	//-------------------------------------
	public static final String I_KEY_E_Y_LinedUp = "E_Y_LinedUp";								//$NON-NLS-1$
	public static final String I_KEY_E_N_LinedUp = "E_N_LinedUp";								//$NON-NLS-1$
	public static final String I_KEY_E_Y_Doubles = "E_Y_Doubles";								//$NON-NLS-1$
	public static final String I_KEY_E_N_Doubles = "E_N_Doubles";								//$NON-NLS-1$
	public static final String I_KEY_E_Y_ReplaceOld = "E_Y_ReplaceOld";						//$NON-NLS-1$
	public static final String I_KEY_E_N_ReplaceOld = "E_N_ReplaceOld";						//$NON-NLS-1$
	public static final String I_KEY_E_Y_Overtype = "E_Y_Overtype";							//$NON-NLS-1$
	public static final String I_KEY_E_N_Overtype = "E_N_Overtype";							//$NON-NLS-1$
	public static final String I_KEY_E_Y_RightAlign = "E_Y_RightAlign";						//$NON-NLS-1$
	public static final String I_KEY_E_N_RightAlign = "E_N_RightAlign";						//$NON-NLS-1$
	public static final String I_KEY_E_Y_PushOver = "E_Y_PushOver";							//$NON-NLS-1$
	public static final String I_KEY_E_N_PushOver = "E_N_PushOver";							//$NON-NLS-1$
	public static final String I_KEY_E_Y_InsertEnd = "E_Y_InsertEnd";							//$NON-NLS-1$
	public static final String I_KEY_E_N_InsertEnd = "E_N_InsertEnd";							//$NON-NLS-1$
	public static final String I_KEY_PAGE_ICON = "Wizard_Page_Icon";							//$NON-NLS-1$
	public static final String I_ADD_EXTENSION_DIALOG_IMAGE = "AddExtensionDialogImage";		//$NON-NLS-1$
	public static final String I_START_FLAGGING_CHANGES_DIALOG_IMAGE = "StartFlaggingChangesImage";		//$NON-NLS-1$
	
	// General images
	public static final String I_KEY_ERROR_ICON =  "ERROR_ICON";		//$NON-NLS-1$
	
	
	/**
	 * Pairs of keys to values for an image registry
	 */
	private static final String[] key_image_pairs =
  	{
			I_KEY_ERROR_ICON,                     "Images/error.gif",		

			I_KEY_E_Y_LinedUp,   "Images/ylnupst.gif",
			I_KEY_E_N_LinedUp,   "Images/nlnupst.gif",
			I_KEY_E_Y_Doubles,  "Images/yduplct.gif",
			I_KEY_E_N_Doubles,  "Images/nduplct.gif",
			I_KEY_E_Y_ReplaceOld,   "Images/yreplace.gif",
			I_KEY_E_N_ReplaceOld,   "Images/nreplace.gif",
			I_KEY_E_Y_Overtype,   "Images/yovertyp.gif",
			I_KEY_E_N_Overtype,   "Images/novertyp.gif",
			I_KEY_E_Y_RightAlign,   "Images/yalign.gif",
			I_KEY_E_N_RightAlign,   "Images/nalign.gif",
			I_KEY_E_Y_PushOver,   "Images/yshift.gif",
			I_KEY_E_N_PushOver,   "Images/nshift.gif",
			I_KEY_E_Y_InsertEnd,   "Images/yinstend.gif",
			I_KEY_E_N_InsertEnd,   "Images/ninstend.gif",
		
			I_KEY_PAGE_ICON, 				"Images/hint_wiz.gif",
			I_ADD_EXTENSION_DIALOG_IMAGE, "icons/wizban/file_ext_dia.gif",
			I_START_FLAGGING_CHANGES_DIALOG_IMAGE, "icons/wizban/file_ins_dia.gif"
  	};
	//-------------------------------------
	

	/**
	 * Returns an image, given a key (id). This method
	 * does not return an image descriptor, but an actual
	 * image.
	 * 
	 * @param key the constant (id) used to identify the
	 * desired image.  The variables with the "_KEY_" prefix
	 * in autocomment-defined classes can be passed in as this 
	 * parameter.
	 * @return the image desired.  If the key is invalid, then
	 * null is returned.
	 */ 
	public static Image getImageWithKey( String key )
	{
		// Fills the registry on the first call. A key that is not registered gives null here, not
		// an exception.
		createImages();		
		return images.get( key );
	}
  
	/**
	 * Returns an image descriptor, given a key (id).  
	 * 
	 * @param s_key the constant (id) used to identify the
	 * desired image.  The variables with the "_KEY_" prefix
	 * in autocomment-defined classes can be passed in as this 
	 * parameter.
	 * @return the image desired.  If the key is invalid, then the
	 * missing image descriptor is returned.
	 */ 
	public static ImageDescriptor getImageDescriptorWithKey(String s_key )
	{
		createImages();
   
		// Returned unchanged when no pair has this key, so callers always get a descriptor.
		ImageDescriptor image = ImageDescriptor.getMissingImageDescriptor();
		for (int i = 0; i <= key_image_pairs.length - 2; i = i + 2) {
			String key = key_image_pairs[i];
			// s_key must not be null, because compareTo throws NullPointerException on a null
			// argument. The loop does not stop at a match, so a key listed twice resolves to its
			// last path.
			if (key.compareTo(s_key) == 0) {
				// Builds a new descriptor from the path on every call; it is not taken from the
				// image registry.
				image = createImageDescriptor( key_image_pairs[i+1]);		
			}
		}
	   
		return image;
	}
   
	/**
	 * Create the images for the autocomment
	 * preference page, and put them into the
	 * image registry (global variable)
	 */
	private static void createImages()
	{
		if ( images == null ) {
			images = new ImageRegistry();
		}			
      
		// Only add images once! 
		if ( !added_images ) {
			// Entries alternate key and path: the key is at the even index and its path at i+1.
			// The bound length - 2 keeps i+1 in range. With the 18 pairs here (36 entries), the
			// last key read is at index 34. A key added without a path shifts every later pair.
			for (int i = 0; i <= key_image_pairs.length - 2; i = i + 2) {
				String key = key_image_pairs[i];
				ImageDescriptor image = createImageDescriptor( key_image_pairs[i+1]);		
				images.put( key, image.createImage() );
			}
      
			added_images = true;
		}
	}
	
	/******************************************************
	 * Get an image descriptor, given a suffix after the 
	 * plugin folder.  
	 * 
	 * E.g., for getting AutocommentImages/autocomment.gif, 
	 * the suffix would be AutocommentImages/autocomment.gif
	 ******************************************************/
	private static ImageDescriptor createImageDescriptor( String suffix ) 
	{
		// The suffix resolves against the bundle root, so "Images/error.gif" becomes the root URL
		// followed by Images/error.gif. A malformed result yields the missing-image descriptor
		// instead of an exception reaching callers.
		try {
			// append suffix to base URL to get the full URL
			URL url = new URL( BASE_URL, suffix );
		
			// create descriptor and return it
			return ImageDescriptor.createFromURL( url );
		}
		catch ( MalformedURLException e ) {
			return ImageDescriptor.getMissingImageDescriptor();
		}
	}
	
	
}
