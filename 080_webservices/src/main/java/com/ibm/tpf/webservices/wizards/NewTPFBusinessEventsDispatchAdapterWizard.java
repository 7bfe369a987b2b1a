/*
 * Wizard that creates a business event dispatch adapter file, or rewrites an existing one when
 * built in edit mode. addPages adds a location page and a filter page only for new files, then
 * always adds the details page. performFinish gives that details page to a
 * TPFBusinessEventsDispatchAdapterGenerator, and the inherited finish logic uses it for the file's
 * contents. In edit mode the target paths come from the selected file, because the location pages
 * were never added, so the selection's first element must be a TPFFile.
 */
package com.ibm.tpf.webservices.wizards;

import com.ibm.tpf.core.model.TPFFile;
import com.ibm.tpf.core.model.TPFProjectFilter;
import com.ibm.tpf.core.ui.wizards.NewTPFFileWizard;
import com.ibm.tpf.core.ui.wizards.NewTPFResourceWizardFilterSelectionPage;
import com.ibm.tpf.core.ui.wizards.NewTPFResourceWizardPysicalLocationPage;
import com.ibm.tpf.core.ui.wizards.TPFSelectionDependentWizardBase;
import com.ibm.tpf.webservices.TPFWebServicesPlugin;
import com.ibm.tpf.webservices.generators.TPFBusinessEventsDispatchAdapterGenerator;
import com.ibm.tpf.webservices.validators.BusinessEventDispatchAdapterFileCreationValidator;

import org.eclipse.jface.resource.ImageDescriptor;

public class NewTPFBusinessEventsDispatchAdapterWizard extends NewTPFFileWizard {

	private NewTPFBusinessEventsDispatchAdapterWizardPage detailsPage = null;
	/**
	 * Set by a constructor and read by addPages and performFinish. performCancel clears it.
	 */
	public boolean editMode = false;
	
	public NewTPFBusinessEventsDispatchAdapterWizard(boolean edit)
	{
		editMode = edit;
	}
	
	public NewTPFBusinessEventsDispatchAdapterWizard() {
		editMode = false;
	}
	
	public void addPages() 
	{
		// set up wizard banner
		ImageDescriptor id = ImageDescriptor.createFromURL(
		    TPFWebServicesPlugin.getDefault().getBundle().getEntry("icons/wizban/ev_disp_wizban.png")); //$NON-NLS-1$
		
		// Edit mode shows only the details page, since performFinish takes the file's location
		// from the current selection instead.
		if (!editMode) // if we are doing edit then don't add these pages
		{
			// add standard prompt of NewTPFResourceWizardPysicalLocationPage
			physical_location_page = new NewTPFResourceWizardPysicalLocationPage(TPFSelectionDependentWizardBase.TYPE_FILE, false, false); 
			physical_location_page.setDescription(WebServicesWizardsResources.getString("NewWSDeploymentDescriptorWizard.File.default.prompt"));//$NON-NLS-1$
			physical_location_page.setValidator(new BusinessEventDispatchAdapterFileCreationValidator());
			// The browse validator gets ".evda.xml" as its default extension, the file type this
			// wizard writes.
			physical_location_page.getBrowseValidator().setDefaultExtension(".evda.xml"); //$NON-NLS-1$
			physical_location_page.setImageDescriptor(id);
			addPage(physical_location_page); //add the page to the wizard
						
			filter_location_page = new NewTPFResourceWizardFilterSelectionPage(TPFSelectionDependentWizardBase.TYPE_FILE);
			filter_location_page.setImageDescriptor(id);
		    addPage(filter_location_page);	
		}
	    
		detailsPage = new NewTPFBusinessEventsDispatchAdapterWizardPage(WebServicesWizardsResources.getString("NewTPFBusinessEventsDispatchAdapterWizard.page.title")); //$NON-NLS-1$
	    detailsPage.setImageDescriptor(id);
	    addPage(detailsPage); //add the page to the wizard
	}

	
	public String getWizardTitle()
	{
		return WebServicesWizardsResources.getString("NewTPFBusinessEventsDispatchAdapterWizard.title"); //$NON-NLS-1$
	}
	
	public boolean performFinish() 
	{
		
		// The generator is registered before super.performFinish, which is where the inherited
		// code produces the file from the details page.
		TPFBusinessEventsDispatchAdapterGenerator generator = new TPFBusinessEventsDispatchAdapterGenerator(detailsPage);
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
		// The subclass field hides the inherited editMode, so both fields are reset here.
		// Assigning only one would leave the other set.
		editMode = false;
		super.editMode = false;
		return super.performCancel();		
	}

	/**
	 * filter_location_page is created in addPages only when the wizard is not in edit mode.
	 */
	public TPFProjectFilter getSelectedFilter() {
		return filter_location_page.getChosenFilter();
	}
}
