package com.ibm.tpf.core.util;

import java.util.Enumeration;
import java.util.Hashtable;

import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.widgets.Display;

/**
 * This class provides a way to retrieve a decorated image using a non-decorated image and a decorator specification.
 */
public class TPFOverlayImageRegistry
{
    public static final String Copyright =
        "\ufffd Copyright IBM Corp. 2003, 2010.  All Rights Reserved."; //$NON-NLS-1$

    /**
     * These strings are the keys of each per-base table, so every flag must stay distinct, or two
     * overlays would share one cached image.
     */
    public static final String OVR_LOCAL_FLAG             = "l"; //$NON-NLS-1$
    public static final String OVR_REMOTE_FLAG            = "r"; //$NON-NLS-1$
    public static final String OVR_LOCAL_REMOTE_FLAG      = "lr"; //$NON-NLS-1$
    public static final String OVR_LOCAL_REMOTE_CONFLICT_FLAG      = "lrc"; //$NON-NLS-1$
    public static final String OVR_DISCONNECTED           = "dis"; //$NON-NLS-1$
    public static final String OVR_ERROR_FLAG             = "e"; //$NON-NLS-1$
    public static final String OVR_WARNING_FLAG           = "w"; //$NON-NLS-1$
    public static final String OVR_DELTA_DELETED          = "dd"; //$NON-NLS-1$
    public static final String OVR_DELTA_CHANGED          = "dc"; //$NON-NLS-1$
    public static final String OVR_DELTA_NEW              = "dn"; //$NON-NLS-1$
    public static final String OVR_OVERRIDDEN_TS          = "overrideTS"; //$NON-NLS-1$
    public static final String OVR_READ_ONLY              = "readonly"; //$NON-NLS-1$
    public static final String OVR_INVALID_BUILDMECHANISM = "invalid_buildmech"; //$NON-NLS-1$

    private static final int RSE_IMAGES = 3 * 3 * 3;
    private static final int DISCONNECTED_MODE_IMAGES = 6;

    // Mapping Platform image (SWT Image instance) to a table of decorator flag -> decorated image.
    private Hashtable overlayImagesTable = new Hashtable(33);

    // overlay images
    private ImageDescriptor localImage = ImageUtil.getImageDescriptor("ovr16/local_ovr.gif"); //$NON-NLS-1$
    private ImageDescriptor remoteImage = ImageUtil.getImageDescriptor("ovr16/remote_ovr.gif"); //$NON-NLS-1$
    private ImageDescriptor localRemoteImage = ImageUtil.getImageDescriptor("ovr16/local_remote_ovr.gif"); //$NON-NLS-1$
    private ImageDescriptor localRemoteConflictImage = ImageUtil.getImageDescriptor("ovr16/local_remote_conflict_ovr.gif"); //$NON-NLS-1$
    private ImageDescriptor hasOverriddenTSSettingsImage = ImageUtil.getImageDescriptor("ovr16/propertyoverride_ovr.gif"); //$NON-NLS-1$
    private ImageDescriptor errorImage = ImageUtil.getImageDescriptor("ovr16/error_ovr.gif"); //$NON-NLS-1$
    private ImageDescriptor warningImage = ImageUtil.getImageDescriptor("ovr16/warning_co.gif"); //$NON-NLS-1$

    // delta images
    private static final ImageDescriptor IMG_DELTA_DELETED = ImageUtil.getImageDescriptor("ovr16/locdel_tsk.gif"); //$NON-NLS-1$
    private static final ImageDescriptor IMG_DELTA_CHANGED = ImageUtil.getImageDescriptor("ovr16/locchg_tsk.gif"); //$NON-NLS-1$
    private static final ImageDescriptor IMG_DELTA_NEW = ImageUtil.getImageDescriptor("ovr16/locnew_tsk.gif"); //$NON-NLS-1$
    private static final ImageDescriptor IMG_DISCONNECTED = ImageUtil.getImageDescriptor("ovr16/locrep_tsk.gif"); //$NON-NLS-1$

