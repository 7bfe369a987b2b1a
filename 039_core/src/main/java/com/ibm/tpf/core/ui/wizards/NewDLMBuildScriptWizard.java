/*
 * Builds a three-page wizard that creates a DLM build script. The pages are a location page for a
 * writable file with ".dlm" as the default extension and a DLM-specific validator, a filter
 * selection page, and the DLM configuration page. On finish it builds a DLMBuildScriptGenerator,
 * either from an existing BSC file's content or from the DLM and side-deck tabs, and then
 * delegates to the base wizard's finish.
 */
package com.ibm.tpf.core.ui.wizards;

import com.ibm.tpf.connectionmgr.browse.BrowseValidator;
import com.ibm.tpf.core.buildscripts.DLMBuildScriptGenerator;
import com.ibm.tpf.core.ui.composites.DLMComposite;
import com.ibm.tpf.core.validators.DLMBuildScriptCreationValidator;

public class NewDLMBuildScriptWizard extends AbstractBuildScriptWizard {

	public void addPages() {
        physical_location_page = new NewTPFResourceWizardPysicalLocationPage(TYPE_FILE, 
																				false, 
																				true);
        physical_location_page.setDescription(TPFWizardsResources.getString("NewBuildScriptWizard.default.prompt")); //$NON-NLS-1$
        physical_location_page.setValidator(new DLMBuildScriptCreationValidator());
        physical_location_page.getBrowseValidator().setDefaultExtension(".dlm");     //$NON-NLS-1$
        physical_location_page.getBrowseValidator().setPermissionRequriements(BrowseValidator.PERMISSION_WRITE_ACCESS_REQUIRED);
        addPage(physical_location_page);
        
        filter_location_page = new NewTPFResourceWizardFilterSelectionPage(TYPE_FILE);
        addPage(filter_location_page);
        
        dlmPage = new NewDLMBuildScriptConfigurationWizardPage(TPFWizardsResources.getString("NewDLMBuildScriptWizard.title")); //$NON-NLS-1$
        addPage(dlmPage);
    }

	/* (non-Javadoc)
	 * @see com.ibm.tpf.core.ui.wizards.AbstractBuildScriptWizard#getBuildScriptConfigurationPage()
	 */
	public AbstractBuildScriptConfigurationWizardPage getBuildScriptConfigurationPage() {
		return dlmPage;
	}

	public String getWizardTitle() {
		return TPFWizardsResources.getString("NewDLMBuildScriptWizard.title"); //$NON-NLS-1$
	}

	/* (non-Javadoc)
	 * @see com.ibm.tpf.core.ui.wizards.AbstractBuildScriptWizard#performFinish()
	 */
	public boolean performFinish() {
		DLMBuildScriptGenerator fileGen = null;
		if (dlmPage.isCreateFromExistingBSCFile()) {
			// BSC mode pairs the page's BSC composite with the BSC file content held by the
			// wizard.
			fileGen = new DLMBuildScriptGenerator(dlmPage.getDefaultScriptComposite(), getBscFileContent());
		}else {
			DLMComposite test = dlmPage.getDLMTab();
			// Variables in the DLM tab are substituted, with a null argument, before the tab is
			// handed to the generator, so the generator reads the substituted values.
			test.substituteVariables(null);
			fileGen = new DLMBuildScriptGenerator(test, dlmPage.getDLMDLLTab());
		}
		// The generator must be registered before the base finish runs, so that it matches the
		// mode chosen on the configuration page.
		setFileContentGenerator(fileGen);
		return super.performFinish();
	}  
}
