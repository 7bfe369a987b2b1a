package com.ibm.tpf.dfdl.core.view.actions;

import com.ibm.tpf.connectionmgr.core.Command;
import com.ibm.tpf.connectionmgr.core.ConnectionManager;
import com.ibm.tpf.connectionmgr.core.ConnectionPath;
import com.ibm.tpf.connectionmgr.core.ISubstitutionEngine;
import com.ibm.tpf.connectionmgr.core.ISupportedBaseItem;
import com.ibm.tpf.connectionmgr.core.LocateRemoteFileResult;
import com.ibm.tpf.connectionmgr.core.MenuEditorEvent;
import com.ibm.tpf.connectionmgr.job.ILongRunJob;
import com.ibm.tpf.connectionmgr.job.LongRunJob;
import com.ibm.tpf.core.TPFCorePlugin;
import com.ibm.tpf.core.make.ui.actions.LoadTPFAction;
import com.ibm.tpf.core.model.TPFFile;
import com.ibm.tpf.core.model.TPFProject;
import com.ibm.tpf.dfdl.core.model.TDDTProject;
import com.ibm.tpf.dfdl.core.ui.wizards.TDDTWizardUtil;
import com.ibm.tpf.dfdl.core.util.TDDTUtil;
import com.ibm.tpf.dfdl.core.util.TDDTWizardUtils;

import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.jface.action.Action;
import org.eclipse.jface.dialogs.ErrorDialog;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.jface.viewers.TreeSelection;
import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.rse.subsystems.files.core.subsystems.IRemoteFile;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.PlatformUI;

/**
 * The TDDT version of the TPF's Loadtpf action that runs loadtpf on the load file of a TDDT project.
 */
public class TDDTLoadUsingLoadTPFAction extends Action {
	
	private ISelection selection = null; // current selection for running the action
	private TreeViewer treeViewer;             // Files tree viewer to access selected item
		
	//constructor
	public TDDTLoadUsingLoadTPFAction(TreeViewer treeViewer) {
		super(TDDTActionsResources.getString("LoadUsingLoadTPFAction.label"));                   
		this.treeViewer = treeViewer;
	}
	
	/**
	 * run the action now
	 */
	public void run() {
		
		// The selection is read again on every run, so the action uses whatever the tree shows at
		// the moment it is invoked.
		selection = treeViewer.getSelection();
		
		if (selection instanceof TreeSelection) {
			// When the selection check fails, the action ends here without showing any message of
			// its own.
			if (!TDDTWizardUtils.analyzeTreeSelectionForWizards((TreeSelection)selection)) {
				return;
			}
			// Only the first selected element is used, and its string form is taken as the TDDT
			// project name. Any other selected elements are ignored.
			String tddtProjectName = ((TreeSelection)selection).getFirstElement().toString();
			TDDTProject tddtProj = TDDTUtil.getTDDTProjectFromName(tddtProjectName);
			// The TPF project is looked up by the name stored in the TDDT project's persisted
			// settings.
			TPFProject tpfProject = TDDTUtil.getTPFProjectFromName(tddtProj.getTPFProjectNameFromPersistence());
			
			// When checkConnection fails, the action stops before any remote lookup or command is
			// attempted.
			if (!TDDTWizardUtil.checkConnection(tpfProject)) {
				return;
			}
			
			//Make sure location exists
			ConnectionPath loadFile = tddtProj.getProjectLoadFileConnectionPath();
		    // When no connected remote file comes back for the load file path, the action ends
		    // quietly.
		    LocateRemoteFileResult find_result = ConnectionManager.getIRemoteFileFromConnectionPath(loadFile, false, true);
			IRemoteFile file = find_result.getConnectedResult();
			TPFFile loadfile = null;
			if (file == null) {
				return;
			}

			ISupportedBaseItem baseItem = ConnectionManager.getBaseItemFor(file);
			
			// loadfile is only built when a base item exists for the remote file. It is then
			// parented to the TPF project found above.
			if (baseItem != null) {
				loadfile = new TPFFile(baseItem);
				loadfile.setParentTPFContainer(tpfProject);
			} else {
				return;
			}

			//make the menu action event to run from
			MenuEditorEvent menuEditorEvent = new MenuEditorEvent();

			//put the name of the current target system in there
			String targSysName = tpfProject.getCurrentTargetSystemName();
			// The command runs against the TPF project's current target system, not against a
			// system chosen from the selection.
			menuEditorEvent.setTargetEnvironmentName(targSysName);

			//put the element we clicked on into the selection
			menuEditorEvent.setSelection(new StructuredSelection(loadfile));

			// set up the command to run
			Command cmd = new Command();
			// &RN is passed unexpanded. The event carries the substitution engine set below.
			cmd.setCommandString("loadtpf &RN"); //$NON-NLS-1$
			menuEditorEvent.data = cmd;

			//put substitution engine in
			ISubstitutionEngine engine = TPFCorePlugin.getEngine();
			menuEditorEvent.setEngine(engine);
			//get the id of the the view that we are 
			//running the action on (TPF Files or TPF Build)
			IWorkbenchPage wbp =
				PlatformUI.getWorkbench().getActiveWorkbenchWindow().getActivePage();
			// The id of the active view is passed to the job together with the wrapped
			// LoadTPFAction.
			String viewId = wbp.getActivePartReference().getId();
			//LoadTPF action
			LoadTPFAction loadAction = new LoadTPFAction();
			// The wrapped action gets this action's own label. The load then runs in a scheduled
			// LongRunJob, so run() returns before loadtpf finishes.
			loadAction.setText(TDDTActionsResources.getString("LoadUsingLoadTPFAction.label"));
			// run the load job				
			LongRunJob longRunJob = new LongRunJob(loadAction, viewId);
			//put the input event into the properties we will pass to 
			//the long running job to run
			longRunJob.setProperty(ILongRunJob.ACTION_EVENT, menuEditorEvent);
			//and run the long running job					
			longRunJob.schedule();

		} else {
			//somehow selection wasn't of the TreeSelection type so show an error
			Status status = new Status(IStatus.ERROR, "com.ibm.tpf.dfdl.core.view.actions", "The TDDT Project tree viewer selection was not at the Project level for this action.");
			// Any selection that is not a TreeSelection ends here with an error dialog on the
			// active window's shell.
			ErrorDialog.openError(PlatformUI.getWorkbench().getActiveWorkbenchWindow().getShell(),
					"Load using LoadTPF action failed.",
					"Load using LoadTPF action failed failed due to a selection that was not valid.",
					status);
			return;
		}
		
	}
}
