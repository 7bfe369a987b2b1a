/*
 * Wizard page where the user picks remote folders to import from, either project folders or filter
 * (source group) folders, and where each pick is checked before the wizard can go on. A
 * BrowseAreaComposite supplies the selection, and its events reach handleEvent, which runs
 * updateErrorMessages. That method checks each selected path with getFolderRepresentationErrors,
 * shows the first problem or the general instructions, and sets page completion. When the page is
 * complete, the selection is stored in chosen_source and passed to the ILocationChangeHandler;
 * otherwise chosen_source is cleared. The version field carries the XML version across the paths
 * checked in one pass, so mixed versions can be reported.
 */
package com.ibm.tpf.core.ui.wizards;

import com.ibm.tpf.connectionmgr.browse.BrowseAreaChangeEvent;
import com.ibm.tpf.connectionmgr.browse.BrowseAreaComposite;
import com.ibm.tpf.connectionmgr.browse.BrowseValidator;
import com.ibm.tpf.connectionmgr.browse.FilterGroup;
import com.ibm.tpf.connectionmgr.browse.ILocationChangeHandler;
import com.ibm.tpf.connectionmgr.core.ConnectionManager;
import com.ibm.tpf.connectionmgr.core.ConnectionPath;
import com.ibm.tpf.connectionmgr.core.ISupportedBaseItem;
import com.ibm.tpf.connectionmgr.core.LocateBaseFileOrFolderResult;
import com.ibm.tpf.connectionmgr.core.LocateBaseFilesAndFoldersArrayResult;
import com.ibm.tpf.core.TPFCorePlugin;
import com.ibm.tpf.core.common.Resources;
import com.ibm.tpf.core.model.ProjectXMLInfo;
import com.ibm.tpf.core.model.TPFContainer;
import com.ibm.tpf.util.CommonControls;
import com.ibm.tpf.util.SystemMessagePackage;

import java.io.IOException;

import org.eclipse.core.internal.resources.ProjectDescription;
import org.eclipse.core.internal.resources.ProjectDescriptionReader;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.resources.IFile;
import org.eclipse.core.runtime.IPath;
import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.jface.dialogs.IMessageProvider;
import org.eclipse.jface.wizard.WizardPage;
import org.eclipse.rse.services.clientserver.messages.SystemMessage;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;

/**
 * This wizard page is used to gather info about where to get import
 * resources from (a directory), either projects or source groups (filters).
 */
public class ImportWizardSourceLocationPage extends WizardPage implements Listener {

