/*
 * Thread subclass whose run does nothing, so starting it ends at once.
 */
package com.ibm.tpf.core.joblog;

public class TPFJobStatusPoller extends Thread {
	public void run() {
	}
}
