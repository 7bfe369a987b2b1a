/*
 * Offers a single TPFMigrationMarkerResolution for a marker whose resolutionClass attribute is
 * non-empty, and an empty array otherwise.
 */
package com.ibm.tpf.ztpf.sourcescan.actions;

import org.eclipse.core.resources.IMarker;
import org.eclipse.ui.IMarkerResolution;
import org.eclipse.ui.IMarkerResolutionGenerator;

public class TPFMigrationMarkerResolutionGenerator implements IMarkerResolutionGenerator
{
	public IMarkerResolution[] getResolutions(IMarker marker)
	{
         IMarkerResolution[] results = new IMarkerResolution[0]; //the default value
         // An absent attribute defaults to the empty string, so the length test covers both
         // missing and empty values; the value itself is not used further.
         String fixClassID = marker.getAttribute("resolutionClass",""); //$NON-NLS-1$ //$NON-NLS-2$
         if (fixClassID.length() > 0)    //Note: should not be null
         {
	         TPFMigrationMarkerResolution resolution = new TPFMigrationMarkerResolution();
	         results = new IMarkerResolution[] { resolution };
         }
         return results;
	}
}
