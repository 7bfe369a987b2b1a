package com.ibm.tpf.core.ui.wizards;

import com.ibm.tpf.connectionmgr.core.ConnectionManager;
import com.ibm.tpf.connectionmgr.core.ConnectionPath;
import com.ibm.tpf.connectionmgr.core.ISupportedBaseItem;
import com.ibm.tpf.connectionmgr.core.InvalidConnectionInformationException;
import com.ibm.tpf.connectionmgr.core.LocateBaseFileOrFolderResult;
import com.ibm.tpf.core.TPFCorePlugin;
import com.ibm.tpf.core.TPFtoolMain.Reply;
import com.ibm.tpf.core.model.AbstractTPFResource;
import com.ibm.tpf.core.model.TPFContainer;
import com.ibm.tpf.core.model.TPFProject;
import com.ibm.tpf.core.model.TPFProjectRoot;
import com.ibm.tpf.core.ui.actions.TPFImport;
import com.ibm.tpf.core.ui.wizards.ImportProjectWizardPage.PseudoProject;
import com.ibm.tpf.core.util.ImageUtil;
import com.ibm.tpf.core.util.ProjectMergeUtil;
import com.ibm.tpf.core.util.TPFModelUtil;
import com.ibm.tpf.core.util.TPFProjectUtil;

import java.lang.reflect.InvocationTargetException;
import java.util.Vector;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.jface.dialogs.ProgressMonitorDialog;
import org.eclipse.jface.operation.IRunnableWithProgress;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.osgi.util.NLS;

/**
 *	This wizard is the generic wizard class for importing both containers and subcontainers.
 */
public class ImportTPFContainerBaseWizard extends TPFSelectionDependentWizardBase
{
	/**
	 * The subproject subclass overrides getWizardTitle, so this title only shows for top-level
	 * container imports.
	 */
	private static final String S_WIZARD_TITLE = TPFWizardsResources.getString("ImportTPFProjectWizard.title"); //$NON-NLS-1$

	// all inputs are available at the end in these steps
	private ImportProjectWizardPage source_location_page = null;
	private ImportProjectOrSubprojectWizardTargetLocationPage target_location_page = null;

	private static final ImageDescriptor new_project_wizard_icon = ImageUtil.getImageDescriptor("wizban/newtpfproj_wiz.gif"); //$NON-NLS-1$
	
	// indicates whether we are importing containers or subcontainers
	private boolean isSubprojectImport;
	
	/**
	 * The no-argument form imports top-level containers, not subcontainers.
	 */
	public ImportTPFContainerBaseWizard()
	{
		this(false);
	}

	public ImportTPFContainerBaseWizard(boolean isSubprojectImport)
	{
		this.isSubprojectImport = isSubprojectImport;
	}

