/*
 * Contract for a named action that runs against one file and its markers.
 */
package com.ibm.tpf.ztpf.migration.asmparser;

import com.ibm.tpf.connectionmgr.core.ConnectionPath;

import org.eclipse.core.resources.IMarker;

public interface IMigrationAction {

	public String getActionName();

	public void runAction(ConnectionPath file, IMarker[] results);
		
}
