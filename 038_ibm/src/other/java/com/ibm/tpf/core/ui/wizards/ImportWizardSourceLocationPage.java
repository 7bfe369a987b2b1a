package com.ibm.tpf.core.ui.wizards;

import com.ibm.etools.systems.core.ui.messages.SystemMessage;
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
import com.ibm.tpf.core.model.TPFProject;
import com.ibm.tpf.util.AbstractTPFPlugin;
import com.ibm.tpf.util.CommonControls;
import com.ibm.tpf.util.ExtendedString;
import com.ibm.tpf.util.SystemMessagePackage;

import java.io.IOException;

import org.eclipse.core.internal.resources.ProjectDescription;
import org.eclipse.core.internal.resources.ProjectDescriptionReader;
import org.eclipse.core.resources.IFile;
import org.eclipse.core.runtime.IPath;
import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.jface.dialogs.IMessageProvider;
import org.eclipse.jface.wizard.WizardPage;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;

/**
 * Source location page for import wizard
 */
public class ImportWizardSourceLocationPage extends WizardPage implements Listener
{
	private BrowseAreaComposite location_selector;
	
	private boolean for_projects; // was this page created to deal with project(s) or filter(s)
	private String chosen_xml;      // name of the chosen xml

	/**
	 * Holds the selector's current paths only while the page is complete. It is null before the
	 * first update and whenever validation fails.
	 */
	private ConnectionPath[] chosen_source;

	private ILocationChangeHandler change_handler; // allows the parent wizard to perform actions when the location changes
	
	private final static String s_source_prompt = 
		TPFWizardsResources.getString("ImportWizardSourceLocationPage.source_location_prompt"); //$NON-NLS-1$
	
	private final static String s_page_title = 
		TPFWizardsResources.getString("ImportWizardSourceLocationPage.page_title"); //$NON-NLS-1$

	private final static String S_GENERAL_INSTRUCTIONS = 
		TPFWizardsResources.getString("ImportWizardSourceLocationPage.general_instruction"); //$NON-NLS-1$
		
	private final static String S_FILTER_TYPE_NAME = 
		TPFWizardsResources.getString("ImportWizardSourceLocationPage.filter_type"); //$NON-NLS-1$
		
	private final static String S_PROJECT_TYPE_NAME =
		TPFWizardsResources.getString("ImportWizardSourceLocationPage.project_type"); //$NON-NLS-1$
	
	private final static String S_ALL_XML_FILE_PATTERN = 
		TPFWizardsResources.getString("ImportWizardSourceLocationPage.xml_filter"); //$NON-NLS-1$
		
	private final static String S_ALL_XML_FILE_PATTERN_NAME = 
		TPFWizardsResources.getString("ImportWizardSourceLocationPage.xml_filter_name"); //$NON-NLS-1$
	
	private final static String S_FILTER_GENERAL_INSTRUCTIONS = 
	ExtendedString.substituteOneVariable(
		S_GENERAL_INSTRUCTIONS, 
		S_FILTER_TYPE_NAME);
		
	private final static String S_FILTER_PROMPT_INSTRUCTIONS = 
	ExtendedString.substituteOneVariable(
		s_source_prompt, 
		S_FILTER_TYPE_NAME);	
		
	private final static String S_PROJECT_GENERAL_INSTRUCTIONS = 
	ExtendedString.substituteOneVariable(
		S_GENERAL_INSTRUCTIONS, 
		S_PROJECT_TYPE_NAME);
		
	private final static String S_PROJECT_PROMPT_INSTRUCTIONS = 
	ExtendedString.substituteOneVariable(
		s_source_prompt,
		S_PROJECT_TYPE_NAME);		

	/**
	 * The pattern and START_AT_ZERO are applied only to messages built in the XML branch of
	 * getFolderRepresentationErrors. The .project messages never get them.
	 */
	private final static String S_VARIABLE_PATTERN = "%#"; //$NON-NLS-1$

	private final static boolean START_AT_ZERO = false;

	// system messages
	private static final SystemMessage SM_FOLDER_HAS_NO_XML = 
		((AbstractTPFPlugin)TPFCorePlugin.getDefault()).getPluginMessage("TPFC3003"); //$NON-NLS-1$

	private static final SystemMessage SM_FILE_IS_NOT_VALID_FILTER_XML = 
		((AbstractTPFPlugin)TPFCorePlugin.getDefault()).getPluginMessage("TPFC3004"); //$NON-NLS-1$

