/*
 * Launches the web services deployment descriptor wizard, either as a view action delegate or as a
 * selection listener action. initWizard creates the wizard field, init or selectionChanged primes
 * it with a selection, and showWizard opens it and then discards and rebuilds it, so every dialog
 * starts from a fresh wizard carrying the last selection.
 */
package com.ibm.tpf.webservices.actions;

import com.ibm.tpf.core.model.TPFFile;
import com.ibm.tpf.core.ui.actions.TPFSelectionListenerAction;
import com.ibm.tpf.webservices.TPFWebServicesPlugin;
import com.ibm.tpf.webservices.util.WebServicesUtil;
import com.ibm.tpf.webservices.wizards.NewWebServicesDDWizard;

import org.eclipse.jface.action.IAction;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.ISelectionProvider;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.jface.wizard.WizardDialog;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.IViewActionDelegate;
import org.eclipse.ui.IViewPart;

/**
 * NewTPFProviderDeploymentDescriptorActionDelegate launches the New DD wizards
 */
public class NewTPFProviderDeploymentDescriptorActionDelegate extends TPFSelectionListenerAction 
                                                      implements IViewActionDelegate {


	/**
	 * Protected so that subclasses can supply their own wizard in initWizard. A fresh instance
	 * replaces it after each dialog closes.
	 */
	protected NewWebServicesDDWizard wizard = null;
	

	public NewTPFProviderDeploymentDescriptorActionDelegate() {
		this("Action Name", 1);
		initWizard();
	}
	public NewTPFProviderDeploymentDescriptorActionDelegate(String text, int type, ISelectionProvider selProvider, Shell aShell) {
		super(text, type, selProvider, aShell);
		initWizard();
	}
	public NewTPFProviderDeploymentDescriptorActionDelegate(String text, int type) {
		super(text, type);
		initWizard();
	}

	public void init(IViewPart targetPart) {
		initWizard();
	}
	
	/**
	 * Creates the default wizard only when none exists; subclasses override this to supply a
	 * different wizard type.
	 */
	protected void initWizard() {
		if (wizard == null) {
			wizard = new NewWebServicesDDWizard();
		}
	}

	public void run(IAction action) {
		showWizard();
	}
	
	public void run() {
		// Wraps the inherited first selected file in a one-element selection, so the wizard is
		// initialized with just that file before it is shown.
		this.wizard.init(TPFWebServicesPlugin.getDefault().getWorkbench(), new StructuredSelection(getFirstSelectedFile()));
		showWizard();
	}
	
	private void showWizard() {
		WizardDialog dlg = new WizardDialog(wizard.getShell(), wizard);
		IStructuredSelection selection = wizard.getSelection();
		if (selection != null 
				&& selection != null
				&& !selection.isEmpty()) {
			Object elem = selection.getFirstElement();
			// A selected TPFFile whose extension matches wsdl in any case, for example
			// Service.WSDL, has its contents loaded into the wizard before the dialog is created.
			if (elem != null
					&& elem instanceof TPFFile
					&& ((TPFFile)elem).getFileExtension().equalsIgnoreCase("wsdl")) {
				wizard.setWSDLContent(WebServicesUtil.getWSDLFileContent((TPFFile)elem));
			}
		}
		dlg.create();
		dlg.open();		
		// open returns only when the dialog closes; clearing the field lets initWizard build a new
		// wizard, which is then given the same selection for the next run.
		wizard = null;
		initWizard();
		if (selection != null) {
			wizard.init(TPFWebServicesPlugin.getDefault().getWorkbench(), selection);
		}
	}

	public void selectionChanged(IAction action, ISelection inputSelection) {
		inputSelection = (IStructuredSelection)inputSelection; 
		this.wizard.init(TPFWebServicesPlugin.getDefault().getWorkbench(), (IStructuredSelection)inputSelection);
	}
	
	public ImageDescriptor getEnabledImage() {
		return null;
	}
}
