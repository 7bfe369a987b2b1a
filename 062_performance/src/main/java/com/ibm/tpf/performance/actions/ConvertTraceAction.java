package com.ibm.tpf.performance.actions;

import com.ibm.tpf.core.TPFCorePlugin;
import com.ibm.tpf.core.model.TPFFile;
import com.ibm.tpf.core.ui.actions.TPFSelectionListenerAction;
import com.ibm.tpf.performance.PerformanceMessages;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.core.runtime.jobs.Job;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.jface.viewers.Viewer;
import org.eclipse.swt.widgets.Shell;

/**
 * Executes Trace Convertor on a downloaded local trace file.
 */
public class ConvertTraceAction extends TPFSelectionListenerAction 
{

	public static String ACTION_NAME = PerformanceMessages.convertTraceAction_name;
	public static ImageDescriptor ACTION_ICON = null;
	
	/**
	 * Constructs a new ConvertTraceAction and specifies whether or not the action can be applied to multiple selected resources.
	 */
	public ConvertTraceAction()
	{
		// Call constructor for this action's superclass, TPFSelectionListenerAction
		super(ACTION_NAME, 1);

		// Specify that the action should not be enabled if multiple resources are selected
		setAllowOnMultipleSelection(false);

		// Specify that the action should not be enabled if no resources are selected
		setAllowOnNoSelection(false);
	}
	
	/**
	 * Constructor for ConvertTraceAction.
	 * @param navigator_viewer
	 * @param navigator_site
	 */
	public ConvertTraceAction(Viewer navigator_viewer, Shell navigator_site)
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

			// Create a job to download the file in a workspace and convert it.
			Job downloadAndConvertTraceFileJob = new Job(PerformanceMessages.downloadAndConvertTraceAction_text)
			{		
				/* (non-Javadoc)
				 * @see org.eclipse.core.internal.jobs.InternalJob#run(org.eclipse.core.runtime.IProgressMonitor)
				 */
				protected IStatus run(IProgressMonitor mon)
				{
					// Three units: start, download, and conversion.
					mon.beginTask(PerformanceMessages.downloadTraceActionJob_taskName, 3);
					mon.worked(1); /* 1 of 3 */

					IFile traceFile = selectedFile.getBaseRepresentation().getLocalReplica();
					
					mon.worked(1); /* 2 of 3 */
					// This is the only cancellation point. After it, the conversion and both trace
					// entries always run to completion.
					if (mon.isCanceled()) return Status.CANCEL_STATUS;

					TPFCorePlugin.writeTrace(
							this.getClass().getName(),
							"Convert Trace Action Started.",
							100,
							Thread.currentThread());
					
					mon.setTaskName(PerformanceMessages.downloadAndConvertTraceJob_convertTaskName);
					// Host and session are null here. The converted file that is returned is
					// discarded, so this action does not open or move it.
					TraceActionUtil.convertTrace(traceFile.getLocation().toFile(), null, null);

					// Written after convertTrace returns. An exception thrown from the conversion
					// would skip this entry.
					TPFCorePlugin.writeTrace(
							this.getClass().getName(),
							"Convert Trace Action Completed.",
							100,
							Thread.currentThread());
					
					mon.worked(1); /* 3 of 3 */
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
