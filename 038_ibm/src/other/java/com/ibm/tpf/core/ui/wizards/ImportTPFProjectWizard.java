package com.ibm.tpf.core.ui.wizards;

import com.ibm.tpf.connectionmgr.browse.BrowseAreaChangeEvent;
import com.ibm.tpf.connectionmgr.browse.ILocationChangeHandler;
import com.ibm.tpf.connectionmgr.core.ConnectionManager;
import com.ibm.tpf.connectionmgr.core.ConnectionPath;
import com.ibm.tpf.connectionmgr.core.ISupportedBaseItem;
import com.ibm.tpf.connectionmgr.core.InvalidConnectionInformationException;
import com.ibm.tpf.connectionmgr.core.LocateBaseFileOrFolderResult;
import com.ibm.tpf.core.TPFCorePlugin;
import com.ibm.tpf.core.model.AbstractTPFRootResource;
import com.ibm.tpf.core.model.TPFProject;
import com.ibm.tpf.core.model.TPFProjectRoot;
import com.ibm.tpf.core.ui.actions.TPFImport;
import com.ibm.tpf.core.util.ProjectMergeUtil;
import com.ibm.tpf.util.ExtendedString;

import java.util.Vector;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.jface.wizard.Wizard;

/**
 * This wizard takes the user through the necessary steps to import at least one TPF project exports
 */
public class ImportTPFProjectWizard extends TPFSelectionDependentWizardBase  implements ILocationChangeHandler
{
	/**
	 * Null until addPages runs. handleLocationChange tests the target page for null because the
	 * source page may report a selection change when the target page does not yet exist.
	 */
	private ImportWizardSourceLocationPage source_location_page;
	private ImportProjectWizardTargetLocationPage target_location_page;

	private final static String S_WIZARD_TITLE = 
		TPFWizardsResources.getString("ImportTPFProjectWizard.title"); //$NON-NLS-1$

	public ImportTPFProjectWizard()
	{
		super();
		source_location_page = null;
		target_location_page = null;
	}

	/**
	 * @see org.eclipse.jface.wizard.IWizard#performFinish()
	 */
	public boolean performFinish() 
	{	
		// Starts true and is cleared by any failed project. The loop keeps going after a failure,
		// so other projects are still imported while the finish as a whole reports failure.
		boolean success = true;
		
		if (target_location_page.isImportAsNewSelected())  // importing as a new project(s)
		{
			Vector projects_to_import = target_location_page.getProjectSourcesAndNames();
			
			// A null list skips the loop here. The null or empty case is reported after the loop.
			for (int i = 0; (projects_to_import != null) && (i < projects_to_import.size()); ++i)
			{
				NewProjectTableItem next_to_import = (NewProjectTableItem)projects_to_import.elementAt(i);
				String project_name = next_to_import.getProjectName();
				ConnectionPath source_location = next_to_import.getSourceFolderLocation();

				try
				{
					AbstractTPFRootResource result = TPFImport.importResource(
							source_location, 
							project_name, 
							null, 
							1, 
							null, 
							null, // progress monitor 
							true); // display errors

					// A null result counts as a failure even without an exception. Errors were
					// already shown to the user because display-errors was passed as true.
					if (result == null)
						success = false;
				}
				catch (CoreException e)
				{
					success = false;
					TPFCorePlugin.writeTrace(getClass().getName(), 
							new StringBuffer(String.valueOf(ExtendedString.substituteTwoVariablesInError(
							"Failed to import project from location '{0}' with a new name of '{1}'.  ",  //$NON-NLS-1$
							source_location, project_name))).append(e.getMessage()).toString(), 
							20, Thread.currentThread());
				}
				catch(InvalidConnectionInformationException e)
				{
					success = false;
					TPFCorePlugin.writeTrace(getClass().getName(), 
							new StringBuffer(String.valueOf(ExtendedString.substituteTwoVariablesInError(
							"Failed to import project from location '{0}' with a new name of '{1}'.  ",  //$NON-NLS-1$
							source_location, project_name))).append(e.getMessage()).toString(), 
							20, Thread.currentThread());
				}
			}	
			
			// No projects at all also counts as failure, so performFinish returns false and JFace
			// keeps the wizard open.
			if ((projects_to_import == null) || projects_to_import.isEmpty())
			{
				success = false;
				TPFCorePlugin.writeTrace(getClass().getName(), 
						"Could not import any projects.  None returned from import target page.",  //$NON-NLS-1$
						20, Thread.currentThread());
			}	
		}
		else  // merging into an existing project
		{

			// merge the source into the project
			TPFProject existing_project = target_location_page.getMergeTargetProject(); // only 1

			// only the first source location is used for this import type
			ConnectionPath source_folder_path = source_location_page.getChosenSourceLocations()[0]; 
			// This relies on the source page being complete. That page sets chosen_source to null
			// while it shows an error.
			LocateBaseFileOrFolderResult find_result = ConnectionManager.getBaseItemFromConnectionPath(source_folder_path, true, true);		
			ISupportedBaseItem source_folder = find_result.getResult();

			success = ProjectMergeUtil.mergeProjects(existing_project, source_folder, 
					true, // prompt for file overwrite when needed
					getShell());
		}

		// The project root is synchronized before the viewers are refreshed, so the refresh shows
		// merged or removed projects.
		if (success)
		{
			// TPFProjectRoot should be the parent of all TPF projects		
			TPFProjectRoot.getInstance().synchronize(); // needed to pick up any removed/merged projects
			TPFProjectRoot.getInstance().getTPFProjectViewerManager().refreshAllViewersAt(TPFProjectRoot.getInstance());
		}

		return success;
	}

	/**
	 * @see org.eclipse.jface.wizard.IWizard#addPages()
	 */
	public void addPages()
	{
		// Passing this wizard as the handler means every completed selection on the source page is
		// pushed into the target page through handleLocationChange.
		source_location_page = new ImportWizardSourceLocationPage(
				true, // for projects
				this); // to receive page changed events

		addPage(source_location_page);

		target_location_page = new ImportProjectWizardTargetLocationPage();
		target_location_page.setTreeSelectedProject(getParentProject()); // selection from the tree where import was launched
		addPage(target_location_page);
	}

	public String getWizardTitle()
	{
		return S_WIZARD_TITLE;
	}

	public ImageDescriptor getWizardImage()
	{
		return null;
	}

	/**
	 * @see ILocationChangeHandler#handleLocationChange(BrowseAreaChangeEvent)
	 */ 
	public void handleLocationChange(BrowseAreaChangeEvent event_details)
	{
		// always set the results into the target location page
		if (target_location_page != null)
		{
			// The target page receives the same array that the source page keeps as chosen_source.
			target_location_page.setSelectedSources(event_details.current_selection);
		}
	} 
}
