/*
 * Opens the disconnect-mode wizard in a dialog from a view action, writing trace entries before
 * and after. run(IAction) just calls run(), and because selectionChanged and init do nothing, the
 * action never depends on the selection or the view.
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

public class TPFDisconnectAllAction extends Action implements IViewActionDelegate
{

	
	/*
	*(non-Javadoc)
	* Method declared on Action.
	*/
	public void run()
	{
		TPFCorePlugin.writeTrace(this.getClass().getName(),
								"Disconnect All Project Action Started.",  //$NON-NLS-1$
								100,
				                Thread.currentThread());
		DisconnectModeWizard disconnect_wizard = new DisconnectModeWizard();
		WizardDialog wizard_dialog = new WizardDialog(TPFCorePlugin.getActiveWorkbenchShell(), disconnect_wizard);
		// create builds the dialog shell and pages before open shows them; WizardDialog blocks on
		// open, so the finished trace comes after it closes.
		wizard_dialog.create();
		wizard_dialog.open();
		TPFCorePlugin.writeTrace(this.getClass().getName(),
								"Disconnect All Project Action Finished.",  //$NON-NLS-1$
								100,
				                Thread.currentThread());
	} 

	/*
	*(non-Javadoc)
	* Method declared on IActionDelegate.
	*/
	public void run(IAction action)
	{
		run();
	} 

	public void selectionChanged(IAction action, ISelection selection)
	{
	} 

	public void init(IViewPart view)
	{
	} 
}
