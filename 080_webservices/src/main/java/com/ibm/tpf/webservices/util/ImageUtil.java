package com.ibm.tpf.webservices.util;

import com.ibm.tpf.core.TPFCorePlugin;

import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.rse.ui.RSEUIPlugin;
import org.eclipse.swt.graphics.Image;
import org.eclipse.ui.PlatformUI;

/**
 * This class contains useful methods to retrieve Images.
 **/
public final class ImageUtil {
	
	private static Image missingImage;
	
	private static synchronized Image getMissingImage() {
		if (missingImage == null || missingImage.isDisposed()) {
			missingImage = ImageDescriptor.getMissingImageDescriptor().createImage();
		}
		return missingImage;
	}
	
	/**
	 * Returns the image descriptor with the given ID.
	 * 
	 * @param key the ID for the image
	 * @return ImageDescriptor contains the descriptor for the image
	 */
	public static ImageDescriptor getImageDescriptor(String key) {
		// Unlike the other lookups in this class, any exception from the plugin reaches the caller
		// instead of falling back to the missing-image descriptor.
		return TPFCorePlugin.getDefault().getTPFImageDescriptor(key);
	}//end getImageDescriptor

	/**
	 * Returns the workbench image descriptor for the given image with the specified ID.
	 * 
	 * @param imageNameID the ID for the image 
	 * @return ImageDescriptor containing the workbench image descriptor for the image
	 */
	public static ImageDescriptor getWorkbenchImageDescriptor(String imageNameID) {
		try {
			// Any failure, including PlatformUI throwing because no workbench is running, yields
			// the missing-image descriptor instead of an exception.
			return PlatformUI.getWorkbench().getSharedImages().getImageDescriptor(imageNameID);
		} catch (Exception e) {
			return ImageDescriptor.getMissingImageDescriptor();
		}
	}//end getWorkbenchImageDescriptor

	/**
	 * Returns the image descriptor for the image with the specified ID.
	 * 
	 * @param imageNameID the ID for the image
	 * @return ImageDescriptor containing the image descriptor for the image 
	 */
	public static ImageDescriptor getRSEImageDescriptor(String imageNameID) {
		try {
			// Despite the RSE name, this reads from TPFCorePlugin, the same source as
			// getImageDescriptor, but it swallows failures.
			return TPFCorePlugin.getDefault().getTPFImageDescriptor(imageNameID);
		} catch (Exception e) {       
			return ImageDescriptor.getMissingImageDescriptor();
		}
	}//end getRSEImageDescriptor

	/**
	 * Returns the image with the given ID. 
	 * 
	 * @param imageNameID the ID for the image
	 * @return Image containing the image for the image
	 */
	public static Image getRSEImage(String imageNameID) {
		try {
			return TPFCorePlugin.getDefault().getTPFImage(imageNameID);
		} catch (Exception e) {                                  
			// The fallback returns one shared SWT Image, built on first need, which holds an operating system
			// resource until it is disposed.
			return getMissingImage();
		}
	}//end getRSEImage

	/**
	 * Returns the image descriptor for the image with the specified ID.
	 * 
	 * @param imageNameID the ID for the image 
	 * @return ImageDescriptor containing the image descriptor for the image
	 */
	public static ImageDescriptor getRSImageDescriptor(String imageNameID) {
		try {
			// The RS variants read from RSEUIPlugin, whereas the RSE variants above read from
			// TPFCorePlugin.
			return RSEUIPlugin.getDefault().getImageDescriptor(imageNameID);
		} catch (Exception e) {       
			return ImageDescriptor.getMissingImageDescriptor();
		}
	}//end getRSImageDescriptor

	/**
	 * Returns the image with the given ID. 
	 * 
	 * @param imageNameID the ID for the image
	 * @return Image containing the image for the image
	 */
	public static Image getRSImage(String imageNameID) {
		try {
			return RSEUIPlugin.getDefault().getImage(imageNameID);
		} catch (Exception e) {                                  
			return getMissingImage();
		}
    }//end getRSImage
    
}//end ImageUtil
