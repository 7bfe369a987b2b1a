package com.ibm.tpf.connectionmgr.errorlist;

import org.eclipse.core.resources.IMarker;
import org.eclipse.swt.graphics.Image;

/**
 * An interface to provide images for remote markers
 * 
 *  
 */
public interface IRemoteMarkerImageProvider
{

    /**
     * Return the image associated with the marker.
     * 
     * @param marker -
     *            the marker of interest
     * @return the image to be used in the error list view
     */
    public Image getImage(IMarker marker);

    /**
     * Return the path to the image associated with the marker.
     * 
     * @param marker -
     *            the marker of interest
     * @return the path to the image to be used in the error list view
     */
    public String getImagePath(IMarker marker);

}
