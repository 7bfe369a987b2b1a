/*
 * Holds the state one job needs to report progress inside a group: the wrapped IProgressMonitor
 * (returned by getGroupInfo), the group manager (returned by getGroupInfoManager) and the job's
 * position in the group. The constructor stores these, and the getters return them unchanged. Only
 * the tick count can change later, through setTicks.
 */
package com.ibm.tpf.connectionmgr.actions;

import com.ibm.tpf.connectionmgr.job.IGroupProgessMonitorManager;
import com.ibm.tpf.connectionmgr.job.IToolkitGroupProgressMonitor;

import org.eclipse.core.runtime.IProgressMonitor;

public class ToolkitGroupProgressMonitor implements IToolkitGroupProgressMonitor
{
  /**
   * Starts at 100 for each instance until setTicks replaces it.
   */
  private int ticks = 100;
  
  private IProgressMonitor progressMonitor;
  
  private IGroupProgessMonitorManager monitorMgr; 
  
  private int jobOrder;
  
  public ToolkitGroupProgressMonitor(IProgressMonitor monitor, int jobOrder, IGroupProgessMonitorManager mgr)
  {
    progressMonitor = monitor;
    monitorMgr = mgr;
    this.jobOrder = jobOrder;
  }
  
  public int getTicks()
  {
    return ticks;
  }

  public IProgressMonitor getGroupInfo()
  {
    return progressMonitor;
  }

  public IGroupProgessMonitorManager getGroupInfoManager()
  {
    return monitorMgr;
  }

  public int getJobOrder()
  {
    return jobOrder;
  }

  public void setTicks(int ticks)
  {
    this.ticks = ticks;
  }


}
