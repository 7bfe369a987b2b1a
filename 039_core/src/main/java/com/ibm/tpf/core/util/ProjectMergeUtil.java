/*
 * Merges a project folder into an existing TPF container. mergeProjects first finds the project
 * XML file in the source folder and copies its persisted settings into the target through
 * mergePersistedData. It then treats each child folder as a filter, whose definition comes from
 * that folder's filter XML as found by getFilterXMLFromFolder. A child folder whose name matches
 * an existing filter is merged into it, optionally after a dialog that can rename or skip it; any
 * other folder becomes a new filter. When the overall result stays true, the target is
 * synchronized and its viewers are refreshed.
 */
package com.ibm.tpf.core.util;

import com.ibm.tpf.connectionmgr.core.ConnectionManager;
import com.ibm.tpf.connectionmgr.core.ConnectionPath;
import com.ibm.tpf.connectionmgr.core.ISupportedBaseItem;
import com.ibm.tpf.connectionmgr.core.LocateBaseFilesAndFoldersArrayResult;
import com.ibm.tpf.core.ExtensionPointManager;
import com.ibm.tpf.core.dialogs.ProjectMergeFilterNameDuplicateDialog;
import com.ibm.tpf.core.model.AbstractTPFRootResource;
import com.ibm.tpf.core.model.ITPFProjectConfigurator;
import com.ibm.tpf.core.model.TPFContainer;
import com.ibm.tpf.core.model.TPFProject;
import com.ibm.tpf.core.model.TPFProjectFilter;
import com.ibm.tpf.core.model.TPFProjectRoot;
import com.ibm.tpf.core.ui.wizards.ImportWizardSourceLocationPage;

import java.io.File;

import org.eclipse.core.resources.IFile;
import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.swt.widgets.Shell;

public class ProjectMergeUtil 
{

