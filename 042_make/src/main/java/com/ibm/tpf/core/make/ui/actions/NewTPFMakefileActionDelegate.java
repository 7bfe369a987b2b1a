package com.ibm.tpf.core.make.ui.actions;

import com.ibm.tpf.core.make.TPFMakePlugin;
import com.ibm.tpf.core.make.ui.wizards.NewTPFMakefileWizard;

import org.eclipse.jface.action.IAction;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.wizard.WizardDialog;
import org.eclipse.ui.IViewActionDelegate;
import org.eclipse.ui.IViewPart;

/**
 * The NewTPFMakefileActionDelegate is the action delegate that opens the
 * new TPF makefile wizard. 
 * 
 */
public class NewTPFMakefileActionDelegate implements IViewActionDelegate{

	/**
	 * the NewTPFMakefileWizard 
	 */
	private NewTPFMakefileWizard wizard = null;
	
	private IStructuredSelection selection=null;
	

	/* (non-Javadoc)
	 * @see org.eclipse.ui.IViewActionDelegate#init(org.eclipse.ui.IViewPart)
	 */
	public void init(IViewPart view) {
	}

	/* (non-Javadoc)
	 * @see org.eclipse.ui.IActionDelegate#run(org.eclipse.jface.action.IAction)
	 */
	public void run(IAction action) {

		//present the wizard
		wizard =new NewTPFMakefileWizard();		
		// A new wizard is made on each run, so no page state carries over.
		wizard.init(TPFMakePlugin.getDefault().getWorkbench(),selection);
		WizardDialog dlg=new WizardDialog(wizard.getShell(),wizard);
		// create builds the dialog's controls. open then shows the dialog modally and returns when
		// it closes.
		dlg.create();		
		dlg.open();
	}

	/* (non-Javadoc)
	 * @see org.eclipse.ui.IActionDelegate#selectionChanged(org.eclipse.jface.action.IAction, org.eclipse.jface.viewers.ISelection)
	 */
	public void selectionChanged(IAction action, ISelection selection) {
		// Any selection that is not an IStructuredSelection throws ClassCastException here.
		this.selection = (IStructuredSelection)selection;	
	}

}
