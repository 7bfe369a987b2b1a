package com.ibm.tpf.lpex.editor;

import com.ibm.tpf.connectionmgr.core.ConnectionPlugin;

import java.util.ArrayList;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IMarker;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.runtime.CoreException;

/**
 * Collects the attributes of the z/OS problem markers on a file
 */
public class TPFHoverInfo {
	
	/**
	 * Only markers of this type are collected; findMarkers also includes its subtypes and searches
	 * at infinite depth.
	 */
	private final String markerName = "com.ibm.tpf.connectionmgr.zOSProblemMarker";
	private IFile inputFile;
	
	/**
	 * 	The constructor
	 */
	public TPFHoverInfo (IFile file, ArrayList markersList)
	{
		// Only the file is kept; the marker list passed in is not stored.
		inputFile = file;
	}
	
	/**
	 * get the list of the attributes of the problem markers on the 
	 * current file
	 * @return the list of the attributes maps
	 */
	protected ArrayList getAttributesList() {
		// the list of the problem markers defects on the current file
		IMarker[] problemMarkersList = null;
		try {
			problemMarkersList = inputFile.findMarkers (markerName, true, IResource.DEPTH_INFINITE);
		}
		catch (CoreException e1) {
			ConnectionPlugin.writeTrace (this.getClass().getName(),
                "Failed finding the markers on the filen.", 150);
			e1.printStackTrace();
		}
		
		// the defect attributes list
		ArrayList problemMarkerAttributesList = new ArrayList();
		
		// If finding the markers failed, an empty list is returned rather than null.
		if (problemMarkersList == null) {
			return problemMarkerAttributesList;
		}
		
		for (int i = 0; i < problemMarkersList.length; i ++) {
			// get the marker attributes and add them to the list
			try {
				// A marker whose attributes cannot be read is skipped, so the list can be shorter
				// than the marker array.
				problemMarkerAttributesList.add(problemMarkersList[i].getAttributes());
			}
			catch(CoreException e) {
				ConnectionPlugin.writeTrace (this.getClass().getName(),
                    "Failed collecting the attributes from the marker.", 150);
				e.printStackTrace();
			}
		}
		
		return problemMarkerAttributesList;
	}
	
}
