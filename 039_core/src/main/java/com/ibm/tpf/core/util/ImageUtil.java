package com.ibm.tpf.core.util;

import com.ibm.tpf.core.TPFCorePlugin;

import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.rse.ui.RSEUIPlugin;
import org.eclipse.swt.graphics.Image;
import org.eclipse.ui.PlatformUI;

/**
 * This class provides methods for accessing images from workbench image shares and images specific
 * to this plugin.
 * 
 */
public final class ImageUtil {

    /**
     * 
     * Display IBM copyright
     * 
     */
    public static final String Copyright = "\ufffd Copyright IBM Corp. 2002, 2010.  All Rights Reserved."; //$NON-NLS-1$

    private static Image missingImage;

    /**
     * Returns the one shared missing image, created when first needed. Callers must not dispose it.
     */
    public static synchronized Image getSharedMissingImage() {
        if (missingImage == null || missingImage.isDisposed()) {
            missingImage = ImageDescriptor.getMissingImageDescriptor().createImage();
        }
        return missingImage;
    }

    /**
     * Method to quickly access a plugin image descriptor
     * 
     * @param imageName simple name of the image, without path
     * @return ImageDescriptor image descriptor for the requested image
     */
    public static ImageDescriptor getImageDescriptor(String imageName) {

        // Unlike getRSEImageDescriptor, this does not catch exceptions from the plugin lookup.
        return TPFCorePlugin.getDefault().getTPFImageDescriptor(imageName);

    }

    /**
     * Method for fetching image from the workbench share
     * <p>
     * These images are for display in widgets
     * 
     * @param imageNameID - the identifier associated with the desired image
     * @return imageDescriptor - the image descriptor for the requested image
     */
    public static ImageDescriptor getWorkbenchImageDescriptor(String imageNameID) {

        // check to see if the image name is valid
        try {

            // Any exception, such as a workbench that is not running, yields the missing-image
            // descriptor. A null result for an unknown ID is returned as is.
            ImageDescriptor imageDescriptor =
                    PlatformUI.getWorkbench().getSharedImages().getImageDescriptor(imageNameID);

            return imageDescriptor;

        } catch (Exception e) {

            return ImageDescriptor.getMissingImageDescriptor();

        }

    }

    /**
     * Method for fetching TPF image descriptors
     * <p>
     * These images are for display in widgets
     * 
     * @return The image descriptor stored in the TPF core plugin, or the missing image descriptor
     */
    public static ImageDescriptor getRSEImageDescriptor(String imageNameID) {

        // check to see if the image name is valid
        try {

        	ImageDescriptor imageDescriptor = TPFCorePlugin.getDefault().getTPFImageDescriptor(imageNameID); 

            return imageDescriptor;

        } catch (Exception e) {

            return ImageDescriptor.getMissingImageDescriptor();

        }

    }

    /**
     * Method for fetching TPF Images from TPFCorePlugin
     * <p>
     * These images are for display in widgets
     * 
     * @return Image that is stored in the TPF core plugin
     */
    public static Image getRSEImage(String imageNameID) {

        // check to see if the image name is valid
        try {

        	Image image = TPFCorePlugin.getDefault().getTPFImage(imageNameID);

            return image;

        } catch (Exception e) {

        	// The fallback is a single shared Image, created once, which the caller must not
        	// dispose.
        	return getSharedMissingImage();

        }

    }

    /**
     * Method for fetching image descriptors from RSEUIPlugin
     * <p>
     * These images are for display in widgets
     * 
     * @return ImageDescriptor that is stored in the RSE plugin
     */
    public static ImageDescriptor getRSImageDescriptor(String imageNameID) {

        // check to see if the image name is valid
        try {

            ImageDescriptor imageDescriptor =
                    RSEUIPlugin.getDefault().getImageDescriptor(imageNameID);

            return imageDescriptor;

        } catch (Exception e) {

            return ImageDescriptor.getMissingImageDescriptor();

        }

    }

    /**
     * Method for fetching RS Images from RSEUIPlugin
     * <p>
     * These images are for display in widgets
     * 
     * @return Image that is stored in the RSE plugin
     */
    public static Image getRSImage(String imageNameID) {

        // check to see if the image name is valid
        try {

            Image image = RSEUIPlugin.getDefault().getImage(imageNameID);

            return image;

        } catch (Exception e) {

        	// As in getRSEImage, the fallback is the shared Image, not to be disposed.
        	return getSharedMissingImage();

        }

    }

}