	private static final SystemMessage SM_ALL_FILES_ARE_INVALID_XML = 
		((AbstractTPFPlugin)TPFCorePlugin.getDefault()).getPluginMessage("TPFC3005"); //$NON-NLS-1$
		
	private static final SystemMessage SM_INVALID_PROJECT_FOLDER = 
		((AbstractTPFPlugin)TPFCorePlugin.getDefault()).getPluginMessage("TPFC3006"); //$NON-NLS-1$
	
	private static final SystemMessage SM_NO_DOT_PROJECT_FILE = 
		((AbstractTPFPlugin)TPFCorePlugin.getDefault()).getPluginMessage("TPFC3007"); //$NON-NLS-1$
		
	private static final SystemMessage SM_NO_TPF_NATURE_FOR_PROJECT = 
		((AbstractTPFPlugin)TPFCorePlugin.getDefault()).getPluginMessage("TPFC3008"); //$NON-NLS-1$
		
	private static final SystemMessage SM_CANT_ACCESS_DOT_PROJECT = 
		((AbstractTPFPlugin)TPFCorePlugin.getDefault()).getPluginMessage("TPFC3009"); //$NON-NLS-1$
		
	// public constants
	public static final String S_FILTER_XML_FILE_NAME   = "/filter.xml".substring(1); // e.g., filter.xml //$NON-NLS-1$
	/**
	 * substring(1) drops the leading slash: "/project.xml" becomes "project.xml". The filter name
	 * is built the same way.
	 */
	public static final String S_PROJECT_XML_FILE_NAME  = "/project.xml".substring(1); // e.g., project.xml //$NON-NLS-1$

	/**
	 * Constructor for new import source location page.
	 * @param import_tpf_project        if true, this is a project import
	 * @param location_change_handler   notified whenever the selected source location for this page changes
	 */
	public ImportWizardSourceLocationPage(
		boolean import_tpf_project, ILocationChangeHandler location_change_handler)
	{
		super(s_page_title);
			
		// init 
		for_projects = import_tpf_project;
		change_handler = location_change_handler;
		chosen_source = null;
	}

	/**
	 * @see org.eclipse.jface.dialogs.IDialogPage#createControl(Composite)
	 */
	public void createControl(Composite parent)
	{
		Composite main = CommonControls.createComposite(parent, 1);
		main.setFont(parent.getFont());
		
		// set the page title 
		setTitle(s_page_title);

		// was this page created to deal with project(s) or filter(s)
		BrowseValidator validator = null;
		if (for_projects)
		{
			// Both modes use the same validator settings. Only a project import allows several
			// folders to be selected at once.
			validator = new BrowseValidator(3);
			validator.setAllowMultipleSelection(true);
		}
		else 
			validator = new BrowseValidator(3);

		
		validator.setShowFiles(true);			
		
		FilterGroup xml_group = new FilterGroup(
			S_ALL_XML_FILE_PATTERN_NAME,     
			S_ALL_XML_FILE_PATTERN);
		
		validator.setFileFilters(xml_group);
		
		if (for_projects)
		{
			location_selector = new BrowseAreaComposite(
			   validator,
			   (Resources.getHelpResourceString(
			    "importproject1"))); //$NON-NLS-1$
		}
		else		
		{
			location_selector = new BrowseAreaComposite(
			   validator,
			   (Resources.getHelpResourceString(
			    "locatefilter"))); //$NON-NLS-1$
		}
		
		CommonControls.createLabel(main, (for_projects ? S_PROJECT_PROMPT_INSTRUCTIONS : S_FILTER_PROMPT_INSTRUCTIONS));

		// create the contents.
		location_selector.createContents(main);
		location_selector.addListener(this);
		// This publishes the initial selection to the handler before any validation.
		// updateErrorMessages then clears chosen_source if the selection has an error.
		updateChosenLocation();

		Dialog.applyDialogFont(main);
		
		setControl(main);

		updateErrorMessages(); // calls set complete
	}

	/**
	 * @see org.eclipse.swt.widgets.Listener#handleEvent(Event)
	 */
	public void handleEvent(Event event)
	{
		// for all cases
		updateErrorMessages();
	}

