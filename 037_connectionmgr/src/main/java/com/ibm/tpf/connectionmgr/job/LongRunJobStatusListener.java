package com.ibm.tpf.connectionmgr.job;

import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.jobs.IJobChangeEvent;
import org.eclipse.core.runtime.jobs.JobChangeAdapter;

/**
 * Listener for job status events of a {@link LongRunJob}.  
 * Cleans up the job when it was cancelled.
 *
 */
public class LongRunJobStatusListener extends JobChangeAdapter
{
	
	private LongRunJob jobInstance;
	
	LongRunJobStatusListener(LongRunJob job){
		jobInstance = job;
	}

	public void done(IJobChangeEvent event)
	{
		jobInstance.removeJobChangeListener(this);
		if (event.getResult().getCode() == IStatus.CANCEL)
			jobInstance.cleanup();
	}
	
}
