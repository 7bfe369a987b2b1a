package com.ibm.tpf.core;

import com.ibm.tpf.core.model.TPFContainer;
import com.ibm.tpf.core.model.TPFProjectRoot;
import com.ibm.tpf.core.util.SelectionUtil;
import com.ibm.tpf.core.util.TPFModelUtil;
import com.ibm.tpf.core.util.TPFProjectUtil;
import com.ibm.tpf.core.view.TPFProjectViewerManager;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IFolder;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.resources.IResourceDelta;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IPath;

public class TPFFolderDeltaHandler
{
	public static final String Copyright = "© Copyright Example Corp. 2002, 2010.  All Rights Reserved.";

	private TPFProjectViewerManager viewerManager = null;

	private TPFProjectRoot tpfProjectRoot = null;

	public TPFFolderDeltaHandler(TPFProjectViewerManager viewerManager)
	{
		this.viewerManager = viewerManager;
		tpfProjectRoot = TPFModelUtil.getTPFProjectRoot();
	}

	public boolean visitFolder(IResourceDelta delta) throws CoreException
	{
		IResource iresource = delta.getResource();
		if (isTPFFilterFolder(iresource))
		{
			switch (delta.getKind())
			{
			// Added resource
			case IResourceDelta.ADDED:
				// The folder is a filter, so we need to add it to the UI view
				if ((delta.getFlags() & IResourceDelta.MOVED_FROM) != 0)
				{
					IPath oldPath = delta.getMovedFromPath();

					// the oldPath will have the old name in the last slot,
					// so strip off the last segment to get the old project path
					IPath parentProjectOldPath = oldPath.removeLastSegments(1);
					TPFContainer parentProject = tpfProjectRoot.getProjectBeingModified(parentProjectOldPath);
					if (parentProject != null && iresource instanceof IFolder)
					{
						// could be a move of a filter or a new filter
						parentProject.addFilter((IFolder)iresource);
					}
					else if (parentProject == null && iresource instanceof IFolder)
					{
						// the parent project is being replaced
						// if we get here, we need to go out and find the parent
						// in the model, as it will have changed by now
						IProject project = iresource.getProject();
						TPFContainer tpfProject = (TPFContainer)SelectionUtil.findTPFResource(project, false);
						IPath movedFromPath = delta.getMovedFromPath();
						IFolder oldFolder = TPFCorePlugin.getWorkspace().getRoot().getFolder(movedFromPath);
						if (tpfProject != null)
						{
							tpfProject.replaceFilter(oldFolder, (IFolder)iresource);
							// because the view was referring to the old project and filter
							// we have to resynchronize and refresh
							tpfProject.synchronize();
							viewerManager.asyncRefreshAllViewersAt(tpfProject);
						}
					}
					iresource.refreshLocal(IResource.DEPTH_INFINITE, null);
				}
				else
				{
					TPFContainer tpfProject = getTPFContainer(iresource);
					if (tpfProject != null)
					{
						if (!tpfProject.ignoreResourceDeltaEvents())
						{
							tpfProject.synchronize();
							viewerManager.asyncRefreshAllViewersAt(tpfProject);
						}
					}
					iresource.refreshLocal(IResource.DEPTH_INFINITE, null);
					// visit the children of the new filter folder as well
					return true;
				}

				break;

			// Remove resource
			case IResourceDelta.REMOVED:
				TPFContainer tpfProject = getTPFContainer(iresource);
				if (tpfProject != null)
				{
					if (!tpfProject.ignoreResourceDeltaEvents())
					{
						tpfProject.synchronize();
						viewerManager.asyncRefreshAllViewersAt(tpfProject);
					}
				}
				break;

			// Change resource
			case IResourceDelta.CHANGED:
				iresource.refreshLocal(IResource.DEPTH_INFINITE, null);
				if ((delta.getFlags() & IResourceDelta.MOVED_FROM) != 0)
				{
					// the oldPath will have the old name in the last slot,
					// so strip off the last segment to get the old project path
					IPath oldPath = delta.getMovedFromPath();
					IPath parentProjectOldPath = oldPath.removeLastSegments(1);

					TPFContainer parentProject = tpfProjectRoot.getProjectBeingModified(parentProjectOldPath);
					if (parentProject == null && iresource instanceof IFolder)
					{
						// the parent project is being replaced
						// if we get here, we need to go out and find the parent
						// in the model, as it will have changed by now
						IProject project = iresource.getProject();
						TPFContainer tpfParentProject = (TPFContainer)SelectionUtil.findTPFResource(project, false);
						IPath movedFromPath = delta.getMovedFromPath();
						IFolder oldFolder = TPFCorePlugin.getWorkspace().getRoot().getFolder(movedFromPath);
						if (tpfParentProject != null)
						{
							tpfParentProject.replaceFilter(oldFolder, (IFolder)iresource);
							// because the view was referring to the old project and filter
							// we have to resynchronize and refresh
							tpfParentProject.synchronize();
							viewerManager.asyncRefreshAllViewersAt(tpfParentProject);
						}
					}
				}
				// Handle "possible" branch below us
				IResourceDelta[] subDeltas = delta.getAffectedChildren(IResourceDelta.ADDED | IResourceDelta.REMOVED
						| IResourceDelta.CHANGED | IResourceDelta.REPLACED);
				// without affected children, mark the project as out of sync
				if (subDeltas == null || subDeltas.length == 0)
				{
					IProject baseProject = iresource.getProject();
					TPFContainer project = TPFProjectUtil.findTPFContainer(baseProject);
					if (project != null)
					{
						if (!project.ignoreResourceDeltaEvents())
							project.setIsSynchronized(false);
					}

					// don't refresh all the viewers, only the ones rooted at the
					// project
					viewerManager.asyncRefreshAllViewersAt(project);
					return false;
				}
				return true;
			}
		}
		else
		{
			// plain folders that are not TPF filters

			TPFContainer tpfProject = null;
			switch (delta.getKind())
			{
			// Added resource
			case IResourceDelta.ADDED:
				iresource.refreshLocal(IResource.DEPTH_INFINITE, null);
				tpfProject = getTPFContainer(iresource);
				if (tpfProject != null)
				{
					if (!tpfProject.ignoreResourceDeltaEvents())
					{
						tpfProject.synchronize();
						viewerManager.asyncRefreshAllViewersAt(tpfProject);
					}
				}
				break;

			// Remove resource
			case IResourceDelta.REMOVED:
				tpfProject = getTPFContainer(iresource);
				if (tpfProject != null)
				{
					if (!tpfProject.ignoreResourceDeltaEvents())
					{
						boolean update_project = true;

						// if the folder was moved within the same project,
						// do not update the project
						if ((delta.getFlags() & IResourceDelta.MOVED_TO) != 0)
						{
							TPFContainer old_parent = tpfProject;
							IPath new_parent_path = delta.getMovedToPath();
							if ((new_parent_path != null) && (new_parent_path.segmentCount() > 0))
							{
								String parent_proj_name = new_parent_path.segment(0);
								if ((parent_proj_name != null) && (old_parent != null) && (parent_proj_name.equals(old_parent.getName())))
								{
									update_project = false;
								}
							}
						}

						if (update_project)
						{
							tpfProject.synchronize();
							viewerManager.asyncRefreshAllViewersAt(tpfProject);
						}
					}
				}
				break;

			// Change resource
			case IResourceDelta.CHANGED:
				// visit the children of the changed folder
				return true;
			}
		}
		return false;
	}

	private boolean isTPFFilterFolder(IResource resource) throws CoreException
	{
		boolean result = false;
		IFolder folder = (IFolder)resource;
		IFile filterPersistenceFile = folder.getFile("/filter.xml");
		if (filterPersistenceFile.exists())
		{
			result = true;
		}
		return result;
	}

	private TPFContainer getTPFContainer(IResource iresource)
	{
		TPFContainer tpfProject = null;
		if (iresource != null)
		{
			IProject baseProject = iresource.getProject();
			tpfProject = (TPFContainer)SelectionUtil.findTPFResource(baseProject, false);
		}
		return tpfProject;
	}
}
