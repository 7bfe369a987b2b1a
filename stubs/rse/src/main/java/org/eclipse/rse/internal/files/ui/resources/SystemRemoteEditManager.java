/*
 * Stand-in for RSE's org.eclipse.rse.internal.files.ui.resources.SystemRemoteEditManager, written
 * from its callers in this project: the workspace project that holds the local copies of remote
 * files (REMOTE_EDIT_PROJECT_NAME). A copy of host H's file /a/b.c is <project>/H/a/b.c, H being
 * the host name (LOCALHOST for the Local host).
 */
package org.eclipse.rse.internal.files.ui.resources;

import org.eclipse.core.resources.IContainer;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.Platform;
import org.eclipse.rse.files.ui.resources.SystemEditableRemoteFile;
import org.eclipse.rse.subsystems.files.core.subsystems.IRemoteFile;
import org.eclipse.ui.IEditorDescriptor;

public class SystemRemoteEditManager
{
	public static final String REMOTE_EDIT_PROJECT_NAME = "RemoteSystemsTempFiles"; //$NON-NLS-1$

	private static SystemRemoteEditManager instance;

	private SystemRemoteEditManager()
	{
	}

	public static synchronized SystemRemoteEditManager getInstance()
	{
		if (instance == null)
		{
			instance = new SystemRemoteEditManager();
		}
		return instance;
	}

	/** The editable remote object of file, opened in editor (null = its default editor). */
	public static SystemEditableRemoteFile getEditableRemoteObject(IRemoteFile file, IEditorDescriptor editor)
	{
		return new SystemEditableRemoteFile(file, editor);
	}

	/** The project, created and opened when needed. */
	public IProject getRemoteEditProject()
	{
		IProject project = ResourcesPlugin.getWorkspace().getRoot().getProject(REMOTE_EDIT_PROJECT_NAME);
		try
		{
			if (!project.exists())
			{
				project.create(null);
			}
			if (!project.isOpen())
			{
				project.open(null);
			}
		}
		catch (CoreException e)
		{
			Platform.getLog(SystemRemoteEditManager.class).error("Cannot create the project " + REMOTE_EDIT_PROJECT_NAME, e); //$NON-NLS-1$
		}
		return project;
	}

	/** The project's location in the file system. */
	public IPath getRemoteEditProjectLocation()
	{
		return getRemoteEditProject().getLocation();
	}

	public String getRemoteEditProjectAbsolutePath()
	{
		return getRemoteEditProjectLocation().makeAbsolute().toOSString();
	}

	/** Brings the workspace in step with the file system below container. */
	public void refreshRemoteEditContainer(IContainer container)
	{
		try
		{
			if (container != null)
			{
				container.refreshLocal(IResource.DEPTH_INFINITE, null);
			}
		}
		catch (CoreException e)
		{
			Platform.getLog(SystemRemoteEditManager.class).error("Cannot refresh " + container, e); //$NON-NLS-1$
		}
	}
}
