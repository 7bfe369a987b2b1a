package com.ibm.tpf.core.ui.actions;

import com.ibm.etools.systems.model.SystemMessageException;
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
import com.ibm.tpf.core.ui.wizards.NewTPFFileWizard;
import com.ibm.tpf.core.ui.wizards.NewTPFResourceWizardFilterSelectionPage;
import com.ibm.tpf.core.ui.wizards.NewTPFResourceWizardPysicalLocationPage;
import com.ibm.tpf.core.ui.wizards.TPFSelectionDependentWizardBase;
import com.ibm.tpf.util.AbstractTPFPlugin;

import java.util.Iterator;
import java.util.Vector;

import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.jface.window.Window;
import org.eclipse.jface.wizard.IWizardPage;
import org.eclipse.jface.wizard.Wizard;
import org.eclipse.jface.wizard.WizardDialog;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Shell;

/**
 * This class opens a build script wizard pre-filled from the selected BSC file.
 */

public class CreateBuildScriptFromBSCFilesAction extends TPFSelectionListenerAction 
{
	// ............................................ constants .............................................................. 
    private static final String actionName = ActionsResources.getString("LaunchExternalExecutableAction.ActionName"); //$NON-NLS-1$

    /**
     * Default Constructor. Sets this action up as being invoked on a single selection.
     */
    public CreateBuildScriptFromBSCFilesAction() 
    {
        super(actionName, 1);
        setAllowOnMultipleSelection(false);
        setAllowOnNoSelection(false);
    }

    /**
     * Unlike the default constructor, these two constructors leave the single-selection and
     * no-selection flags at the superclass settings.
     */
    public CreateBuildScriptFromBSCFilesAction(String action_text, 
                                                  int selection_type, 
                                                  TreeViewer viewer,
                                                  Shell shell) 
    {
        super(action_text, selection_type, viewer, shell);
    }

    public CreateBuildScriptFromBSCFilesAction(String action_text, int selection_type) 
    {
        super(action_text, selection_type);
    }

    public ImageDescriptor getEnabledImage() 
    {
        return null;
    }
 
