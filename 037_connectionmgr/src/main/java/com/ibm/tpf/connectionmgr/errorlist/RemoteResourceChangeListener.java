package com.ibm.tpf.connectionmgr.errorlist;

import com.ibm.tpf.connectionmgr.actions.RemoteActionHelper;

import java.util.Vector;

import org.eclipse.rse.core.events.ISystemRemoteChangeEvent;
import org.eclipse.rse.core.events.ISystemRemoteChangeEvents;
import org.eclipse.rse.core.events.ISystemRemoteChangeListener;
import org.eclipse.rse.subsystems.files.core.subsystems.IRemoteFile;

/**
 * A listener for RSE editing events
 *
 */

public class RemoteResourceChangeListener implements ISystemRemoteChangeListener, ISystemRemoteChangeEvents{
	
	/**
	 * Method called to inform this listener that a remote resource has been deleted or renamed
	 * @param event
	 */
	public void systemRemoteResourceChanged(ISystemRemoteChangeEvent event) {
		// event type 2: resources deleted
		if (event.getEventType() == 2 && event.getResource() instanceof Vector){
			// A deletion event carries a Vector of resources; any element that is not an
			// IRemoteFile is skipped.
			Vector deletedResources = (Vector) event.getResource();
			if (deletedResources.size() < 1)
				return;
			for (int i=0; i<deletedResources.size(); i++){				
				if (deletedResources.get(i) instanceof IRemoteFile){
					IRemoteFile newResource = (IRemoteFile) deletedResources.get(i);
					// remove all markers for the file. If it's actually a folder, remove the markers within the folder
					if (newResource.isFile()){
						// Markers are keyed by host name plus absolute path, so the host is taken
						// from the deleted file's own subsystem.
						RemoteActionHelper.removeOldMarkers(newResource.getParentRemoteFileSubSystem().getHost().getHostName(), newResource.getAbsolutePath());
					}
					else {
						// delete all markers below the folder
						RemoteActionHelper.removeMarkersForFolder(newResource.getParentRemoteFileSubSystem().getHost().getHostName(), newResource.getAbsolutePath(), "com.ibm.tpf.connectionmgr.zOSProblemMarker");	

					}
				}
			}	
		}
		
		// event type 8: resource renamed
		else if (event.getEventType() == 8 && event.getResource() instanceof IRemoteFile){
			// For a rename the event resource is the file under its new name, and the old path
			// comes from getOldNames().
			IRemoteFile newResource = (IRemoteFile) event.getResource();
			// move all markers for the file. If it's actually a folder, move the markers within the folder
			if (newResource.isFile()){
				// Only the first old name is read, so one renamed resource is handled per event.
				RemoteActionHelper.moveMarkersToAnotherFile(newResource.getParentRemoteFileSubSystem().getHost().getHostName(), event.getOldNames()[0], newResource.getAbsolutePath());
			}
			else {
				// move all markers below this folder
				RemoteActionHelper.moveMarkersToAnotherFolder(newResource.getParentRemoteFileSubSystem().getHost().getHostName(), event.getOldNames()[0], newResource.getAbsolutePath());	
			}
		}
	}

}
