package com.ibm.tpf.connectionmgr.errorlist;

import com.ibm.tpf.connectionmgr.core.ConnectionPlugin;

import org.eclipse.core.resources.IMarker;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IConfigurationElement;
import org.eclipse.core.runtime.Platform;
import org.eclipse.swt.graphics.Image;

/**
 * This class will provide all image per marker to all image provider
 * 
 */
public class MarkerImageProviderManager
{
	/**
	 * Filled on the first lookup by getImageProviders and never reloaded; an empty array means the
	 * registry was read but gave no usable provider.
	 */
	private static ImageProviderIDPair[] allImageProviders;
	/**
	 * Class object kept only to name the trace source when a marker's attributes cannot be read.
	 */
	static Class cachedManagerClass;

	/**
	 * Get the image for the marker. If new image is provided by other image
	 * provider, that will be returned instead of the default image.
	 * 
	 * @param IMarker
	 *            marker
	 * @return image
	 */
	public static Image getErrorListImageForMarker(IMarker marker)
	{
		{

			Image markerImage = null;
			if (marker != null)
			{
				String imageProviderID = getImageProviderID(marker);
				if (imageProviderID != null)
				{
					IRemoteMarkerImageProvider imageProvider = getImageProvider(imageProviderID);
					if (imageProvider != null)
					{
						markerImage = imageProvider.getImage(marker);
					}

				}
			}
			return markerImage;

		}
	}

	/**
	 * Get the image path for the marker. If new image is provided by other
	 * image provider, that will be returned instead of the default image.
	 * 
	 * This path is used in creating VerticalRulerinfo
	 * 
	 * @param marker
	 * @return image path
	 */
	public static String getVerticalRulerImagePathForMarker(IMarker marker)
	{
		String imagePath = null;
		if (marker != null)
		{
			String imageProviderID = getImageProviderID(marker);
			if (imageProviderID != null)
			{
				IRemoteMarkerImageProvider imageProvider = getImageProvider(imageProviderID);
				if (imageProvider != null)
				{
					imagePath = imageProvider.getImagePath(marker);
					// A provider path is returned with "..\" placed in front of it.
					if (imagePath != null)
						imagePath = new StringBuffer("..\\").append(imagePath)
								.toString();
				}
			}
		}

		return imagePath;
	}

	/**
	 * Returns the marker's "imageProviderID" attribute only when it is a String. A missing or
	 * non-String attribute gives null, and a marker whose attribute cannot be read is traced and
	 * also gives null.
	 */
	private static String getImageProviderID(IMarker marker)
	{
		String imageProviderID = null;
		if (marker != null)
		{
			try
			{
				Object attribute = marker
						.getAttribute("imageProviderID");
				if (attribute != null && attribute instanceof String)
				{
					imageProviderID = (String) attribute;
				}
			}
			catch (CoreException exc)
			{
				// The class is looked up by name once and then reused from cachedManagerClass.
				Class managerClass = cachedManagerClass;
				if (managerClass == null)
				{
					try
					{
						managerClass = Class
								.forName("com.ibm.tpf.connectionmgr.errorlist.MarkerImageProviderManager");
					}
					catch (ClassNotFoundException e)
					{
						throw new NoClassDefFoundError(e.getMessage());
					}
					cachedManagerClass = managerClass;
				}
				ConnectionPlugin.writeTrace(managerClass.getName(),
						new StringBuffer(
								"No image provider specified for maker: ")
								.append(marker).toString(), 300,
						Thread.currentThread());
			}

		}
		return imageProviderID;
	}

	/**
	 * Returns the provider of the first pair whose id equals the given id, or null when none
	 * matches.
	 */
	private static IRemoteMarkerImageProvider getImageProvider(String id)
	{
		IRemoteMarkerImageProvider matchedImageProvider = null;
		ImageProviderIDPair[] providerPairs = getImageProviders();
		for (int i = 0; i < providerPairs.length; i++)
		{
			if (providerPairs[i].id.compareTo(id) == 0)
			{
				matchedImageProvider = providerPairs[i].imageProvider;
				break;
			}
		}
		return matchedImageProvider;
	}

	/**
	 * Reads the "com.ibm.tpf.connectionmgr.remoteMarkerImageProvider" extension point once. Only
	 * "markerImageProvider" elements count. An element whose class cannot be created is printed
	 * and skipped, so the others still load.
	 */
	private static ImageProviderIDPair[] getImageProviders()
	{
		if (allImageProviders == null)
		{
			// Set before the registry is read, so later calls reuse this array even if no element
			// loads.
			allImageProviders = new ImageProviderIDPair[0];

			 IConfigurationElement[] elements =
			 Platform.getPluginRegistry().
			 getConfigurationElementsFor("com.ibm.tpf.connectionmgr.remoteMarkerImageProvider");

			for (int j = 0; j < elements.length; j++)
			{
				if ("markerImageProvider".equals(elements[j].getName()))
				{
					try
					{
						String id = elements[j].getAttribute("id");
						IRemoteMarkerImageProvider imageProvider = (IRemoteMarkerImageProvider) elements[j]
								.createExecutableExtension("class");
						ImageProviderIDPair pair = new ImageProviderIDPair(id,imageProvider);
						allImageProviders = addToList(allImageProviders, pair);
					}
					catch (CoreException e)
					{
						e.printStackTrace();
					}
				}
			}
			
		}

		return allImageProviders;
	}

	/**
	 * Returns a new array one element longer with newPair at the end; for example, 2 pairs in
	 * gives 3 out. A null list counts as empty, and a null pair returns the list unchanged.
	 */
	private static ImageProviderIDPair[] addToList(ImageProviderIDPair[] list,
			 ImageProviderIDPair newPair)
	{
		if (list == null)
		{
			list = new ImageProviderIDPair[0];
		}

		ImageProviderIDPair[] newList;
		if (newPair != null)
		{
			newList = new ImageProviderIDPair[list.length + 1];
			for (int i = 0; i < list.length; i++)
			{
				newList[i] = list[i];
			}
			newList[list.length] = newPair;
		}
		else
		{
			newList = list;
		}

		return newList;
	}
}
