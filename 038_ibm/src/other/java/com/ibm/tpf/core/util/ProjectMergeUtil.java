package com.ibm.tpf.core.util;

import com.ibm.tpf.connectionmgr.core.ConnectionManager;
import com.ibm.tpf.connectionmgr.core.ConnectionPath;
import com.ibm.tpf.connectionmgr.core.ISupportedBaseItem;
import com.ibm.tpf.connectionmgr.core.LocateBaseFilesAndFoldersArrayResult;
import com.ibm.tpf.core.dialogs.ProjectMergeFilterNameDuplicateDialog;
import com.ibm.tpf.core.model.AbstractTPFRootResource;
import com.ibm.tpf.core.model.TPFProject;
import com.ibm.tpf.core.model.TPFProjectFilter;
import com.ibm.tpf.core.ui.wizards.ImportWizardSourceLocationPage;

import java.io.File;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IResource;
import org.eclipse.jface.window.Window;
import org.eclipse.swt.widgets.Shell;

/**
 * A util to merge all files and folders under a folder into an existing tpf project,
 * i.e. project1 + project2 = project3.  
 */
public class ProjectMergeUtil 
{
	
	
	/**
	 * Take the files under the source location and add them to the existing tpf 
	 * project given.
	 * @param existing_project the project to merge the source into
	 * @param source_folder the source project
	 * @param prompt_for_filter_conflicts Prompt the user for name conflicts.  If this 
	 * is false then all conflicts are merged and defaulted.
	 * @param shell_for_prompt The Shell used for prompting for conflicts.  this is required
	 * if the prompt_for_filter_conflicts parameter is set to true.
	 * @return true if all conficts were merged.
	 */
	public static boolean mergeProjects(TPFProject existing_project, 
				                        ISupportedBaseItem source_folder, 
				                        boolean prompt_for_filter_conflicts,
				                        Shell shell_for_prompt)
	{
		// Starts true. The project-file merge assigns it, while filter merges can only clear it.
		boolean sucess = true;
		
		// pull out the project files from the source_folder assume only one					
		// Find the project_xml file that is to be imported.
		// Retrieve the ISupportedBaseItem array for the given search parameters
		ConnectionPath project_xml_name = source_folder.getConnectionPath();
		// The search is narrowed to the project XML file name inside the source folder.
		project_xml_name.setFilter(ImportWizardSourceLocationPage.S_PROJECT_XML_FILE_NAME);
		LocateBaseFilesAndFoldersArrayResult find_result = ConnectionManager.getFilesAndFolders(project_xml_name);
		ISupportedBaseItem project_xml_files[] = find_result.getResults();
		// Every match that is not a folder is merged, so with several matches each result replaces
		// the previous one in sucess.
		for (int i=0; project_xml_files != null && i < project_xml_files.length; i++)
		{
			// Make sure it is not null
			ISupportedBaseItem xml_file = project_xml_files[i];
			if (xml_file != null && !xml_file.isFolder())
			{
			    // Get access to the local replica for this file										
			    IFile replica = xml_file.getLocalReplica();
				File readable_version = (replica == null) ? null : new File(((IResource) replica).getLocation().toOSString());
				if (readable_version != null)
				{
					// Persist the information from the import project file
					// to the currently loaded project.
					sucess = mergePersistedData(readable_version, existing_project);
				}
			}
		}
		
		// next process all filters
		ISupportedBaseItem[] filter_folders = source_folder.getChildFolders();
		// Each child folder of the source is treated as one filter, named after the folder, with
		// its settings in the filter XML file inside it.
		for (int i = 0; filter_folders != null && i < filter_folders.length; i++)
		{
			// for each filter folder check for conflicts with name
			// display dialog if conflict exists for that filter
			String filter_name = filter_folders[i].getName();
			
			// get filter xml file
			File local_file = getFilterXMLFromFolder(filter_folders[i]);
			
			// make sure that the filter does not already exist
			AbstractTPFRootResource[] existing_filters = existing_project.getChildren();
			boolean add_as_new = true;
			TPFProjectFilter merge_filter = null;
			// Every existing child is scanned. A filter whose name matches exactly, with case, is
			// a conflict.
			for (int j = 0; j < existing_filters.length; j++)
			{
				if (existing_filters[j] instanceof TPFProjectFilter)
				{
					TPFProjectFilter next_filter = (TPFProjectFilter)existing_filters[j];
					if (next_filter.getName().equals(filter_name))
					{
						// we have a conflict
						merge_filter = next_filter;
						
						// prompt for the name of the new filter
						if (prompt_for_filter_conflicts)
						{
							ProjectMergeFilterNameDuplicateDialog dialog = 
								new ProjectMergeFilterNameDuplicateDialog(shell_for_prompt, 
						                                          existing_project, 
						                                          filter_name);
						
						    // If the dialog is not closed with OK, the folder is skipped.
						    int rc = ((Window) dialog).open();
						    add_as_new = false;
						    if (rc == Window.OK)		    
						    {
						    	// new name for filter given - will be added as new filter
						    	if (dialog.didUserChooseMerge())
						    	{
						    		// Merging copies the folder's filter data into the existing
						    		// filter, and no new filter is created.
						    		// merge filter settings
						    		// go through all filter data elements and update if different
						    		sucess &= FilterMergeUtil.merge(merge_filter, local_file);						    		
						    	}
						    	else
						    	{
						    		add_as_new = true;
						    		// The renamed filter is created below from the same filter XML
						    		// file.
						    		filter_name = dialog.getRenameName();
						    	}
						    }
						}
						else
						{
							// user wants to merge and default all
							add_as_new = false;
							// Without prompting, every name conflict is merged, and a failed merge
							// clears sucess.
							sucess &= FilterMergeUtil.merge(merge_filter, local_file);
						}
					}				
				}
			}
			
			// Creating the new filter does not change sucess; only merge results affect it.
			if (add_as_new)
			{
				// create new filter using filter_xml file
				TPFProjectFilter new_filter = 
					new TPFProjectFilter(filter_name, existing_project, local_file);	
				if (new_filter != null)
				{
					sucess &= true;
				}
			}	
		}
		return sucess;
	}
	