  /**
   * The result is false only when FilterMergeUtil.merge reports a failure, and shell_for_prompt is
   * used only when prompt_for_filter_conflicts is true.
   */
  public static boolean
  mergeProjects(TPFContainer existing_project, 
		        ISupportedBaseItem source_folder, 
		        boolean prompt_for_filter_conflicts, 
		        Shell shell_for_prompt)
  {
	  boolean sucess = true;
	  // port settings from the xml file
	  ConnectionPath project_xml_name = source_folder.getConnectionPath();
	  project_xml_name.setFilter(ImportWizardSourceLocationPage.S_PROJECT_XML_FILE_NAME);
	  LocateBaseFilesAndFoldersArrayResult find_result = ConnectionManager.getFilesAndFolders(project_xml_name);
	  
	  ISupportedBaseItem[] project_xml_files;
	  project_xml_files = find_result.getResults();

	  for (int i = 0; project_xml_files != null && i < project_xml_files.length; i++)
	  {
	    ISupportedBaseItem xml_file = project_xml_files[i];
	    if (xml_file != null && !xml_file.isFolder())
	    {
	      IFile replica = xml_file.getLocalReplica();
	      File readable_version = (replica == null) ? null : new File(replica.getLocation().toOSString());
	      if (readable_version != null)
	      {
	        // This assigns rather than combines, so if several XML files match, the last one's
	        // result stands; mergePersistedData reports true once its copy call returns.
	        sucess = mergePersistedData(readable_version, existing_project);
	      }
	    }
	  }
	  
	  
	  ISupportedBaseItem[] filter_folders = source_folder.getChildFolders();
	  
	  for (int i = 0; filter_folders != null && i < filter_folders.length; i++)
	  {
		  String filter_name = filter_folders[i].getName();
		  // This may be null when the folder holds no filter XML or the match has no local
		  // replica; the null is passed as is to the merge or to the new filter.
		  File local_file = getFilterXMLFromFolder(filter_folders[i]);
		  
		  AbstractTPFRootResource[] existing_filters = existing_project.getChildren();
		  TPFProjectFilter merge_filter = null;
		  boolean add_as_new = true;
		  for (int j = 0; j < existing_filters.length; j++)
		  {
			  if (existing_filters[j] instanceof TPFProjectFilter)
			  {
				  TPFProjectFilter next_filter = (TPFProjectFilter)existing_filters[j];
				  // The match ignores case, so a folder named src matches an existing filter named
				  // SRC.
				  if (next_filter.getName().compareToIgnoreCase(filter_name) == 0)
				  {
					  merge_filter = next_filter;
					  add_as_new = false;
					  if (prompt_for_filter_conflicts)
					  {
					      ProjectMergeFilterNameDuplicateDialog dialog = 
					    	  new ProjectMergeFilterNameDuplicateDialog(shell_for_prompt, 
					    			                                    existing_project, 
					    			                                    filter_name);
						  int rc = dialog.open();
						  // When the user chooses rename, the folder is added as a new filter
						  // under the name the user entered. When the user chooses merge, it is
						  // merged into the matching filter. When the user cancels, the folder is
						  // skipped.
						  if (rc == IDialogConstants.OK_ID)
						  {
							  if (dialog.didUserChooseMerge())
							  {
								  sucess &= FilterMergeUtil.merge(merge_filter, local_file);
							  }
							  else
							  {
								  // This undoes the add_as_new = false set above, so the creation
								  // block below runs under the name the user entered instead of
								  // merging.
								  add_as_new = true;
								  filter_name = dialog.getRenameName();
							  } 
						  }
					  }
					  else
					  {
						  sucess &= FilterMergeUtil.merge(merge_filter, local_file);
					  }
				  }
			  }           
		  }
		  
		  if (add_as_new)
		  {
			  // create the filter
			  ITPFProjectConfigurator configurator = existing_project instanceof TPFProject ?
				  ExtensionPointManager.getInstance().getProjectConfigurator((TPFProject)existing_project) : null;
			  TPFProjectFilter new_filter;
			  // A configurator is looked up only for a TPFProject; any other container, or a
			  // project without a configurator, gets a plain TPFProjectFilter.
			  if (configurator != null)
			  {
				  new_filter = configurator.getProjectFilter(filter_name, (TPFProject)existing_project, local_file);
			  }
			  else
			  { 
				  new_filter = new TPFProjectFilter(filter_name, existing_project, local_file);
			  }
			  if (new_filter != null)
			  {
				   sucess = true && sucess;
			  }
		  }
	  }
	  if (sucess)
	  {
		existing_project.synchronize();
		TPFProjectRoot.getInstance().getTPFProjectViewerManager().asyncRefreshAllViewersAt(existing_project);
	  }
	  return sucess;
  }
  private static File
  getFilterXMLFromFolder(ISupportedBaseItem folder)
  {
	  File fxml_file = null;
	  ConnectionPath xml_file_path = folder.getConnectionPath();
	  xml_file_path.setFilter(ImportWizardSourceLocationPage.S_FILTER_XML_FILE_NAME);
	  LocateBaseFilesAndFoldersArrayResult find_result = ConnectionManager.getFilesAndFolders(xml_file_path);
	  ISupportedBaseItem[] xml_files = find_result.getResults();
	  // Only the first match is used; null is returned when nothing matches or when the match has
	  // no local replica.
	  if (xml_files != null && xml_files.length > 0)
	  {
		  ISupportedBaseItem xml_file = xml_files[0];
		  IFile replica = xml_file.getLocalReplica();
		  if (replica != null)
		  {
			  fxml_file = new File(replica.getLocation().toOSString());
		  }
	  }
	  return fxml_file;
  }
  
  private static boolean
  mergePersistedData(File source_xml_file,
                     TPFContainer target_project)
  {
	  boolean success = false;
	  // A new FilterIDComparor is passed to copyPersistedData together with the target's
	  // persistence manager, and true is returned once that call returns.
	  FilterIDComparor all_project_properties = new FilterIDComparor();
	  FilterMergeUtil.copyPersistedData(target_project.getPersistenceManager(), 
			                            all_project_properties, 
			                            source_xml_file, 
			                            true);
	  success = true;
	  return success;
  }
  
}
