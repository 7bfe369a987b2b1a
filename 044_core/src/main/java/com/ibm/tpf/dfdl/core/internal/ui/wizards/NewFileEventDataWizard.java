/*
 * Creates a TPF file event data definition under a data event folder. There is no edit mode, so
 * the wizard always shows the location page and then the event data page. The event data page and
 * the generator both hold the location page, and the generator also holds the event data page. On
 * finish, the path comes from the location page, and addToModel adds a data event file entry under
 * a selected data event folder.
 */
package com.ibm.tpf.dfdl.core.internal.ui.wizards;

import com.ibm.tpf.core.model.TPFProject;
import com.ibm.tpf.core.model.TPFProjectRoot;
import com.ibm.tpf.dfdl.core.generators.TDDTDataEventsTPFFileEventDataGenerator;
import com.ibm.tpf.dfdl.core.internal.model.AbstractDescriptorNavigatorEntry;
import com.ibm.tpf.dfdl.core.internal.model.DataEventFileDescriptorNavigatorEntry;
import com.ibm.tpf.dfdl.core.internal.model.DataEventFolderDescriptorNavigatorEntry;
import com.ibm.tpf.dfdl.core.ui.wizards.NewFileEventDataWizardPage;
import com.ibm.tpf.dfdl.core.ui.wizards.TDDTLocationWizardPage;
import com.ibm.tpf.dfdl.core.ui.wizards.TDDTWizardsResources;

import org.eclipse.core.commands.ExecutionEvent;

/**
 * DataEventsTPFFile wizard
 *
 */
public class NewFileEventDataWizard extends AbstractDescriptorFileWizard
{
   /** Location wizard page */
   TDDTLocationWizardPage locationPage;
    
   /** DataEventsTPFFile wizard page */
   NewFileEventDataWizardPage eventDataPage;
   
   /**
    * Creates a wizard 
    */
   public NewFileEventDataWizard(ExecutionEvent event)
   {
      super(event);

      setWindowTitle(TDDTWizardsResources.getString("TDDTDataEventsTPFFileWizard.title.new")); //$NON-NLS-1$
   }
   
   @Override
   public void addPages()
   {
      locationPage = 
         new TDDTLocationWizardPage(
               TDDTWizardsResources.getString("TDDTDataEventsTPFFileWizard.location.title"), ".tpf.dfdl.xsd");  //$NON-NLS-1$ //$NON-NLS-2$
      
      // The selection is cast to the generic entry type only to reach its project entry label,
      // which is used to find the project for the location page.
      AbstractDescriptorNavigatorEntry dataEventsFolderEntry = 
         (AbstractDescriptorNavigatorEntry) getSelectionObject();
      TPFProject currentProject = (TPFProject) 
         TPFProjectRoot.getInstance().getProject(dataEventsFolderEntry.getProjectEntry().getLabel());
      locationPage.setTPFProject(currentProject);
      addPage(locationPage);

      // The event data page takes the location page, so locationPage is created first.
      eventDataPage = 
         new NewFileEventDataWizardPage(
               TDDTWizardsResources.getString("TDDTDataEventsTPFFileWizard.page.title"), locationPage);         //$NON-NLS-1$

      addPage(eventDataPage);

      // Unlike the other content-only generators, this one also takes the location page.
      setFileGenerator(new TDDTDataEventsTPFFileEventDataGenerator(locationPage, eventDataPage));
   }
   
   @Override
   public boolean performFinish()
   {
      // read the new DataEvents data definition path
      filePath = locationPage.getLocationAsConnectionPath();
        
      // filePath has already been read from the location page, so super.performFinish sees the
      // chosen location.
      return super.performFinish();
   }
   
   @Override
   public void addToModel()
   {
      // Nothing is added unless the selection is a data event folder.
      if (getSelectionObject() instanceof DataEventFolderDescriptorNavigatorEntry)
      {
         DataEventFolderDescriptorNavigatorEntry specFolderEntry = 
            (DataEventFolderDescriptorNavigatorEntry) getSelectionObject();
         
         DataEventFileDescriptorNavigatorEntry newDescriptor = 
            new DataEventFileDescriptorNavigatorEntry(specFolderEntry, getConnectionPath());
         specFolderEntry.addChild(newDescriptor);  
      }
   }
}
