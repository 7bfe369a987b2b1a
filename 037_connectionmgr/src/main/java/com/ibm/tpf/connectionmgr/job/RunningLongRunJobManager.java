package com.ibm.tpf.connectionmgr.job;

import java.util.Vector;

/**
 * 
 * This class helps us manage running jobs. It has one timer thread to query the 
 * status of each running job periodically. If a running job has been signaled to
 * cancel, it will fork a new thread to close this job gracefully.
 */
public class RunningLongRunJobManager {

//variable for singleton
private static RunningLongRunJobManager instance;
//vector containing all the running jobs
private Vector runningTPFJobs = new Vector();
//monitor for running jobs
private boolean monitorStarted = false;
private RunningJobManagerTimeKeeper monitor;
	private RunningLongRunJobManager() {
		super();
	}
	/**
	 * Singleton design pattern.
	 */
	synchronized public static RunningLongRunJobManager getInstance()
	{
		if (instance == null)
		{
			instance = new RunningLongRunJobManager();
		}
		return instance;
	}
	synchronized public void add(ILongRunJob job)
	{
		runningTPFJobs.add(job);
		// The flag is cleared by checkJobStatus when the list empties, so a later add starts a
		// fresh thread.
		if (!monitorStarted)
		{
			startMonitor();
		}
	}
	synchronized public void remove(ILongRunJob job)
	{
		runningTPFJobs.remove(job);
	}
	private void startMonitor()
	{
		monitorStarted = true;
		monitor = new RunningJobManagerTimeKeeper();
		monitor.start();
	}
	synchronized public boolean checkJobStatus()
	{
		int size = runningTPFJobs.size();
		if (size == 0)
		{
			// Clearing the flag under the same lock as add means a job added afterwards always
			// starts a new monitor.
			monitorStarted = false;
			return false;
		}
		for (int i = 0; i < size; i++)
		{
			ILongRunJob job = (ILongRunJob)runningTPFJobs.get(i);
			if (job.isJobCancelled())
			{
				// Removal shifts later elements down; size and i are decreased so the next job is
				// not skipped.
				runningTPFJobs.remove(i);
				//already one job removed from vector
				size--;
				i--;
				// Cancellation runs on its own thread so this synchronized poll is not held while
				// the job closes.
				CancelRunningJobAction cancelingThread = new CancelRunningJobAction(job);
				cancelingThread.start();
			}
		}
		return true;
	}
}
