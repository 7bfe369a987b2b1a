package com.ibm.tpf.dfdl.core.view.actions;

import com.ibm.tpf.connectionmgr.core.ISubstitutionEngine;
import com.ibm.tpf.connectionmgr.core.MenuEditorEvent;
import com.ibm.tpf.core.TPFCorePlugin;
import com.ibm.tpf.core.make.ui.actions.ZOLDRActivateTPFProjectAction;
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
import org.eclipse.ui.PlatformUI;

/**
 * Invokes the ZOLDRActivateTPFProjectAction for the current system to activate any 
 * dynamically loaded loadset in the current project
 *
 */
public class TDDTZOLDRActivateTPFProjectAction extends Action {
	
	private ISelection selection = null; // current selection for running the action
	private TreeViewer treeViewer;             // Files tree viewer to access selected item
		
	//constructor
	public TDDTZOLDRActivateTPFProjectAction(TreeViewer treeViewer) {
		super(TDDTActionsResources.getString("OLDRLoadAndActivateLoadset.label"));                   
		this.treeViewer = treeViewer;
	}
	
	/**
	 * run the action now
	 */
	public void run() {

		// The selection is read again on every run, so the action uses the tree's state at the
		// moment it is invoked.
		selection = treeViewer.getSelection();
		
		if (selection instanceof TreeSelection) {
			if (!TDDTWizardUtils.analyzeTreeSelectionForWizards((TreeSelection)selection)) {
				return;
			}
			// Only the first selected element is used, and its string form is taken as the TDDT
			// project name.
			String tddtProjectName = ((TreeSelection)selection).getFirstElement().toString();
			TDDTProject tddtProj = TDDTUtil.getTDDTProjectFromName(tddtProjectName);
			// The TPF project is looked up by the name stored in the TDDT project's persisted
			// settings.
			TPFProject tpfProject = TDDTUtil.getTPFProjectFromName(tddtProj.getTPFProjectNameFromPersistence());
			
			// When checkConnection fails, the action stops before any ZOLDR command is built.
			if (!TDDTWizardUtil.checkConnection(tpfProject)) {
				return;
			}
			
			//make the menu action event to run from
			MenuEditorEvent menuEditorEvent = new MenuEditorEvent();

			//put the name of the current target system in there
			String targSysName = tpfProject.getCurrentTargetSystemName();
			// Activation is aimed at the TPF project's current target system.
			menuEditorEvent.setTargetEnvironmentName(targSysName);

			//put the element we clicked on into the selection
			menuEditorEvent.setSelection(new StructuredSelection(tpfProject));

			//put substitution engine in
			ISubstitutionEngine engine = TPFCorePlugin.getEngine();
			menuEditorEvent.setEngine(engine);
			
			// The event's selection is the TPF project itself, not a file. The action is called
			// directly through runWithEvent rather than being wrapped in a LongRunJob.
			ZOLDRActivateTPFProjectAction zoldrAct = new ZOLDRActivateTPFProjectAction();
			zoldrAct.runWithEvent(menuEditorEvent);
			
		} else {
			//somehow selection wasn't of the TreeSelection type so show an error
			Status status = new Status(IStatus.ERROR, "com.ibm.tpf.dfdl.core.view.actions", "The TDDT Project tree viewer selection was not at the Project level for this action.");
			// Any selection that is not a TreeSelection ends here with an error dialog on the
			// active window's shell.
			ErrorDialog.openError(PlatformUI.getWorkbench().getActiveWorkbenchWindow().getShell(),
					"OLDR Load and activate loadset action failed.",
					"OLDR Load and activate loadset action failed failed due to a selection that was not valid.",
					status);
			return;
		}
		
	}
}
