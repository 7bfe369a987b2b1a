package com.ibm.tpf.ztpf.sourcescan.actions;

import com.ibm.tpf.connectionmgr.core.ConnectionPath;

import org.eclipse.core.resources.IMarker;

/**
 * Interface representing an action on a RSE resource, identified by the
 * path to the remote file rather than by an IFile.
 * 
 * This interface will be used to apply actions associated with RSE resources.
 */
public interface IMigrationAction {

	/**
	 * @return the name of the action.
	 */
	public String getActionName();
	
	/**
	 * Runs the action on the remote file for the markers that represent its problems.
	 * @param resource
	 * @param problems
	 */
	public void runAction(ConnectionPath resource, IMarker [] problems);
}
