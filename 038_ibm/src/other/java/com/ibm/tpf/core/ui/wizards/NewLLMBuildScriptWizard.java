package com.ibm.tpf.core.ui.wizards;

import com.ibm.tpf.core.buildscripts.LLMBuildScriptGenerator;
import com.ibm.tpf.core.model.TPFProjectFilter;
import com.ibm.tpf.core.persistence.FilterPersistenceManager;
import com.ibm.tpf.core.validators.LLMBuildScriptCreationValidator;

/**
 * Wizard for creating a new LLM build script
 */
public class NewLLMBuildScriptWizard  extends AbstractBuildScriptWizard
{
	/**
	 * Create the wizard pages
	 */
    public void addPages() 
    {
    	// Page order matters: the configuration page reads the location and the filter chosen on
    	// the two earlier pages.
    	physical_location_page =  new NewTPFResourceWizardPysicalLocationPage(TPFSelectionDependentWizardBase.TYPE_FILE,
																			  								false);
    	physical_location_page.setDescription(
																			  	TPFWizardsResources.getString("NewBuildScriptWizard.default.prompt"));  //$NON-NLS-1$

		physical_location_page.setValidator(new LLMBuildScriptCreationValidator());
		// Script file names chosen without an extension get ".llm".
		physical_location_page.getBrowseValidator().setDefaultExtension(".llm"); //$NON-NLS-1$
		this.addPage(physical_location_page);
	    this.filter_location_page = new NewTPFResourceWizardFilterSelectionPage(TPFSelectionDependentWizardBase.TYPE_FILE);
    	
	    this.addPage(filter_location_page);
	    this.llmPage = new NewLLMBuildScriptConfigurationWizardPage(TPFWizardsResources.getString("NewLLMBuildScriptWizard.title"));//$NON-NLS-1$
    	this.addPage(llmPage);
    }
    
    /**
     * @return the wizard title
     */
    public String getWizardTitle()
    {
    	return TPFWizardsResources.getString("NewLLMBuildScriptWizard.title");//$NON-NLS-1$
    }

	/**
	 * This method is called when the wizard is closed by the user by hitting the finish button.    
	 * It should do whatever is necessary to finalize processing.
	 */
    public boolean performFinish()
    {
		LLMBuildScriptGenerator fileGen = null;

		// if the UI is displaying that a new build script should be created from an existing one ..
		if(llmPage.isCreateFromExistingBSCFile())
			fileGen = new LLMBuildScriptGenerator(llmPage.getDefaultScriptComposite(), getBscFileContent());
		else
			fileGen = new LLMBuildScriptGenerator(llmPage.getLLMCBuildTab(), llmPage.getLLMLIBITab());

		// The generator is set and the properties are persisted before super.performFinish runs.
		setFileContentGenerator(fileGen);
		persistBuildScriptInfo();
		
		return super.performFinish();		
    }

	/**
	 * persist the build script properties
	 */
	private void persistBuildScriptInfo()
	{
		TPFProjectFilter selectedFilter = getSelectedFilter();

		// Nothing is persisted when no filter or persistence manager is available.
		if (selectedFilter != null) 
		{
			FilterPersistenceManager filterManager = selectedFilter.getPersistenceManager();
			if (filterManager != null) 
			{ 
				llmPage.persistBuildScriptInfo(filterManager);
			} 
		}
	}
	
	/**
	 * @return the build script configuration page
	 */
	public AbstractBuildScriptConfigurationWizardPage getBuildScriptConfigurationPage() 
	{
		return llmPage;
	}
}
