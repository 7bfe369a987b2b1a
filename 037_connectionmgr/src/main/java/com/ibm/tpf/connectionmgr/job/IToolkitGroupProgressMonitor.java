package com.ibm.tpf.connectionmgr.job;

import org.eclipse.core.runtime.IProgressMonitor;

/**
 * Tool kit's progress group interface.  A job can be scheduled to be in a jobs group which has order constraints. 
 * A job with a larger order should not run (start) earlier than a job with a smaller order
 * in the same group.
 * 
 * All the jobs in the same constraint group share the same group info object.
 * 
 *
 */
public interface IToolkitGroupProgressMonitor
{
	/**
	 * Get the jobs group extended IProgressMonitor, which identifies the group.
	 * @return the group's progress monitor
	 */
	public IProgressMonitor getGroupInfo();
	/**
	 * Get the group-related manager
	 * @return the group manager
	 */
	public IGroupProgessMonitorManager getGroupInfoManager();
	/**
	 * Gets the numeric number of ticks being registered.
	 * @return the number of ticks
	 */
	public int getTicks();
	/**
	 * Set the ticks
	 * @param ticks
	 */
	public void setTicks(int ticks);
	/**
	 * Get the order of this job within its group.
	 * @return the job order
	 */
	public int getJobOrder();		
}
