package com.ibm.tpf.connectionmgr.errorlist;

import java.util.Map;

import org.eclipse.core.resources.IFile;

/**
 * This interface resolves remote markers into the files they refer to.
 *
 ************************************************************************
 */
public interface IRemoteMarkerResolver {

	/**
	 * Attempt to find an IFile that can be opened a central repository or workspace
	 * for the marker.
	 * 
	 * @param attributes the attributes of the marker from the remote 
	 * @return an IFile that can be opened in a project by the error list view.
	 */
	public IFile getIFileFromMarkerAttributes(Map attributes);
	
	/**
	 * If you call getIFileFromMarkerAttributes from a background thread it may return a file that does not yet
	 * exist in the local repository (since it is yet to be downloaded). This routine will open the file in a UI
	 * thread it that case and open the proper line.
	 * 
	 * @param attributes
	 *            the attributes of the marker from the remote
	 */
	public void openFileForMarker(Map attributes);
}
