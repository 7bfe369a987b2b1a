/*
 * Opens the WODM rule app definition wizard from a view action. selectionChanged saves the current
 * structured selection; each run makes a new wizard, initializes it with the plug-in's workbench
 * and that selection, then shows it in a WizardDialog.
 */
package com.ibm.tpf.webservices.actions;

import com.ibm.tpf.webservices.TPFWebServicesPlugin;
import com.ibm.tpf.webservices.wizards.NewTPFWODMRuleAppDefinitionWizard;

import org.eclipse.jface.action.IAction;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.wizard.WizardDialog;
import org.eclipse.ui.IViewActionDelegate;
import org.eclipse.ui.IViewPart;

public class NewTPFWODMRuleAppActionDelegate implements IViewActionDelegate {

	private NewTPFWODMRuleAppDefinitionWizard wizard = null;

	/**
	 * Stays null until selectionChanged is called; run passes the value as held.
	 */
	private IStructuredSelection selection = null;
	

	public NewTPFWODMRuleAppActionDelegate() {
		super();
	}

	public void init(IViewPart targetPart) {
	}

	public void run(IAction action) {
		wizard = new NewTPFWODMRuleAppDefinitionWizard();
		wizard.init(TPFWebServicesPlugin.getDefault().getWorkbench(), selection);
		WizardDialog dlg = new WizardDialog(wizard.getShell(), wizard);
		dlg.create();
		dlg.open();
	}

	public void selectionChanged(IAction action, ISelection inputSelection) {
		// This cast expects a structured selection and throws ClassCastException for any other
		// ISelection type.
		selection = (IStructuredSelection)inputSelection; 
	}

}