    /**
     * This method only acts on a MenuEditorEvent whose data is a non-null Command. The command is
     * checked for null but not otherwise used.
     */
    public void runWithEvent(Event event) 
    {
    	Command cmd = null;
    	Vector<Object> selectedFiles = new Vector<Object>();    
    	
        if (event instanceof MenuEditorEvent) {
        	MenuEditorEvent mEvent = (MenuEditorEvent)event;
            StructuredSelection selection = mEvent.selection;
        	
            // Get the context for this selection must be a Command object
        	cmd = (Command)((Event)mEvent).data;
        	if (cmd != null) {
        		if (selection == null || selection.isEmpty()) {
                	return;
        		}
        		
        		Object selectedFile = null;
        				
        		Iterator i = selection.iterator();
        		// Each TPFFile in the selection gets its own parse and its own wizard, one after
        		// the other. Elements that are not TPFFile objects are skipped.
        		while(i.hasNext() ) {
        			selectedFile = i.next();
        			
        			if (selectedFile instanceof com.ibm.tpf.core.model.TPFFile) {
        				TPFFile tpfFile = (TPFFile)selectedFile;
                        ISupportedBaseItem baseItem = tpfFile.getBaseRepresentation();     
                        BSCBuildScriptContentObject bscFileContent = new BSCBuildScriptContentObject(baseItem.getConnectionPath(), getShell());
                        try {
                            bscFileContent.parse();
                            AbstractBuildScriptWizard wizard = null;
                            AbstractBuildScriptConfigurationWizardPage buildscriptPage = null;
                            BSCBuildScriptComposite bscComp = null;
                            String buildscriptExt = ""; //$NON-NLS-1$
                            
                            //
                            // Instantiate the wizard object based on the moduletype returned by the BSC file.
                            //
                            switch (bscFileContent.getModuleType()) {
                                // Module type 0 maps to the DLM wizard, 1 to DLL and 2 to LLM. The
                                // extension set here becomes part of the script name.
                                case 0:
                                    wizard = new NewDLMBuildScriptWizard();
                                    buildscriptExt = "dlm"; //$NON-NLS-1$
                                    break;
                                case 1:
                                    wizard = new NewDLLBuildScriptWizard();
                                    buildscriptExt = "dll"; //$NON-NLS-1$
                                    break;
                                case 2:
                                    wizard = new NewLLMBuildScriptWizard();
                                    buildscriptExt = "llm"; //$NON-NLS-1$
                                    break;
                            }
                            
                            wizard.setBscFileContent(bscFileContent);
                            
                            //
                            // Get the connection path from the launch command (which is a BSC file), and set it to point
                            // to the bscScript with a filter of the buildscript module name.
                            // 
                            ConnectionPath buildScriptFileNameFromBSCFile = baseItem.getConnectionPath(); 
                            // The filter becomes the module name plus that extension; for example,
                            // module ABC1 of type 1 gives the filter ABC1.dll.
                            buildScriptFileNameFromBSCFile.setFilter(bscFileContent.getModuleName() + "." + buildscriptExt); //$NON-NLS-1$
                            wizard.setParentFolderPath(buildScriptFileNameFromBSCFile);
                            
                            // Passing !IS_FOLDER, which is false, marks the starting location as a
                            // file rather than a folder.
                            boolean IS_FOLDER = true;
                            ((TPFSelectionDependentWizardBase) wizard).setStartingLocation(buildScriptFileNameFromBSCFile, !IS_FOLDER);
                            
                            //  Set the title and image for the wizard
                            ((Wizard) wizard).setWindowTitle(((NewTPFFileWizard) wizard).getWizardTitle());
                            ((Wizard) wizard).setDefaultPageImageDescriptor(((NewTPFFileWizard) wizard).getWizardImage());

                            // create() runs before the pages are pre-filled and before the page is
                            // advanced. open() comes only after that, so the dialog appears
                            // already filled in.
                            WizardDialog dialog = new WizardDialog(getShell(), wizard);
                            ((Window) dialog).create();
                            
                            //  Pre-fill the pages in the wizard with values that came from the bsc file launch command
                            NewTPFResourceWizardPysicalLocationPage physicalLocPage = wizard.getPhysicalLocationPage();
                            buildscriptPage = wizard.getBuildScriptConfigurationPage();
                            NewTPFResourceWizardFilterSelectionPage filterSelectionPage = wizard.getFilterSelectionPage();

                            physicalLocPage.setChosenLocation(buildScriptFileNameFromBSCFile);
                            physicalLocPage.disableFileFolderNameTextField(true);
                            wizard.setPhysicalLocationPage(physicalLocPage);

                            // The filter is taken from the selected BSC file's parent filter.
                            filterSelectionPage.setChosenFilter(tpfFile.getParentFilter());

                            //  create from BSC file checkbox is disabled & checked
                            if (buildscriptPage != null) {
                                buildscriptPage.setCreateFromExistingBSCFile(true);
                                buildscriptPage.setDisableCreateNewBuildScript(true);

                                bscComp = buildscriptPage.getDefaultScriptComposite();
                                // The script field gets the UNC name of the BSC file, and both of
                                // its controls are then disabled so the user cannot change it.
                                bscComp.setBSCScriptFile(baseItem.getConnectionPath().getUNCName());

                                bscComp.disableScriptNameTextField();
                                bscComp.disableScriptNameBrowseButton();
                            }
                            
                            //
                            // Advance to last page that can be successfully set
                            //
                            advanceToLastValidPage(wizard, dialog);

                            // Pop up the wizard for build script creation
                            ((Window) dialog).open();
                        } catch (SystemMessageException e) {
                            ((AbstractTPFPlugin)TPFCorePlugin.getDefault()).write(e.getMessage());
                            // A parse failure writes the message and skips the wizard for this
                            // file; the loop then goes on to the next selected file.
                            e.printStackTrace();
                        }
        			}
        		}
        	}	
        }
    }    
    
    // 
    // this method allows the wizard to handle cases when the bsc file does not
    // have the necessary properties that are needed in a buildscript. That is, the
    // wizard will go as far as it can.
    /**
     * Advances wizard page to the last page that can be set successfully by information from 
     *     the Buildscripts
     * 
     * @param wizard The wizard whose pages should be advanced
     * @param dialog The dialog that holds the wizard
     * 
     */
    public void advanceToLastValidPage(AbstractBuildScriptWizard wizard, WizardDialog dialog) {
        IWizardPage pageToShow = null;
        IWizardPage[] allPages = ((Wizard) wizard).getPages();
        boolean lastPageWasComplete = false;
        // If the first page is not complete, the loop stops at once and pageToShow stays null.
        for (int i = 0; i < allPages.length; i++) {
            if (allPages[i].isPageComplete()) {
                pageToShow = allPages[i];
                lastPageWasComplete = true;
            }
            else {
                if (!lastPageWasComplete) {
                    break;
                }
                else {
                    pageToShow = allPages[i];
                    break;
                }
            }
        }
        
        // With no page chosen, the dialog stays on the page it started with.
        if (pageToShow != null) {
            dialog.showPage(pageToShow);
        }
    }
   
}
