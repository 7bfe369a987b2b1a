package com.ibm.tpf.connectionmgr.job;

/**
 * Used to perform the actual cancellation work.
 * 
 *
 */
public class CancelRunningJobAction extends Thread
{

	private ILongRunJob longRunAction;

	CancelRunningJobAction(ILongRunJob action){
		longRunAction = action;
	}


	public void run(){
		if (longRunAction == null)
			return;

		longRunAction.cleanUpCancelledJob();
	}
}
