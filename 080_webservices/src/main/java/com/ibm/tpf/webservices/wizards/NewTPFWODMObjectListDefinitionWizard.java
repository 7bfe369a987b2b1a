package com.ibm.tpf.webservices.wizards;

import com.ibm.tpf.core.model.TPFFile;
import com.ibm.tpf.core.model.TPFProjectFilter;
import com.ibm.tpf.core.ui.wizards.NewTPFFileWizard;
import com.ibm.tpf.core.ui.wizards.NewTPFResourceWizardFilterSelectionPage;
import com.ibm.tpf.core.ui.wizards.NewTPFResourceWizardPysicalLocationPage;
import com.ibm.tpf.core.ui.wizards.TPFSelectionDependentWizardBase;
import com.ibm.tpf.webservices.TPFWebServicesPlugin;
import com.ibm.tpf.webservices.generators.TPFWODMObjectListGenerator;
import com.ibm.tpf.webservices.validators.WODMObjectListDefinitionFileCreationValidator;

import org.eclipse.jface.resource.ImageDescriptor;

/**
 * Wizard that creates or edits a WODM object list definition file (.tdm.xml).
 */
public class NewTPFWODMObjectListDefinitionWizard extends NewTPFFileWizard
{

   private NewTPFWODMObjectListDefinitionWizardPage detailsPage = null;
   /**
    * This field hides the inherited editMode, which is why performCancel clears both.
    */
   public boolean editMode = false;
   private boolean fromEvSpec = false;
   
   /**
    * Constructor. 
    * @param edit - true if an existing file is being edited
    * @param fromEvSpec - true if launched from an event specification; finishing then generates no file
    */
   public NewTPFWODMObjectListDefinitionWizard (boolean edit, boolean fromEvSpec)
   {
      super();

      editMode = edit;
      this.fromEvSpec = fromEvSpec;
   }

   public NewTPFWODMObjectListDefinitionWizard ()
   {
      super();
   }
   /**
    * @see com.ibm.tpf.core.ui.wizards.TPFSelectionDependentWizardBase#addPages()
    */
   public void addPages()
   {
      ImageDescriptor id = ImageDescriptor.createFromURL(TPFWebServicesPlugin.getDefault().getBundle().getEntry("icons/wizban/tpf_obj_model_wizban.png"));

      // In edit mode the target file already exists, so the location and filter pages are not
      // added and only the details page is shown.
      if (!editMode) 
      {
         // set up the new TPF physical location wizard page.
         physical_location_page = new NewTPFResourceWizardPysicalLocationPage(
                 TPFSelectionDependentWizardBase.TYPE_FILE,
                 false,
                 false);
         physical_location_page.setDescription(WebServicesWizardsResources.getString("NewWSDeploymentDescriptorWizard.File.default.prompt"));
         // add file creation validation for tpf files
         physical_location_page.setValidator(new WODMObjectListDefinitionFileCreationValidator());
         // place the default extension in the browse validator
         physical_location_page.getBrowseValidator().setDefaultExtension(".tdm.xml");
         physical_location_page.setImageDescriptor(id);
         addPage(physical_location_page);
         
         // set up the filter selection page
         filter_location_page = new NewTPFResourceWizardFilterSelectionPage(TPFSelectionDependentWizardBase.TYPE_FILE);
         filter_location_page.setImageDescriptor(id);
         addPage(filter_location_page);
      }
      
      detailsPage = new NewTPFWODMObjectListDefinitionWizardPage(WebServicesWizardsResources.getString("NewTPFWODMObjectListDefinitionWizard.page.title"));     
      detailsPage.setImageDescriptor(id);
      addPage(detailsPage); 
   }
   
   
   /**
    * @see com.ibm.tpf.core.ui.wizards.TPFSelectionDependentWizardBase#getWizardTitle()
    */
   public String getWizardTitle()
   {
      return WebServicesWizardsResources.getString("NewTPFWODMObjectListDefinitionWizard.title");
   }
   
   @Override
   public boolean performFinish()
   {
      // When launched from an event specification, finishing writes no file and always succeeds.
      if (!this.fromEvSpec) {
        // The generator reads the details page when the file is generated, so the page must still
        // be alive at finish.
        TPFWODMObjectListGenerator generator = new TPFWODMObjectListGenerator(detailsPage);
        setFileContentGenerator(generator);
        if (this.editMode) 
        {
           // Since we are in edit mode, point the super class at the selected
           // file so that it gets overwritten.
           TPFFile file = (TPFFile)getSelection().getFirstElement();
           super.setSelectedPaths(getParentFolderPath(),
                 file.getBaseRepresentation().getConnectionPath(),
                 getParentFilter());
           
         }
         return super.performFinish();
      }
      return true;
   }
   
   @Override
   public boolean performCancel() 
   {
      // Clear both the local and the inherited edit flag before the superclass handles the cancel.
      editMode = false;
      super.editMode = false;
      return super.performCancel();
   }
   
   public TPFProjectFilter getSelectedFilter() {
	   return filter_location_page.getChosenFilter();
   }
}
