package com.ibm.tpf.core.ui.wizards;

import com.ibm.tpf.connectionmgr.browse.BrowseAreaComposite;
import com.ibm.tpf.connectionmgr.browse.BrowseValidator;
import com.ibm.tpf.connectionmgr.browse.FilterGroup;
import com.ibm.tpf.connectionmgr.browse.IBrowseDialogValidator;
import com.ibm.tpf.connectionmgr.core.ConnectionPath;
import com.ibm.tpf.connectionmgr.core.ISupportedBaseItem;
import com.ibm.tpf.core.TPFCorePlugin;
import com.ibm.tpf.core.common.Resources;
import com.ibm.tpf.util.CommonControls;
import com.ibm.tpf.util.SystemMessagePackage;

import java.util.Iterator;
import java.util.Vector;

import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.jface.wizard.WizardPage;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.ui.help.WorkbenchHelp;

/**
 * Page where the user browses to the file or folder location for a new resource; it revalidates on
 * every browse event and marks itself complete only when no validator or browse message is
 * pending.
 */
public class NewTPFResourceWizardPysicalLocationPage extends WizardPage implements Listener {
   private static final String s_page_name =
      TPFWizardsResources.getString("NewTPFResourceWizardPhysicalLocationPage.name");
   private static final String s_parent_prompt =
      TPFWizardsResources.getString("NewTPFResourceWizardPhysicalLocationPage.location_prompt");
   private static final boolean INITIAL_UPDATE = true;

   private BrowseAreaComposite browse_composite;
   private TPFSelectionDependentWizardBase parent_wizard;

   private ConnectionPath[] chosen_locations = null;
   private ISupportedBaseItem chosen_tree_object = null;
   private int resource_type;
   private Listener interested_listener = null;
   BrowseValidator browse_validator;
   boolean allow_multi_names = true;
   
   private Vector validators;

   public NewTPFResourceWizardPysicalLocationPage(int resource_type, boolean allow_multi_names) {
      super(s_page_name);
      this.allow_multi_names = allow_multi_names;
      // Any type other than TYPE_FILE is treated as a folder, for both the stored type and the
      // page title.
      if (resource_type == TPFSelectionDependentWizardBase.TYPE_FILE) {
         this.resource_type = resource_type;
         setTitle(TPFWizardsResources.getString("NewTPFResourceWizardPhysicalLocationPage.select.file"));
      }
      else {
         this.resource_type = TPFSelectionDependentWizardBase.TYPE_FOLDER;
         setTitle(TPFWizardsResources.getString("NewTPFResourceWizardPhysicalLocationPage.select.folder"));
      }
      validators = new Vector();
      // This uses the same file/folder split as the title, so a non-file type always gets the
      // folder validator.
      if(resource_type == TPFSelectionDependentWizardBase.TYPE_FILE){
         browse_validator = new BrowseValidator(4);
      }
      else {
         browse_validator = new BrowseValidator(5); 
      }
      browse_validator.setAllowMultipleSelection(allow_multi_names);
      browse_validator.setFileFilters(FilterGroup.getAllFilesFilter());
      
   }
   
   public void setValidator( IBrowseDialogValidator validator ){
      if( validators == null ){
         validators = new Vector();
      }
      // Validators run in the order they were added, and the first one to return a message wins.
      validators.addElement( validator );
   }
   
   public BrowseValidator getBrowseValidator(){
      return browse_validator;
   }

   /**
    * This is null until the page first validates cleanly or setChosenLocation is called.
    */
   public ConnectionPath[] getChosenLocations() {
      return chosen_locations;
   }
   
   /**
    * Only the first entry is replaced; an existing array keeps its length. The next clean
    * validation overwrites the whole array.
    */
   public void setChosenLocation( ConnectionPath chosenLoc ) {
     if( chosen_locations == null ){
       chosen_locations = new ConnectionPath[1];   
     }
     chosen_locations[0] = chosenLoc;
   }

   public ISupportedBaseItem getChosenParentItem() {
      ISupportedBaseItem tree_selection = chosen_tree_object;
      return tree_selection;
   }

