/*
 * Calls the job manager's checkJobStatus every two seconds on its own thread and stops once it
 * returns false, when no jobs remain.
 */
package com.ibm.tpf.connectionmgr.job;

public class RunningJobManagerTimeKeeper extends Thread {

private final int pollingInterval = 2000;

	public RunningJobManagerTimeKeeper() {
		super();
	}
	
public void run()
{
	while (RunningLongRunJobManager.getInstance().checkJobStatus())
	{
		try {
			sleep(pollingInterval);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
	}
}

}
