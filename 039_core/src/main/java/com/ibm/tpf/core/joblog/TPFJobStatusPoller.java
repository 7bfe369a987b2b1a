package com.ibm.tpf.core.joblog;

/**
 * Thread for polling job status; currently does nothing.
 */

public class TPFJobStatusPoller extends Thread
{
	/**
	 * Entry point for poller.
	 */
	public void run()
	{
	}

}