    private static final ImageDescriptor IMG_READ_ONLY = ImageUtil.getImageDescriptor("ovr16/rdonly_ovr.gif"); //$NON-NLS-1$
    private static final ImageDescriptor IMG_INVALID_BUILDMECHANISM = ImageUtil.getImageDescriptor("ovr16/warning_co.gif"); //$NON-NLS-1$   

    /**
     * Constructor
     */
    public TPFOverlayImageRegistry()
    {
        super();
        // Display.getCurrent() yields null off the UI thread, and hookDisplayDispose would then
        // throw, so the constructor must run on the UI thread.
        Display display = Display.getCurrent();
        hookDisplayDispose(display);
    }

    /**
     * Return the overlaid image associated to the given platform image and overlay flag
     * coded as an integer (1 = warning, 2 = error).
     * 
     * @param base the image to be overlaid
     * @param overlay an integer coded flag specifying the overlays.
     * @return the coded image. Note that the returned image is managed by this registry.
     */
    public Image get(Image base, int overlay)
    {
        // Only 1 and 2 map to flags; 0 or any other value returns base with no decoration and
        // nothing cached.
        switch (overlay)
        {
        case 1:
        {
            return get(base, OVR_WARNING_FLAG);
        }
        case 2:
        {
            return get(base, OVR_ERROR_FLAG);
        }
        }

        return base;
    }

