package com.ibm.tpf.connectionmgr.job;

import com.ibm.tpf.connectionmgr.core.MenuEditorEvent;

import java.util.Vector;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.jobs.Job;
import org.eclipse.jface.action.IAction;
import org.eclipse.jface.viewers.ISelectionProvider;
import org.eclipse.swt.widgets.Display;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.progress.IProgressConstants;

/**
 * Eclipse adapter around a long running task. 
 * 
 * The task is performed asynchronously rather than
 * synchronously holding up the UI thread.
 *
 */
public class LongRunJob extends Job
{
	private ISelectionProvider selectionProvider = null;
	private ILongRunJob actionInstance;
	
	public LongRunJob(ILongRunJob remoteAction, final String viewID)
	{
		super(remoteAction.getJobName());
		actionInstance = remoteAction;
		actionInstance.setParentJob(this);
		final Vector part = new Vector();
		Display.getDefault().syncExec( new Runnable() {
			public void run() {
				IWorkbenchWindow window = PlatformUI.getWorkbench().getActiveWorkbenchWindow();
				part.add(window.getPartService().getActivePart());
				if (viewID != null) part.add(window.getActivePage().findView(viewID));
			}});
		if (part.get(0) instanceof ISelectionProvider) {
			this.selectionProvider = (ISelectionProvider) part.get(0);
		}
		else if (part.size()>1 && part.get(1) instanceof ISelectionProvider) {
			this.selectionProvider = (ISelectionProvider) part.get(1);
		}
	}

	protected IStatus run(IProgressMonitor monitor) 	{
		
		addJobChangeListener(new LongRunJobStatusListener(this));

		monitor.beginTask(actionInstance.getJobName(), 100);

		//add to the running jobs to be monitored and maybe cancelled
		RunningLongRunJobManager.getInstance().add(actionInstance);

		// running the job; the menu event is marked done also when the action fails
		IStatus result = null;
		try {
			result = actionInstance.start(monitor);
		}
		finally {
			Object obj = this.getProperty(ILongRunJob.ACTION_EVENT);
			if(obj != null && obj instanceof MenuEditorEvent) {
				MenuEditorEvent actionEvent = (MenuEditorEvent)obj;
				actionEvent.setActionIsDone(true);
				if(result == null || result.getCode() == IStatus.CANCEL) {
					actionEvent.setReturnCode(ILongRunJob.LONG_RUN_JOB_ERROR_RETURN);
				}
			}
		}
		
		RunningLongRunJobManager.getInstance().remove(actionInstance);
		
		//attach the status report action, if any, to the finished job
		IAction complete = actionInstance.getJobStatusReportAction(result, this.selectionProvider);
		if (complete!=null)
			this.setProperty(IProgressConstants.ACTION_PROPERTY, complete);

		return result;
	}

	public void cleanup() {
		actionInstance.cleanUpCancelledJob();
	}

}
