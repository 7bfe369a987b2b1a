/*
 * Builds a three-page wizard that creates a DLL build script. The pages are a location page for a
 * writable file with ".dll" as the default extension and a DLL-specific validator, a filter
 * selection page, and the DLL configuration page. On finish it picks a DLLBuildScriptGenerator
 * source from the configuration page's mode, then hands the generator to the base wizard's finish.
 */
package com.ibm.tpf.core.ui.wizards;

import com.ibm.tpf.connectionmgr.browse.BrowseValidator;
import com.ibm.tpf.core.buildscripts.DLLBuildScriptGenerator;
import com.ibm.tpf.core.validators.DLLBuildScriptCreationValidator;

public class NewDLLBuildScriptWizard extends AbstractBuildScriptWizard {

	public void addPages() {
        // The second and third constructor arguments, false and true, are passed as the location
        // page's options for TYPE_FILE.
        physical_location_page = new NewTPFResourceWizardPysicalLocationPage(TYPE_FILE, 
																				false, 
																				true);
        physical_location_page.setDescription(TPFWizardsResources.getString("NewBuildScriptWizard.default.prompt")); //$NON-NLS-1$
        physical_location_page.setValidator(new DLLBuildScriptCreationValidator());
        physical_location_page.getBrowseValidator().setDefaultExtension(".dll"); //$NON-NLS-1$
        physical_location_page.getBrowseValidator().setPermissionRequriements(BrowseValidator.PERMISSION_WRITE_ACCESS_REQUIRED);
        addPage(physical_location_page);
        
        filter_location_page = new NewTPFResourceWizardFilterSelectionPage(TYPE_FILE);
        addPage(filter_location_page);
        
        dllPage = new NewDLLBuildScriptConfigurationWizardPage(TPFWizardsResources.getString("NewDLLBuildScriptWizard.title")); //$NON-NLS-1$
        addPage(dllPage);
    }

	/* (non-Javadoc)
	 * @see com.ibm.tpf.core.ui.wizards.AbstractBuildScriptWizard#getBuildScriptConfigurationPage()
	 */
	public AbstractBuildScriptConfigurationWizardPage getBuildScriptConfigurationPage() {
		return dllPage;
	}

	public String getWizardTitle() {
		return TPFWizardsResources.getString("NewDLLBuildScriptWizard.title"); //$NON-NLS-1$
	}

	/* (non-Javadoc)
	 * @see com.ibm.tpf.core.ui.wizards.AbstractBuildScriptWizard#performFinish()
	 */
	public boolean performFinish() {
		DLLBuildScriptGenerator fileGen = null;
		// In BSC mode the generator reads the BSC composite together with the wizard's BSC file
		// content. Otherwise it reads the DLL tab and the DSD tab.
		if (dllPage.isCreateFromExistingBSCFile()) {
			fileGen = new DLLBuildScriptGenerator(dllPage.getDefaultScriptComposite(), getBscFileContent());
		}else {
			fileGen = new DLLBuildScriptGenerator(dllPage.getTPFDLLTab(), dllPage.getTPFDSDTab());
		}
		// The generator is registered before delegating, so the base finish sees the generator for
		// the mode selected when Finish was pressed.
		setFileContentGenerator(fileGen);
		return super.performFinish();
	}  
}
