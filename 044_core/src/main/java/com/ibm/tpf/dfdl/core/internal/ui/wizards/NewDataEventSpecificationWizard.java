/*
 * Creates or edits a data event specification file for the current navigator selection. The
 * one-argument constructor is used to create a file. The two-argument constructor takes the edit
 * flag and preloads filePath from the selected file entry. addPages adds a location page only when
 * creating, then adds the common event page and the data event page, and gives those two pages to
 * the generator. performFinish sets filePath before it delegates, and addToModel adds a new file
 * entry under a selected data event folder.
 */
package com.ibm.tpf.dfdl.core.internal.ui.wizards;

import com.ibm.tpf.core.model.TPFProject;
import com.ibm.tpf.core.model.TPFProjectRoot;
import com.ibm.tpf.dfdl.core.TPFDFDLCorePlugin;
import com.ibm.tpf.dfdl.core.generators.TDDTBusinessEventsSpecificationGenerator;
import com.ibm.tpf.dfdl.core.internal.model.AbstractDescriptorNavigatorEntry;
import com.ibm.tpf.dfdl.core.internal.model.DataEventFileDescriptorNavigatorEntry;
import com.ibm.tpf.dfdl.core.internal.model.DataEventFolderDescriptorNavigatorEntry;
import com.ibm.tpf.dfdl.core.ui.wizards.CommonEventSpecificationWizardPage;
import com.ibm.tpf.dfdl.core.ui.wizards.NewDataEventSpecificationWizardPage;
import com.ibm.tpf.dfdl.core.ui.wizards.TDDTLocationWizardPage;
import com.ibm.tpf.dfdl.core.ui.wizards.TDDTWizardsResources;

import org.eclipse.core.commands.ExecutionEvent;
import org.eclipse.jface.viewers.ITreeSelection;
import org.eclipse.ui.handlers.HandlerUtil;

public class NewDataEventSpecificationWizard extends AbstractDescriptorFileWizard
{   
   /** Location wizard page */
   TDDTLocationWizardPage locationPage;
    
   /** Data event dispatching page */
   CommonEventSpecificationWizardPage commonEventPage;
   
   /** Data event data page */
   NewDataEventSpecificationWizardPage dataEventPage;
   
   /**
    * Constructor
    */
   public NewDataEventSpecificationWizard(ExecutionEvent event)
   {
      super(event);

      setWindowTitle(TDDTWizardsResources.getString("TDDTDataEventsSpecificationWizard.title.new")); //$NON-NLS-1$
   }
   
   /**
    * Constructor
    */
   public NewDataEventSpecificationWizard(ExecutionEvent event, boolean editMode)
   {
      super(event);

      setWindowTitle(TDDTWizardsResources.getString("TDDTDataEventsSpecificationWizard.title.edit")); //$NON-NLS-1$

      this.editMode = editMode;
      
      // The current selection must be a tree selection whose first element is a data event file
      // entry. Any other selection fails with a ClassCastException at these casts.
      ITreeSelection treeSelection = (ITreeSelection) HandlerUtil.getCurrentSelection(event);
      Object selectedElement = treeSelection.getFirstElement();

      DataEventFileDescriptorNavigatorEntry selectedEntry = (DataEventFileDescriptorNavigatorEntry) selectedElement;  
      // When the entry has no path, filePath keeps its earlier value and is not set to null here.
      if (selectedEntry.getFilePath() != null)
      {         
         filePath = selectedEntry.getFilePath();
      }
   }
   
 
   @Override
   public void addPages()
   {
      // Only the create flow asks for a location. In edit mode locationPage stays null and the
      // wizard opens on the common event page.
      if (editMode == false)
      {
         locationPage = 
            new TDDTLocationWizardPage(
                  TDDTWizardsResources.getString("TDDTDataEventsSpecificationWizard.location.title"), ".de.evspec.xml");  //$NON-NLS-1$ //$NON-NLS-2$
         
         // The selection is read as a generic entry only to find its owning project by label,
         // because the location page needs that project.
         AbstractDescriptorNavigatorEntry dataEventsSpecFolderEntry = 
            (AbstractDescriptorNavigatorEntry) getSelectionObject();
         TPFProject currentProject = (TPFProject) 
            TPFProjectRoot.getInstance().getProject(dataEventsSpecFolderEntry.getProjectEntry().getLabel());
         locationPage.setTPFProject(currentProject);
         
         locationPage.setDescription(TPFDFDLCorePlugin.getDefault().getPluginMessage("TPFTDDT1314").getLevelOneText()); //$NON-NLS-1$
         
         addPage(locationPage);
      }
      
      // Common Event Dispatching page
      commonEventPage = 
         new CommonEventSpecificationWizardPage(
               TDDTWizardsResources.getString("TDDTDataEventsSpecificationWizard.page.title"), editMode, 2);         //$NON-NLS-1$
      // The same editMode flag goes to both content pages, so they open in the same mode as the
      // wizard.
      addPage(commonEventPage);

      // Data Event Data page
      dataEventPage = 
         new NewDataEventSpecificationWizardPage(TDDTWizardsResources.getString("TDDTDataEventsSpecificationWizard.page.eventData"), editMode);         //$NON-NLS-1$
      dataEventPage.setDescription(TPFDFDLCorePlugin.getDefault().getPluginMessage("TPFTDDT1316").getLevelOneText()); //$NON-NLS-1$
      addPage(dataEventPage);

      // The generator is built last because it takes the two content pages, which must already
      // exist. The location page is not passed to it.
      setFileGenerator(new TDDTBusinessEventsSpecificationGenerator(commonEventPage, dataEventPage));
   }
   
   /**
    * Adds a new descriptor entry in the DataEventFolderDescriptorNavigatorEntry child list
    */
   @Override
   public void addToModel()
   {
      // A new entry is added only when the selection is a data event folder. For any other
      // selection the model is left unchanged.
      if (getSelectionObject() instanceof DataEventFolderDescriptorNavigatorEntry)
      {
         DataEventFolderDescriptorNavigatorEntry specFolderEntry = 
            (DataEventFolderDescriptorNavigatorEntry) getSelectionObject();
         
         DataEventFileDescriptorNavigatorEntry newDescriptor = 
            new DataEventFileDescriptorNavigatorEntry(specFolderEntry, getConnectionPath());
         specFolderEntry.addChild(newDescriptor);  
      }
   }
   
   @Override
   public boolean performFinish()
   {
      // read the new Business Events Specification path
      if (editMode == false)
      {
         // filePath is assigned before super.performFinish runs, so that call sees the location
         // entered on the first page. In edit mode filePath keeps the path read in the
         // constructor.
         filePath = locationPage.getLocationAsConnectionPath();
      }
      return super.performFinish();
   }
   
}
