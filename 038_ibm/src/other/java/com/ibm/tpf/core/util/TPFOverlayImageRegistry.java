/*
 * Caches decorated variants of base images, one per decorator flag, and releases them when the
 * display goes away. get looks up the base image in an outer table, creating an inner
 * flag-to-image table on first use. It builds a composite with a TPFOverlayIconDescriptor only
 * when the cache misses. The severity overload maps marker severities onto the error and warning
 * flags. The constructor registers a dispose hook on the current display that disposes every
 * cached composite, so images handed out here must not be used after the display is disposed.
 */
package com.ibm.tpf.core.util;

import java.util.Enumeration;
import java.util.Hashtable;

import org.eclipse.core.resources.IMarker;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.widgets.Display;

public class TPFOverlayImageRegistry
{
    //----------------------------------------------------
    // Copyright
    //----------------------------------------------------
    public static final String Copyright = "(C) Copyright IBM Corp. 2003, 2005.  All Rights Reserved.";

    // Overlay Icon Flags 
    public static final String OVR_LOCAL_FLAG = "l"; //$NON-NLS-1$
    /**
     * get compares the flags with equals and uses them as keys of each inner cache table, so each
     * base image holds at most one composite per flag.
     */
    public static final String OVR_REMOTE_FLAG = "r"; //$NON-NLS-1$
    public static final String OVR_LOCAL_REMOTE_FLAG = "lr"; //$NON-NLS-1$
    public static final String OVR_LOCAL_REMOTE_CONFLICT_FLAG = "lrc"; //$NON-NLS-1$
    public static final String OVR_DISCONNECTED = "dis"; //$NON-NLS-1$

    public static final String OVR_ERROR_FLAG = "e"; //$NON-NLS-1$
    public static final String OVR_WARNING_FLAG = "w"; //$NON-NLS-1$
    public static final String OVR_DELTA_DELETED = "dd"; //$NON-NLS-1$
    public static final String OVR_DELTA_CHANGED = "dc"; //$NON-NLS-1$
    public static final String OVR_DELTA_NEW      = "dn"; //$NON-NLS-1$

    public static final String OVR_READ_ONLY = "readonly"; //$NON-NLS-1$
    //----------------------------------------------------
    // Private fields 
    //----------------------------------------------------
    private static final int RSE_IMAGES = 27;
    private static final int DISCONNECTED_MODE_IMAGES = 6;
    /**
     * The outer table is keyed by base image, and each value is an inner Hashtable from flag to
     * composite. Its initial capacity is the sum of the two counts, 27 + 6 = 33.
     */
    private Hashtable overlayImagesTable = new Hashtable(RSE_IMAGES + DISCONNECTED_MODE_IMAGES);

    /**
     * These connection and marker overlay descriptors belong to each instance; the delta,
     * disconnected and read-only descriptors below are static and shared by all instances.
     */
    private ImageDescriptor localImage             = ImageUtil.getImageDescriptor("local_ovr.gif"); //$NON-NLS-1$
    private ImageDescriptor remoteImage            = ImageUtil.getImageDescriptor("remote_ovr.gif"); //$NON-NLS-1$
    private ImageDescriptor localRemoteImage       = ImageUtil.getImageDescriptor("local_remote_ovr.gif"); //$NON-NLS-1$
    private ImageDescriptor localRemoteConflictImage = ImageUtil.getImageDescriptor("local_remote_conflict_ovr.gif"); //$NON-NLS-1$
    private ImageDescriptor errorImage = ImageUtil.getImageDescriptor("error_ovr.gif"); //$NON-NLS-1$
    private ImageDescriptor warningImage = ImageUtil.getImageDescriptor("warning_ovr.gif"); //$NON-NLS-1$

    private static final ImageDescriptor IMG_DELTA_DELETED = ImageUtil.getImageDescriptor("ovr16\\locdel_tsk.gif"); //$NON-NLS-1$
    private static final ImageDescriptor IMG_DELTA_CHANGED = ImageUtil.getImageDescriptor("ovr16\\locchg_tsk.gif"); //$NON-NLS-1$
    private static final ImageDescriptor IMG_DELTA_NEW = ImageUtil.getImageDescriptor("ovr16\\locnew_tsk.gif"); //$NON-NLS-1$

    private static final ImageDescriptor IMG_DISCONNECTED = ImageUtil.getImageDescriptor("ovr16/locrep_tsk.gif"); //$NON-NLS-1$

    private static final ImageDescriptor IMG_READ_ONLY = ImageUtil.getImageDescriptor("ovr16/rdonly_ovr.gif"); //$NON-NLS-1$

    //----------------------------------------------------
    // Constructor 
    //----------------------------------------------------
    public TPFOverlayImageRegistry()
    {
        // Display.getCurrent returns null off the UI thread, so the registry must be constructed
        // on a display thread for the dispose hook to be registered.
        Display display = Display.getCurrent();
        hookDisplayDispose(display);
    }

