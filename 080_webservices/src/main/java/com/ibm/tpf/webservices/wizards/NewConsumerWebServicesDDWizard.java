/*
 * Builds the consumer variant of the deployment descriptor wizard. It adds pages for file
 * location, filter selection, service selection and consumer details, in that order, and supplies
 * its own title and banner image. getDDFileGenerator hands the consumer details page to
 * TPFConsumerWebServicesDDGenerator. Each page is created only while its field is still null, so
 * calling addPages again adds no duplicate pages.
 */
package com.ibm.tpf.webservices.wizards;

import com.ibm.tpf.core.ui.wizards.NewTPFResourceWizardFilterSelectionPage;
import com.ibm.tpf.core.ui.wizards.NewTPFResourceWizardPysicalLocationPage;
import com.ibm.tpf.core.ui.wizards.TPFSelectionDependentWizardBase;
import com.ibm.tpf.webservices.TPFWebServicesPlugin;
import com.ibm.tpf.webservices.generators.TPFConsumerWebServicesDDGenerator;
import com.ibm.tpf.webservices.generators.TPFWebServicesDDGenerator;
import com.ibm.tpf.webservices.validators.WSXMLFileCreationValidator;

import org.eclipse.jface.resource.ImageDescriptor;

/**
 * This wizard is used to add a new consumer web service deployment
 * descriptor file.
 */
public class NewConsumerWebServicesDDWizard extends NewWebServicesDDWizard
{	 
	public void addPages() {
		if ( physical_location_page == null) {
			physical_location_page =
				new NewTPFResourceWizardPysicalLocationPage(TPFSelectionDependentWizardBase.TYPE_FILE, false, false);			
			physical_location_page.setDescription(WebServicesWizardsResources.getString( "NewWSDeploymentDescriptorWizard.File.default.prompt"));
			// The validator checks the new file name, and the browse validator defaults new names
			// to the xml extension.
			physical_location_page.setValidator( new WSXMLFileCreationValidator());
			// The default extension should be xml.
			physical_location_page.getBrowseValidator().setDefaultExtension("xml");
			addPage(physical_location_page);
		}

		if ( filter_location_page == null) {
			filter_location_page = new NewTPFResourceWizardFilterSelectionPage(TPFSelectionDependentWizardBase.TYPE_FILE);
			addPage(filter_location_page);
		}
		
		if ( serviceSelectionPage == null){ 
			serviceSelectionPage = new PromptForServiceSelection(WebServicesWizardsResources.getString( "NewWSDeploymentDescriptorWizard.ServiceSelection.page.title"));
			addPage( serviceSelectionPage );
		}

		// put out the detail page
		if ( detailsPage == null) {
			// detailsPage is an inherited field of a more general type, which is why
			// getDDFileGenerator has to cast it back.
			detailsPage = new NewConsumerWebServicesDDDetailsWizardPage( WebServicesWizardsResources.getString( "NewWSDeploymentDescriptorWizard.page.title" ) );
			addPage(detailsPage);
		}
	}

	public String getWizardTitle()  
	{ 
		return WebServicesWizardsResources.getString( 
				"NewConsumerWSDeploymentDescriptorWizard.title");
	}
	    
	
	public ImageDescriptor getWizardImage() 
	{
		return TPFWebServicesPlugin.getDefault().getTPFImageDescriptor( "wizban/ws_consumer_deploy_wiz.gif" );
	}
	
		
	protected TPFWebServicesDDGenerator getDDFileGenerator(){		
		// The cast holds because addPages stored a NewConsumerWebServicesDDDetailsWizardPage here.
		// A page of any other type in that field would raise ClassCastException. Each call builds
		// a new generator over the same page.
		return new TPFConsumerWebServicesDDGenerator((NewConsumerWebServicesDDDetailsWizardPage)detailsPage);
	}


}
