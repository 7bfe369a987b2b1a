/*
 * Offers one TPFMigrationMarkerResolution for a marker whose "resolutionClass" attribute is
 * non-empty, and an empty array otherwise. A missing attribute defaults to "", so it gets no
 * resolution.
 */
package com.ibm.tpf.ztpf.migration.actions;

import org.eclipse.core.resources.IMarker;
import org.eclipse.ui.IMarkerResolution;
import org.eclipse.ui.IMarkerResolutionGenerator;

public class TPFMigrationMarkerResolutionGenerator implements IMarkerResolutionGenerator 
{
	/**
	 * @see IMarkerResolutionGenerator#getResolutions(IMarker)
	 */
	public IMarkerResolution[] getResolutions(IMarker marker) {
		
		IMarkerResolution[] results = new IMarkerResolution[0];
		String fixClassID =  marker.getAttribute("resolutionClass", "");
				
		if (fixClassID.length() > 0)
		{
		    TPFMigrationMarkerResolution resolution = new TPFMigrationMarkerResolution(); 
		    results = new IMarkerResolution[] {resolution};
		}
		
		return results;
	}

}