    /**
     * True when importing projects, false for filters; fixed at construction and used to pick the
     * validator, the help context, the prompts and the message wording.
     */
    private boolean for_projects = true;
    /**
     * Set from the browse area by updateChosenLocation and cleared to null when validation fails;
     * getChosenSourceLocations hands it to the wizard.
     */
    private ConnectionPath[] chosen_source = null;
    private static final String s_page_title = 
      TPFWizardsResources.getString("ImportWizardSourceLocationPage.page_title"); //$NON-NLS-1$
    private static final String S_FILTER_TYPE_NAME = 
      TPFWizardsResources.getString("ImportWizardSourceLocationPage.filter_type"); //$NON-NLS-1$
    private static final String S_PROJECT_TYPE_NAME = 
      TPFWizardsResources.getString("ImportWizardSourceLocationPage.project_type"); //$NON-NLS-1$
    private static final String S_ALL_XML_FILE_PATTERN = 
      TPFWizardsResources.getString("ImportWizardSourceLocationPage.xml_filter"); //$NON-NLS-1$
    private static final String S_ALL_XML_FILE_PATTERN_NAME = 
      TPFWizardsResources.getString("ImportWizardSourceLocationPage.xml_filter_name"); //$NON-NLS-1$
    private static final String S_FILTER_GENERAL_INSTRUCTIONS = 
      TPFWizardsResources.getString("ImportWizardSourceLocationPage.filter_general_instruction");//$NON-NLS-1$
    private static final String S_FILTER_PROMPT_INSTRUCTIONS =
      TPFWizardsResources.getString("ImportWizardSourceLocationPage.filter_source_location_prompt");//$NON-NLS-1$
    private static final String S_PROJECT_GENERAL_INSTRUCTIONS = 
      TPFWizardsResources.getString("ImportWizardSourceLocationPage.project_general_instruction");//$NON-NLS-1$
    private static final String S_PROJECT_PROMPT_INSTRUCTIONS =
      TPFWizardsResources.getString("ImportWizardSourceLocationPage.project_source_location_prompt");//$NON-NLS-1$
    /**
     * Placeholder pattern and numbering flag given to setSubstitutionInfo, so the sub_vars arrays
     * built in getFolderRepresentationErrors fill the message variables.
     */
    private static final String S_VARIABLE_PATTERN = "%#";
    private static final boolean START_AT_ZERO = false;
    //==========================
    //ErrorStrings used:
    private static final SystemMessage SM_FOLDER_HAS_NO_XML =
      TPFCorePlugin.getDefault().getPluginMessage("TPFC3003"); //$NON-NLS-1$
    private static final SystemMessage SM_FILE_IS_NOT_VALID_FILTER_XML =
      TPFCorePlugin.getDefault().getPluginMessage("TPFC3004"); //$NON-NLS-1$
    private static final SystemMessage SM_ALL_FILES_ARE_INVALID_XML = 
      TPFCorePlugin.getDefault().getPluginMessage("TPFC3005"); //$NON-NLS-1$
    private static final SystemMessage SM_INVALID_PROJECT_FOLDER = 
      TPFCorePlugin.getDefault().getPluginMessage("TPFC3006"); //$NON-NLS-1$
    private static final SystemMessage SM_NO_DOT_PROJECT_FILE = 
      TPFCorePlugin.getDefault().getPluginMessage("TPFC3007"); //$NON-NLS-1$
    private static final SystemMessage SM_NO_TPF_NATURE_FOR_PROJECT = 
      TPFCorePlugin.getDefault().getPluginMessage("TPFC3008"); //$NON-NLS-1$
    private static final SystemMessage SM_CANT_ACCESS_DOT_PROJECT =  
      TPFCorePlugin.getDefault().getPluginMessage("TPFC3009"); //$NON-NLS-1$
    private static final SystemMessage SM_DIFFERENT_XML_VERSIONS =
      TPFCorePlugin.getDefault().getPluginMessage("TPFC3010"); //$NON-NLS-1$
    
    /**
     * The leading slash is stripped, so the value is "filter.xml"; it is the search filter for
     * filter folders and a substitution value in error messages.
     */
    public static final String S_FILTER_XML_FILE_NAME = 
      "/filter.xml".substring(1);    
    /**
     * Likewise "project.xml", searched for in project folders.
     */
    public static final String S_PROJECT_XML_FILE_NAME = 
      "/project.xml".substring(1);

    private BrowseAreaComposite location_selector;
    private String chosen_xml = null;
    private ILocationChangeHandler change_handler = null;
    /**
     * Version of the first valid XML file seen in the current validation pass, reset to null at
     * the start of each updateErrorMessages pass; later files are compared against it, and
     * isVersion2Projects reads it.
     */
    private String version;

    /**
     * Constructor.
     * 
     * @param import_tpf_project if true, prompt the user to import one or
     * more projects.  Otherwise, prompt the user to import one or more
     * source groups (filters).
     * @param location_change_handler the interface to implement to get
     * information from this wizard page when a new folder location is chosen.
     */
    public ImportWizardSourceLocationPage(boolean import_tpf_project, 
                                          ILocationChangeHandler location_change_handler) 
    {
      super(s_page_title);
      for_projects = import_tpf_project;
      this.change_handler = location_change_handler;
    }