	/**
	 * Basically an error listener that processes error messages.
	 */
	private void updateErrorMessages()
	{
		if (location_selector != null) // ran into a case where this was required in create control
		{
			SystemMessagePackage message_detail = location_selector.getCurrentSystemMessage();

			// The selector's own message takes precedence. Folder contents are checked only when
			// the selector reports nothing.
			if (message_detail == null)
			{
				SystemMessagePackage error_msg = null;

				// check the currently selected item(s)
				ConnectionPath[] all_selected = location_selector.getConnectionPaths();
				// This stops at the first selected folder with an error, so with several
				// selections only that folder's message is shown.
				for (int i = 0; (all_selected != null) && (i < all_selected.length); ++i)
				{
					error_msg = getFolderRepresentationErrors(
						all_selected[i], // next current_selection
						true, // write message with substitution data set
						for_projects);

					if (error_msg != null)
						break;
				}
				
				if (error_msg != null)
				{
					message_detail = error_msg;
				}
			}

			if (message_detail == null)
			{
				// generic instructions
				setMessage(for_projects ? S_PROJECT_GENERAL_INSTRUCTIONS : S_FILTER_GENERAL_INSTRUCTIONS , IMessageProvider.NONE);
				setPageComplete(true);
			}
			else
			{
				// specific error
				message_detail.displayInTitleAreaDialog(this);
				setPageComplete(false);
			}
			
			// Each complete update sends the selection to the handler again. An incomplete page
			// only nulls chosen_source and does not notify the handler.
			if (isPageComplete())
				updateChosenLocation();
			else
				chosen_source = null;
		}
	}
	
	private void updateChosenLocation()
	{		
		// If the selector returns null, the handler is not notified and keeps whatever selection
		// it had before.
		chosen_source = location_selector.getConnectionPaths();

		if (chosen_source != null)
		{
			if (change_handler != null)
			{
				BrowseAreaChangeEvent change_event = new BrowseAreaChangeEvent();
				change_event.current_selection = chosen_source;
				change_handler.handleLocationChange(change_event);
			}
		}
	}

	/**
	 * @return an array of ConnectionPath objects representing the selected sources for this import operation
	 */ 
	public ConnectionPath[] getChosenSourceLocations()
	{
		return chosen_source;
	}
	
