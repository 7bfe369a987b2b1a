package com.ibm.tpf.connectionmgr.job;

/**
 * Default implementation for IGroupProgessMonitorManager.
 * 
 *
 */
public class DefaultGroupProgessMonitorManager implements IGroupProgessMonitorManager 
{
	/**
	 * Nothing will be done in this manager. 
	 */
	public void setIsCancelled(boolean groupProgressMonitorIsCancelled)
	{
	}
	
}