    /* (non-Javadoc)
     * @see org.eclipse.jface.dialogs.IDialogPage#createControl(org.eclipse.swt.widgets.Composite)
     */
    public void createControl(Composite parent) {
      Composite main = CommonControls.createComposite(parent, 1);
      main.setFont(parent.getFont());
      setTitle(s_page_title);
      BrowseValidator validator;
      // Both modes accept only existing paths; only project import turns on multiple selection, so
      // several project folders can be picked at once.
      if (for_projects) {
        validator = new BrowseValidator(BrowseValidator.SELECTION_TYPE_EXISTING_PATH_ONLY);
        validator.setAllowMultipleSelection(true);
      }
      else {
        validator = new BrowseValidator(BrowseValidator.SELECTION_TYPE_EXISTING_PATH_ONLY);
      }
      // Files are shown but narrowed by the XML filter group, so the XML files inside candidate
      // folders are visible.
      validator.setShowFiles(true);
      FilterGroup xml_group = 
        new FilterGroup(S_ALL_XML_FILE_PATTERN_NAME, S_ALL_XML_FILE_PATTERN);
      validator.setFileFilters(xml_group);
      if (for_projects) {
          location_selector = new BrowseAreaComposite(validator, Resources.getHelpResourceString("importproject1"));      
      }
      else {
          location_selector = new BrowseAreaComposite(validator, Resources.getHelpResourceString("locatefilter"));     
      }
      CommonControls.createLabel(main, for_projects?S_PROJECT_PROMPT_INSTRUCTIONS:S_FILTER_PROMPT_INSTRUCTIONS);
      // The selector's contents are created before the listener is added and before
      // updateChosenLocation reads its paths.
      location_selector.createContents(main);
      location_selector.addListener(this);
      updateChosenLocation();
      Dialog.applyDialogFont(main);
      setControl(main);
      // Runs after setControl, so the page opens with the right message and completion state for
      // the selector's starting selection.
      updateErrorMessages();
    }

    /**
     * From Listener interface.
     * @see org.eclipse.swt.widgets.Listener#handleEvent(org.eclipse.swt.widgets.Event)
     */
    @Override
    public void handleEvent(Event event) {
      // Any event from the browse area revalidates the whole selection; the event's own details
      // play no part in the result.
      updateErrorMessages();
      int type = event.type;
    }
    
    /**
    * Update the error displays
    */
    private void updateErrorMessages() {
    	// Guards calls made before createControl has built the selector.
    	if (location_selector != null) {
          SystemMessagePackage message_detail = 
            location_selector.getCurrentSystemMessage();
          SystemMessagePackage error_msg;
          // A message from the selector itself takes priority; folder contents are checked only
          // when the selector reports none.
          if (message_detail == null) {
            error_msg = null;
            ConnectionPath[] all_selected = location_selector.getConnectionPaths();
            // Clearing version means a pass compares versions only among the folders selected now.
            // Checking stops at the first folder that gives an error: with three folders where the
            // second fails, the third is never examined.
            version = null;
            for (int i = 0; all_selected != null && i < all_selected.length; i++) {
            	error_msg = getFolderRepresentationErrors(all_selected[i], true, for_projects);
            	if (error_msg != null) {
            	    break;
            	}
          	}
           if (error_msg != null) {
             message_detail = error_msg;
           }
          }
          if (message_detail == null) {
           setMessage(for_projects?
              S_PROJECT_GENERAL_INSTRUCTIONS:
              S_FILTER_GENERAL_INSTRUCTIONS, IMessageProvider.NONE);
           setPageComplete(true);
          }
          else {
           // Shows the problem in the title area and marks the page incomplete.
           message_detail.displayInTitleAreaDialog(this);
           setPageComplete(false);
          }  	
         // On success the selection is stored and forwarded to the change handler; on failure
         // chosen_source becomes null, so the wizard never reads a rejected selection.
         if (isPageComplete()) {
           updateChosenLocation();
         }
         else {
           chosen_source = null;
         }
        }	
    	
    }

