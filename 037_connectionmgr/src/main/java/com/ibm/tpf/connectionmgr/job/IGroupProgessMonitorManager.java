package com.ibm.tpf.connectionmgr.job;

/**
 * This interface defines the functionalities that should be provided
 * by any remote action implementation which needs to interact with a group progress monitor.  
 *
 */
public interface IGroupProgessMonitorManager
{
	/**
	 * Sets the cancelled state of the group.
	 * This method should be called in the action's cancellation handler.
	 * 
	 * @param groupProgressMonitorIsCancelled If this value is true, all the rest of actions in
	 * the jobs group will be cancelled.
	 */
	public void setIsCancelled(boolean groupProgressMonitorIsCancelled);
}
