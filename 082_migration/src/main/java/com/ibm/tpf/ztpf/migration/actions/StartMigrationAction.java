/*
 * Workbench action that opens the zTPF migration wizard in a modal dialog, whether invoked from a
 * navigator or as an object contribution. run(IAction) only delegates to run(), and the selection
 * and active part are ignored.
 */
package com.ibm.tpf.ztpf.migration.actions;

import org.eclipse.rse.ui.SystemBasePlugin;
import com.ibm.tpf.core.ui.actions.TPFSelectionListenerAction;
import com.ibm.tpf.core.util.TPFSelectionAnalyzer;
import com.ibm.tpf.ztpf.migration.core.ZTPFMigrationPlugin;
import com.ibm.tpf.ztpf.migration.wizards.MigrationWizard;

import org.eclipse.jface.action.IAction;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.jface.window.Window;
import org.eclipse.jface.wizard.WizardDialog;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.IObjectActionDelegate;
import org.eclipse.ui.IWorkbenchPart;

public class StartMigrationAction extends TPFSelectionListenerAction implements IObjectActionDelegate{

	//loads image for the action
	private static final ImageDescriptor enabled_image = ((SystemBasePlugin)ZTPFMigrationPlugin.getDefault())
	    .getImageDescriptor("icons\\elcl16\\scan_action.gif");  


	private static final String action_name = ActionResources.getString("StartMigrationAction.actionName");

	/**
	 *  Constructor for action
	 */
	public StartMigrationAction() {
		// Allows the action on any TPF selection, on several items at once, or with nothing
		// selected.
		super(action_name,  TPFSelectionAnalyzer.SELECTION_TYPE_ALL_TPF);
		setAllowOnMultipleSelection(true);
		setAllowOnNoSelection(true);
	}

	public StartMigrationAction(TreeViewer navigator_viewer, Shell navigator_site){
		super(action_name, TPFSelectionAnalyzer.SELECTION_TYPE_ALL_TPF, navigator_viewer, navigator_site);
		setAllowOnMultipleSelection(true);
		setAllowOnNoSelection(true);
	}

	/**
	 * Executes the action
	 */
	public void run(){


  // The closing trace is written only after the user closes the wizard, because the dialog is
  // modal and open blocks until then.
  ZTPFMigrationPlugin.writeTrace(super.getClass().getName(), 
      "4.1 to zTPF Migration Started.", 100, Thread.currentThread());
		
		MigrationWizard migrationWizard = new MigrationWizard();
		WizardDialog wizard_dialog = new WizardDialog(ZTPFMigrationPlugin.getActiveWorkbenchShell(),
		                                             migrationWizard);
		// The dialog is created before it is opened so the wizard's pages are built first.
		wizard_dialog.create();
		wizard_dialog.open();
		
  ZTPFMigrationPlugin.writeTrace(super.getClass().getName(), 
      "4.1 to zTPF Migration Finished.", 100, Thread.currentThread());
	  
		
	}

	public ImageDescriptor getEnabledImage()
	{
		return enabled_image;
	}

	public void setActivePart(IAction action, IWorkbenchPart targetPart) 
	{
		;
	}


	public void run(IAction action) 
	{
	    run();
	}

	
	/**
	 * The selection is not stored, so the wizard never receives it.
	 */
	public void selectionChanged(IAction action, ISelection selection) 
	{
		;				
	}
}
