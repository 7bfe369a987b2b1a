package com.ibm.tpf.performance.actions;

import com.ibm.tpf.core.model.TPFFile;
import com.ibm.tpf.core.ui.actions.TPFSelectionListenerAction;
import com.ibm.tpf.performance.PerformanceMessages;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.core.runtime.jobs.Job;
import org.eclipse.jface.action.IAction;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.jface.viewers.Viewer;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;

/**
 * Executes Trace Analyzer on a downloaded trace file.
 */
public class AnalyzeTraceAction extends TPFSelectionListenerAction implements IAction
{

	/**
	 * Read once when the class loads; changing the message afterwards does not rename this action.
	 */
	public static String ACTION_NAME = PerformanceMessages.analyzeTraceAction_name;
	public static ImageDescriptor ACTION_ICON = null;

	/**
	 * Constructs a new AnalyzeTraceAction and specifies whether or not the action can be applied to multiple selected resources.
	 */
	public AnalyzeTraceAction()
	{
		// Call constructor for this action's superclass, TPFSelectionListenerAction
		super(ACTION_NAME, 1);

		// Specify that the action should not be enabled if multiple resources are selected
		setAllowOnMultipleSelection(false);

		// Specify that the action should not be enabled if no resources are selected
		setAllowOnNoSelection(false);
	}
	
	/**
	 * Constructor for AnalyzeTraceAction.
	 * @param navigator_viewer
	 * @param navigator_site
	 */
	public AnalyzeTraceAction(Viewer navigator_viewer, Shell navigator_site)
	{
		// Call constructor for this action's superclass, TPFSelectionListenerAction
		super(ACTION_NAME, 1, navigator_viewer, navigator_site);

		// Specify that the action should not be enabled if multiple resources are selected
		setAllowOnMultipleSelection(false);

		// Specify that the action should not be enabled if no resources are selected
		setAllowOnNoSelection(false);
	}


	/* (non-Javadoc)
	 * @see java.lang.Runnable#run()
	 */
	public void run()
	{
		// Only the first selected item is used. The constructors disable the action for empty and
		// multiple selections, so exactly one item is expected.
		Object selected_file = getSelectedFiles().firstElement();
		// A selection that is not a TPFFile makes the action do nothing and report nothing.
		if (selected_file instanceof TPFFile)
		{
			final TPFFile selectedFile = (TPFFile) selected_file;

			// Create a job to download the file in a workspace and analyze it.
			Job downloadAndAnalyzeTraceFileJob = new Job(PerformanceMessages.downloadAndAnalyzeTraceAction_text)
			{		
				/* (non-Javadoc)
				 * @see org.eclipse.core.internal.jobs.InternalJob#run(org.eclipse.core.runtime.IProgressMonitor)
				 */
				protected IStatus run(IProgressMonitor mon)
				{	
					// Three units: one at start, one after the local copy is obtained, and one
					// after the analysis returns.
					mon.beginTask(PerformanceMessages.downloadTraceActionJob_taskName, 3);
					mon.worked(1); /* 1 of 3 */

					// Obtaining the local replica is the download step. It runs in the job, off
					// the UI thread.
					IFile traceFile = selectedFile.getBaseRepresentation().getLocalReplica();
					
					mon.worked(1); /* 2 of 3 */
					// Cancellation is checked only here, between the download and the analysis.
					// Neither step is interrupted once it has started.
					if (mon.isCanceled()) return Status.CANCEL_STATUS;
					
					mon.setTaskName(PerformanceMessages.downloadAndAnalyzeTraceJob_analyzeTaskName);
					// The analysis runs on the UI thread. syncExec blocks this job until it
					// returns, so the last unit is reported only after the analysis has finished.
					Display.getDefault().syncExec(new Runnable() {
						public void run() {
							TraceActionUtil.analyzeTrace(traceFile.getLocation().toFile());
						}
					});
					mon.worked(1); /* 3 of 3 */

					mon.done();
					return Status.OK_STATUS;
				}
			};

			// Marks the job as user-initiated so its progress is shown to the user.
			downloadAndAnalyzeTraceFileJob.setUser(true);
			downloadAndAnalyzeTraceFileJob.schedule();
		}
	}		

	/**
	 * Returns enabled state image descriptor.
	 * @return image descriptor
	 */
	public ImageDescriptor getEnabledImage() 
	{
		// Null unless some other code assigns the public ACTION_ICON field.
		return ACTION_ICON;	
	}
}
