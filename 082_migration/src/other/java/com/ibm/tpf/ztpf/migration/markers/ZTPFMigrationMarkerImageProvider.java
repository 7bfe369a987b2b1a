package com.ibm.tpf.ztpf.migration.markers;

import com.ibm.etools.systems.core.SystemBasePlugin;
import com.ibm.tpf.connectionmgr.errorlist.IRemoteMarkerImageProvider;
import com.ibm.tpf.ztpf.migration.core.ZTPFMigrationPlugin;
import com.ibm.tpf.ztpf.migration.util.TPFMigrationMarkersUtility;

import org.eclipse.core.resources.IMarker;
import org.eclipse.swt.graphics.Image;

/**
 * An implementation of the ZTPF marks image provider interface. Provides an icon for
 * virtually any ZTPF marker given.
 * 
 */
public class ZTPFMigrationMarkerImageProvider implements IRemoteMarkerImageProvider {

	
	public static final String EXTENSION_POINT_ID = "com.ibm.tpf.ztpf.migration.markers.ZTPFMigrationMarkerImageProvider";
	private static final String PLUGIN_ID = ZTPFMigrationPlugin.getPluginId();
	/**
	 * @see com.ibm.tpf.connectionmgr.errorlist.IRemoteMarkerImageProvider#getImage(org.eclipse.core.resources.IMarker)
	 */
	public Image getImage(IMarker marker) {
		// The image id computed from the marker is looked up through SystemBasePlugin. The cast
		// throws ClassCastException if the plugin instance is not a SystemBasePlugin.
		Image markerImage = 
			((SystemBasePlugin)ZTPFMigrationPlugin.getDefault()).getImage(
					TPFMigrationMarkersUtility.getAppropriateImageId(marker));
		return markerImage;
	}

	public String getImagePath(IMarker marker) {
        // first, construct the base string for the icon file locations	
        String pluginName = ZTPFMigrationPlugin.getDefault().getDescriptor().getUniqueIdentifier()+"_"+ //$NON-NLS-1$
                           ZTPFMigrationPlugin.getDefault().getDescriptor().getVersionIdentifier().toString() + "/"; //$NON-NLS-1$

        // When the descriptor is a PluginDescriptorModel, its location replaces the
        // "identifier_version/" name built above.
        org.eclipse.core.runtime.IPluginDescriptor desc = ZTPFMigrationPlugin.getDefault().getDescriptor();
        if (desc instanceof org.eclipse.core.runtime.model.PluginDescriptorModel)
        {
          org.eclipse.core.runtime.model.PluginDescriptorModel model =
            (org.eclipse.core.runtime.model.PluginDescriptorModel)desc;
          pluginName = model.getLocation();
        }
        
        // No separator is inserted here. The base name (location or "identifier_version/")
        // supplies the path separator the full path needs.
        String fullPathImage = pluginName + TPFMigrationMarkersUtility.getAppropriateImageId(marker);
                
        return fullPathImage;
	}

}