   	/**
   	 * Returns the current error associated with the given folder, if and only if the
   	 * folder does not represent a valid filter/project;  returns null if the
   	 * folder is a valid filter/project.
   	 * @param source_directory a Virtual Location specifying a folder that contains (or may
   	 *     contain) a project/filter.
   	 * @param write_to_GUI - if true, any errors found will be displayed in the GUI as a side
   	 *    effect of this call
   	 * @param treat_as_project - if true, the folder is checked for a .project file with the
   	 *   TPF project nature
   	 * @return Error associated with the folder, or null if there is none.
   	 */
   	public SystemMessagePackage getFolderRepresentationErrors(
   		ConnectionPath source_directory, boolean write_to_GUI, boolean treat_as_project)
   	{
 		// Returns null when the folder is accepted. Otherwise it returns the message explaining
 		// why the folder is rejected.
 		boolean xml_is_valid = false;
   		SystemMessagePackage error_message = null;

 		if (treat_as_project)
 		{
 			// The .project lookup uses its own ConnectionPath built from the argument. The XML
 			// branch below calls setFilter and setFilesOnly on the caller's object.
 			ConnectionPath project_file = new ConnectionPath(source_directory);
 			project_file.setFilter(".project"); //$NON-NLS-1$
 			
			LocateBaseFileOrFolderResult result =
 				ConnectionManager.getBaseItemFromConnectionPath(project_file, false, true);
 			
 			// A missing .project gets user responsibility status 1. A .project that exists but
 			// cannot be read, or lacks the nature, gets status 2.
 			if (result.getResult() != null)
 			{
 				ISupportedBaseItem base_project_file = result.getResult();
 			    IFile local_replica = base_project_file.getLocalReplica();
 	 			// Without a local replica there is no file to read, so this reports the same
 	 			// "can't access" message as an IOException from the reader.
 	 			if (local_replica != null)
 	 			{
 	 	 			IPath locationPath = local_replica.getLocation();
 	 				 
 	 	 			// do we contain the TPF project nature
 	 	 			ProjectDescriptionReader reader = new ProjectDescriptionReader();
 	 	 			try
 	 	 			{
 	 	 				ProjectDescription temp_description = reader.read(locationPath);
 	 	 				String [] natures = temp_description.getNatureIds();
 	 	 				
 	 	 				boolean valid_nature = false;
 	 	 				if (natures != null)
 	 	 				{						
 	 	 					// The match is exact and case-sensitive against the TPF nature ID. One
 	 	 					// matching entry is enough. A null nature list counts as no match.
 	 	 					for (int i = 0; (i < natures.length); ++i)
 	 	 					{
 	 	 						if (natures[i].equals("com.ibm.tpf.core.TPFProjectNature")) //$NON-NLS-1$
 	 	 						{
 	 	 							valid_nature = true;
 	 	 							break;
 	 	 						}
 	 	 					}
 	 	 				}
 	 	 				
 	 	 				if (!valid_nature)
 	 	 				{
 	 	 					// Substitution order differs by message. The no-nature message takes
 	 	 					// only the folder name. The can't-access message takes ".project" and
 	 	 					// then the folder. The no-.project message takes the folder and then
 	 	 					// ".project".
 	 	 					String [] sub_vars = 
 	 							{source_directory.getUnqualifiedName(true)};
 	 	 					
 	 	 					error_message = new SystemMessagePackage(
 	 	 							SM_NO_TPF_NATURE_FOR_PROJECT, sub_vars);
 	 	 					error_message.setUserResponsibilityStatus(2);
 	 	 				}
 	 	 			}
 	 	 			catch(IOException e)
 	 	 			{
 	 	 				String [] sub_vars = 
 							{".project", source_directory.getUnqualifiedName(true)}; //$NON-NLS-1$
 	 	 				
 	 	 				error_message = new SystemMessagePackage(
 	 				        SM_CANT_ACCESS_DOT_PROJECT, sub_vars);
 	 	 				error_message.setUserResponsibilityStatus(2);
 	 	 			}
 	 			}
 	 			else
 	 			{
 	 				String [] sub_vars = 
						{".project", source_directory.getUnqualifiedName(true)}; //$NON-NLS-1$
	 				
	 				error_message = new SystemMessagePackage(
	 				        SM_CANT_ACCESS_DOT_PROJECT, sub_vars);
	 				error_message.setUserResponsibilityStatus(2);
 	 			}
 			}
 			else
 			{
 				String [] sub_vars = 
					{source_directory.getUnqualifiedName(true), ".project"}; //$NON-NLS-1$
 				
 				error_message = new SystemMessagePackage(SM_NO_DOT_PROJECT_FILE, sub_vars);
 				error_message.setUserResponsibilityStatus(1);
 			}
 		}
 		else
 		{
   	 		// set the filter xml name
   		    source_directory.setFilter(treat_as_project ? S_PROJECT_XML_FILE_NAME : S_FILTER_XML_FILE_NAME);

   	        ISupportedBaseItem[] all_xml_files = (ISupportedBaseItem[])null;
   	    
   	        // only look at files
   	    	source_directory.setFilesOnly(true);
   	        LocateBaseFilesAndFoldersArrayResult find_result = 
   	            ConnectionManager.getFilesAndFolders(source_directory);
   	            
   	        all_xml_files = find_result.getResults();
   	        // The first file whose XML validates ends the search and leaves error_message null.
   	        // Null entries and folders are skipped but still counted in file_count.
   	        if ((all_xml_files != null) && (all_xml_files.length > 0))
   	        {
   		        int file_count = all_xml_files.length;
   		        // This is overwritten by every invalid file, so it ends up holding the last
   		        // invalid name. With file_count 1 that is the only file.
   		        String first_file_name = null;
   	            for (int i = 0; i < all_xml_files.length; ++i)
   	            {
  		            ISupportedBaseItem next = all_xml_files[i];
  		            
  		            if ((next != null) && !next.isFolder())
  		            {
					    ConnectionPath next_file = next.getConnectionPath();

					    xml_is_valid = 
						    TPFProject.isValidProjectOrFilterXMLInFile(next_file, write_to_GUI);
					
					    if (xml_is_valid)
						    break;
					    else
					    	first_file_name = next.getName();
  		            }
   	            }


				if (!xml_is_valid)
				{
					if (file_count > 1)
					{
						// The count becomes the first substitution as text. For example, three
						// invalid files give "3".
						String [] sub_vars = 
							new String [] {(file_count + ""), source_directory.getUnqualifiedName(true), //$NON-NLS-1$
								(treat_as_project ? S_PROJECT_XML_FILE_NAME : S_FILTER_XML_FILE_NAME), 
								for_projects ? S_PROJECT_TYPE_NAME : S_FILTER_TYPE_NAME};
							
						error_message = new SystemMessagePackage(SM_ALL_FILES_ARE_INVALID_XML, sub_vars);
						error_message.setUserResponsibilityStatus(2);
					}
					else if (file_count == 1)
					{
						String [] sub_vars = 
							new String [] {first_file_name, (treat_as_project ? S_PROJECT_XML_FILE_NAME : S_FILTER_XML_FILE_NAME), //$NON-NLS-1$
								for_projects ? S_PROJECT_TYPE_NAME : S_FILTER_TYPE_NAME};
								
						error_message = new SystemMessagePackage(SM_FILE_IS_NOT_VALID_FILTER_XML, sub_vars);
						error_message.setUserResponsibilityStatus(2);
					}
					else // should never happen
					{
						String [] sub_vars = 
							new String [] {source_directory.getUnqualifiedName(true), 
								(treat_as_project ? S_PROJECT_XML_FILE_NAME : S_FILTER_XML_FILE_NAME), //$NON-NLS-1$
									for_projects ? S_PROJECT_TYPE_NAME : S_FILTER_TYPE_NAME};
									
						error_message = new SystemMessagePackage(SM_FOLDER_HAS_NO_XML, sub_vars);
						error_message.setUserResponsibilityStatus(1);
					}
				}
   	        }
   	        else if (treat_as_project)
		    {
			    // may or may not be a folder representing a project
			    boolean has_valid_filter_children =
			        hasValidFiltersForTPFProject(source_directory, write_to_GUI);
				
				if (has_valid_filter_children)
					return null; // good project/root

			    String [] sub_vars = 
					new String [] {source_directory.getUnqualifiedName(true), S_PROJECT_XML_FILE_NAME, //$NON-NLS-1$
						S_FILTER_XML_FILE_NAME};
						
			    error_message = new SystemMessagePackage(SM_INVALID_PROJECT_FOLDER, sub_vars);
			    error_message.setUserResponsibilityStatus(1);
		    }
			else 
			{
				String [] sub_vars = 
					new String [] {source_directory.getUnqualifiedName(true), 
						(treat_as_project ? S_PROJECT_XML_FILE_NAME : S_FILTER_XML_FILE_NAME), 
							for_projects ? S_PROJECT_TYPE_NAME : S_FILTER_TYPE_NAME};
							
				error_message = new SystemMessagePackage(SM_FOLDER_HAS_NO_XML, sub_vars);
				error_message.setUserResponsibilityStatus(1);
			}
   	        
   		    // Every message from this branch shares the same substitution pattern. Messages from
   		    // the .project branch above do not receive it.
   		    if (error_message != null)
   				error_message.setSubstitutionInfo(S_VARIABLE_PATTERN, START_AT_ZERO);
 		}
		
   		return error_message;
   	}

