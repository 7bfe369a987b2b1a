/*
 * Opens the new WSDL wizard from a view action, building a new wizard on each run and initializing
 * it with the platform workbench and the most recent selection.
 */
package com.ibm.tpf.webservices.actions;

import com.ibm.tpf.webservices.wizards.NewTPFWSDLWizard;

import org.eclipse.jface.action.IAction;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.wizard.WizardDialog;
import org.eclipse.ui.IViewActionDelegate;
import org.eclipse.ui.IViewPart;
import org.eclipse.ui.PlatformUI;

public class NewTPFWSDLFileActionDelegate implements IViewActionDelegate {

	private NewTPFWSDLWizard wizard = null;

	private IStructuredSelection selection = null;
	
	/**
	 * True only while the dialog is open, since open returns when it closes; selectionChanged
	 * ignores events then, so a selection made during the wizard does not replace the one used for
	 * the next run.
	 */
	private boolean isWizardShowing = false;

	public NewTPFWSDLFileActionDelegate() {
		super();
	}

	public void init(IViewPart targetPart) {
	}

	public void run(IAction action) {
		wizard = new NewTPFWSDLWizard();
		wizard.init(PlatformUI.getWorkbench(), selection);
		WizardDialog dlg = new WizardDialog(wizard.getShell(), wizard);
		dlg.create();
		isWizardShowing = true;
		dlg.open();
		isWizardShowing = false;
	}

	public void selectionChanged(IAction action, ISelection inputSelection) {
		if (!isWizardShowing) {
			selection = (IStructuredSelection)inputSelection; 
		}
	}

}