    //----------------------------------------------------
    // Getter 
    //----------------------------------------------------
    public Image get(Image k, String decoratorFlag) {
        // has the base key been done 
        Object     t = overlayImagesTable.get(k);
        Hashtable decoratedImagesTable = null;
        TPFOverlayIconDescriptor overlayDesc = null;

        // The first request for a base image creates its inner table, sized for 10 flags. The
        // table stays in place even when the flag turns out to be unknown.
        if (t == null) {
            decoratedImagesTable = new Hashtable(10);
            overlayImagesTable.put(k, decoratedImagesTable);
        } else {
            decoratedImagesTable = (Hashtable)t;
        }

        t = decoratedImagesTable.get(decoratorFlag);

        // A cached composite is returned as is, so repeated calls with the same image and flag
        // share one Image and allocate nothing new.
        if (t != null) {
            return (Image)t;
        }

        // Create Overlay icon descriptor.
        if (decoratorFlag.equals(OVR_LOCAL_FLAG)) {
           overlayDesc =  new TPFOverlayIconDescriptor(k, new ImageDescriptor[][] {{localImage}}, new Point(16,16));
        } else if (decoratorFlag.equals(OVR_REMOTE_FLAG)) {
           overlayDesc =  new TPFOverlayIconDescriptor(k, new ImageDescriptor[][] {{remoteImage}}, new Point(16,16));
        } else if (decoratorFlag.equals(OVR_LOCAL_REMOTE_FLAG)) {
           overlayDesc =  new TPFOverlayIconDescriptor(k, new ImageDescriptor[][] {{localRemoteImage}}, new Point(16,16));
        } else if(decoratorFlag.equals(OVR_LOCAL_REMOTE_CONFLICT_FLAG)) {
           overlayDesc = new TPFOverlayIconDescriptor(k, new ImageDescriptor[][]{{localRemoteConflictImage}}, new Point(16,16));
        } else if (decoratorFlag.equals(OVR_ERROR_FLAG)) {
           // Error and warning put their overlay in the second inner array and leave the first as
           // a one-slot array holding null. Read-only, below, uses the fourth of four arrays, and
           // the remaining flags use a single array.
           overlayDesc = new TPFOverlayIconDescriptor(k, new ImageDescriptor[][] { new ImageDescriptor[1], { errorImage} }, new Point(16, 16));
        } else if (decoratorFlag.equals(OVR_WARNING_FLAG)) {
           overlayDesc = new TPFOverlayIconDescriptor(k, new ImageDescriptor[][] { new ImageDescriptor[1], { warningImage} }, new Point(16, 16));
        } else if(decoratorFlag.equals(OVR_DELTA_DELETED)) {
           overlayDesc =  new TPFOverlayIconDescriptor(k, new ImageDescriptor[][] { {IMG_DELTA_DELETED}}, new Point(16, 16));
        } else if(decoratorFlag.equals(OVR_DELTA_CHANGED)) {
           overlayDesc = new TPFOverlayIconDescriptor(k, new ImageDescriptor[][] { {IMG_DELTA_CHANGED}}, new Point(16, 16));
        } else if(decoratorFlag.equals(OVR_DELTA_NEW)) {
           overlayDesc = new TPFOverlayIconDescriptor(k, new ImageDescriptor[][] { {IMG_DELTA_NEW}}, new Point(16, 16));
        } else if(decoratorFlag.equals(OVR_DISCONNECTED)) {
           overlayDesc = new TPFOverlayIconDescriptor(k, new ImageDescriptor[][] { {IMG_DISCONNECTED}}, new Point(16, 16));
        } else if(decoratorFlag.equals(OVR_READ_ONLY)) {
           overlayDesc = new TPFOverlayIconDescriptor(k, new ImageDescriptor[][] { new ImageDescriptor[1], new ImageDescriptor[1], new ImageDescriptor[1], {IMG_READ_ONLY}}, new Point(16, 16));
        }

        // An unrecognised flag returns the base image itself and caches nothing, so a later call
        // with that flag runs the whole chain again.
        if (overlayDesc == null)
            return k;

        // The registry owns the composite: it is stored before being returned and disposed only by
        // the display hook, so callers must not dispose it.
        Image img = overlayDesc.createImage();

        decoratedImagesTable.put(decoratorFlag, img);

        return img;
    }

    /**
     * IMarker.SEVERITY_ERROR yields the error composite and SEVERITY_WARNING the warning one;
     * SEVERITY_INFO or any other value returns k undecorated.
     */
    public Image get(Image k, int severity) {
        switch (severity)
        {
        case IMarker.SEVERITY_WARNING:
            return get(k, OVR_WARNING_FLAG);
        case IMarker.SEVERITY_ERROR:
            return get(k, OVR_ERROR_FLAG);
        default:
            return k;
        }
    }

    //----------------------------------------------------
    // Private methods 
    //----------------------------------------------------
    private void hookDisplayDispose(Display display)
    {
        // disposeExec runs the hook on the display thread while the display is being disposed.
        display.disposeExec(new Runnable() {
                public void run() {
                	handleDisplayDispose();
                }
            });
    }
    private void handleDisplayDispose()
    {
        Object t = null;
        Object next;
        Image  ni;
        // Only the cached composites are disposed. The base images used as keys belong to the
        // callers and are left alone, and the table is set to null at the end.
        Enumeration e = overlayImagesTable.elements();

        while (e.hasMoreElements())
        {
            t = e.nextElement();
            Hashtable ht = (Hashtable)t;
            Enumeration ee = ht.elements();

            while (ee.hasMoreElements())
            {
                next = ee.nextElement();
                ni = (Image)next;
                ni.dispose();
            }
        }
        overlayImagesTable = null;
    }
}
