package com.ibm.tpf.performance.actions;

import com.ibm.tpf.core.TPFCorePlugin;
import com.ibm.tpf.core.model.TPFFile;
import com.ibm.tpf.core.ui.actions.TPFSelectionListenerAction;
import com.ibm.tpf.performance.PerformanceMessages;

import java.io.File;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.core.runtime.jobs.Job;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.jface.viewers.Viewer;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;

/**
 * Executes Trace Convertor followed by Trace Analyzer on a downloaded file.
 */
public class ConvertAndAnalyzeTraceAction extends TPFSelectionListenerAction 
{

	public static String ACTION_NAME = PerformanceMessages.convertAndAnalyzeTraceAction_name;
	public static ImageDescriptor ACTION_ICON = null;

	/**
	 * Constructs a new ConvertAndAnalyzeTraceAction and specifies whether or not the action can be applied to multiple selected resources.
	 */
	public ConvertAndAnalyzeTraceAction()
	{
		// Call constructor for this action's superclass, TPFSelectionListenerAction
		super(ACTION_NAME, 1);

		// Specify that the action should not be enabled if multiple resources are selected
		setAllowOnMultipleSelection(false);

		// Specify that the action should not be enabled if no resources are selected
		setAllowOnNoSelection(false);
	}
	
	/**
	 * Constructor for ConvertAndAnalyzeTraceAction.
	 * @param navigator_viewer
	 * @param navigator_site
	 */
	public ConvertAndAnalyzeTraceAction(Viewer navigator_viewer, Shell navigator_site)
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
		// Only the first selected item is used; the constructors disallow empty and multiple
		// selections.
		Object selected_file = getSelectedFiles().firstElement();
		if (selected_file instanceof TPFFile)
		{
			final TPFFile selectedFile = (TPFFile) selected_file;

			// Create a job to download the file in a workspace, convert and analyze it.
			Job downloadAndConvertTraceFileJob = new Job(PerformanceMessages.convertAndAnalyzeTraceAction_name)
			{		
				/* (non-Javadoc)
				 * @see org.eclipse.core.internal.jobs.InternalJob#run(org.eclipse.core.runtime.IProgressMonitor)
				 */
				protected IStatus run(IProgressMonitor mon)
				{
					// Four units: start, download, conversion and analysis.
					mon.beginTask(PerformanceMessages.downloadTraceActionJob_taskName, 4);
					mon.worked(1); /* 1 of 4 */

					IFile traceFile = selectedFile.getBaseRepresentation().getLocalReplica();

					mon.worked(1); /* 2 of 4 */
					// Returning here skips both trace entries.
					if (mon.isCanceled()) return Status.CANCEL_STATUS;

					// If the job is cancelled after the conversion, this "Started" entry has no
					// matching "Completed" entry.
					TPFCorePlugin.writeTrace(
							this.getClass().getName(),
							"Convert Trace Action Started.",
							100,
							Thread.currentThread());
					
					mon.setTaskName(PerformanceMessages.downloadAndConvertTraceJob_convertTaskName);
					// Host and session are passed as empty strings here, whereas
					// ConvertTraceAction passes null for the same arguments.
					String ipaddr = ""; //$NON-NLS-1$
					String session = ""; //$NON-NLS-1$
					// The analysis runs on the converted output, not on the raw trace. The
					// variable is final so the UI Runnable can capture it.
					final File trcxmlFile = TraceActionUtil.convertTrace(traceFile.getLocation().toFile(), ipaddr, session);
					mon.worked(1); /* 3 of 4 */
					if (mon.isCanceled()) return Status.CANCEL_STATUS;

					mon.setTaskName(PerformanceMessages.downloadAndAnalyzeTraceJob_analyzeTaskName);
					// Blocks the job until the analysis finishes on the UI thread, so the
					// completion trace and the final unit follow it.
					Display.getDefault().syncExec(new Runnable() {
						public void run() {
							TraceActionUtil.analyzeTrace(trcxmlFile);
						}
					});
					
					TPFCorePlugin.writeTrace(
							this.getClass().getName(),
							"Convert Trace Action Completed.",
							100,
							Thread.currentThread());

					mon.worked(1); /* 4 of 4 */
					mon.done();

					return Status.OK_STATUS;
				}
			};

			downloadAndConvertTraceFileJob.setUser(true);
			downloadAndConvertTraceFileJob.schedule();
		}
	}		

	/**
	 * Returns enabled state image descriptor.
	 * @return image descriptor
	 */
	public ImageDescriptor getEnabledImage() 
	{
		return ACTION_ICON;	
	}	
}
