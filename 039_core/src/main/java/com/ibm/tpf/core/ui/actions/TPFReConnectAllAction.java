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
 * The action which provides the next level of connecting -- the 
 *   re-connect all.
 */
public class TPFReConnectAllAction extends Action
								   implements IViewActionDelegate {
	/**
	 * The performance of the re-connect All action.
	 * @see org.eclipse.jface.action.Action#run()
	 */
	public void run() {
		TPFCorePlugin.writeTrace(getClass().getName(), "Re-connect All Project Action Started.", 100, Thread.currentThread()); //$NON-NLS-1$
		
		ReConnectWizard reconnect_wizard = new ReConnectWizard();		
		WizardDialog wizard_dialog = new WizardDialog(TPFCorePlugin.getActiveWorkbenchShell(),
													  reconnect_wizard);
		wizard_dialog.create();
		// The dialog is modal and open blocks until it closes, so the finish trace marks the end
		// of the wizard, not its start.
		wizard_dialog.open();
		TPFCorePlugin.writeTrace(getClass().getName(), "Re-Connect All Project Action Finished.", 100, Thread.currentThread()); //$NON-NLS-1$
	}
	

	/**
	 * @see org.eclipse.ui.IViewActionDelegate#init(IViewPart)
	 */
	public void init(IViewPart viewPart) {
	}

	/**
	 * @see org.eclipse.ui.IActionDelegate#run(IAction)
	 */
	public void run(IAction action)	{
		// Neither the view nor the selection is used, so the delegate runs the same wizard
		// whatever is selected.
		run();
	}

	/**
	 * @see org.eclipse.ui.IActionDelegate#selectionChanged(IAction, ISelection)
	 */
	public void selectionChanged(IAction action, ISelection selection) {
	}

}
