/*
 * Welcome-page action that runs the new TPF project wizard in a resizable dialog, then opens the
 * TPF perspective in a new workbench page.
 */
package com.ibm.tpf.core.welcome.actions;

import com.ibm.tpf.core.TPFCorePlugin;
import com.ibm.tpf.core.dialogs.ResizableWizardDialog;
import com.ibm.tpf.core.targetsystems.wizards.NewTPFProjectWizard;

import org.eclipse.jface.action.Action;
import org.eclipse.rse.internal.ui.view.SystemPerspectiveHelpers;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.PlatformUI;

public class LaunchNewProjectWizard extends Action {


	public LaunchNewProjectWizard() {
		
	}
	
	
	
	@Override
	public void run() {
		Shell shell = PlatformUI.getWorkbench().getActiveWorkbenchWindow().getShell();
		NewTPFProjectWizard projectwizard = new NewTPFProjectWizard(false);
		// The wizard is initialised with the workbench and a null selection before its dialog is
		// built.
		projectwizard.init(TPFCorePlugin.getActiveWorkbenchWindow().getWorkbench(), null);
		ResizableWizardDialog wizarddialog = new ResizableWizardDialog(shell, projectwizard);
		wizarddialog.create();
		wizarddialog.open();
		
		// The result of open is not checked, so this runs whether the wizard finished or was
		// cancelled.
		SystemPerspectiveHelpers.openInNewPage("com.ibm.tpf.core.TPFPerspective");
		
		
	}
	
}