    /**
     * Update the chosen location to reflect what is in the GUI
     */
    private void updateChosenLocation() {
      chosen_source = location_selector.getConnectionPaths();
      // The handler is notified only for a non-null selection and only when one was given to the
      // constructor.
      if (chosen_source != null && change_handler != null) {
        BrowseAreaChangeEvent change_event = new BrowseAreaChangeEvent();
        change_event.current_selection = chosen_source;
        change_handler.handleLocationChange(change_event);
      }
    }

    /**
    * Retrieve the chosen locations and use them in the wizard.
    * @return Contents of chosen_source
    */
    public ConnectionPath[] getChosenSourceLocations() {
        return chosen_source;
    }

    /**
     * Check to see if a folder contains project or filter information per TPF styles
     * @param source_directory - directory to search; its filter and files-only
     *                           setting are changed by this call
     * @param write_to_GUI - true if you want the UI updated with errors
     * @param treat_as_project  - if true, search for projects,
     *                            if false, search for filters
     * @return - If there is an error with the directory the call will return it here so
     *           the user can correct it.  Otherwise a good directory was sent to it.
     */
    public SystemMessagePackage getFolderRepresentationErrors( 
    	ConnectionPath source_directory,
    	boolean write_to_GUI,
    	boolean treat_as_project)
    { 	
      // Placeholder result; after the XML loop it holds the result for the first valid file or, if
      // none was valid, for the last file checked.
      ProjectXMLInfo info = new ProjectXMLInfo(false, null);
      SystemMessagePackage error_message = null;
      // A project folder must pass three checks before any XML search: a .project file exists, it
      // has a local replica, and the description read from that replica lists the required nature
      // ID. The first check that fails returns at once.
      if (treat_as_project) { //only use for projects, not filters/source groups
    		//does dir have a .project file?
        ConnectionPath project_file = new ConnectionPath(source_directory);
        project_file.setFilter(".project");
        LocateBaseFileOrFolderResult result = 
          ConnectionManager.getBaseItemFromConnectionPath(project_file, false, true);
        if (result.getResult() == null) {
          String[] sub_vars = {source_directory.getUnqualifiedName(true),
        		                   ".project"};
          error_message = new SystemMessagePackage(SM_NO_DOT_PROJECT_FILE, sub_vars);
          // A missing .project is marked PASSIVE_ERROR, while the later access and nature failures
          // are marked PROACTIVE_ERROR.
          error_message.setUserResponsibilityStatus(SystemMessagePackage.PASSIVE_ERROR); 
          return error_message;
        }
        //Get its nature
        ISupportedBaseItem base_project_file = result.getResult();
        IFile local_replica = base_project_file.getLocalReplica();
        if (local_replica == null) { //must have a valid "local copy" to read the nature
          String[] sub_vars = {".project", 
        		                   source_directory.getUnqualifiedName(true)}; 
          error_message = new SystemMessagePackage(SM_CANT_ACCESS_DOT_PROJECT, sub_vars);
          error_message.setUserResponsibilityStatus(SystemMessagePackage.PROACTIVE_ERROR); 
          return error_message;
        }
        // The description is parsed from the replica's file-system location using the workspace's
        // ProjectDescriptionReader.
        IPath locationPath = local_replica.getLocation();
        ProjectDescriptionReader reader = new ProjectDescriptionReader(ResourcesPlugin.getWorkspace());
        
        try {
          ProjectDescription temp_description = reader.read(locationPath);
          String[] natures = temp_description.getNatureIds();
          boolean valid_nature = false;
          if (natures != null) {
            for (int i=0; i<natures.length; i++) {
              if (natures[i].equals("com.ibm.tpf.core.TPFProjectNature")) {
                valid_nature = true;
                break;
              }
            }
          }
          if (!valid_nature) {
            String[] sub_vars = {source_directory.getUnqualifiedName(true)}; 
            error_message = new SystemMessagePackage(SM_NO_TPF_NATURE_FOR_PROJECT, sub_vars);
            error_message.setUserResponsibilityStatus(SystemMessagePackage.PROACTIVE_ERROR); 
            return error_message;
          }
        }
        catch (IOException e) {
          // A read failure gives the same message as a missing local replica.
          String[] sub_vars = {".project", 
                               source_directory.getUnqualifiedName(true)}; 
          error_message = new SystemMessagePackage(SM_CANT_ACCESS_DOT_PROJECT, sub_vars);
          error_message.setUserResponsibilityStatus(SystemMessagePackage.PROACTIVE_ERROR); 
          return error_message;
        }
      }
      // Searches project folders for project.xml and filter folders for filter.xml, listing files
      // only.
      source_directory.setFilter(treat_as_project ? S_PROJECT_XML_FILE_NAME : S_FILTER_XML_FILE_NAME);
      ISupportedBaseItem[] all_xml_files = null;
      source_directory.setFilesOnly(true);
      LocateBaseFilesAndFoldersArrayResult find_result = ConnectionManager.getFilesAndFolders(source_directory);
      all_xml_files = find_result.getResults();

      if (all_xml_files != null && all_xml_files.length > 0) {
        int file_count = all_xml_files.length;
        //does dir have any invalid xml files?
        String first_file_name = null;
        // Folders and null entries are skipped. The first valid file ends the loop, so only one
        // valid file per folder supplies a version.
        for (int i=0; i<all_xml_files.length; i++) {
          ISupportedBaseItem next = all_xml_files[i];
          if (next == null || next.isFolder()) {
            continue; //ignore folders.
          }
          ConnectionPath next_file = next.getConnectionPath();
          // check the xml version
          info = TPFContainer.isValidProjectOrFilterXMLInFile(next_file, write_to_GUI);
          if (!info.isValid()) {
            // see if we have anything that isn't valid and save it for later error display
            first_file_name = next.getName();
          }
          else {
                // at least one file was valid; its version must match earlier ones
                if (version != null) {
                    // For example, if the first selected folder's valid file reports version A, it
                    // sets version. A later folder whose first valid file reports B then gets
                    // SM_DIFFERENT_XML_VERSIONS; that error is kept and returned at the end, not
                    // at once.
                    if (!version.equals(info.getVersion())) {
                        error_message = 
                            new SystemMessagePackage(SM_DIFFERENT_XML_VERSIONS, null);
                        error_message.setUserResponsibilityStatus(SystemMessagePackage.PROACTIVE_ERROR);
                    }
                } else {
                    version = info.getVersion();
                }
                break;
            }                    
          } 
        // Reached when no file validated; the message depends on how many matching entries the
        // search found.
        if (!info.isValid()) {      
          // none is valid
              if (file_count > 1) {
                  // For example, three invalid matches give the substitution values "3", the
                  // folder name, the XML file name and the type name.
                  String[] sub_vars = {new StringBuilder(String.valueOf(file_count)).toString(),
                      source_directory.getUnqualifiedName(true),
                      treat_as_project ? S_PROJECT_XML_FILE_NAME : S_FILTER_XML_FILE_NAME,
                      for_projects ? S_PROJECT_TYPE_NAME : S_FILTER_TYPE_NAME};
                  error_message = new SystemMessagePackage(SM_ALL_FILES_ARE_INVALID_XML, sub_vars);
                  error_message.setUserResponsibilityStatus(SystemMessagePackage.PROACTIVE_ERROR); 
              }
              else if (file_count == 1) {
                  // With exactly one match, the message names the file that failed.
                  String[] sub_vars = {first_file_name, 
                      treat_as_project ? S_PROJECT_XML_FILE_NAME : S_FILTER_XML_FILE_NAME, 
                          for_projects ? S_PROJECT_TYPE_NAME : S_FILTER_TYPE_NAME};
                  error_message = new SystemMessagePackage(SM_FILE_IS_NOT_VALID_FILTER_XML, sub_vars);
                  error_message.setUserResponsibilityStatus(SystemMessagePackage.PROACTIVE_ERROR); 
              }
              else {
                  String[] sub_vars =  {source_directory.getUnqualifiedName(true),
                      treat_as_project ? S_PROJECT_XML_FILE_NAME : S_FILTER_XML_FILE_NAME,
                          for_projects ? S_PROJECT_TYPE_NAME : S_FILTER_TYPE_NAME}; 
                  error_message = new SystemMessagePackage(SM_FOLDER_HAS_NO_XML, sub_vars);
                  error_message.setUserResponsibilityStatus(SystemMessagePackage.PASSIVE_ERROR); 
              }
          }
        }
        else if (treat_as_project) {
            // a project without project xml files is treated as version 2.0
            if (version != null) {
                // A project folder with no project.xml counts as version "2.0", so it clashes with
                // an earlier folder whose XML reported another version.
                if (!version.equals("2.0")) {
                    error_message = 
                        new SystemMessagePackage(SM_DIFFERENT_XML_VERSIONS, null);
                    error_message.setUserResponsibilityStatus(SystemMessagePackage.PROACTIVE_ERROR);
                }
            } else {
                version = "2.0";
            }
        }
        else {
          String[] sub_vars = {source_directory.getUnqualifiedName(true),
           treat_as_project ? S_PROJECT_XML_FILE_NAME : S_FILTER_XML_FILE_NAME,
           for_projects ? S_PROJECT_TYPE_NAME : S_FILTER_TYPE_NAME}; 
          // A filter folder without filter.xml is always an error, unlike a project folder.
          error_message = new SystemMessagePackage(SM_FOLDER_HAS_NO_XML, sub_vars);
          error_message.setUserResponsibilityStatus(SystemMessagePackage.PASSIVE_ERROR); 
        }
    	
      if (error_message != null) {
       // Substitution info is attached in one place, so every message built above uses the same
       // placeholder pattern.
       error_message.setSubstitutionInfo(S_VARIABLE_PATTERN, START_AT_ZERO);
      }
    	return error_message;
    }
    