	/**
	 * Determines whether the given Virtual Location represents a folder with at least one child
	 * folder holding a valid filter.
	 * @param parent_project_path   Specifies a folder that represents/holds filter.xmls for a particular project.
	 * @param writeToGUI   If true, any errors will be written to the GUI as a side effect.
	 * @return True, if at least one child folder of this folder contains a valid filter.
	 */
	private boolean hasValidFiltersForTPFProject(ConnectionPath parent_project_path, boolean writeToGUI)
	{
		boolean is_valid_project = false;
		    	    
	    // obtain the folder describing the project to import into
		LocateBaseFileOrFolderResult find_result =
			ConnectionManager.getBaseItemFromConnectionPath(parent_project_path, true, true);
			
		ISupportedBaseItem parent_folder = find_result.getResult();
	    if (parent_folder != null)
	    {
		    // check each child folder
		    ISupportedBaseItem [] child_folders = parent_folder.getChildFolders();
		    
		    for (int i = 0; (child_folders != null) && (i < child_folders.length); ++i)
		    {
		    	// validate the filter located at the child folder
		    	SystemMessagePackage error = getFolderRepresentationErrors(
		    		child_folders[i].getConnectionPath(),
					writeToGUI,
					false);  // treat as project = false

				if (error == null)
				{
					is_valid_project = true;
					break;
				}
		    }
	    }
				
		return is_valid_project;
	}
}