	/**
	 * Import-as-new hands every pseudo project to importContainers. Merge uses the first chosen
	 * source as the top-level container to merge, and treats the rest as nested containers.
	 */
	public boolean performFinish()
	{
		boolean success = true;

		// import as new
		if (target_location_page.isImportAsNewSelected())
		{

			ImportProjectWizardPage.PseudoProject[] projects_to_import =
				target_location_page.getProjectSourcesAndNames();

			if (projects_to_import != null)
			{
				success = importContainers(projects_to_import);
			}

			// An empty array still goes through importContainers, which does no work and returns
			// true, but success is then forced to false.
			if (projects_to_import == null || projects_to_import.length == 0)
			{
				success = false; // should not happen
				TPFCorePlugin.writeTrace(
					this.getClass().getName(),
					"Could not import any projects.  None returned from import target page.",
					20,
					Thread.currentThread());
				// no stactrace available, this is a data validation error, not
				// a programming error
			}

			// The tree is synchronized and refreshed only after a successful import; a failed or
			// empty import leaves the viewers as they were.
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
			// get the first pseudo project; this corresponds to a top-level container
			ImportProjectWizardPage.PseudoProject project =
				source_location_page.getChosenSourceLocations()[0];
			// Element 0 of the chosen sources is always the top-level container; the loop below
			// relies on this and starts at 1.
			ConnectionPath source_folder_path = project.path;

			LocateBaseFileOrFolderResult find_result =
				ConnectionManager.getBaseItemFromConnectionPath(source_folder_path, true, true);
			// We need the flag set to true, as we don't care whether the destination already exists.
			ISupportedBaseItem source_folder = find_result.getResult();

			// merge source_folder into existing_project
			if (source_folder != null)
			{
				success =
					ProjectMergeUtil.mergeProjects(existing_project, source_folder, true, getShell());
			}
			else
			{
				success = false;
			}
			// Nested containers are handled only when the merge target is a TPFProject; for any
			// other container only the first source is merged.
			if (existing_project instanceof TPFProject)
			{
				// import nested projects
				ImportProjectWizardPage.PseudoProject[] projects =
					source_location_page.getChosenSourceLocations();

				// Index of 1 is deliberate, so that the first pseudo
				// project is skipped.  This is because at this stage
				// we have already merged the first pseudo project into
				// the selected project.
				Vector projects_left_to_import = new Vector();
				for (int i = 1; i < projects.length; i++)
				{
					ImportProjectWizardPage.PseudoProject pseudoProject = projects[i];

					// check if nested projects already exist
					String subprojName = TPFModelUtil.extractSubProjectNameFromFullName(pseudoProject.name);
					// The nested name is rebuilt under the merge target's name, so the lookup and
					// any later import use the target's parent name rather than the source's.
					String newFullName = TPFModelUtil.concatenateParentProjectNameWithSubProjectName(existing_project.getName(), subprojName);
					pseudoProject.name = newFullName;

					TPFContainer existingContainer =
						TPFProjectRoot.getInstance().getProject(pseudoProject.name);

					if (existingContainer != null)
					{
						// the nested project already exists, merge them
						source_folder_path = pseudoProject.path;
						find_result =
							ConnectionManager.getBaseItemFromConnectionPath(source_folder_path, true, true);
						// We need the flag set to true, as we don't care whether the destination already exists.
						source_folder = find_result.getResult();

						// merge source_folder into existing_project
						if (source_folder != null)
						{
							// Each merge assigns success again, so the value checked after the
							// loop comes from the most recent merge.
							success =
								ProjectMergeUtil.mergeProjects(
									existingContainer,
									source_folder,
									true,
									getShell());
						}
					}
					else
					{
						// the nested project doesn't exist, keep it to import it
						// as new
						projects_left_to_import.add(pseudoProject);
					}
				}
				// Nested containers that do not exist yet are imported only if the merges
				// succeeded. An empty list gives a progress run with no work, which returns true.
				if (success)
				{
					success = importContainers((ImportProjectWizardPage.PseudoProject[])
						projects_left_to_import.toArray(new ImportProjectWizardPage.PseudoProject[projects_left_to_import.size()]));
				}
			}
			if (success)
			{
				// synchronize tree
				existing_project.synchronize();
				TPFProjectRoot.getInstance().getTPFProjectViewerManager().refreshAllViewersAt(existing_project);
			}
		}

		return success;
	}

