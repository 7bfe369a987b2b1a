package com.ibm.tpf.remoteerrorlist.api.core;

import java.util.Map;
import java.util.Vector;

/**
 * Entry point for adding and clearing remote markers of a given marker type.
 */
public interface IRemoteMarkerUtility {
	
	/**
	 * Add error list marker to the remote resource
	 * @param errorsToAdd
	 * @param markerType
	 */
	public void attachMarkers(Vector<Map<String, Object>> errorsToAdd, String markerType);
	
	/**
	 * Remove old markers based on correct hostname and source filename and markerType
	 * @param hostName
	 * @param remoteSourceFileName
	 * @param markerType
	 */
	public void removeOldMarkers(String hostName, String remoteSourceFileName, String markerType);

}
