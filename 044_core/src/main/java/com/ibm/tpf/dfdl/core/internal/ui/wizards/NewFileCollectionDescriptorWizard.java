/*
 * Creates or edits a file collection descriptor stored under data event folders. In edit mode the
 * constructor takes filePath from the selected data event file entry, and no location page is
 * built. In create mode the location page comes first and supplies the new path on finish. The
 * collection page is given the location page. The generator reads only the collection page.
 * addToModel adds a data event file entry when the selection is a data event folder.
 */
package com.ibm.tpf.dfdl.core.internal.ui.wizards;

import com.ibm.tpf.core.model.TPFProject;
import com.ibm.tpf.core.model.TPFProjectRoot;
import com.ibm.tpf.dfdl.core.TPFDFDLCorePlugin;
import com.ibm.tpf.dfdl.core.generators.TDDTDataEventsTDBIGenerator;
import com.ibm.tpf.dfdl.core.internal.model.AbstractDescriptorNavigatorEntry;
import com.ibm.tpf.dfdl.core.internal.model.DataEventFileDescriptorNavigatorEntry;
import com.ibm.tpf.dfdl.core.internal.model.DataEventFolderDescriptorNavigatorEntry;
import com.ibm.tpf.dfdl.core.ui.wizards.NewFileCollectionDescriptorWizardPage;
import com.ibm.tpf.dfdl.core.ui.wizards.TDDTLocationWizardPage;
import com.ibm.tpf.dfdl.core.ui.wizards.TDDTWizardsResources;

import org.eclipse.core.commands.ExecutionEvent;
import org.eclipse.jface.viewers.ITreeSelection;
import org.eclipse.ui.handlers.HandlerUtil;

/**
 * DataEventsTDBI wizard
 *
 */
public class NewFileCollectionDescriptorWizard extends AbstractDescriptorFileWizard
{
   /** Location wizard page */
   TDDTLocationWizardPage locationPage=null;

   /** DataEventsTDBI wizard page */
   NewFileCollectionDescriptorWizardPage collectionPage=null;

   /**
    * Creates a wizard
    */
   public NewFileCollectionDescriptorWizard(ExecutionEvent event)
   {
      super(event);
      setWindowTitle(TDDTWizardsResources.getString("TDDTDataEventsTDBIWizard.title.new")); //$NON-NLS-1$
   }

   /**
    * Creates a wizard
    */
   public NewFileCollectionDescriptorWizard(ExecutionEvent event, boolean editMode)
   {
      super(event);
      setWindowTitle(TDDTWizardsResources.getString("TDDTDataEventsTDBIWizard.title.edit")); //$NON-NLS-1$
      this.editMode = editMode;
      
      // The first selected element must be a data event file entry, or the cast throws a
      // ClassCastException.
      ITreeSelection treeSelection = (ITreeSelection) HandlerUtil.getCurrentSelection(event);
      Object selectedElement = treeSelection.getFirstElement();

      DataEventFileDescriptorNavigatorEntry selectedEntry = (DataEventFileDescriptorNavigatorEntry) selectedElement;  
      // When the entry has no path, filePath is left unchanged.
      if (selectedEntry.getFilePath() != null)
      {         
         filePath = selectedEntry.getFilePath();
      }
   }

   @Override
   public void addPages()
   {
      // Only the create flow builds a location page and looks up the project, so both steps are
      // skipped when editing.
      if (editMode == false)
      {
         locationPage = 
            new TDDTLocationWizardPage(
                  TDDTWizardsResources.getString("TDDTDataEventsTDBIWizard.location.title"), ".tdbi.xml");  //$NON-NLS-1$ //$NON-NLS-2$
         
         // The selection's project entry label is used to look up the project, which is set on the
         // location page.
         AbstractDescriptorNavigatorEntry dataEventsFolderEntry = 
            (AbstractDescriptorNavigatorEntry) getSelectionObject();
         TPFProject currentProject = (TPFProject) 
            TPFProjectRoot.getInstance().getProject(dataEventsFolderEntry.getProjectEntry().getLabel());
         locationPage.setTPFProject(currentProject);

         locationPage.setDescription(TPFDFDLCorePlugin.getDefault().getPluginMessage("TPFTDDT1317").getLevelOneText());  //$NON-NLS-1$
 
         addPage(locationPage);
      }

      // locationPage is passed even in edit mode, where it has not been created and is still null,
      // so the collection page receives null then.
      collectionPage = new NewFileCollectionDescriptorWizardPage(
            TDDTWizardsResources.getString("TDDTDataEventsTDBIWizard.page.tdbiData"),locationPage);        //$NON-NLS-1$
      collectionPage.setDescription(TPFDFDLCorePlugin.getDefault().getPluginMessage("TPFTDDT1318").getLevelOneText());  //$NON-NLS-1$
      addPage(collectionPage);

      // The generator is created after the collection page because it takes that page object.
      setFileGenerator(new TDDTDataEventsTDBIGenerator(collectionPage));
   }

   @Override
   public boolean performFinish()
   {
      // read the new DataEvents data definition path
      if (editMode == false)
      {
         // In create mode the path comes from the location page before super.performFinish runs.
         // In edit mode the path from the constructor is kept.
         filePath = locationPage.getLocationAsConnectionPath();
      }
      return super.performFinish();
   }

   @Override
   public void addToModel()
   {
      // Selections that are not a data event folder leave the model untouched.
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
