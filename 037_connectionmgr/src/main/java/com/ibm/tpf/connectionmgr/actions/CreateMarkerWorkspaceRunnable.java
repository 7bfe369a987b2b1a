package com.ibm.tpf.connectionmgr.actions;

import org.eclipse.core.resources.IMarker;
import org.eclipse.core.resources.IWorkspaceRunnable;

/**
 * <p>This class is a wraper on IWorkspaceRunnable, and is used to hold
 * the reference to the marker created.
 *
 */
interface CreateMarkerWorkspaceRunnable extends IWorkspaceRunnable {
	/**
	 * Lets the caller fetch the marker that the runnable created.
	 */
	public IMarker getMarker();
}
