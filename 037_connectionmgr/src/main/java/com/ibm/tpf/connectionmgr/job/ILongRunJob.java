package com.ibm.tpf.connectionmgr.job;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.QualifiedName;
import org.eclipse.core.runtime.Status;
import org.eclipse.core.runtime.jobs.ISchedulingRule;
import org.eclipse.core.runtime.jobs.Job;
import org.eclipse.jface.action.IAction;
import org.eclipse.jface.viewers.ISelectionProvider;
import org.eclipse.swt.widgets.Event;

/**
 * This interface defines the functionalities that should be provided
 * by a long run job(action) which is executed in separate thread.
 * 
 *
 */
public interface ILongRunJob
{
	// property key under which the triggering action event is stored on the job
	public static final QualifiedName ACTION_EVENT = new QualifiedName("org.eclipse.ui.workbench.progress", "ILongRunJob.event"); //$NON-NLS-1$
	public static final IStatus ACTION_DONE_OK = new Status(IStatus.OK , "org.eclipse.core.runtime", IStatus.OK , "Action completed successfully", null); //$NON-NLS-1$ //$NON-NLS-1$
	public static final IStatus ACTION_DONE_CACEL = new Status(IStatus.CANCEL , "org.eclipse.core.runtime", IStatus.CANCEL , "Action is cancelled", null); //$NON-NLS-1$ //$NON-NLS-1$
	public static final int LONG_RUN_JOB_ERROR_RETURN = 99;
	
	public String getJobName();
	public IStatus start(IProgressMonitor monitor);
	public void cleanUpCancelledJob();
	public boolean isJobCancelled();
	public void setParentJob(Job job);
	public IAction getJobStatusReportAction(IStatus jobStatus, ISelectionProvider selectionProvider);
	public ISchedulingRule getJobSchedulingRule(Event actionEvent);
}
