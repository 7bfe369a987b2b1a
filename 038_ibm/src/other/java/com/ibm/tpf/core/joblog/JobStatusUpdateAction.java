/*
 * Job log view action whose run simply asks TPFJobStatus to check job statuses.
 */
package com.ibm.tpf.core.joblog;

public class JobStatusUpdateAction extends JobLogAction {

	public JobStatusUpdateAction(TPFJobLogView view, String label) {
		super(view, label);
	}

	public void run() {
		TPFJobStatus.checkJobStatus();
	}
}
