/*
 * Opens a preference dialog that holds only the sandbox preference page, so remote sandboxes can
 * be managed from an object contribution menu. The workbench calls run when the item is chosen.
 * The selection and active-part callbacks are ignored, so the action behaves the same whatever is
 * selected.
 */
package com.ibm.tpf.team.rtc.integration.actions;

import com.ibm.tpf.team.rtc.integration.ui.Messages;
import com.ibm.tpf.team.rtc.integration.ui.TPFToolkitRTCSandboxPreferencePage;

import org.eclipse.jface.action.IAction;
import org.eclipse.jface.preference.IPreferenceNode;
import org.eclipse.jface.preference.IPreferencePage;
import org.eclipse.jface.preference.PreferenceDialog;
import org.eclipse.jface.preference.PreferenceManager;
import org.eclipse.jface.preference.PreferenceNode;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.swt.widgets.Display;
import org.eclipse.ui.IObjectActionDelegate;
import org.eclipse.ui.IWorkbenchPart;
import org.eclipse.ui.PlatformUI;

/**
 * An action which allows users to manage remote sandboxes 
 */
public class TPFToolkitManageRemoteSandboxAction implements IObjectActionDelegate
{

	public void run(IAction action) 
	{
		// syncExec runs the dialog code on the display thread and waits until it finishes, so the
		// dialog is always built on the UI thread even when run is called from another thread.
		Display.getDefault().syncExec(new Runnable()
		{

			public void run() 
			{
				IPreferencePage page= new TPFToolkitRTCSandboxPreferencePage();
				PreferenceManager mgr= new PreferenceManager();
				IPreferenceNode node= new PreferenceNode(Messages.TPFToolkitManageRemoteSandboxAction_0, page);
				mgr.addToRoot(node);
				PreferenceDialog dialog= new PreferenceDialog(PlatformUI.
					getWorkbench().getActiveWorkbenchWindow().getShell(), mgr);
				dialog.create();
				dialog.setMessage(Messages.TPFToolkitManageRemoteSandboxAction_0);
				dialog.open();
			}
		});

	}

	public void selectionChanged(IAction action, ISelection selection) 
	{
		// do nothing
	}


	public void setActivePart(IAction action, IWorkbenchPart part) 
	{
		// do nothing
	}

}
