/*
 * Returns an icon path for a marker: a registered remote provider's path wins, else the severity
 * from zOSMarkerUtil picks one of three stock task icons.
 */
package com.ibm.tpf.connectionmgr.errorlist;

import org.eclipse.core.resources.IMarker;
import org.eclipse.ui.internal.IMarkerImageProvider;

/**
 * This class will provide all private marker image to the TPF error list.
 *
 */
public class MarkerImageProvider implements IMarkerImageProvider, zOSErrorListConstants
{
	/* (non-Javadoc)
	 * @see org.eclipse.ui.internal.IMarkerImageProvider#getImagePath(org.eclipse.core.resources.IMarker)
	 */
	public String getImagePath(IMarker marker) 
	{
		String imagePath = MarkerImageProviderManager.getVerticalRulerImagePathForMarker(marker);
		// Null means no imageProviderID attribute, no matching provider, or no path from it; only
		// then is severity used.
		if (imagePath != null)
		{
			return imagePath;
		}
	  	zOSMarkerUtil util = zOSMarkerUtil.getDefault();
		int sev = util.getSeverity(marker); 
		
		if (sev == IMarker.SEVERITY_INFO)
		{
			return "icons/full/obj16/info_tsk.gif";
		}
		else if (sev == IMarker.SEVERITY_WARNING)
		{
			return "icons/full/obj16/warn_tsk.gif";
		}
		else if (sev == IMarker.SEVERITY_ERROR)
		{
			return "icons/full/obj16/error_tsk.gif";
		}
		// Severities other than info, warning and error get no image.
		return null;
	}

	
}
