package com.ibm.tpf.webservices.wizards;

import com.ibm.tpf.core.ui.wizards.NewTPFResourceWizardFilterSelectionPage;
import com.ibm.tpf.core.ui.wizards.NewTPFResourceWizardPysicalLocationPage;
import com.ibm.tpf.core.ui.wizards.TPFSelectionDependentWizardBase;
import com.ibm.tpf.webservices.TPFWebServicesPlugin;
import com.ibm.tpf.webservices.generators.TPFWebServicesDDGenerator;
import com.ibm.tpf.webservices.validators.WSXMLFileCreationValidator;

import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.jface.wizard.IWizardPage;

/**
 * Wizard that creates a deployment descriptor XML file. The pages run in this order: location,
 * filter, service selection (only when the WSDL has several services) and details.
 */
public class NewWebServicesDDWizard extends AbstractWebServicesWithWSDLWizard
{
	
	protected NewWebServicesDDDetailsWizardPage detailsPage=null;
	
	/**
	 * Inherited method to add the pages used by the wizard
	 */
	public void addPages()
	{
		// The null checks mean that a second call to addPages does not add duplicate pages.
		if (physical_location_page==null)
		{
			physical_location_page =
			 new NewTPFResourceWizardPysicalLocationPage(TPFSelectionDependentWizardBase.TYPE_FILE, false, false);
			physical_location_page.setDescription(WebServicesWizardsResources.getString(
										        "NewWSDeploymentDescriptorWizard.File.default.prompt"));
			physical_location_page.setValidator(new WSXMLFileCreationValidator());
			physical_location_page.getBrowseValidator().setDefaultExtension("xml");
			addPage(physical_location_page);
		}
		
		if (filter_location_page == null)
		{
			filter_location_page =
				 new NewTPFResourceWizardFilterSelectionPage(TPFSelectionDependentWizardBase.TYPE_FILE);
			addPage(filter_location_page);
		}

		// This page is always added. getNextPage and getPreviousPage skip it when the WSDL does
		// not define several services.
		if (serviceSelectionPage == null)
		{
			serviceSelectionPage = new PromptForServiceSelection(WebServicesWizardsResources.getString(
									"NewWSDeploymentDescriptorWizard.ServiceSelection.page.title"));
			addPage(serviceSelectionPage);
		}
				
		if (detailsPage == null){			
			detailsPage = new NewWebServicesDDDetailsWizardPage(WebServicesWizardsResources.getString(
							"NewWSDeploymentDescriptorWizard.page.title"));
			addPage(detailsPage);
		}

	} // end addPages()
	
	/**
	 * Inherited method called when the user presses "Next".
	 * This is over-ridden so that we can change the next page.
	 * WizardPages can have multiple possible next pages; which one will be retrieved
	 * depends on context.  In the default wizard, the Next page is determined when
	 * the "Next" button is pressed.
	 * @param IWizardPage the page calling this method
	 * @return IWizardPage returns the next page 
	 */
	public IWizardPage getNextPage(IWizardPage page) {

		// Jumps straight from the filter page to the details page, the forward half of the skip.
		if (page == filter_location_page && !isMultipleWSDLServices()) {
			return detailsPage;
		} 
		return super.getNextPage(page);
	} // end getNextPage()

	/**
	 * Inherited method to obtain previous page.  When the WSDL does not contain
	 * multiple services, the service selection page is skipped.
	 * @param IWizardPage the page calling this method
	 * @return IWizardPage returns the previous page 
	 */
	public IWizardPage getPreviousPage(IWizardPage page) {

		// Backward half of the skip, so Back does not land on the hidden selection page.
		if (page == detailsPage && !isMultipleWSDLServices()) {
			return filter_location_page;
		}
		return super.getPreviousPage(page);
	} // end getPreviousPage()

	/**
	 * Inherited method to return the title for this wizard
	 * @return String returns the title for this wizard
	 */
	public String getWizardTitle()
	{
		return WebServicesWizardsResources.getString("NewWSDeploymentDescriptorWizard.title");
	} // end getWizardTitle()
	
	/**
	 * returns the image descriptor for this wizard
	 * @return ImageDescriptor for this wizard
	 */
	public ImageDescriptor getWizardImage() {

	   return TPFWebServicesPlugin.getDefault().getTPFImageDescriptor("wizban/webservices_wiz.gif");
	} // end getWizardImage()

	/**
	 * handles the event when user clicks the "finish" button
	 * @return boolean indicating whether the wizard can finish properly.
	 */
	public boolean performFinish()
	{
		// The generator is built from the details page here, at finish time, so it is in place
		// before the base class runs the finish step.
		setFileContentGenerator(getDDFileGenerator());
		return super.performFinish();
	} // end performFinish()
	
	/**
	 * Returns a deployment descriptor file generator.  This can be overriden
	 * to use a different generator.
	 * @return TPFWebServicesDDGenerator a deployment descriptor file generator.  
	 * By default, returns a TPFWebServicesDDGenerator for the details page.
	 */
	protected TPFWebServicesDDGenerator getDDFileGenerator()
	{
		// Subclasses can override this to supply a different generator for their own details page.
		return new TPFWebServicesDDGenerator(detailsPage);
	} // end getDDFileGenerator()

} // end NewWebServicesDDWizard()
