package com.ibm.tpf.connectionmgr.errorlist;

import com.ibm.tpf.connectionmgr.core.ConnectionPlugin;

import org.eclipse.core.resources.IMarker;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IConfigurationElement;
import org.eclipse.core.runtime.IExtensionRegistry;
import org.eclipse.core.runtime.Platform;
import org.eclipse.swt.graphics.Image;

/**
 * 
 * This class manages the extensions of IRemoteMarkerImaageProvider
 *
 */
public class MarkerImageProviderManager
{
  
  /**
   * Providers are loaded once on first lookup and kept for the life of the class. Null means not
   * loaded yet; an empty array means loaded but nothing registered. It is set only when whole, and
   * volatile, so another thread reads it with its providers.
   */
  private static volatile ImageProviderIDPair allImageProviders[];
  
  
  /**
   * Given a marker, acquires and returns the image to use within the error list view or task list view
   * for that marker, based on the image provider that was specified for the marker.
   * 
   * @param marker the marker to get the image for.
   * @return the image for that marker, based on the image provider that was specified for the marker, or
   * null if the image can't be found.
   */
  public static Image getErrorListImageForMarker(IMarker marker)
  {
    Image imageToReturn = null;
    
    if (marker != null)
    {
      String imageProviderID = getImageProviderID(marker);
    
      if (imageProviderID!=null)
      {
        IRemoteMarkerImageProvider imageProvider = getImageProvider(imageProviderID);
        
        if (imageProvider!=null)
        {
          imageToReturn = imageProvider.getImage(marker);
        }
      }
    }
    
    return imageToReturn;
  }
    
  
  /**
   * Given a marker, acquires and returns the image to use within the vertical ruler in the editor
   * for that marker, based on the image provider that was specified for the marker. 
   * 
   * @param marker the marker to return the vertical ruler image for.
   * @return the path to the image to use in the vertical ruler, prefixed with "..\".
   */
  public static String getVerticalRulerImagePathForMarker(IMarker marker)
  {
    String imagePathToReturn = null;
    
    if (marker != null)
    {
      String imageProviderID = getImageProviderID(marker);
    
      if (imageProviderID!=null)
      {
        IRemoteMarkerImageProvider imageProvider = getImageProvider(imageProviderID);
        
        if (imageProvider!=null)
        {
          imagePathToReturn = imageProvider.getImagePath(marker); 
          // The prefix is added to whatever path the provider returns, so "icons/err.gif" becomes
          // "..\icons/err.gif".
          if (imagePathToReturn != null)
          {
            imagePathToReturn = "..\\"+imagePathToReturn;
          }
        }
      }
    }
    
    return imagePathToReturn;
  }
  
  
  /**
   * Given a marker, returns the ID of the image provider that was specified for that marker.
   * 
   * @param marker the marker to return the image provider ID for.
   * @return the ID of the image provider that was specified for the marker, or null if no
   * image provider ID was specifed for the marker.
   */
  private static String getImageProviderID(IMarker marker)
  {
    String imageProviderID = null;
    
    if (marker!=null)
    {
      try
      {
        Object attributeValue = marker.getAttribute("imageProviderID");
        
        // Only a String value counts as an ID; any other attribute type leaves the ID null, so no
        // image is returned.
        if ((attributeValue != null) && (attributeValue instanceof String))
        {
          imageProviderID = (String)attributeValue;
        }
      }
      catch (CoreException exc)
      {
        // A CoreException is only traced and treated as "no provider", so both public getters
        // return null for this marker.
        ConnectionPlugin.writeTrace(MarkerImageProviderManager.class.getName(),
            "No image provider specified for maker: " + marker,
            300, Thread.currentThread());
      }
    }
    
    return imageProviderID;
  }
  
  
  /**
   * Given an ID for an implementation of IRemoteMarkerImaageProvider, goes through all of the registed
   * implementations and returns the registered image provider with the specified ID.
   * 
   * @param id the ID of the IRemoteMarkerImaageProvider to return.
   * @return the registered IRemoteMarkerImageProvider with the specified ID, or null if none is found.
   */
  private static IRemoteMarkerImageProvider getImageProvider(String id)
  {
    IRemoteMarkerImageProvider matchedImageProvider = null;
    
    ImageProviderIDPair providerPairs[] = getImageProviders();
    
    for (int i = 0; i < providerPairs.length; i++)
    {
      // The first registered provider with a matching ID wins, and later entries with the same ID
      // are never reached.
      if (providerPairs[i].id.compareTo(id) == 0)
      {
        matchedImageProvider = providerPairs[i].imageProvider;
        break;
      }
    }
    
    return matchedImageProvider;    
  }
  
  
  /**
   * 
   * @return an array of IRemoteMarkerImageProvider implementations that have been registered in
   * the extension point.
   */
  private static ImageProviderIDPair[] getImageProviders()
  {
    if (allImageProviders == null)
    {
      // The cache is set once the scan is done, so a caller on another thread (the Error List's
      // labels) never sees it half filled. A registry with no contributions is not scanned again.
      ImageProviderIDPair providers[] = new ImageProviderIDPair[0];
      
      IExtensionRegistry registry = Platform.getExtensionRegistry(); 
      IConfigurationElement elements[] = registry.getConfigurationElementsFor("com.ibm.tpf.connectionmgr.remoteMarkerImageProvider");
      
      // try to create the classes
      for (int j = 0; j < elements.length; j++)
      {
        // Only "markerImageProvider" elements are used; other element names under the extension
        // point are ignored.
        if ("markerImageProvider".equals(elements[j].getName()))
        {        
          try
          {
            String id = elements[j].getAttribute("id");
            
            IRemoteMarkerImageProvider imageProvider = (IRemoteMarkerImageProvider)elements[j].
            createExecutableExtension("class");
            
            ImageProviderIDPair pair = new ImageProviderIDPair(id, imageProvider);
            // Providers keep the registry's order, which decides which duplicate ID is matched
            // first.
            providers = addToList(providers, pair);
          }          
          catch (CoreException exc)
          {
            // A provider whose class cannot be created is skipped; the remaining contributions are
            // still registered.
            exc.printStackTrace();
          }
        }
      }
      allImageProviders = providers;
    }
    
    return allImageProviders;
  } 
  
  
  /**
   * Adds an element to the end of an array of correct size.
   * 
   * @param list the array to add the object to.
   * @param newPair the object to add.
   * @return the new array.
   */
  private static ImageProviderIDPair[] addToList(ImageProviderIDPair list[], ImageProviderIDPair newPair)
  {
    // A null list is treated as empty.
    if (list == null)
    {
      list = new ImageProviderIDPair[0];
    }
    
    ImageProviderIDPair newList[] = list;
    
    // A null pair returns the same array instance unchanged; otherwise a new array is always
    // built.
    if (newPair != null)
    {
      //need to create an array of correct size
      newList = new ImageProviderIDPair[list.length+1];
      
      for (int i = 0; i < list.length; i++)
      {
        newList[i] = list[i];
      }
      
      // For example, a list of 2 becomes a new array of 3, with the new pair at index 2.
      newList[list.length] = newPair;
    }
    return newList;
  }
  
}