	/**
	 * Imports the given pseudo projects as new containers.
	 * @param projects_to_import pseudo projects to be imported
	 * @return whether the import succeeded
	 */
	private boolean importContainers(final PseudoProject[] projects_to_import)
	{
		// Failures inside the runnable reach this method as exceptions from dlg.run and turn into
		// a false result. A cancel only stops the loop between items and keeps true.
		boolean success = true;

		ProgressMonitorDialog dlg =
			new ProgressMonitorDialog(TPFCorePlugin.getActiveWorkbenchShell());

		// These variables need to be final in order to be accessed in the
		// inner class
		final boolean isVersion2 = source_location_page.isVersion2Projects();
		final String targetEnv = target_location_page.getTargetEnvironmentName();
		try
		{
			// The runnable runs on the calling UI thread (fork false) and can be cancelled
			// (cancelable true). Containers imported before a cancel or a failure stay imported.
			dlg.run(
				false,
				true,
				new IRunnableWithProgress()
				{
					/**
					 * @see org.eclipse.jface.operation.IRunnableWithProgress#run(IProgressMonitor)
					 */
					public void run(IProgressMonitor monitor)
						throws InvocationTargetException, InterruptedException
					{
						monitor.beginTask(
							TPFWizardsResources.getString("ImportTPFProjectWizard.importProgress"), //$NON-NLS-1$
							projects_to_import.length);
						for (int i = 0;
							i < projects_to_import.length && !monitor.isCanceled();
							i++)
						{
							//	get the project name and location
							ImportProjectWizardPage.PseudoProject next_to_import =
								projects_to_import[i];
							String project_name = next_to_import.name;
							ConnectionPath source_location = next_to_import.path;
							try
							{
								Reply reply = new Reply();
								AbstractTPFResource res =
									TPFImport.importResource(
										source_location,
										project_name,
										isVersion2 ? targetEnv : null,
										null,
										1,
										null,
										reply, // If not null, will be updated.
										true,
										next_to_import.isSubproject);
								// A null result is traced and the loop moves on to the next
								// container. Only exceptions end the whole run.
								if (res == null)
								{
									// Reply is filled in by importResource. Its error message is
									// written to the plugin log only when the return code is
									// non-zero.
									if (reply.getRC() != 0)
										TPFCorePlugin.getDefault().write(reply.getErrorMsg());
									TPFCorePlugin.writeTrace(
										this.getClass().getName(),
										NLS.bind(
											"Failed to import project from location ''{0}'' with a new name of ''{1}''.  ", //$NON-NLS-1$
											source_location,
											project_name),
										20,
										Thread.currentThread());
								}
								else
								{
									// For a subproject import only the parent's build order entry
									// is reset. A top-level import brings in its .buildorder
									// entries.
									if (isSubprojectImport) 
									{
										// Reset the build order for the parent only.
										TPFProjectUtil.resetContainerBuildOrderEntry((TPFContainer)res);
									}
									else 
										// Import .buildorder entries for this project.
										TPFProjectUtil.importContainerBuildOrderEntry((TPFContainer)res);
								}
							}
							catch (InvalidConnectionInformationException e)
							{
								TPFCorePlugin.writeTrace(
									this.getClass().getName(),
									NLS.bind(
										"Failed to import project from location ''{0}'' with a new name of ''{1}''.  ", //$NON-NLS-1$
										source_location,
										project_name)
										+ e.getMessage(),
									20,
									Thread.currentThread());
								// Converting to InterruptedException ends dlg.run, which is caught
								// below and makes importContainers return false.
								throw new InterruptedException(e.getMessage());
							}
							catch (Exception e)
							{
								TPFCorePlugin.writeTrace(
									this.getClass().getName(),
									NLS.bind(
										"Failed to import project from location ''{0}'' with a new name of ''{1}''.  ", //$NON-NLS-1$
										source_location,
										project_name)
										+ e.getMessage(),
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
			// Only throwables that escape the catch blocks inside the runnable arrive wrapped
			// here.
			TPFCorePlugin.writeTrace(this.getClass().getName(), e.getMessage(), 20, Thread.currentThread());
			success = false;
		}
		catch (InterruptedException e)
		{
			TPFCorePlugin.writeTrace(this.getClass().getName(), e.getMessage(), 20, Thread.currentThread());
			success = false;
		}
		return success;
	}

	/**
	 * Both pages are built in subproject mode or not, according to the flag given to the
	 * constructor.
	 */
	public void addPages()
	{
		source_location_page = new ImportProjectWizardPage(isSubprojectImport);
		addPage(source_location_page);

		target_location_page = new ImportProjectOrSubprojectWizardTargetLocationPage(isSubprojectImport);
		// The target page starts from the project selected in the tree when the wizard was opened.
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
	 * Sets the selected source pseudo projects on the target pseudo project page
	 * @see ImportProjectOrSubprojectWizardTargetLocationPage#setSelectedSources(PseudoProject[])
	 */
	public void setSelectedSources(PseudoProject[] paths)
	{
		// Calls made before addPages find no target page and are ignored. paths must be non-null
		// once the page exists.
		if (target_location_page != null)
		{
			// copy locations to allow editing of paths
			PseudoProject[] copies = new PseudoProject[paths.length];
			for (int i = 0; i < copies.length; i++)
			{
				copies[i] = new PseudoProject(paths[i]);
			}
			target_location_page.setSelectedSources(copies);
		}
	}
}
