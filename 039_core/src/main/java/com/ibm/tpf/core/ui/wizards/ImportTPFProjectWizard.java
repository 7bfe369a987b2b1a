/*
 * Imports projects from locations chosen in a source browse page, either as new projects or by
 * merging into a project that already exists. addPages must run first, because it creates the two
 * pages that performFinish and handleLocationChange read. For a new import, performFinish runs
 * TPFImport once per table row inside a progress dialog and then refreshes the whole project tree.
 * For a merge, it merges only the first chosen folder into the target project and refreshes just
 * that project. While the user browses, selections on the source page are forwarded to the target
 * page.
 */
package com.ibm.tpf.core.ui.wizards;

import com.ibm.tpf.connectionmgr.browse.BrowseAreaChangeEvent;
import com.ibm.tpf.connectionmgr.browse.ILocationChangeHandler;
import com.ibm.tpf.connectionmgr.core.ConnectionManager;
import com.ibm.tpf.connectionmgr.core.ConnectionPath;
import com.ibm.tpf.connectionmgr.core.ISupportedBaseItem;
import com.ibm.tpf.connectionmgr.core.InvalidConnectionInformationException;
import com.ibm.tpf.connectionmgr.core.LocateBaseFileOrFolderResult;
import com.ibm.tpf.core.TPFCorePlugin;
import com.ibm.tpf.core.model.AbstractTPFResource;
import com.ibm.tpf.core.model.TPFContainer;
import com.ibm.tpf.core.model.TPFProjectRoot;
import com.ibm.tpf.core.ui.actions.TPFImport;
import com.ibm.tpf.core.util.ImageUtil;
import com.ibm.tpf.core.util.ProjectMergeUtil;

import java.lang.reflect.InvocationTargetException;
import java.util.Vector;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.jface.dialogs.ProgressMonitorDialog;
import org.eclipse.jface.operation.IRunnableWithProgress;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.osgi.util.NLS;

/**
 *	This wizard imports existing projects from the location(s) specified 
 *  by the user, either as new projects or by merging into an existing project.
 */
