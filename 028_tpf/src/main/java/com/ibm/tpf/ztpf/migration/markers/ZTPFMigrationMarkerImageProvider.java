package com.ibm.tpf.ztpf.migration.markers;

import com.ibm.tpf.connectionmgr.errorlist.IRemoteMarkerImageProvider;
import com.ibm.tpf.ztpf.sourcescan.core.SourceScanPlugin;
import com.ibm.tpf.ztpf.sourcescan.util.TPFMigrationMarkersUtility;

import java.io.File;

import org.eclipse.core.resources.IMarker;
import org.eclipse.swt.graphics.Image;

/**
 * This marker image provider provides custom images for ZTPF Migration markers.
 * @see IRemoteMarkerImageProvider
 */
public class ZTPFMigrationMarkerImageProvider implements IRemoteMarkerImageProvider{
	
    /**
     * The id used for lookup at the extension point
     */
    public static final String EXTENSION_POINT_ID = "com.ibm.tpf.ztpf.migration.markers.ZTPFMigrationMarkerImageProvider"; //$NON-NLS-1$
    
    /**
     * This is resolved once when the class loads, so the source scan plugin must already be active
     * by then.
     */
    private static final String PLUGIN_ID = SourceScanPlugin.getDefault().getSymbolicName(); 
    
    /**
     * Constructor.
     */
    public ZTPFMigrationMarkerImageProvider() {
    }
    
    /* (non-Javadoc)
     * @see com.ibm.tpf.connectionmgr.errorlist.IRemoteMarkerImageProvider#getImage(org.eclipse.core.resources.IMarker)
     */
    public Image getImage(IMarker marker) {
    	return TPFMigrationMarkersUtility.getSourceScanCustomImageForMarker(marker);
    }


    public String getImagePath(IMarker marker) {
    	// The path is the plugin's symbolic name, the platform separator, then the image id: for
    	// example "<plugin>/<id>" on Unix or "<plugin>\<id>" on Windows.
    	return PLUGIN_ID + File.separatorChar + TPFMigrationMarkersUtility.getAppropriateImageId(marker);
    }
    
}
