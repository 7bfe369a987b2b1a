package com.ibm.tpf.core.ui.actions;

import com.ibm.tpf.connectionmgr.core.Command;
import com.ibm.tpf.connectionmgr.core.ConnectionPath;
import com.ibm.tpf.connectionmgr.core.ISupportedBaseItem;
import com.ibm.tpf.connectionmgr.core.MenuEditorEvent;
import com.ibm.tpf.core.TPFCorePlugin;
import com.ibm.tpf.core.buildscripts.BSCBuildScriptContentObject;
import com.ibm.tpf.core.model.TPFFile;
import com.ibm.tpf.core.ui.composites.BSCBuildScriptComposite;
import com.ibm.tpf.core.ui.wizards.AbstractBuildScriptConfigurationWizardPage;
import com.ibm.tpf.core.ui.wizards.AbstractBuildScriptWizard;
import com.ibm.tpf.core.ui.wizards.NewDLLBuildScriptWizard;
import com.ibm.tpf.core.ui.wizards.NewDLMBuildScriptWizard;
import com.ibm.tpf.core.ui.wizards.NewLLMBuildScriptWizard;
import com.ibm.tpf.core.ui.wizards.NewTPFResourceWizardFilterSelectionPage;
import com.ibm.tpf.core.ui.wizards.NewTPFResourceWizardPysicalLocationPage;
import com.ibm.tpf.core.util.TPFSelectionAnalyzer;

import java.util.Iterator;
import java.util.Vector;

import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.jface.wizard.IWizardPage;
import org.eclipse.jface.wizard.WizardDialog;
import org.eclipse.rse.services.clientserver.messages.SystemMessageException;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Shell;

/**
 * For each selected BSC file, parses it and opens the build script wizard that matches its module
 * type, pre-filled from the file and advanced as far as its pages allow.
 */
