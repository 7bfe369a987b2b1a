/*
 * Opens the disconnect wizard in a dialog on the active workbench shell and traces its start and
 * end. The framework-facing run(IAction) delegates to run(); init and selectionChanged do nothing.
 */
package com.ibm.tpf.core.ui.actions;

import com.ibm.tpf.core.TPFCorePlugin;
import com.ibm.tpf.core.ui.wizards.DisconnectModeWizard;

import org.eclipse.jface.action.Action;
import org.eclipse.jface.action.IAction;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.wizard.WizardDialog;
import org.eclipse.ui.IViewActionDelegate;
import org.eclipse.ui.IViewPart;

/**
 * Opens the disconnect wizard.
 */
public class TPFDisconnectAllAction extends Action implements IViewActionDelegate
{        
    /**
     * @see org.eclipse.jface.action.Action#run()
     */
    public void run(){
    	TPFCorePlugin.writeTrace(getClass().getName(),
				"Disconnect All Project Action Started.", 100, //$NON-NLS-1$
				Thread.currentThread());
    	
    	DisconnectModeWizard  disconnect_wizard = new DisconnectModeWizard();
    	
        WizardDialog wizard_dialog = new WizardDialog(TPFCorePlugin.getActiveWorkbenchShell(), disconnect_wizard);
        // The dialog is created before it is opened.
        wizard_dialog.create();
        wizard_dialog.open();
    	
        TPFCorePlugin.writeTrace(getClass().getName(),
				"Disconnect All Project Action Finished.", 100, //$NON-NLS-1$
				Thread.currentThread());
    }    

	/**
	 * @see IViewActionDelegate#init
	 */
	public void init(IViewPart view) {
	}	
	
	/**
	 * @see IActionDelegate#run
	 */
	public void run(IAction action) {	
		// The IAction argument is unused; the delegate just runs the action.
		run();
	}
	
	/**
	 * @see IActionDelegate#selectionChanged
	 */
	public void selectionChanged(IAction action, ISelection selection) {
	}						
}