public class ImportTPFProjectWizard
	extends TPFSelectionDependentWizardBase
	implements ILocationChangeHandler
{

	private static final String S_WIZARD_TITLE = TPFWizardsResources
		.getString("ImportTPFProjectWizard.title"); //$NON-NLS-1$

	// all inputs are available at the end in these steps
	private ImportWizardSourceLocationPage source_location_page = null;
	/**
	 * Stays null until addPages runs, which is why handleLocationChange checks it before use.
	 */
	private ImportProjectWizardTargetLocationPage target_location_page = null;

	private static final ImageDescriptor new_project_wizard_icon
		= ImageUtil.getImageDescriptor("wizban/newtpfproj_wiz.gif"); //$NON-NLS-1$

	/**
	 * Do the import
	 * @see org.eclipse.jface.wizard.IWizard#performFinish()
	 */
	public boolean performFinish()
	{
		// Starts true and is cleared only by a failure path below, so a finish with no errors
		// reports success.
		boolean success = true;

		// import as new
		if (target_location_page.isImportAsNewSelected())
		{

			// Each element is cast to NewProjectTableItem in the loop; the variable is final so
			// the anonymous runnable can read it.
			final Vector projects_to_import = target_location_page.getProjectSourcesAndNames();

			if (projects_to_import != null)
			{
			    
			    ProgressMonitorDialog dlg = new ProgressMonitorDialog(TPFCorePlugin.getActiveWorkbenchShell());
			
			    try {
					// These variables need to be final in order to be accessed in the
					// inner class
					final boolean isVersion2 = source_location_page.isVersion2Projects();
					final String targetEnv = target_location_page.getTargetEnvironmentName();
					// In JFace, fork=false runs the runnable in the UI thread and cancelable=true
					// shows a Cancel button.
					dlg.run(
						false, 
						true,
						new IRunnableWithProgress()
						{
							/**
							 * @see org.eclipse.jface.operation.IRunnableWithProgress#run(IProgressMonitor)
							 */
							public void run(IProgressMonitor monitor) throws InvocationTargetException, InterruptedException
							{
								monitor.beginTask(
									TPFWizardsResources.getString("ImportTPFProjectWizard.importProgress"), //$NON-NLS-1$
									projects_to_import.size());
								// On cancel the loop just stops, so the remaining rows are skipped
								// without an exception and success stays true.
								for (int i = 0; i < projects_to_import.size() && !monitor.isCanceled(); i++)
								{
									//	get the project name and location
									ImportProjectWizardTargetLocationPage.NewProjectTableItem next_to_import =
										(ImportProjectWizardTargetLocationPage.NewProjectTableItem)
										projects_to_import.elementAt(i);
									String project_name = next_to_import.getProjectName();
									ConnectionPath source_location = next_to_import.getSourceFolderLocation();
									try
									{
										// The target environment is passed only for version 2
										// projects; the reply is null here, so no return code or
										// message is collected.
										AbstractTPFResource res = TPFImport.importResource(
											source_location,
											project_name,
											isVersion2 ? targetEnv : null,
											null,
											1, 
											null,
											null, // If not null, will be updated.
											true,
											false); 
										if (res == null)
										{
											TPFCorePlugin.writeTrace(
												this.getClass().getName(),
												NLS.bind(
													"Failed to import project from location ''{0}'' with a new name of ''{1}''.  ", //$NON-NLS-1$
													source_location,
													project_name),
												20,
												Thread.currentThread());
											// This InterruptedException is caught by the catch
											// (Exception) below, which traces again and throws a
											// new one; either way the run ends at the first failed
											// row and earlier rows are not undone here.
											throw new InterruptedException();
										}
									}
									catch (InvalidConnectionInformationException e)
									{
										TPFCorePlugin.writeTrace(
											this.getClass().getName(),
											NLS.bind(
												"Failed to import project from location ''{0}'' with a new name of ''{1}''.  ", //$NON-NLS-1$
												source_location,
												project_name)+e.getMessage(),
											20,
											Thread.currentThread());
										throw new InterruptedException(e.getMessage());
									}
									catch (Exception e)
									{
										TPFCorePlugin.writeTrace(
											this.getClass().getName(),
											NLS.bind(
												"Failed to import project from location ''{0}'' with a new name of ''{1}''.  ", //$NON-NLS-1$
												source_location,
												project_name)+e.getMessage(),
											20,
											Thread.currentThread());
										throw new InterruptedException(e.getMessage());
									}
									monitor.worked(1);
								}
								monitor.done();
							}
							
						});

				}
				catch (InvocationTargetException e)
				{
					// Failures inside the runnable reach here as InvocationTargetException or
					// InterruptedException, and both set success to false.
					TPFCorePlugin.writeTrace(
						this.getClass().getName(),
						e.getMessage(),
						20,
						Thread.currentThread());
					success = false;
				}
				catch (InterruptedException e)
				{
					TPFCorePlugin.writeTrace(
						this.getClass().getName(),
						e.getMessage(),
						20,
						Thread.currentThread());
					success = false;
				}

			}

			// This check runs after the import block, so an empty Vector runs a zero-length task
			// and is then marked as failed here.
			if (projects_to_import == null || projects_to_import.isEmpty())
			{
				success = false;  // should not happen
				TPFCorePlugin.writeTrace(
					this.getClass().getName(),
					"Could not import any projects.  None returned from import target page.", //$NON-NLS-1$
					20, 
					Thread.currentThread());
				// no stactrace available, this is a data validation error, not 
				// a programming error
			}

			// New projects sit at the root, so the root is synchronized and every viewer is
			// refreshed from it.
			if (success)
			{
				// synchronize tree
				TPFProjectRoot.getInstance().synchronize();
				TPFProjectRoot.getInstance().getTPFProjectViewerManager().refreshAllViewersAt(TPFProjectRoot.getInstance());
			} 
		} 
		else
		{
			// merging projects
			TPFContainer existing_project = target_location_page.getMergeTargetProject();
			// Only the first chosen location is merged, which requires the source page to hold at
			// least one selection.
			ConnectionPath source_folder_path = source_location_page.getChosenSourceLocations()[0];

			LocateBaseFileOrFolderResult find_result = 
				ConnectionManager.getBaseItemFromConnectionPath(source_folder_path, true, true);
				// We need the flag set to true
			ISupportedBaseItem source_folder = find_result.getResult();

			// merge source_folder into existing_project
			if (source_folder != null)
			{
				// The shell is handed to the merge so it can show dialogs; a null source item
				// skips the merge and fails the finish.
				success = ProjectMergeUtil.mergeProjects(
					existing_project,
					source_folder,
					true, getShell());
			}
			else
			{
				success = false;
			}
			if (success)
			{
				// synchronize tree
				existing_project.synchronize();
				// Only the merged project is synchronized and refreshed, not the whole root.
				TPFProjectRoot.getInstance().getTPFProjectViewerManager().refreshAllViewersAt(existing_project);
			}
		}

		return success;
	}

	public void addPages()
	{
		// The wizard passes itself as the location change handler, so source selections reach
		// handleLocationChange.
		source_location_page = new ImportWizardSourceLocationPage(true, this);
		addPage(source_location_page);

		target_location_page = new ImportProjectWizardTargetLocationPage();
		// Gives the target page the base class's parent project before the page is added.
		target_location_page.setTreeSelectedProject(getParentProject());
		addPage(target_location_page);
	}

	public String getWizardTitle()
	{
		return S_WIZARD_TITLE;
	}

	public ImageDescriptor getWizardImage()
	{
		return new_project_wizard_icon;
	}

	/**
	 * Update target page with selection
	 */
	public void handleLocationChange(BrowseAreaChangeEvent event_details)
	{
		if (target_location_page != null)
		{
			// Passes the whole current selection, so the target page can list every chosen source
			// folder.
			target_location_page.setSelectedSources(event_details.current_selection);
		}
	}

}
