/*
 * Creates an LLM build script file through three pages: file location and name, project and filter
 * selection, and build script configuration. The location page validates with
 * LLMBuildScriptCreationValidator, defaults to the .llm extension and requires write access. On
 * finish a generator is built from the configuration page, the page's settings are saved into the
 * selected filter, and the base class completes the creation.
 */
package com.ibm.tpf.core.ui.wizards;

import com.ibm.tpf.connectionmgr.browse.BrowseValidator;
import com.ibm.tpf.core.buildscripts.LLMBuildScriptGenerator;
import com.ibm.tpf.core.model.TPFProjectFilter;
import com.ibm.tpf.core.persistence.FilterPersistenceManager;
import com.ibm.tpf.core.validators.LLMBuildScriptCreationValidator;

public class NewLLMBuildScriptWizard extends AbstractBuildScriptWizard 
{

	@Override
	public void addPages() {
	
	    // create the file location/name page
	    physical_location_page = new NewTPFResourceWizardPysicalLocationPage(TPFSelectionDependentWizardBase.TYPE_FILE, false, true);
	    physical_location_page.setDescription(TPFWizardsResources.getString("NewBuildScriptWizard.default.prompt"));
	    
	    // add the validator to page 1
	    physical_location_page.setValidator(new LLMBuildScriptCreationValidator());
	    // New files default to ".llm", and the chosen location must grant write access.
	    physical_location_page.getBrowseValidator().setDefaultExtension(".llm");
	    physical_location_page.getBrowseValidator().setPermissionRequriements(BrowseValidator.PERMISSION_WRITE_ACCESS_REQUIRED);
	    addPage(physical_location_page);
	
	    // add the second page - project/filter selection
	    filter_location_page = new NewTPFResourceWizardFilterSelectionPage(TPFSelectionDependentWizardBase.TYPE_FILE);
	    addPage(filter_location_page);
	    
	    // add the third page - build script configuration page
	    llmPage = new NewLLMBuildScriptConfigurationWizardPage(
		    								TPFWizardsResources.getString("NewLLMBuildScriptWizard.title"));
	    addPage(llmPage);
	}
	
	
	/**
	 * Overrides the method of AbstractBuildScriptWizard
	 * @see AbstractBuildScriptWizard#getWizardTitle()
	 */
	@Override
	public String getWizardTitle(){
	    return TPFWizardsResources.getString("NewLLMBuildScriptWizard.title");
	}

	
    
    @Override
    public boolean performFinish() {
    	    	    	    	
    	LLMBuildScriptGenerator fileGen = null;
    	
    	// With an existing BSC file, the generator takes the BSC composite and the file's content;
    	// otherwise it takes the CBUILD and LIBI tabs.
    	if(llmPage.isCreateFromExistingBSCFile()){
    		fileGen = new LLMBuildScriptGenerator(llmPage.getDefaultScriptComposite(), getBscFileContent());
    	} else {
    		fileGen = new LLMBuildScriptGenerator(llmPage.getLLMCBuildTab(), llmPage.getLLMLIBITab());
    	}
    	
    	setFileContentGenerator(fileGen);
    	// Settings are saved into the selected filter before the base class finishes, and the base
    	// result is returned as the wizard's result.
    	persistBuildScriptInfo();       

    	return super.performFinish();
    }
    
    
    /**
     * 
     * persistBuildScriptInfo() is a method that collects all the information in 
     * the build script panel and persists it in the save file.  
     */    
    private void persistBuildScriptInfo()
    {    	
    	TPFProjectFilter selectedFilter = getSelectedFilter();
    	// Saving is skipped when no filter is selected or the filter has no persistence manager.
    	if(selectedFilter != null){
    		FilterPersistenceManager filterManager = selectedFilter.getPersistenceManager();
    		if(filterManager != null){
    	    	llmPage.persistBuildScriptInfo(filterManager);
    		}
    	}
    }
	
	/*
	 * @see com.ibm.tpf.core.ui.wizards.AbstractBuildScriptWizard#getBuildScriptConfigurationPage()
	 */
	@Override
	public AbstractBuildScriptConfigurationWizardPage getBuildScriptConfigurationPage(){
		// Hands the LLM configuration page to the base class as its build script configuration
		// page.
		return llmPage;
	}
	
}
