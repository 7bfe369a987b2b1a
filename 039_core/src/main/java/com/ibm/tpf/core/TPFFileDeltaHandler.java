/*
 * Handles a single file-level resource delta. For an added or changed file it refreshes the file
 * from disk. Then, if the file's parent folder maps to a TPF project filter that is not ignoring
 * delta changes, it resynchronizes that filter and asks the viewer manager to refresh the views
 * rooted at it. Removed files and other delta kinds are left alone.
 */
package com.ibm.tpf.core;

import com.ibm.tpf.core.model.TPFProjectFilter;
import com.ibm.tpf.core.util.SelectionUtil;
import com.ibm.tpf.core.view.TPFProjectViewerManager;

import org.eclipse.core.resources.IContainer;
import org.eclipse.core.resources.IFolder;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.resources.IResourceDelta;
import org.eclipse.core.runtime.CoreException;

public class TPFFileDeltaHandler
{
	public static final String Copyright = "© Copyright Example Corp. 2002, 2010.  All Rights Reserved.";

	private TPFProjectViewerManager viewerManager = null;

	public TPFFileDeltaHandler(TPFProjectViewerManager viewerManager)
	{
		this.viewerManager = viewerManager;
	}

	public boolean visitFile(IResourceDelta delta) throws CoreException
	{
		IResource iresource = delta.getResource();
		IFolder parentFolder = null;
		if (iresource != null)
		{
			IContainer parent = iresource.getParent();
			if (parent instanceof IFolder)
			{
				parentFolder = (IFolder) parent;
			}

		}

		TPFProjectFilter parentFilter = null;
		if (parentFolder != null)
		{
			// The cast assumes that the model object found for a parent folder is a filter; a file
			// directly under a project has no IFolder parent, so the filter stays null there.
			parentFilter = (TPFProjectFilter) SelectionUtil.findTPFResource(parentFolder, false);
		}

		switch (delta.getKind())
		{
		// Added resource
		case IResourceDelta.ADDED:
			delta.getFlags();

			// A depth-infinite refresh brings the workspace in line with the file system before
			// the filter is resynchronized against it.
			iresource.refreshLocal(IResource.DEPTH_INFINITE, null);

			if ((parentFilter != null))
			{
				// skip the filter while it ignores resource delta changes
				if (!parentFilter.ignoreResourceDeltaChanges())
				{
					parentFilter.synchronize();
					viewerManager.asyncRefreshAllViewersAt(parentFilter);
				}
			}

			break;

		// Changed resource
		case IResourceDelta.CHANGED:
			delta.getFlags();
			iresource.refreshLocal(IResource.DEPTH_INFINITE, null);

			if ((parentFilter != null))
			{
				// skip the filter while it ignores resource delta changes
				if (!parentFilter.ignoreResourceDeltaChanges())
				{
					parentFilter.synchronize();
					viewerManager.asyncRefreshAllViewersAt(parentFilter);
				}
			}

			break;
		}

		// Returning false tells the delta visitor not to descend below a file.
		return false;
	}

	private boolean isTPFFile(IResource resource)
	{
		boolean result = false;

		return result;
	}
}