	/**
	 * Returns the first filter XML file found in the folder as a local File. Returns null when
	 * none is found or it has no local replica.
	 */
	private static File getFilterXMLFromFolder(ISupportedBaseItem folder)
	{
		File fxml_file = null;
		// get the .fxml file from the folder
		ConnectionPath xml_file_path = folder.getConnectionPath();
		xml_file_path.setFilter(ImportWizardSourceLocationPage.S_FILTER_XML_FILE_NAME);
		LocateBaseFilesAndFoldersArrayResult find_result = ConnectionManager.getFilesAndFolders(xml_file_path);
		ISupportedBaseItem[] xml_files = find_result.getResults();
		if (xml_files != null && xml_files.length > 0)
		{
			// assume only one .fxml file in the folder
			ISupportedBaseItem xml_file = xml_files[0];
			IFile replica = xml_file.getLocalReplica();
			if (replica != null)
			{
				fxml_file = new File(((IResource) replica).getLocation().toOSString());
			}			
		}
		return fxml_file;
	}
	
	private static boolean mergePersistedData(File source_xml_file, TPFProject target_project)
	{
		// Returns true whenever copyPersistedData returns without throwing; its outcome is not
		// inspected.
		boolean success = false;
		// copy all project properties from the source file into the target project
		FilterIDComparor all_project_properties = new FilterIDComparor();
		FilterMergeUtil.copyPersistedData(target_project.getPersistenceManager(),
			                              all_project_properties,
			                              source_xml_file,
			                              true);
		success = true;
		return success;
	}
}
