package com.ibm.tpf.core.util;

import com.ibm.etools.systems.core.SystemBasePlugin;
import com.ibm.etools.systems.core.SystemPlugin;
import com.ibm.tpf.core.TPFCorePlugin;

import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.swt.graphics.Image;
import org.eclipse.ui.PlatformUI;

/**
 * This class contains methods for retrieving image descriptors and images
 * within the TPF plugin framework.
 * It provides an interface to TPFCorePlugin for retrieving images.  The methods
 * in this class are preferred to methods in the TPFCorePlugin.
 * <p>
 * Note that this class is designated as final.
 */
public final class ImageUtil
{
	public static final String Copyright = "(C) Copyright IBM Corp. 2002, 2005.  All Rights Reserved.";

	private static Image missingImage;

	private static synchronized Image getSharedMissingImage()
	{
		if (missingImage == null || missingImage.isDisposed())
		{
			missingImage = ImageDescriptor.getMissingImageDescriptor().createImage();
		}
		return missingImage;
	}

	/**
	 * Get an image descriptor of a TPF Image (i.e. a TPF menu image) or
	 * of a image within the TPF plugin.
	 * @param imageName the name of the image to retrieve.  This could be the menu
	 * number associated with the image (a menu extension) or the name of the image
	 * as it is referenced within the TPFCorePlugin image registry (which may or 
	 * may not be the actual image file name).
	 * @return the image descriptor for the image.
	 * @see com.ibm.tpf.core.TPFCorePlugin#getTPFImageDescriptor 
	 */
	public static ImageDescriptor getImageDescriptor(String imageName)
	{
		// Unlike getRSEImageDescriptor, this does not catch exceptions, so a failure in the plugin
		// lookup reaches the caller.
		return TPFCorePlugin.getDefault().getTPFImageDescriptor(imageName);
	}

	/**
	 * Return an ImageDescriptor from the workbench.
	 * @param imageNameID  - the name portion of the ImageDescriptor to get.
	 * @return the ImageDescriptor for the id or if retrieving it fails then
	 * the 'missing image descriptor' is returned.
	 * It is recommended that an image associated with this 'missing image descriptor'
	 * not be used.
	 */
	public static ImageDescriptor getWorkbenchImageDescriptor(String imageNameID)
	{
		try
		{
			// Any exception from the workbench lookup yields the missing-image descriptor instead
			// of propagating.
			ImageDescriptor imageDescriptor =
			  PlatformUI.getWorkbench().getSharedImages().getImageDescriptor(imageNameID);
			return imageDescriptor;
		} catch (Exception e)
		{
			return ImageDescriptor.getMissingImageDescriptor();
		}
	}

	/**
	 * Return an ImageDescriptor. This method is similar to the 
	 * getImageDescriptor method in this class, but it guards against
	 * failures while retrieving the image descriptor (specified by imageNameID)
	 * from the TPF plugin.
	 * @param imageNameID  - the name portion of the ImageDescriptor to get.
	 * @return the ImageDescriptor for the id or if retrieving it fails then
	 * the 'missing image descriptor' is returned.
	 * It is recommended that an image associated with this 'missing image descriptor'
	 * not be used.
	 */
	public static ImageDescriptor getRSEImageDescriptor(String imageNameID)
	{
		// Same lookup as getImageDescriptor, but any exception gives the missing-image descriptor.
		try
		{
			ImageDescriptor imageDescriptor =
			  TPFCorePlugin.getDefault().getTPFImageDescriptor(imageNameID);
			return imageDescriptor;
		} catch (Exception e)
		{
			return ImageDescriptor.getMissingImageDescriptor();
		}
	}

	/**
	 * Get the image that refers to the specified TPF resource.
	 * @param imageNameID The constant within ImageUtil that denotes the
	 * image to retrieve.
	 * @return  The image that refers to the TPF resource that is
	 * defined by imageNameID.
	 */
	public static Image getRSEImage(String imageNameID)
	{
		try
		{
			Image image = TPFCorePlugin.getDefault().getTPFImage(imageNameID);
			return image;
		} catch (Exception e)
		{
			// The fallback is a single shared SWT Image, created once, which the caller must not
			// dispose.
			return getSharedMissingImage();
		}
	}

	/**
	 *  Get the image description that defines the appearance of the specified
	 *  RSEResource - use this method to retrieve the image description of
	 *  an RSE resource.
	 * @param imageNameID - The constant within ImageUtil that denotes the
	 * image to retrieve.
	 * @return The image that refers to the RSE resource that is
	 *  defined by imageNameID.
	 */
	public static ImageDescriptor getRSImageDescriptor(String imageNameID)
	{
		try
		{
			// The plugin is cast to SystemBasePlugin to reach its image lookup. A failed cast,
			// like any other exception here, also yields the missing descriptor.
			ImageDescriptor imageDescriptor =
			  ((SystemBasePlugin) SystemPlugin.getDefault()).getImageDescriptor(imageNameID);
			return imageDescriptor;
		} catch (Exception e)
		{
			return ImageDescriptor.getMissingImageDescriptor();
		}
	}

	/**
	 * Get the image that refers to the specified RSE resource.
	 * @param imageNameID The constant within ImageUtil that denotes the
	 * image to retrieve.
	 * @return  The image that refers to the RSE resource that is
	 * defined by imageNameID.
	 */
	public static Image getRSImage(String imageNameID)
	{
		try
		{
			// Same cast and fallback as getRSImageDescriptor. The fallback Image is the shared one
			// of getRSEImage, which the caller must not dispose.
			Image image = ((SystemBasePlugin) SystemPlugin.getDefault()).getImage(imageNameID);
			return image;
		} catch (Exception e)
		{
			return getSharedMissingImage();
		}
	}
}
