package com.ibm.tpf.webservices.wizards;

import com.ibm.tpf.core.model.TPFProjectFilter;
import com.ibm.tpf.core.ui.wizards.NewTPFFileWizard;
import com.ibm.tpf.core.ui.wizards.NewTPFResourceWizardFilterSelectionPage;
import com.ibm.tpf.core.ui.wizards.NewTPFResourceWizardPysicalLocationPage;
import com.ibm.tpf.core.ui.wizards.TPFSelectionDependentWizardBase;
import com.ibm.tpf.webservices.generators.TPFSOAPExtensionFileGenerator;
import com.ibm.tpf.webservices.validators.WSXMLFileCreationValidator;

/**
 * This class is the entry point for creating
 * SOAP extension detail descriptor files.
 */								
public class NewSOAPExtensionFileWizard extends NewTPFFileWizard {
	
	/**
	 * Null until addPages runs. performFinish hands it to the generator.
	 */
	NewSOAPExtensionFileWizardPage detailsPage = null;
 
	/**
	 * Adds the wizard pages
	 * 1) The TPFResourcePhysicalLocation page
	 * 2) The Filter selection page
	 * 3) The SOAP extension file details page
	 */
	public void addPages() {
		// The physical location page is for entering the name of the file
		physical_location_page =
			new NewTPFResourceWizardPysicalLocationPage(TPFSelectionDependentWizardBase.TYPE_FILE, false, false);
		
		physical_location_page.setDescription(WebServicesWizardsResources.getString(
				"NewWSDeploymentDescriptorWizard.File.default.prompt"));
		physical_location_page.setValidator( new WSXMLFileCreationValidator()); 
		// The default extension should be xml.
		physical_location_page.getBrowseValidator().setDefaultExtension("xml");
		// The order of addPage calls is the order in which the pages are shown.
		addPage(physical_location_page);
		
		// The filter location page is for selecting a build hierarchy in which the file
		// can be built.
		filter_location_page =
			new NewTPFResourceWizardFilterSelectionPage(TPFSelectionDependentWizardBase.TYPE_FILE);
		addPage(filter_location_page);
		
		detailsPage = new NewSOAPExtensionFileWizardPage( 
				WebServicesWizardsResources.getString( "NewSOAPExtensionFileWizard.page.title"));

		this.addPage(detailsPage);
	}
		
	public String getWizardTitle()    
	{ 
		return WebServicesWizardsResources.getString( 
					"NewSOAPExtensionFileWizard.title");
	} 
	  	  
	/**
	 * The generator is built at finish so it reads the page values as they stand then. It has to
	 * be set before super.performFinish is called.
	 */
	public boolean performFinish() {
				
		// instantiate generator
		TPFSOAPExtensionFileGenerator generator = new TPFSOAPExtensionFileGenerator(detailsPage);		
		setFileContentGenerator(generator);
		
		// call performFinish on the superclass
		return super.performFinish();
	}
	
	/**
	 * Returns whatever build hierarchy the filter selection page holds.
	 */
	public TPFProjectFilter getSelectedFilter(){	
		return filter_location_page.getChosenFilter();
	}
	
}
