package com.ibm.tpf.core.TPFtoolCmd;

/**
 * 
 *  extension of the Runnable interface that has a silentRun
 */
public interface ITPFToolActionRunnable extends Runnable
{

	/**
	 * Runs the action silently.
	 */
	public void silentRun();
}