    /**
     * Return the overlaid image associated to the given platform image and decorator flag.
     * 
     * @param base the image to be overlaid
     * @param overlay the decorator flag specifying the overlay.
     * @return the coded image. Note that the returned image is managed by this registry.
     */
    public Image get(Image base, String overlay)
    {

        // Does the SWTImage-HashTable contain the Image (key)?
        Object object = overlayImagesTable.get(base);
        Hashtable imagesTable = null;
        TPFOverlayIconDescriptor overlayIconDescriptor = null;
        if (object == null)
        {
            // Create the hashtable
            imagesTable = new Hashtable(10);
            // The per-base table is stored before the flag is checked, so an unknown flag still
            // leaves an empty table behind for this base.
            overlayImagesTable.put(base, imagesTable);
        }
        else
        {
            imagesTable = (Hashtable)object;
        }

        // Get the image (HashTable). Is Image (value) available?
        object = imagesTable.get(overlay);
        // A cache hit hands back the same Image instance every time; callers must not dispose it,
        // because handleDisplayDispose disposes it.
        if (object != null)
        {
            return (Image)object;
        }

        // Image not found, create it.
        if (overlay.equals(OVR_LOCAL_FLAG))
        {
            // A single row holding one overlay, composed onto a 16x16 canvas like every other case
            // here.
            overlayIconDescriptor = new TPFOverlayIconDescriptor(
                base, new ImageDescriptor[][] {{localImage}}, new Point(16, 16)
            );
        }
        else if (overlay.equals(OVR_REMOTE_FLAG))
        {
            overlayIconDescriptor = new TPFOverlayIconDescriptor(
                base, new ImageDescriptor[][] {{remoteImage}}, new Point(16, 16)
            );
        }
        else if (overlay.equals(OVR_LOCAL_REMOTE_FLAG))
        {
            overlayIconDescriptor = new TPFOverlayIconDescriptor(
                base, new ImageDescriptor[][] {{localRemoteImage}}, new Point(16, 16)
            );
        }
        else if (overlay.equals(OVR_LOCAL_REMOTE_CONFLICT_FLAG))
        {
            overlayIconDescriptor = new TPFOverlayIconDescriptor(
                base, new ImageDescriptor[][] {{localRemoteConflictImage}}, new Point(16, 16)
            );
        }
        else if (overlay.equals(OVR_ERROR_FLAG))
        {
            // The leading empty row puts the error or warning overlay in the second row.
            overlayIconDescriptor = new TPFOverlayIconDescriptor(
                base, new ImageDescriptor[][] {new ImageDescriptor[1], {errorImage}}, new Point(16, 16)
            );
        }
        else if (overlay.equals(OVR_WARNING_FLAG))
        {
            overlayIconDescriptor = new TPFOverlayIconDescriptor(
                base, new ImageDescriptor[][] {new ImageDescriptor[1], {warningImage}}, new Point(16, 16)
            );
        }
        else if (overlay.equals(OVR_DELTA_DELETED))
        {
            overlayIconDescriptor = new TPFOverlayIconDescriptor(
                base, new ImageDescriptor[][] {{IMG_DELTA_DELETED}}, new Point(16, 16)
            );
        }
        else if (overlay.equals(OVR_DELTA_CHANGED))
        {
            overlayIconDescriptor = new TPFOverlayIconDescriptor(
                base, new ImageDescriptor[][] {{IMG_DELTA_CHANGED}}, new Point(16, 16)
            );
        }
        else if (overlay.equals(OVR_DELTA_NEW))
        {
            overlayIconDescriptor = new TPFOverlayIconDescriptor(
                base, new ImageDescriptor[][] {{IMG_DELTA_NEW}}, new Point(16, 16)
            );
        }
        else if (overlay.equals(OVR_DISCONNECTED))
        {
            overlayIconDescriptor = new TPFOverlayIconDescriptor(
                base, new ImageDescriptor[][] {{IMG_DISCONNECTED}}, new Point(16, 16)
            );
        }
        else if (overlay.equals(OVR_READ_ONLY))
        {
            // A four-row overlay array; rows 0 to 2 each hold one null entry and only row 3
            // carries the read-only image. The row chosen decides where the descriptor places the
            // overlay.
            overlayIconDescriptor = new TPFOverlayIconDescriptor(
                base, new ImageDescriptor[][] {new ImageDescriptor[1],
                                               new ImageDescriptor[1],
                                               new ImageDescriptor[1],
                                               {IMG_READ_ONLY}}, new Point(16, 16)
            );
        }
        else if (overlay.equals(OVR_OVERRIDDEN_TS))
        {
            // Same four-row layout, with the overlay in row 1 instead.
            overlayIconDescriptor = new TPFOverlayIconDescriptor(
                base, new ImageDescriptor[][] {new ImageDescriptor[1],
                                               {hasOverriddenTSSettingsImage},
                                               new ImageDescriptor[1],
                                               new ImageDescriptor[1]}, new Point(16, 16)
            );
        }
        else if (overlay.equals(OVR_INVALID_BUILDMECHANISM))
        {
            // Same four-row layout, with the overlay in row 0.
            overlayIconDescriptor = new TPFOverlayIconDescriptor(
                base, new ImageDescriptor[][] {{IMG_INVALID_BUILDMECHANISM},
                                               new ImageDescriptor[1],
                                               new ImageDescriptor[1],
                                               new ImageDescriptor[1]}, new Point(16, 16)
            );
        }

        // The image flag denotes None.
        if (overlayIconDescriptor == null)
        {
            // Unknown flags return base undecorated and cache nothing, so each such call repeats
            // the lookup. A null flag never gets here, since Hashtable.get(null) throws first.
            return base;
        }

        // Create the image described by the descriptor
        Image decoratedImage = overlayIconDescriptor.createImage();

        // Save the decoratedImage
        imagesTable.put(overlay, decoratedImage);

        // The new image is already in the cache, so the next call with this base and flag returns
        // it without composing again.
        return decoratedImage;
    }

    /**
     * Install a handler to reclaim cached images when the display is disposed.
     * 
     * @param display The display that will be disposed
     */
    private void hookDisplayDispose(Display display)
    {
        // The handler runs when the display is disposed, which is why cached images live until
        // then rather than being freed per call.
        display.disposeExec(new Runnable()
        {
            public void run()
            {
                handleDisplayDispose();
            }
        });
    }

    /**
     * Reclaim platform images
     */
    private void handleDisplayDispose()
    {
        // Despite its name this walks the values of the outer table, each a per-base table. Only
        // the decorated images it created are disposed; base images are keys and stay with their
        // callers.
        Enumeration keys = overlayImagesTable.elements();
        while (keys.hasMoreElements())
        {
            Object key = keys.nextElement();
            Hashtable imagesTable = (Hashtable)key;
            Enumeration elements = imagesTable.elements();
            while (elements.hasMoreElements())
            {
                Object element = elements.nextElement();
                Image image = (Image)element;
                image.dispose();
            }
        }
        // Any later call to get() dereferences this null table and throws, so the registry must
        // not be used after its display is disposed.
        overlayImagesTable = null;
    }
}
