/*
 * Opens a wizard that adds a remote file, chosen in a view, to a project, and picks the wizard by
 * the system type of the file's host connection. The workbench calls init to fix the parent shell
 * and selectionChanged to record the selection. It then calls run, which acts on the first
 * selected element. TPF and local connections get the TPF wizard, zLinux connections get the Linux
 * wizard, and any other type gets only a trace entry and an error dialog.
 */
package com.ibm.tpf.dfdl.core.ui.actions;

import com.ibm.tpf.dfdl.core.TPFDFDLCorePlugin;
import com.ibm.tpf.dfdl.core.ui.wizards.AddToTDDTProjectLinuxWizard;
import com.ibm.tpf.dfdl.core.ui.wizards.AddToTDDTProjectTPFWizard;
import com.ibm.tpf.dfdl.core.ui.wizards.TDDTWizardsResources;

import org.eclipse.jface.action.Action;
import org.eclipse.jface.action.IAction;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.wizard.WizardDialog;
import org.eclipse.rse.subsystems.files.core.subsystems.IRemoteFile;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.IViewActionDelegate;
import org.eclipse.ui.IViewPart;
import org.eclipse.ui.PlatformUI;

public class AddToTDDTProjectAction extends Action implements IViewActionDelegate{

	/**
	 * Parent for every dialog this action opens; it is set in init, so run relies on init having
	 * been called first.
	 */
	private Shell shell;
	private boolean dialogIsUp;
	private IStructuredSelection selection;
	private IRemoteFile file;
	private final String TPF_SYSTEM_ID = "com.ibm.tpf.system.tpf";
	private final String LINUX_SYSTEM_ID = "com.ibm.etools.zlinux.system";
	private final String LOCAL_SYSTEM_ID = "org.eclipse.rse.systemtype.local";
	
	@Override
	public void init(IViewPart view) {
		// Uses the view's own shell when the workbench supplies a view, otherwise the active
		// workbench window's shell.
		if(view != null)
			shell = view.getSite().getShell();
		else
			shell = PlatformUI.getWorkbench().getActiveWorkbenchWindow().getShell();
		
	}
	
	@Override
	public void run(IAction action) {
	    
		// No selection has been recorded yet, so there is no file to add.
		if(this.selection==null){
			return;
		}
		
		Object obj = this.selection.getFirstElement();

		// Only the first selected element is used, and only if it is a remote file; anything else,
		// or an empty selection, makes run do nothing.
		if (obj instanceof IRemoteFile){
			this.file = (IRemoteFile) obj;

			if (this.file.getHost().getSystemType().getId().equals(TPF_SYSTEM_ID))
			{
				AddToTDDTProjectTPFWizard wizard = new AddToTDDTProjectTPFWizard(this.file);
				WizardDialog dlg = new WizardDialog(shell,wizard);
				dlg.create();
				dlg.open();
			}
			else if (this.file.getHost().getSystemType().getId().equals(LINUX_SYSTEM_ID))
			{
				AddToTDDTProjectLinuxWizard wizard = new AddToTDDTProjectLinuxWizard(this.file);
				WizardDialog dlg = new WizardDialog(shell,wizard);
				dlg.create();
				dlg.open();
			}
			else if (this.file.getHost().getSystemType().getId().equals(LOCAL_SYSTEM_ID))
			{
				// Local connections reuse the TPF wizard rather than having one of their own.
				AddToTDDTProjectTPFWizard wizard = new AddToTDDTProjectTPFWizard(this.file);
				WizardDialog dlg = new WizardDialog(shell,wizard);
				dlg.create();
				dlg.open();
			}
			else{
				// An unknown connection type is traced with its id, then reported to the user.
				TPFDFDLCorePlugin.writeTrace(this.getClass().getName(),
						"Cannot add file from connection of type: " + this.file.getHost().getSystemType().getId(),
						275);
				MessageDialog.openError(shell, TDDTWizardsResources.getString("ErrorDialog.Error"), 
						TDDTWizardsResources.getString("AddToTDDTProjectAction.invalidConnectionType"));
						}
		}

	}

	@Override
	public void selectionChanged(IAction action, ISelection selection) {
		if(!dialogIsUp)
			this.selection = (IStructuredSelection)selection;

	}

}
