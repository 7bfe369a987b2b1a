package com.ibm.tpf.core.ui.composites;

/**
 * Pages that implement this interface can be sent a 
 * message about a change in the remote working directory 
 */
public interface IRemoteWorkingDirChangeListener {

	/**
	 * The remote working directory was changed, 
	 * register with the remote working directory
	 * composite to be notified 
	 */
	public void remoteWorkingDirChanged();
}
