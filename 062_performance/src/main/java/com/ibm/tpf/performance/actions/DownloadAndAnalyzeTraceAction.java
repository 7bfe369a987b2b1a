/*
 * Downloads and converts the trace of the session selected in the view, then opens the result in
 * the analyzer. The run method captures the selection and schedules a user job. That job calls
 * DownloadAndConvertTraceAction.convertSelectedTraceFile with the same monitor, then passes its
 * file to TraceActionUtil.analyzeTrace on the display thread, checking for cancellation between
 * steps.
 */
package com.ibm.tpf.performance.actions;

import com.ibm.tpf.performance.PerformanceMessages;

import java.io.File;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.core.runtime.jobs.Job;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.rse.ui.actions.SystemBaseAction;
import org.eclipse.swt.widgets.Display;

/**
 * Downloads the trace file for a particular session
 * from the TPF system to the local filesystem, converts and analyzes it.
 */
public class DownloadAndAnalyzeTraceAction extends SystemBaseAction
{

	/**
	 * Construct an instance of the DownloadAndAnalyzeTraceAction class
	 */
	public DownloadAndAnalyzeTraceAction()
	{
		// Display.getCurrent() gives a display only on a UI thread, so this constructor must be
		// called there.
		super(PerformanceMessages.downloadAndAnalyzeTraceAction_text,PerformanceMessages.downloadAndAnalyzeTraceAction_tooltip, Display.getCurrent().getActiveShell());
	}

	/**
	 * @see java.lang.Runnable#run()
	 */
	public void run()
	{	
		// The selection is read now, before the job runs later on a worker thread.
		final IStructuredSelection selection = getSelection();
		Job downloadAndAnalyzeTraceFileJob = new Job(PerformanceMessages.downloadAndAnalyzeTraceAction_text)
		{	
			/* (non-Javadoc)
			 * @see org.eclipse.core.internal.jobs.InternalJob#run(org.eclipse.core.runtime.IProgressMonitor)
			 */
			protected IStatus run(IProgressMonitor mon)
			{
				mon.beginTask(PerformanceMessages.downloadTraceActionJob_taskName, 4);
				mon.worked(1); /* 1 of 4 */

				if (mon.isCanceled()) return Status.CANCEL_STATUS;

				// The result is null when the job was cancelled or no converted file was produced,
				// and is passed on as is.
				File trcxmlfile = DownloadAndConvertTraceAction.convertSelectedTraceFile(selection, mon);
				mon.worked(1); /* 2 of 4 */

				if (mon.isCanceled()) return Status.CANCEL_STATUS;

				mon.setTaskName(PerformanceMessages.downloadAndAnalyzeTraceJob_analyzeTaskName);
				// syncExec blocks this job until analysis has run on the UI thread, so the
				// remaining progress steps follow it.
				Display.getDefault().syncExec(new Runnable() {
					public void run() {
						TraceActionUtil.analyzeTrace(trcxmlfile);
			         }
				});
		        
				mon.worked(1); /* 3 of 4 */

				if (mon.isCanceled()) return Status.CANCEL_STATUS;

				mon.done();
				return Status.OK_STATUS;
			}
		};

		downloadAndAnalyzeTraceFileJob.setUser(true);
		downloadAndAnalyzeTraceFileJob.schedule();
	}
}
