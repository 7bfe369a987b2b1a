/*
 * Opens the re-connect wizard in a dialog on the active workbench shell, with start and finish
 * trace entries at level 100 around it. The class works as a plain JFace action and as a view
 * action delegate: run(IAction) forwards to run(), and init and selection changes are ignored, so
 * the wizard does not depend on any selection.
 */
package com.ibm.tpf.core.ui.actions;

import com.ibm.tpf.core.TPFCorePlugin;
import com.ibm.tpf.core.ui.wizards.ReConnectWizard;

import org.eclipse.jface.action.Action;
import org.eclipse.jface.action.IAction;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.wizard.WizardDialog;
import org.eclipse.ui.IViewActionDelegate;
import org.eclipse.ui.IViewPart;

/**
 * Action that opens the re-connect wizard for all projects.
 */
public class TPFReConnectAllAction extends Action implements IViewActionDelegate {

	/**
	 * Performs the given action.
	 */
	public void run() 
	{
		TPFCorePlugin.writeTrace(
				  this.getClass().getName(),
				  "Re-connect All Project Action Started.",
			       100,
				  Thread.currentThread());

		ReConnectWizard reconnect_wizard = new ReConnectWizard();
		WizardDialog wizard_dialog = new WizardDialog(TPFCorePlugin.getActiveWorkbenchShell(), reconnect_wizard);
		// create builds the dialog's controls before open; open blocks until the wizard closes, so
		// the finish trace is written after the dialog is gone.
		wizard_dialog.create();
		wizard_dialog.open();

		TPFCorePlugin.writeTrace(
				this.getClass().getName(),
				"Re-Connect All Project Action Finished.",
				100,
				Thread.currentThread());
	}

	/**
	 * @see IViewActionDelegate#init(IViewPart)
	 */
	public void init(IViewPart view) 
	{
		// unused method
	}

	/**
	 * @see IActionDelegate#run(IAction)
	 */
	public void run(IAction action) 
	{
		run();
	}

	/**
	 * @see IActionDelegate#selectionChanged(IAction, ISelection)
	 */
	public void selectionChanged(IAction action, ISelection selection) 
	{
		// cannot act upon selection.
	}
}
