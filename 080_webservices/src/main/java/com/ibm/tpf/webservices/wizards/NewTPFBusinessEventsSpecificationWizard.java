/*
 * Wizard that creates a business event specification file, or rewrites an existing one when built
 * in edit mode. addPages adds a location page and a filter page only for new files, then always
 * adds the details page and passes it the edit flag. performFinish gives the details page to a
 * TPFBusinessEventsSpecificationGenerator, and the inherited finish logic uses it for the file's
 * contents. In edit mode the target paths come from the selected file, which must be a TPFFile,
 * instead of from the location pages that were never added.
 */
package com.ibm.tpf.webservices.wizards;

import com.ibm.tpf.core.model.TPFFile;
import com.ibm.tpf.core.model.TPFProjectFilter;
import com.ibm.tpf.core.ui.wizards.NewTPFFileWizard;
import com.ibm.tpf.core.ui.wizards.NewTPFResourceWizardFilterSelectionPage;
import com.ibm.tpf.core.ui.wizards.NewTPFResourceWizardPysicalLocationPage;
import com.ibm.tpf.core.ui.wizards.TPFSelectionDependentWizardBase;
import com.ibm.tpf.webservices.TPFWebServicesPlugin;
import com.ibm.tpf.webservices.generators.TPFBusinessEventsSpecificationGenerator;
import com.ibm.tpf.webservices.validators.BusinessEventSpecFileCreationValidator;

import org.eclipse.jface.resource.ImageDescriptor;

public class NewTPFBusinessEventsSpecificationWizard extends NewTPFFileWizard {

	private NewTPFBusinessEventsSpecificationWizardPage detailsPage = null;
	/**
	 * Set by a constructor and read by addPages and performFinish. performCancel clears it.
	 */
	public boolean editMode = false;
	
	public NewTPFBusinessEventsSpecificationWizard(boolean edit)
	{
		editMode = edit;
	}
	
	public NewTPFBusinessEventsSpecificationWizard() {
		editMode = false;
	}
	
	public void addPages() 
	{
		// set up wizard banner
		ImageDescriptor id = ImageDescriptor.createFromURL(
		    TPFWebServicesPlugin.getDefault().getBundle().getEntry("icons/wizban/evspec_wizban.png")); //$NON-NLS-1$
		
		// Edit mode shows only the details page, since performFinish takes the file's location
		// from the current selection instead.
		if (!editMode) // if we are doing edit then don't add these pages
		{
			// add standard prompt of NewTPFResourceWizardPysicalLocationPage
			physical_location_page = new NewTPFResourceWizardPysicalLocationPage(TPFSelectionDependentWizardBase.TYPE_FILE, false, false); 
			physical_location_page.setDescription(WebServicesWizardsResources.getString("NewWSDeploymentDescriptorWizard.File.default.prompt"));//$NON-NLS-1$
			physical_location_page.setValidator(new BusinessEventSpecFileCreationValidator());
			// The browse validator gets ".evspec.xml" as its default extension, the file type this
			// wizard writes.
			physical_location_page.getBrowseValidator().setDefaultExtension(".evspec.xml"); //$NON-NLS-1$
			physical_location_page.setImageDescriptor(id);
			addPage(physical_location_page); //add the page to the wizard
						
			filter_location_page = new NewTPFResourceWizardFilterSelectionPage(TPFSelectionDependentWizardBase.TYPE_FILE);
			filter_location_page.setImageDescriptor(id);
		    addPage(filter_location_page);	
		}
	    
		detailsPage = new NewTPFBusinessEventsSpecificationWizardPage(WebServicesWizardsResources.getString("NewTPFBusinessEventsSpecificationWizard.page.title")); //$NON-NLS-1$
		// The details page receives the edit flag before it is added, so it knows whether it
		// serves an existing file.
		detailsPage.setEditMode(editMode);
	    detailsPage.setImageDescriptor(id);
	    addPage(detailsPage); //add the page to the wizard
	}

	/**
	 * Both filter accessors go through filter_location_page, which addPages creates only when the
	 * wizard is not in edit mode.
	 */
	public TPFProjectFilter getChosenFilter()
	{
		return filter_location_page.getChosenFilter();
	}
	
	public void setChosenFilter(TPFProjectFilter filter)
	{
		this.filter_location_page.setChosenFilter(filter);
	}
	
	public String getWizardTitle()
	{
		return WebServicesWizardsResources.getString("NewTPFBusinessEventsSpecificationWizard.title"); //$NON-NLS-1$
	}
	
	public boolean performFinish() 
	{
		TPFBusinessEventsSpecificationGenerator generator = new TPFBusinessEventsSpecificationGenerator(detailsPage);
		// The generator is registered before super.performFinish, which is where the inherited
		// code produces the file.
		setFileContentGenerator(generator);
		
	    if (editMode) // this is edit mode not a new file
	    {
	      // Precondition: the first selected element is a TPFFile. Any other type makes this cast
	      // throw, and an empty selection gives null.
	      TPFFile file = (TPFFile)this.getSelection().getFirstElement();
	      
	      super.setSelectedPaths(getParentFolderPath(), file.getBaseRepresentation().getConnectionPath(), getParentFilter());
	    }
	    
		return super.performFinish();
	}
	
	public boolean performCancel() 
	{
		editMode = false;
		// The subclass field hides the inherited editMode, so both fields are reset. Assigning
		// only one would leave the other set.
		super.editMode = false;
		return super.performCancel();		
	}

	/**
	 * Returns the same value as getChosenFilter.
	 */
	public TPFProjectFilter getSelectedFilter() {
		return filter_location_page.getChosenFilter();
	}
	
}
