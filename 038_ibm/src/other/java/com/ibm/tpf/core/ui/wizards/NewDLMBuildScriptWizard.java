/*
 * Wizard that creates a DLM build script file through three pages, added in order: a file location
 * page with the DLM creation validator and .dlm as default extension, a filter selection page, and
 * the DLM configuration page. performFinish picks a generator based on the configuration page's
 * mode, registers it, and then delegates to the base finish.
 */
package com.ibm.tpf.core.ui.wizards;

import com.ibm.tpf.core.buildscripts.DLMBuildScriptGenerator;
import com.ibm.tpf.core.validators.DLMBuildScriptCreationValidator;

public class NewDLMBuildScriptWizard extends AbstractBuildScriptWizard
{
    public void addPages()
    {
        physical_location_page = new NewTPFResourceWizardPysicalLocationPage(TYPE_FILE, false);
        physical_location_page.setDescription(TPFWizardsResources.getString("NewBuildScriptWizard.default.prompt"));  //$NON-NLS-1$

        physical_location_page.setValidator(new DLMBuildScriptCreationValidator());
        // The browse validator proposes .dlm as the default extension.
        physical_location_page.getBrowseValidator().setDefaultExtension(".dlm"); //$NON-NLS-1$
        addPage(physical_location_page);
        filter_location_page = new NewTPFResourceWizardFilterSelectionPage(TYPE_FILE);
        addPage(filter_location_page);
        // Held in dlmPage so performFinish and getBuildScriptConfigurationPage can reach it.
        dlmPage = new NewDLMBuildScriptConfigurationWizardPage(TPFWizardsResources.getString("NewDLMBuildScriptWizard.title")); //$NON-NLS-1$
        addPage(dlmPage);
    }

    public String getWizardTitle()
    {
        return TPFWizardsResources.getString("NewDLMBuildScriptWizard.title");//$NON-NLS-1$
    }

    public boolean performFinish()
    {
        DLMBuildScriptGenerator fileGen = null;
        
        // From-BSC mode builds the generator from the BSC composite plus the wizard's BSC file
        // content. Otherwise it uses the DLM and side-deck tabs.
        if (dlmPage.isCreateFromExistingBSCFile())
            fileGen = new DLMBuildScriptGenerator(dlmPage.getDefaultScriptComposite(), getBscFileContent());
        else
            fileGen = new DLMBuildScriptGenerator(dlmPage.getDLMTab(), dlmPage.getDLMDLLTab());
        // Registered before super.performFinish, which runs next.
        setFileContentGenerator(fileGen);

        return super.performFinish();
    }

    public AbstractBuildScriptConfigurationWizardPage getBuildScriptConfigurationPage()
    {
        return dlmPage;
    }
}
