package com.ibm.tpf.dfdl.core.ui.wizards;

import org.eclipse.jface.wizard.IWizard;
import org.eclipse.jface.wizard.IWizardPage;
import org.eclipse.jface.wizard.WizardDialog;
import org.eclipse.swt.widgets.Shell;

/**
 * The TPF wizard dialog class
 */
public class TDDTWizardDialog extends WizardDialog {
	
	/**
	 * Constructor for TDDTWizardDialog. 
	 */
	public TDDTWizardDialog(Shell parentShell, IWizard newWizard) {
		super(parentShell, newWizard);
	}

	/**
	 * Shows the wizard's next page, if there is one.
	 */
	public void nextPressed() {
		// Asks the wizard, not the page, for the successor; null means the last page, so nothing
		// changes.
		IWizardPage page = getWizard().getNextPage(getCurrentPage());
		if (page == null) {
			return;
		}
		showPage(page);
	}	
}
