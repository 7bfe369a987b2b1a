package com.ibm.tpf.webservices.wizards;

import com.ibm.tpf.core.model.TPFProjectFilter;
import com.ibm.tpf.core.ui.wizards.NewTPFFileWizard;
import com.ibm.tpf.core.ui.wizards.NewTPFResourceWizardFilterSelectionPage;
import com.ibm.tpf.core.ui.wizards.NewTPFResourceWizardPysicalLocationPage;
import com.ibm.tpf.core.ui.wizards.TPFSelectionDependentWizardBase;
import com.ibm.tpf.webservices.generators.TPFSOAPMsgHandlerDDGenerator;
import com.ibm.tpf.webservices.validators.WSXMLFileCreationValidator;

import org.eclipse.jface.resource.ImageDescriptor;

/**
 * This wizard is used to add a new SOAP message handler deployment
 * descriptor file.
 */
public class NewSOAPMsgHandlerDDWizard extends NewTPFFileWizard
{	 	 
	/**
	 * Null until addPages runs. performFinish passes it to the generator.
	 */
	NewSOAPMsgHandlerDDDetailsWizardPage detailsPage = null;
	   
	/**
	 * Adds the wizard pages
	 * 1) The TPFResourcePhysicalLocation page
	 * 2) The Filter selection page
	 * 3) The SOAP message handler deployment descriptor details page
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
		// Pages are shown in the order they are added: file location, filter, then details.
		addPage(physical_location_page);
		
		// The filter location page is for selecting a build hierarchy in which the file
		// can be built.
		filter_location_page =
			new NewTPFResourceWizardFilterSelectionPage(TPFSelectionDependentWizardBase.TYPE_FILE);
		addPage(filter_location_page);
		
		// Uses the same title key as the other deployment descriptor details pages.
		detailsPage = new NewSOAPMsgHandlerDDDetailsWizardPage( 
				WebServicesWizardsResources.getString( "NewWSDeploymentDescriptorWizard.page.title"));

		this.addPage(detailsPage);
	}
		
	public String getWizardTitle()    
	{ 
		return WebServicesWizardsResources.getString( 
					"NewSOAPMsgHandlerDeploymentDescriptorWizard.title");
	} 
	  	  
	/**
	 * The generator is built at finish so it reads the current page values. It must be set before
	 * super.performFinish is called.
	 */
	public boolean performFinish() {		
		// instantiate generator
		TPFSOAPMsgHandlerDDGenerator generator = new TPFSOAPMsgHandlerDDGenerator(detailsPage);		
		setFileContentGenerator(generator);
		
		// call performFinish on the superclass
		return super.performFinish();
	}
	
	public TPFProjectFilter getSelectedFilter(){	
		return filter_location_page.getChosenFilter();
	}
	
	/**
	 * Overrides only to return the superclass image unchanged.
	 */
	public ImageDescriptor getWizardImage()
	{		
		return super.getWizardImage();
	}
}
