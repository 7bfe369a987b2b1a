package com.ibm.tpf.webservices.wizards;

import com.ibm.tpf.core.ui.wizards.NewTPFResourceWizardPysicalLocationPage;

/**
 * This class lets the wizard move on from this page as soon as
 * the page is complete.
 */

public class NewTPFWSResourceWizardPysicalLocationPage extends
		NewTPFResourceWizardPysicalLocationPage {

	//allow_multi_names : (boolean) - true if multiple file names can be specified
	public NewTPFWSResourceWizardPysicalLocationPage(int resource_type,
			boolean allow_multi_names, boolean allow_existing) {
		super(resource_type, allow_multi_names, allow_existing);
	}

	public NewTPFWSResourceWizardPysicalLocationPage(int resource_type,
			boolean allow_multi_names) {
		super(resource_type, allow_multi_names);
	}

	/**
	 * Next depends only on isPageComplete(); any further condition the inherited version applies
	 * is not consulted here.
	 */
	@Override
	public boolean canFlipToNextPage()
	{
		// next page is reachable whenever this page is complete
		return isPageComplete();
	}
}