    /*
     * Loop over the subfolders of the given directory, find if any are valid
     * @param parent_project_path directory to search subfolders of from
     * @return true if TPF Project subfolders were found
     * @param writeToGUI if true, update UI with any relevant error messages.
     */
    private boolean hasValidFiltersForTPFProject(
    		   ConnectionPath parent_project_path, boolean writeToGUI) {
    	boolean is_valid_project = false;
    	LocateBaseFileOrFolderResult find_result = 
    		ConnectionManager.getBaseItemFromConnectionPath(parent_project_path, true, true);
    	ISupportedBaseItem parent_folder = find_result.getResult();
    	if (parent_folder != null) {
    		ISupportedBaseItem[] child_folders = parent_folder.getChildFolders();
    		// Returns true at the first child folder that passes the filter checks. Each check
    		// also updates the shared version field through getFolderRepresentationErrors.
    		for (int i=0; child_folders != null && i < child_folders.length; i++) {
    			//See if it is a well-formed TPF folder
    			SystemMessagePackage error = getFolderRepresentationErrors(
    					child_folders[i].getConnectionPath(), writeToGUI, false);
    			if (error == null) {
    		    //an error free subfolder found
    				is_valid_project = true;
    				break;
    			}
    		}
    	}
    	return is_valid_project;
    }
    
    /**
     * Reflects the version recorded by the last validation pass, including the "2.0" assumed for
     * project folders without project.xml; it relies on that pass having set version.
     */
    public boolean isVersion2Projects() {    	
    	return version.equals("2.0");
    }
    
}
