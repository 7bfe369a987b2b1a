package com.ibm.tpf.remote.grep.search.results;

import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.jobs.IJobChangeEvent;
import org.eclipse.core.runtime.jobs.Job;
import org.eclipse.core.runtime.jobs.JobChangeAdapter;
import org.eclipse.rse.services.search.IHostSearchResultConfiguration;

/**
 * Ends the search of a configuration when the job that runs its find/grep command is done:
 * finished, or cancelled when the job was cancelled.
 */
public class RSEGrepSearchJobListener extends JobChangeAdapter
{
	private final Job job;
	private final RSEGrepSearchConfiguration configuration;

	public RSEGrepSearchJobListener(Job job, RSEGrepSearchConfiguration configuration)
	{
		this.job = job;
		this.configuration = configuration;
	}

	public void done(IJobChangeEvent event)
	{
		if (event.getJob() != job || configuration == null)
		{
			return;
		}
		job.removeJobChangeListener(this);
		if (configuration.getStatus() == IHostSearchResultConfiguration.RUNNING)
		{
			boolean cancelled = event.getResult() != null && event.getResult().getSeverity() == IStatus.CANCEL;
			configuration.setStatus(cancelled || configuration.isCancelled()
					? IHostSearchResultConfiguration.CANCELLED : IHostSearchResultConfiguration.FINISHED);
		}
	}
}
