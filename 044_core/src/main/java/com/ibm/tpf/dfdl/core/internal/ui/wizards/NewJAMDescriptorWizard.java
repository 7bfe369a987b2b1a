/*
 * Creates or edits a JAM descriptor stored under service folders. The edit constructor casts the
 * selection to a service file entry and copies its path into filePath. In create mode a location
 * page comes first and supplies the path on finish. Both modes then show two details pages that
 * get the same editMode flag. Both details pages go to the generator. addToModel adds a service
 * file entry under a selected service folder.
 */
package com.ibm.tpf.dfdl.core.internal.ui.wizards;

import com.ibm.tpf.core.model.TPFProject;
import com.ibm.tpf.core.model.TPFProjectRoot;
import com.ibm.tpf.dfdl.core.TPFDFDLCorePlugin;
import com.ibm.tpf.dfdl.core.generators.JAMDescriptorGenerator;
import com.ibm.tpf.dfdl.core.internal.model.AbstractDescriptorNavigatorEntry;
import com.ibm.tpf.dfdl.core.internal.model.ServiceFileDescriptorNavigatorEntry;
import com.ibm.tpf.dfdl.core.internal.model.ServiceFolderDescriptorNavigatorEntry;
import com.ibm.tpf.dfdl.core.ui.wizards.NewJAMDescriptorWizardPage;
import com.ibm.tpf.dfdl.core.ui.wizards.NewJAMDescriptorWizardPage2;
import com.ibm.tpf.dfdl.core.ui.wizards.TDDTLocationWizardPage;
import com.ibm.tpf.dfdl.core.ui.wizards.TDDTWizardsResources;

import org.eclipse.core.commands.ExecutionEvent;
import org.eclipse.jface.viewers.ITreeSelection;
import org.eclipse.ui.handlers.HandlerUtil;

public class NewJAMDescriptorWizard extends AbstractDescriptorFileWizard
{
   /** Location wizard page */
   TDDTLocationWizardPage locationPage;
    
   /** JAM wizard page */
   NewJAMDescriptorWizardPage detailsPage;
   /** JAM wizard page2 */
   NewJAMDescriptorWizardPage2 detailsPage2;

   /**
    * Creates a wizard 
    */
   public NewJAMDescriptorWizard(ExecutionEvent event)
   {
      super(event);

      setWindowTitle(TDDTWizardsResources.getString("NewJAMWizard.title")); //$NON-NLS-1$
   }
   
   /**
    * Creates a wizard 
    */
   public NewJAMDescriptorWizard(ExecutionEvent event, boolean editMode)
   {
      super(event);

      setWindowTitle(TDDTWizardsResources.getString("EditJAMWizard.title")); //$NON-NLS-1$

      this.editMode = editMode;
      
      // The first selected element must be a service file entry, or the cast throws a
      // ClassCastException.
      ITreeSelection treeSelection = (ITreeSelection) HandlerUtil.getCurrentSelection(event);
      Object selectedElement = treeSelection.getFirstElement();

      ServiceFileDescriptorNavigatorEntry selectedEntry = (ServiceFileDescriptorNavigatorEntry) selectedElement;  
      // A null path on the entry leaves filePath unchanged.
      if (selectedEntry.getFilePath() != null)
      {         
         filePath = selectedEntry.getFilePath();
      }
   }
   
   @Override
   public void addPages()
   {
      // The location page and project lookup are only needed for a new file, so editing starts on
      // the first details page.
      if (editMode == false)
      {
         locationPage = 
            new TDDTLocationWizardPage(
                  TDDTWizardsResources.getString("JAMWizard.location.title"), ".jam.xml");  //$NON-NLS-1$ //$NON-NLS-2$
         
         locationPage.setDescription(TPFDFDLCorePlugin.getDefault().getPluginMessage("TPFTDDT1520").getLevelOneText());  //$NON-NLS-1$
         
         AbstractDescriptorNavigatorEntry dataEventsFolderEntry = 
            (AbstractDescriptorNavigatorEntry) getSelectionObject();
         // The project is found through the label of the selection's project entry and is then
         // given to the location page.
         TPFProject currentProject = (TPFProject) 
            TPFProjectRoot.getInstance().getProject(dataEventsFolderEntry.getProjectEntry().getLabel());
         locationPage.setTPFProject(currentProject);
         addPage(locationPage);
      }
      
      // JAM Details page
      detailsPage = 
         new NewJAMDescriptorWizardPage(
               TDDTWizardsResources.getString("JAMWizard.details1.title"), editMode);         //$NON-NLS-1$
      // The two details pages are added in this order, so the wizard shows details1 before
      // details2.
      addPage(detailsPage);

      // JAM Details2 page
      detailsPage2 = 
         new NewJAMDescriptorWizardPage2(
               TDDTWizardsResources.getString("JAMWizard.details2.title"), editMode);         //$NON-NLS-1$
      addPage(detailsPage2);

      // The generator takes both details pages, so it is created after both exist.
      setFileGenerator(new JAMDescriptorGenerator(detailsPage, detailsPage2));
   }
   
   @Override
   public boolean performFinish()
   {
      // Only create mode has a location page to read, and edit mode keeps the constructor's path.
      if (editMode == false)
      {
         // get new JAM file path
         filePath = locationPage.getLocationAsConnectionPath();
      }
      return super.performFinish();
   }
   
   @Override
   public void addToModel()
   {
      // Only a selected service folder gets a new child entry, and other selections leave the
      // model as it is.
      if (getSelectionObject() instanceof ServiceFolderDescriptorNavigatorEntry)
      {
         ServiceFolderDescriptorNavigatorEntry specFolderEntry = 
            (ServiceFolderDescriptorNavigatorEntry) getSelectionObject();
         
         ServiceFileDescriptorNavigatorEntry newDescriptor = 
            new ServiceFileDescriptorNavigatorEntry(specFolderEntry, getConnectionPath());
         specFolderEntry.addChild(newDescriptor);  
      }
   }
}
