/*
 * Creates a data event or signal event message file, depending on which kind of event folder is
 * selected. addPages reads the selection's type once. From that type it picks the location page
 * title, extension and description, the message page, the window title and the generator.
 * addToModel repeats the same type test to add the matching kind of file entry. The wizard has no
 * edit mode, so both pages are always shown. performFinish always takes the path and the message
 * format name from the location page.
 */
package com.ibm.tpf.dfdl.core.internal.ui.wizards;

import com.ibm.tpf.core.model.TPFProject;
import com.ibm.tpf.core.model.TPFProjectRoot;
import com.ibm.tpf.dfdl.core.TPFDFDLCorePlugin;
import com.ibm.tpf.dfdl.core.generators.TDDTDataEventsMessageGenerator;
import com.ibm.tpf.dfdl.core.generators.TDDTSignalEventsMessageGenerator;
import com.ibm.tpf.dfdl.core.internal.model.AbstractDescriptorNavigatorEntry;
import com.ibm.tpf.dfdl.core.internal.model.DataEventFileDescriptorNavigatorEntry;
import com.ibm.tpf.dfdl.core.internal.model.DataEventFolderDescriptorNavigatorEntry;
import com.ibm.tpf.dfdl.core.internal.model.SignalEventFileDescriptorNavigatorEntry;
import com.ibm.tpf.dfdl.core.internal.model.SignalEventFolderDescriptorNavigatorEntry;
import com.ibm.tpf.dfdl.core.ui.wizards.NewEventMessageWizardPage;
import com.ibm.tpf.dfdl.core.ui.wizards.TDDTLocationWizardPage;
import com.ibm.tpf.dfdl.core.ui.wizards.TDDTWizardsResources;

import org.eclipse.core.commands.ExecutionEvent;

public class NewEventMessageWizard extends AbstractDescriptorFileWizard

{

   TDDTLocationWizardPage locationPage;
   NewEventMessageWizardPage messagePage;
   /**
    * Constructor
    */
   public NewEventMessageWizard(ExecutionEvent event)
   {
      super(event);
   }
   
   
   public void addPages()
   {
      
   	 // The window title is set here and not in the constructor, because it depends on the
   	 // selection, which is examined only when pages are added.
   	 if (getSelectionObject() instanceof DataEventFolderDescriptorNavigatorEntry) 
   	 {
   		 locationPage = new TDDTLocationWizardPage(
                   TDDTWizardsResources.getString("TDDTDataEventsMessageWizard.location.title"), ".de.dfdl.xsd");             //$NON-NLS-1$ //$NON-NLS-2$
   		 
   		 locationPage.setDescription(TPFDFDLCorePlugin.getDefault().getPluginMessage("TPFTDDT1311").getLevelOneText());      //$NON-NLS-1$
    	
   		 // The data branch passes 2 to the message page, while the signal branch passes 1. The
   		 // generator class also differs between the two branches.
   		 messagePage = new NewEventMessageWizardPage(
   				 TDDTWizardsResources.getString("TDDTDataEventsMessageWizard.page.title"), 2); //$NON-NLS-1$
    	
   		 this.setWindowTitle(TDDTWizardsResources.getString("TDDTDataEventsMessageWizard.title")); //$NON-NLS-1$
   		 setFileGenerator(new TDDTDataEventsMessageGenerator(messagePage));
   	 }
   	 else if (getSelectionObject() instanceof SignalEventFolderDescriptorNavigatorEntry) 
   	 {
   		 locationPage = new TDDTLocationWizardPage(
                   TDDTWizardsResources.getString("TDDTSignalEventsMessageWizard.location.title"), ".se.dfdl.xsd");             //$NON-NLS-1$ //$NON-NLS-2$
   		 
   		 locationPage.setDescription(TPFDFDLCorePlugin.getDefault().getPluginMessage("TPFTDDT1310").getLevelOneText());      //$NON-NLS-1$
    	
   		 messagePage = new NewEventMessageWizardPage(
   				 TDDTWizardsResources.getString("TDDTSignalEventsMessageWizard.page.title"), 1); //$NON-NLS-1$
    	
   		 this.setWindowTitle(TDDTWizardsResources.getString("TDDTSignalEventsMessageWizard.title")); //$NON-NLS-1$
   		 setFileGenerator(new TDDTSignalEventsMessageGenerator(messagePage));
   	 }
   	 
   	 // This runs for both branches and expects the selection to be one of the two folder types, so
   	 // that locationPage has been created above.
   	 AbstractDescriptorNavigatorEntry dataEventsFolderEntry = 
         (AbstractDescriptorNavigatorEntry) getSelectionObject();
     TPFProject currentProject = (TPFProject) 
         TPFProjectRoot.getInstance().getProject(dataEventsFolderEntry.getProjectEntry().getLabel());
     locationPage.setTPFProject(currentProject);
   	 
      // The location page comes first, so the file name is chosen before the message details.
      addPage(locationPage);
      addPage(messagePage);
   }
   
   @Override
   public void addToModel()
   {
	   // The type tests match those in addPages, so the file entry added is the same kind as the
	   // generator that was chosen.
	   if (getSelectionObject() instanceof DataEventFolderDescriptorNavigatorEntry)
	   {
		   DataEventFolderDescriptorNavigatorEntry specFolderEntry = 
			   (DataEventFolderDescriptorNavigatorEntry) getSelectionObject();

		   DataEventFileDescriptorNavigatorEntry newDescriptor = 
			   new DataEventFileDescriptorNavigatorEntry(specFolderEntry, getConnectionPath());
		   specFolderEntry.addChild(newDescriptor);  
	   }
	   else if (getSelectionObject() instanceof SignalEventFolderDescriptorNavigatorEntry)
	   {
		   SignalEventFolderDescriptorNavigatorEntry specFolderEntry = 
			   (SignalEventFolderDescriptorNavigatorEntry) getSelectionObject();

		   SignalEventFileDescriptorNavigatorEntry newDescriptor = 
			   new SignalEventFileDescriptorNavigatorEntry(specFolderEntry, getConnectionPath());
		   specFolderEntry.addChild(newDescriptor);  
	   }
   }
   
   
   @Override
   public boolean performFinish()
   {
   	// The wizard has no edit mode, so the path always comes from the location page.
   	filePath = locationPage.getLocationAsConnectionPath();
   	
   	// The message format name is the file name as typed, with leading and trailing whitespace
   	// trimmed. It is set on the message page before super.performFinish runs, so it is in place
   	// during that call.
   	messagePage.setEventMsgFmtName(locationPage.getFileName().trim());
   
   	 return super.performFinish();
   }
}
