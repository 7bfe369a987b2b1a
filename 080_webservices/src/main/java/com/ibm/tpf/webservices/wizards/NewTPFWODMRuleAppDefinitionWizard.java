/*
 * Builds the wizard that creates, or in edit mode rewrites, a WODM rule app definition file.
 * Outside edit mode, addPages puts a physical location page and a filter selection page ahead of
 * the details page; in edit mode only the details page is shown. On finish, a generator built from
 * the details page supplies the file content, and the base file wizard does the writing.
 */
package com.ibm.tpf.webservices.wizards;

import com.ibm.tpf.core.model.TPFFile;
import com.ibm.tpf.core.model.TPFProjectFilter;
import com.ibm.tpf.core.ui.wizards.NewTPFFileWizard;
import com.ibm.tpf.core.ui.wizards.NewTPFResourceWizardFilterSelectionPage;
import com.ibm.tpf.core.ui.wizards.NewTPFResourceWizardPysicalLocationPage;
import com.ibm.tpf.core.ui.wizards.TPFSelectionDependentWizardBase;
import com.ibm.tpf.webservices.TPFWebServicesPlugin;
import com.ibm.tpf.webservices.generators.TPFWODMRuleAppGenerator;
import com.ibm.tpf.webservices.validators.WODMRuleAppDefinitionFileCreationValidator;

import org.eclipse.jface.resource.ImageDescriptor;

/**
 * Wizard to create a new WODM Rule App Definition Xml File.
 */
public class NewTPFWODMRuleAppDefinitionWizard extends NewTPFFileWizard  {
	private NewTPFWODMRuleAppDefinitionWizardPage detailsPage = null;
	/**
	 * Decides which pages addPages adds and whether performFinish takes the target paths from the
	 * selected file, so it must be set before the pages are created.
	 */
	public boolean editMode = false;
	
	public NewTPFWODMRuleAppDefinitionWizard(boolean edit) {
		super();
		this.editMode = edit;
	}
	
	public NewTPFWODMRuleAppDefinitionWizard() {
		super();
	}

	/**
	 * @see org.eclipse.jface.wizard.IWizard#addPages()
	 */
	public void addPages()
	{
		ImageDescriptor id = ImageDescriptor.createFromURL(TPFWebServicesPlugin.getDefault().getBundle()
				.getEntry("icons/wizban/wodm_rule_app_wizban.png")); //$NON-NLS-1$
		// An edited file already has a location, so the location and filter pages are skipped.
		if (!editMode)
		{
			physical_location_page = new NewTPFResourceWizardPysicalLocationPage(TPFSelectionDependentWizardBase.TYPE_FILE, false, false);
			physical_location_page.setDescription(WebServicesWizardsResources.getString("NewWSDeploymentDescriptorWizard.File.default.prompt")); //$NON-NLS-1$
			physical_location_page.setValidator(new WODMRuleAppDefinitionFileCreationValidator());
			// Browsed names are given the ".ilr.xml" extension by default.
			physical_location_page.getBrowseValidator().setDefaultExtension(".ilr.xml"); //$NON-NLS-1$
			physical_location_page.setImageDescriptor(id);
			addPage(physical_location_page);
			
			filter_location_page = new NewTPFResourceWizardFilterSelectionPage(TPFSelectionDependentWizardBase.TYPE_FILE);
			filter_location_page.setImageDescriptor(id);
			addPage(filter_location_page);
		} 
		detailsPage = new NewTPFWODMRuleAppDefinitionWizardPage(WebServicesWizardsResources.getString("NewTPFWODMRuleAppDefinitionWizard.page.title")); //$NON-NLS-1$
		detailsPage.setImageDescriptor(id);
		addPage(detailsPage);
	}
	
	/**
	 * @see com.ibm.tpf.core.ui.wizards.NewTPFResourceWizardBase#getWizardTitle()
	 */
	public String getWizardTitle()
	{
		return WebServicesWizardsResources.getString("NewTPFWODMRuleAppDefinitionWizard.title"); //$NON-NLS-1$
	}
	
	/**
	 * Overriding performFinish method as we need to create a file with data from the rule app details page.
	 */
	public boolean performFinish()
    {
		// Set the generator for the file content
    	TPFWODMRuleAppGenerator generator = new TPFWODMRuleAppGenerator(detailsPage);
    	// Set before super.performFinish so the content comes from the details page's current
    	// values.
    	setFileContentGenerator(generator);
    	
    	if (editMode)
        {
               // Edit mode expects the first selected element to be a TPFFile; any other element
               // makes this cast throw.
               TPFFile file = (TPFFile)getSelection().getFirstElement();
               super.setSelectedPaths(getParentFolderPath(), file.getBaseRepresentation().getConnectionPath(), getParentFilter());
        }
    	
        return super.performFinish();    
    }
    
    public boolean performCancel()
    {
    	// reset the edit mode flags before cancelling
    	editMode = false;
    	// Both this class's flag and the superclass flag are cleared, so neither edit-mode value
    	// outlives the cancel.
    	super.editMode = false;
    	return super.performCancel();
    }
    
    public TPFProjectFilter getSelectedFilter()
    {
    	// This class assigns filter_location_page only when addPages runs outside edit mode.
    	return filter_location_page.getChosenFilter();
    }
}
