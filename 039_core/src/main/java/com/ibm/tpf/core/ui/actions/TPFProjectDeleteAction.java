/*
 * Asks the user to confirm, then deletes the given TPF projects and subprojects in a user-visible
 * workspace job and broadcasts which containers were deleted. The job walks the vector in order
 * and hands each entry to deleteContainer, which removes the backing Eclipse project and then
 * recurses into a project's subprojects.
 */
package com.ibm.tpf.core.ui.actions;

import com.ibm.tpf.core.TPFCorePlugin;
import com.ibm.tpf.core.dialogs.DeleteConfirmationDialog;
import com.ibm.tpf.core.model.TPFContainer;
import com.ibm.tpf.core.model.TPFProject;
import com.ibm.tpf.core.model.TPFSubproject;
import com.ibm.tpf.core.util.MakeConfigurationChangesBroadcaster;

import java.util.Vector;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.WorkspaceJob;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.jface.action.Action;
import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.swt.widgets.Shell;

public class TPFProjectDeleteAction extends Action
{
	/**
	 * Read by the job when it runs, after run has returned; each element is cast to TPFContainer.
	 */
	private Vector projects; // list of  TPFProject/TPFSubproject classes
	private Shell shell;

	public TPFProjectDeleteAction(Shell shell, Vector projects)
	{
		super();

		this.projects = projects;
		this.shell = shell;
	}

	public void run()
	{
		DeleteConfirmationDialog dlg = new DeleteConfirmationDialog(null, null, null, projects, shell);

		if (dlg.open() == IDialogConstants.OK_ID)
		{
			try
			{
				WorkspaceJob deleteJob = new WorkspaceJob(ActionsResources.getString("TPFDeleteAction.name")) //$NON-NLS-1$
				{
					public IStatus runInWorkspace(IProgressMonitor monitor) throws CoreException
					{
						for (int i=0; i<projects.size(); i++)
						{
							// Cancellation is checked only between containers, so a container
							// already being deleted finishes; a cancel seen at i = 2 reports
							// entries 0 and 1.
							if (monitor != null && monitor.isCanceled())
							{
								// only the containers deleted before the cancel are reported
								MakeConfigurationChangesBroadcaster.getInstance().broadcastTPFProjectDeleted(new Vector(projects.subList(0, i)));
								return Status.CANCEL_STATUS;
							}

							deleteContainer((TPFContainer)projects.get(i), monitor);
						}

						MakeConfigurationChangesBroadcaster.getInstance().broadcastTPFProjectDeleted(projects);
						return Status.OK_STATUS;
					}
				};
				deleteJob.setUser(true);
				deleteJob.schedule();
			} 
			catch (Exception e)
			{
				TPFCorePlugin.writeTrace(getClass().getName(),
						"Error deleting project: " + e.getMessage(),20); //$NON-NLS-1$
			}
			
		}
	}


	/**
	 * <p>
	 * Delete the specified TPFContainer and all of its children
	 * recursively.
	 * 
	 * @param container
	 */
	@SuppressWarnings("unchecked")
	private void deleteContainer(TPFContainer container, IProgressMonitor monitor) throws CoreException
	{
		IProject project = (IProject)container.getBaseIResource();

		// A container with no project, or an already-deleted one, still has its subprojects
		// processed below.
		if (project != null && project.exists())
		{
			// Deletes the project's contents on disk and forces past out-of-sync resources.
			project.delete(true,true,monitor);
		}

		if (container instanceof TPFProject)
		{
			// Iterates over a copy rather than the project's own subproject list.
			Vector<TPFSubproject> subprojects = new Vector<TPFSubproject>(((TPFProject)container).getSubprojects());

			for (int i=0; i<subprojects.size(); i++)
			{
				deleteContainer((TPFContainer)subprojects.get(i),monitor);
			}
		}
	}
}
