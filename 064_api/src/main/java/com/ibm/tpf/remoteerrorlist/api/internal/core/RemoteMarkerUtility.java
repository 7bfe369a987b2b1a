/*
 * Singleton that carries out the marker utility interface by passing each call straight to
 * RemoteActionHelper.
 */
package com.ibm.tpf.remoteerrorlist.api.internal.core;

import com.ibm.tpf.connectionmgr.actions.RemoteActionHelper;
import com.ibm.tpf.remoteerrorlist.api.core.IRemoteMarkerUtility;

import java.util.Map;
import java.util.Vector;

public class RemoteMarkerUtility implements IRemoteMarkerUtility{
	
	private static RemoteMarkerUtility util;

	private RemoteMarkerUtility() {

	}

	public static RemoteMarkerUtility getInstance() {
		if (util == null)
			util = new RemoteMarkerUtility();
		return util;
	}

	public void attachMarkers(Vector<Map<String, Object>> markerInfoList, String type) {
		// The third argument is always false here, so callers of this API have no way to set it.
		RemoteActionHelper.updateErrorList(markerInfoList, type,false);
	}

	public void removeOldMarkers(String hostName, String sourceFileName,String markerType) {
		RemoteActionHelper.removeOldMarkers(hostName, sourceFileName,markerType);
	}
}
