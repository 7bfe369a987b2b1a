/*
 * Rebuilds the navigator tree for the project that owns the selected entry. execute captures the
 * project entry and its TPF project, then schedules a UIJob that runs on the UI thread. The job
 * empties the child lists of the project's file folders through clearProjectFolders, asks the
 * navigator view to parse the project's descriptor load file again, and updates the DFDL decorator
 * so labels reflect the new contents. The handler returns at once, and the refresh happens when
 * the job runs.
 */
package com.ibm.tpf.dfdl.core.internal.commands;

import com.ibm.tpf.core.model.TPFProject;
import com.ibm.tpf.core.model.TPFProjectRoot;
import com.ibm.tpf.dfdl.core.internal.model.AbstractDescriptorNavigatorEntry;
import com.ibm.tpf.dfdl.core.internal.model.BusinessEventFolderDescriptorNavigatorEntry;
import com.ibm.tpf.dfdl.core.internal.model.DFDLSchemaFolderDescriptorNavigatorEntry;
import com.ibm.tpf.dfdl.core.internal.model.DataEventFolderDescriptorNavigatorEntry;
import com.ibm.tpf.dfdl.core.internal.model.DatabaseSchemaFolderDescriptorNavigatorEntry;
import com.ibm.tpf.dfdl.core.internal.model.DispatchAdapterFolderDescriptorNavigatorEntry;
import com.ibm.tpf.dfdl.core.internal.model.OtherFolderDescriptorNavigatorEntry;
import com.ibm.tpf.dfdl.core.internal.model.ProjectDescriptorNavigatorEntry;
import com.ibm.tpf.dfdl.core.internal.model.ServiceFolderDescriptorNavigatorEntry;
import com.ibm.tpf.dfdl.core.internal.model.SignalEventFolderDescriptorNavigatorEntry;
import com.ibm.tpf.dfdl.core.internal.model.UserSchemaFolderDescriptorNavigatorEntry;
import com.ibm.tpf.dfdl.core.internal.ui.DescriptorProjectNavigatorView;

import org.eclipse.core.commands.AbstractHandler;
import org.eclipse.core.commands.ExecutionEvent;
import org.eclipse.core.commands.ExecutionException;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.jface.viewers.ITreeSelection;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.handlers.HandlerUtil;
import org.eclipse.ui.progress.UIJob;

public class RefreshHandler extends AbstractHandler {
	public Object execute(ExecutionEvent event) throws ExecutionException {

		
		// get the selected file in the project navigator view
		ITreeSelection selection = (ITreeSelection) HandlerUtil.getCurrentSelection(event);
		AbstractDescriptorNavigatorEntry fileEntry = (AbstractDescriptorNavigatorEntry) selection.getFirstElement();
		// Any entry in the tree can start the refresh, since the project entry is reached through
		// getProjectEntry. Both values are final so the job can read them later.
		final ProjectDescriptorNavigatorEntry projectEntry = fileEntry.getProjectEntry();
		final TPFProject project = (TPFProject) TPFProjectRoot.getInstance().getProject(projectEntry.getLabel());
		
		// create a job for refreshing the descriptor project
		UIJob job = new UIJob("Refresh Descriptor Project"){

			@Override
			public IStatus runInUIThread(IProgressMonitor monitor) {
				try {
					// Progress is counted out of 100 units: 25 follow the clearing, 50 follow the
					// reparse, and done closes the task.
					monitor.beginTask("Refresh Descriptor Project", 100);
					
					// remove file entries from tree
					clearProjectFolders(projectEntry);
					monitor.worked(25);
					
					// parse descriptor load file again
					DescriptorProjectNavigatorView.getInstance().parseDescriptorLoadFile(project);
					monitor.worked(50);
					
					// update the decorators
					PlatformUI.getWorkbench().getDecoratorManager().update("com.ibm.tpf.dfdl.core.decorator");
				} finally {
					// done sits in finally so the task ends even if clearing or parsing throws.
					monitor.done();
				}
				
				return Status.OK_STATUS;
			}
		};

		// run job
		job.schedule();

		return null;
	}
	
	
	/**
	 * Clears the project folders
	 * 
	 * @param projectEntry
	 */
	private void clearProjectFolders(final ProjectDescriptorNavigatorEntry projectEntry) {
		// clear business event folder
		BusinessEventFolderDescriptorNavigatorEntry businesssEventFolder = projectEntry.getBusinessEventFolder();
		
		// The business event folder has three child folders, data event, dispatch adapter and
		// signal event, and each one is emptied in place.
		DataEventFolderDescriptorNavigatorEntry dataEventFolder = businesssEventFolder.getDataEventFolder();
		// A null child list is skipped, so a folder without one is left as it is.
		if (dataEventFolder.getChildren() != null){
			dataEventFolder.getChildren().clear();
		}
		
		DispatchAdapterFolderDescriptorNavigatorEntry dispatchAdapterFolder = businesssEventFolder.getDispatchAdapterFolder();
		if (dispatchAdapterFolder.getChildren() != null){
			dispatchAdapterFolder.getChildren().clear();
		}
		
		SignalEventFolderDescriptorNavigatorEntry signalEventFolder = businesssEventFolder.getSignalEventFolder();
		if (signalEventFolder.getChildren() != null){
			signalEventFolder.getChildren().clear();
		}
				
		// clear schema folder
		DFDLSchemaFolderDescriptorNavigatorEntry schemaFolder = projectEntry.getDFDLSchemaFolder();
		// The DFDL schema folder splits into database and user schema folders, and each is cleared
		// the same way.
		DatabaseSchemaFolderDescriptorNavigatorEntry dbSchemaFolder = schemaFolder.getDatabaseSchemaFolder();
		if (dbSchemaFolder.getChildren() != null){
			dbSchemaFolder.getChildren().clear();
		}
		
		UserSchemaFolderDescriptorNavigatorEntry userSchemaFolder = schemaFolder.getUserSchemaFolder();
		if (userSchemaFolder.getChildren() != null){
			userSchemaFolder.getChildren().clear();
		}
		
		// clear other folder
		OtherFolderDescriptorNavigatorEntry otherFolder = projectEntry.getOtherFolder();
		// The other and service folders sit directly under the project entry. Only child lists are
		// cleared; the folder entries themselves stay in the tree.
		if (otherFolder.getChildren() != null){
			otherFolder.getChildren().clear();
		}
		
		// clear service folder
		ServiceFolderDescriptorNavigatorEntry serviceFolder = projectEntry.getServiceFolder();
		if (serviceFolder.getChildren() != null){
			serviceFolder.getChildren().clear();
		}
		

		
	}
	
}
