/*
 * Creates or edits a dispatch adapter file from the navigator selection. When creating, the wizard
 * shows a location page and then the dispatch page. When editing, it shows only the dispatch page
 * and takes filePath from the selected file entry. The dispatch page is the only input to the
 * generator. On finish, a new path comes from the location page. addToModel then hangs a new file
 * entry under the selected dispatch adapter folder.
 */
package com.ibm.tpf.dfdl.core.internal.ui.wizards;

import com.ibm.tpf.core.model.TPFProject;
import com.ibm.tpf.core.model.TPFProjectRoot;
import com.ibm.tpf.dfdl.core.TPFDFDLCorePlugin;
import com.ibm.tpf.dfdl.core.generators.TDDTDispatchAdapterGenerator;
import com.ibm.tpf.dfdl.core.internal.model.DispatchAdapterFileDescriptorNavigatorEntry;
import com.ibm.tpf.dfdl.core.internal.model.DispatchAdapterFolderDescriptorNavigatorEntry;
import com.ibm.tpf.dfdl.core.ui.wizards.NewDispatchAdapterWizardPage;
import com.ibm.tpf.dfdl.core.ui.wizards.TDDTLocationWizardPage;
import com.ibm.tpf.dfdl.core.ui.wizards.TDDTWizardsResources;

import org.eclipse.core.commands.ExecutionEvent;
import org.eclipse.core.runtime.Assert;
import org.eclipse.jface.viewers.ITreeSelection;
import org.eclipse.ui.handlers.HandlerUtil;

public class NewDispatchAdapterWizard extends AbstractDescriptorFileWizard
{   
   /** Location wizard page */
   TDDTLocationWizardPage locationPage;
    
   /** Dispatch adapter page */
   NewDispatchAdapterWizardPage dispatchPage;
   
   /**
    * Constructor
    */
   public NewDispatchAdapterWizard(ExecutionEvent event)
   {
      super(event);

      setWindowTitle(TDDTWizardsResources.getString("NewTDDTBusinessEventsDispatchAdapterWizard.title")); //$NON-NLS-1$
   }

   /**
    * Constructor
    */
   public NewDispatchAdapterWizard(ExecutionEvent event, boolean editMode)
   {
      super(event);

      setWindowTitle(TDDTWizardsResources.getString("EditTDDTBusinessEventsDispatchAdapterWizard.title")); //$NON-NLS-1$

      this.editMode = editMode;
      
      // For editing, the first selected element must be a dispatch adapter file entry, or the cast
      // throws a ClassCastException.
      ITreeSelection treeSelection = (ITreeSelection) HandlerUtil.getCurrentSelection(event);
      Object selectedElement = treeSelection.getFirstElement();

      DispatchAdapterFileDescriptorNavigatorEntry selectedEntry = (DispatchAdapterFileDescriptorNavigatorEntry) selectedElement;  
      // A null path on the entry leaves filePath as it was.
      if (selectedEntry.getFilePath() != null)
      {         
         filePath = selectedEntry.getFilePath();
      }
   }
   
 
   @Override
   public void addPages()
   {
      // The location page exists only when creating, so performFinish reads it only in that same
      // case.
      if (editMode == false)
      {
         locationPage = 
            new TDDTLocationWizardPage(
                  TDDTWizardsResources.getString("NewTDDTBusinessEventsDispatchAdapterWizard.location.title"), ".evda.xml");  //$NON-NLS-1$ //$NON-NLS-2$

         // This states the create-mode precondition directly: a selection that is not a dispatch
         // adapter folder fails here with an assertion error instead of at the cast.
         Assert.isTrue(getSelectionObject() instanceof DispatchAdapterFolderDescriptorNavigatorEntry);
         DispatchAdapterFolderDescriptorNavigatorEntry dataEventsSpecFolderEntry = 
            (DispatchAdapterFolderDescriptorNavigatorEntry) getSelectionObject();
         // The folder's project entry label is used to look up the project, which the location
         // page needs.
         TPFProject currentProject = (TPFProject) 
            TPFProjectRoot.getInstance().getProject(dataEventsSpecFolderEntry.getProjectEntry().getLabel());
         locationPage.setTPFProject(currentProject);
         
         locationPage.setDescription(TPFDFDLCorePlugin.getDefault().getPluginMessage("TPFTDDT1315").getLevelOneText()); //$NON-NLS-1$

         addPage(locationPage);
      }
      
      dispatchPage = new NewDispatchAdapterWizardPage(editMode);
      addPage(dispatchPage);
      
      // Only the dispatch page feeds the generator, so any value the generator needs must be
      // collected on that page.
      setFileGenerator(new TDDTDispatchAdapterGenerator(dispatchPage));
   }
   
   /**
    * Adds a new descriptor entry in the DispatchAdapterFolderDescriptorNavigatorEntry child list
    */
   @Override
   public void addToModel()
   {
      // The instanceof check means an edit run, or any selection that is not a folder, adds
      // nothing to the model.
      if (getSelectionObject() instanceof DispatchAdapterFolderDescriptorNavigatorEntry)
      {
         DispatchAdapterFolderDescriptorNavigatorEntry specFolderEntry = 
            (DispatchAdapterFolderDescriptorNavigatorEntry) getSelectionObject();
         
         DispatchAdapterFileDescriptorNavigatorEntry newDescriptor = 
            new DispatchAdapterFileDescriptorNavigatorEntry(specFolderEntry, getConnectionPath());
         specFolderEntry.addChild(newDescriptor);  
      }
   }
   
   @Override
   public boolean performFinish()
   {
      // read the new Business Event Dispatch Adapter path
      if (editMode == false)
      {
         // This runs before super.performFinish so that the call sees the newly chosen location.
         filePath = locationPage.getLocationAsConnectionPath();
      }
      return super.performFinish();
   }
   
}
