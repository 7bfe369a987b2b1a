/*
 * Wizard that creates a DLL build script file through three pages, added in order: a file location
 * page with the DLL creation validator and .dll as default extension, a filter selection page, and
 * the DLL configuration page. performFinish chooses a generator according to the configuration
 * page's mode, registers it, then delegates to the base finish.
 */
package com.ibm.tpf.core.ui.wizards;

import com.ibm.tpf.core.buildscripts.DLLBuildScriptGenerator;
import com.ibm.tpf.core.validators.DLLBuildScriptCreationValidator;

public class NewDLLBuildScriptWizard extends AbstractBuildScriptWizard
{
    public void addPages()
    {
        physical_location_page = new NewTPFResourceWizardPysicalLocationPage(TYPE_FILE, false);
        physical_location_page.setDescription(TPFWizardsResources.getString("NewBuildScriptWizard.default.prompt"));  //$NON-NLS-1$

        physical_location_page.setValidator(new DLLBuildScriptCreationValidator());
        // The browse validator offers .dll as the default extension.
        physical_location_page.getBrowseValidator().setDefaultExtension(".dll"); //$NON-NLS-1$
        addPage(physical_location_page);
        filter_location_page = new NewTPFResourceWizardFilterSelectionPage(TYPE_FILE);
        addPage(filter_location_page);
        // Kept in dllPage so performFinish and getBuildScriptConfigurationPage can reach it.
        dllPage = new NewDLLBuildScriptConfigurationWizardPage(TPFWizardsResources.getString("NewDLLBuildScriptWizard.title")); //$NON-NLS-1$
        addPage(dllPage);
    }
    
    public String getWizardTitle()
    {
        return TPFWizardsResources.getString("NewDLLBuildScriptWizard.title");//$NON-NLS-1$
    }
    
    public boolean performFinish()
    {
        DLLBuildScriptGenerator fileGen = null;
        
        // From-BSC mode builds the generator from the BSC composite plus the wizard's BSC file
        // content. Otherwise it builds it from the DLL and side-deck tabs.
        if (dllPage.isCreateFromExistingBSCFile())
            fileGen = new DLLBuildScriptGenerator(dllPage.getDefaultScriptComposite(), getBscFileContent());
        else
            fileGen = new DLLBuildScriptGenerator(dllPage.getTPFDLLTab(), dllPage.getTPFDSDTab());
        
        // The generator is registered before super.performFinish, which runs next.
        setFileContentGenerator(fileGen);
        return super.performFinish();
    }
    
    public AbstractBuildScriptConfigurationWizardPage getBuildScriptConfigurationPage()
    {
        return dllPage;
    }
}