public class CreateBuildScriptFromBSCFilesAction extends
		TPFSelectionListenerAction {
	
	private static final String actionName = ActionsResources.getString("LaunchExternalExecutableAction.ActionName");  //$NON-NLS-1$
	
    /**
     * Constructor to create a new action that creates a build script from the selected BSC file
     */
    public CreateBuildScriptFromBSCFilesAction() {
       super(actionName, TPFSelectionAnalyzer.SELECTION_TYPE_FILE_ONLY);
       setAllowOnMultipleSelection(false);
       setAllowOnNoSelection(false);
    }

    /**
     * Constructor to create a new action that creates build scripts from the selected BSC files.
     * 
     * @param action_text - text displayed for this action
     * @param selection_type - specifies the types that can be contained in the selection (see TPFSelectionListenerAction for types)
     * @param tree_viewer - the TreeViewer where the selection comes from
     * @param shell - the shell window
     */
    public CreateBuildScriptFromBSCFilesAction(String action_text, 
                                         int selection_type,
                                         TreeViewer tree_viewer,
                                         Shell shell) {
       super(action_text, selection_type, tree_viewer, shell); 
    }

    /**
     * Constructor to create a new action that creates build scripts from the selected BSC files.
     * 
     * @param action_text - text displayed for this action
     * @param selection_type - specifies the types that can be contained in the selection (see TPFSelectionListenerAction for types)
     */
    public CreateBuildScriptFromBSCFilesAction(String action_text, int selection_type) {
        super(action_text, selection_type);
    }
    
    
    /**
    * Returns the enabled icon for the action.
    */
    public ImageDescriptor getEnabledImage() {
      return null;
    }
    
    /**
     * Only a MenuEditorEvent carries the selection and command. Any other event, a null command or
     * an empty selection does nothing.
     */
    public void runWithEvent(Event event) { 
        
       Command cmd = null;
       
       Vector<ISupportedBaseItem> remoteFiles = new Vector<ISupportedBaseItem>();
       if (event instanceof MenuEditorEvent) {
          MenuEditorEvent mEvent = (MenuEditorEvent)event;
          StructuredSelection selection = mEvent.getSelection();
          cmd = (Command)mEvent.data;
          
	      if (cmd != null && selection != null && !selection.isEmpty()) {
	         
	    	  Object selectedFile = null;
	         Iterator i = selection.iterator();
	         // Each TPFFile in the selection gets its own wizard, opened one after another. Items
	         // of any other type are skipped.
	         while (i.hasNext()) {
	        	
	            selectedFile = i.next();
	            if (selectedFile instanceof TPFFile) {
		            TPFFile tpfFile = (TPFFile)selectedFile;
		            
		            ISupportedBaseItem baseItem = tpfFile.getBaseRepresentation();
		            
		            BSCBuildScriptContentObject bscFileContent = new BSCBuildScriptContentObject(baseItem.getConnectionPath(), getShell());		            
		            try {
		        		bscFileContent.parse();
		        			        		
		        		AbstractBuildScriptWizard wizard = null;
		        		AbstractBuildScriptConfigurationWizardPage buildscriptPage = null;
		        		BSCBuildScriptComposite bscComp = null;
		        		
		        		String buildscriptExt = "";
		        		
		        		// retrieve buildscript module type
		        		switch(bscFileContent.getModuleType()) {
		        			case 0: // DLM
		        				wizard = new NewDLMBuildScriptWizard();
		        				buildscriptExt = "dlm";
		        				break;
		        			case 1: // DLL
		        				wizard = new NewDLLBuildScriptWizard();
		        				buildscriptExt = "dll";
		        				break;
		        			case 2: // LLM
		        				wizard = new NewLLMBuildScriptWizard();
		        				buildscriptExt = "llm";
		        				break;
		        		}
		   			
		        		if (wizard != null) {
		        			
		        			wizard.setBscFileContent(bscFileContent);
		        			wizard.setAllowExistingFile(true);
		
		        			// get build script file name from the bsc file and its parent folders
		        			ConnectionPath buildScriptFileNameFromBSCFile = baseItem.getConnectionPath();
		        			// The filter becomes the module name plus the extension, for example
		        			// module X of type 1 gives "X.dll".
		        			buildScriptFileNameFromBSCFile.setFilter(bscFileContent.getModuleName() + "." + buildscriptExt);
		        			
		        			wizard.setParentFolderPath(buildScriptFileNameFromBSCFile);
		        			
		        			final boolean IS_FOLDER = true;
		        			// Passing false marks the starting location as a file rather than a
		        			// folder.
		        			wizard.setStartingLocation(buildScriptFileNameFromBSCFile, !IS_FOLDER);   // set physical location page
		        			wizard.setWindowTitle(wizard.getWizardTitle());
		        			wizard.setDefaultPageImageDescriptor(wizard.getWizardImage());
		        		
		        			// run the wizard
		        			WizardDialog dialog = new WizardDialog(getShell(), wizard);
		        			// create() adds and builds the wizard's pages, so it must run before
		        			// the pages below are fetched and pre-filled.
		        			dialog.create();
		        			
		        			// get the wizard's pages
		        			NewTPFResourceWizardPysicalLocationPage physicalLocPage = wizard.getPhysicalLocationPage();
		        			buildscriptPage = wizard.getBuildScriptConfigurationPage();
		        			NewTPFResourceWizardFilterSelectionPage filterSelectionPage = wizard.getFilterSelectionPage();
		        			
		        			physicalLocPage.setChosenLocation(buildScriptFileNameFromBSCFile);
		        			// The name field is locked so the name derived from the BSC file is
		        			// kept.
		        			physicalLocPage.disableFileFolderNameTextField(true);

		   		  			wizard.setPhysicalLocationPage(physicalLocPage);

		        			// select the original filter
		        			filterSelectionPage.setChosenFilter(tpfFile.getParentFilter());
		
		        			// set the value of the script file text box in the buildscript wizard page to the bsc file's path
		        			if (buildscriptPage != null) {
		        				buildscriptPage.setCreateFromExistingBSCFile(true);
		        				buildscriptPage.setDisableCreateNewBuildScript(true);
		        				bscComp = buildscriptPage.getDefaultScriptComposite();
		        				// The script field is set to the BSC file's UNC name and locked,
		        				// so the wizard builds from this file only.
		        				bscComp.setBSCScriptFile(baseItem.getConnectionPath().getUNCName());
		        				bscComp.disableScriptNameTextField();
		        				bscComp.disableScriptNameBrowseButton();
		        			}
		        			
		        			// Advance to the last page that can be shown
		              		advanceToLastValidPage(wizard, dialog);
				      		
				      		dialog.open();						
		        		} else {
		        			TPFCorePlugin.getDefault().writeMsg("TPFC5018");
		        		}
			      		
				 		
			      	} // end try block
			      	catch(SystemMessageException smeEx) {
			      		// A parse failure skips only this file, and the loop goes on with the rest
			      		// of the selection.
			      		TPFCorePlugin.getDefault().write(smeEx.getMessage());
			      		smeEx.printStackTrace();
			      	}        			
			
		        } // end if TPFFile
	         } // end while
	         
	      } // end if cmd
       }
       	       
    } /* runWithEvent */    
        
    /**
     * Shows the last page reached by walking the wizard's pages: every complete page is
     * taken, and an incomplete page is taken only once a complete page has been seen.
     */
    public void advanceToLastValidPage(AbstractBuildScriptWizard wizard, WizardDialog dialog) {
   		IWizardPage pageToShow = null;
   		IWizardPage[] allPages = wizard.getPages();
   		
   		boolean lastPageWasComplete = false;
   		// The first incomplete page after a complete one is shown, so no required page is passed.
   		// For example, [complete, incomplete, complete] shows page 2, and [incomplete, ...] stops
   		// at once.
   		for(int idx=0; idx < allPages.length; idx++) {
      		if(allPages[idx].isPageComplete() == false) {
      			if(lastPageWasComplete == true) {
	         		pageToShow = allPages[idx];
	         		break;
   				}
	         	else {
	         		break; // no complete page has been seen yet, stop here
	         	}
      		} // if (page is incomplete)
      		else {
      			pageToShow = allPages[idx];
      			lastPageWasComplete = true;
      		}
         		
   		} // end for
      	
    	// show the page
    	if(pageToShow != null) {
    		dialog.showPage(pageToShow);
    	}
   	} // end advancePage 
	
}