   public void createControl(Composite parent) {

      // Identify the parent wizard to permit pre-selection customizations...
      if (getWizard() != null && getWizard() instanceof TPFSelectionDependentWizardBase ) {
         parent_wizard = (TPFSelectionDependentWizardBase)getWizard();
      }
      // Instantiate the browse composite...
      browse_composite = new BrowseAreaComposite(browse_validator);
      // This must come after browse_composite is constructed and parent_wizard is set, and before
      // the composite's contents are created.
      customizeForSelection();

      // Create our upper level composite...
      Composite main = CommonControls.createComposite(parent, 1);
      main.setFont(parent.getFont());
      // Create our label...
      CommonControls.createLabel(main, s_parent_prompt);
      // Create the tree viewer interface...
      Control browseControls = browse_composite.createContents(main);
      browse_composite.addListener(this);
      // Apply the dialog font..
      Dialog.applyDialogFont(main);
      // Validation reads from browse_composite, so it runs only after the controls exist.
      setControl(main);
      // Identify initial state of wizard message and complete status...
      updateErrorMessages(INITIAL_UPDATE);
      
      // Set help context IDs. 
      if(parent_wizard instanceof AbstractNewTPFMakefileWizard) {
         WorkbenchHelp.setHelp(browseControls, Resources.getHelpResourceString("newmakefile"));
      }
      else if(parent_wizard instanceof NewDLLBuildScriptWizard) {
         WorkbenchHelp.setHelp(browseControls, Resources.getHelpResourceString("newdll"));
      }
      else if(parent_wizard instanceof NewDLMBuildScriptWizard) {
         WorkbenchHelp.setHelp(browseControls, Resources.getHelpResourceString("newdlm"));
      }
      else if(parent_wizard instanceof NewLLMBuildScriptWizard) {
         WorkbenchHelp.setHelp(browseControls, Resources.getHelpResourceString("newllm"));
      }
      else if(parent_wizard instanceof NewLSETBuildScriptWizard) {
         WorkbenchHelp.setHelp(browseControls, Resources.getHelpResourceString("newloadset"));
      }
      else if(parent_wizard instanceof NewTPFFileWizard) {
         WorkbenchHelp.setHelp(browseControls, Resources.getHelpResourceString("newfile"));
      }
      else if(parent_wizard instanceof NewTPFFolderWizard) {
         WorkbenchHelp.setHelp(browseControls, Resources.getHelpResourceString("newfolder"));
      }
   }

   public void addListener(Listener listener) {
      interested_listener = listener;
   }

   public void handleEvent(Event event) {
      updateErrorMessages(false);
   }

   /**
    * Method to update the wizard message based on events received.
    */
   private void updateErrorMessages(boolean is_initial_update) {
      // Check for pre-requisite validation messages...
      SystemMessagePackage messageObj = validate();
      if( messageObj == null ){
         // Check for validation messages from the browse area composite...
         messageObj = browse_composite.getCurrentSystemMessage();
      }
      if (messageObj == null) {
         // No messages at all. Show the initial instructions, mark the page complete
         // and remember the current selection...
         setMessage(browse_composite.getInitialInstructions());
         setPageComplete(true);
         // This replaces the whole chosen-location array on every clean update, including any
         // value from setChosenLocation.
         chosen_locations = browse_composite.getConnectionPaths();
         if (interested_listener != null) {
            Event e = new Event();
            e.data = chosen_locations;
            e.type = SWT.Selection;
            interested_listener.handleEvent(e);
         }
         chosen_tree_object = browse_composite.getCurrentTreeSelection();
      }
      else {
         // We have a message. On the first-time processing, the message is only shown
         // for a responsibility status of 2; otherwise the initial instructions are set...
         if (is_initial_update && messageObj.getUserResponsibilityStatus() == 2) {
            setMessage(messageObj.getRelavantTextForDisplay(), messageObj.getRelavantIconForDisplay());
         }
         else if (is_initial_update) {
            setMessage(browse_composite.getInitialInstructions());
         }
         else {
            // Not initial update and so, set message to the message identified...
            setMessage(messageObj.getRelavantTextForDisplay(), messageObj.getRelavantIconForDisplay());
         }
         // A message is present, so the page is not complete...
         setPageComplete(false);
      }
   }

   /**
    * Method to customize the wizard based on the parent wizard's current
    * selections, if any. This will include filter string and starting location.
    * 
    */
   private void customizeForSelection() {
      // Verify that there is a parent wizard pointer at all...
      if (parent_wizard != null) {
         // Verify that we have a starting connection path...
         if (parent_wizard.getStartingConnectionPath() != null) {
            // The starting point is always passed as a folder. For a file start, its filter is
            // seeded as the name text instead.
            boolean IS_FOLDER = true;
            browse_composite.setStartingPoint(parent_wizard.getStartingConnectionPath(), IS_FOLDER);
            // Set the starting named filter....
            if (!parent_wizard.isStartingLocationAFolder()) {
               browse_composite.setStartingText(parent_wizard.getStartingConnectionPath().getFilter());
            }
         }
      }
      else {
         // Parent wizard is null.
         TPFCorePlugin.writeTrace(getClass().getName(), "Parent wizard reference is null.", 40);
      }
   }

   /**
    * Returns null when there are no validators or all of them pass. The path is re-read for each
    * validator.
    */
   private SystemMessagePackage validate() {
      SystemMessagePackage messageObj = null;
      Iterator iterator = validators.iterator();
      IBrowseDialogValidator validator; 
      while( iterator.hasNext() ){
         validator = (IBrowseDialogValidator)iterator.next();
         ConnectionPath objToValidate = browse_composite.getConnectionPath();
         messageObj = validator.validate( objToValidate );
         if( messageObj != null ){
            break;
         }
      }
      return messageObj;
   }

   /**
    * browse_composite exists only after createControl, so calling this earlier throws
    * NullPointerException.
    */
   public void setStartingLocation(ConnectionPath startingLoc, boolean is_folder) {
      browse_composite.setStartingPoint(startingLoc, is_folder);
   }
   
   /**
    * This has the same precondition as setStartingLocation: createControl must have run first.
    */
   public void disableFileFolderNameTextField(boolean disable) {
      browse_composite.setDisableFileFolderNameTextField(disable);
   }
   
}
