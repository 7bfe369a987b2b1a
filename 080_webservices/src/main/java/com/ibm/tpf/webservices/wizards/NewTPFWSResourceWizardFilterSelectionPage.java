/*
 * Filter selection page for web services resource wizards whose next page is always the options
 * page of the owning WSDL wizard.
 */
package com.ibm.tpf.webservices.wizards;

import com.ibm.tpf.core.ui.wizards.NewTPFResourceWizardFilterSelectionPage;

import org.eclipse.jface.wizard.IWizardPage;

public class NewTPFWSResourceWizardFilterSelectionPage extends
		NewTPFResourceWizardFilterSelectionPage {

	/**
	 * @see com.ibm.tpf.core.ui.wizards.NewTPFResourceWizardFilterSelectionPage#NewTPFResourceWizardFilterSelectionPage(int)
	 * @param handler_type
	 *            int
	 */
	public NewTPFWSResourceWizardFilterSelectionPage(int handler_type) {
		super(handler_type);
	}

	public IWizardPage getNextPage()
    {
        // The wizard is cast, so this page must belong to a NewTPFWSDLWizard.
        return ((NewTPFWSDLWizard)this.getWizard()).getOptionsPage();
    }
}
