package com.ibm.tpf.core;

import com.ibm.tpf.core.model.TPFProjectFilter;
import com.ibm.tpf.core.util.SelectionUtil;
import com.ibm.tpf.core.view.TPFProjectViewerManager;

import org.eclipse.core.resources.IFolder;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.resources.IResourceDelta;
import org.eclipse.core.runtime.CoreException;

/**
 * This is a class used to handle processing the changes that have been made to files.
 * <P>
 * This class will handle the visiting of the IResourceDelta for the IResource.FILE. Added and
 * changed files cause the TPF filter of the parent folder to be synchronized and its viewers refreshed.
 */
public class TPFFileDeltaHandler 
{
	public static final String Copyright = "(C) Copyright Sample Company 2002, 2005.  All Rights Reserved.";
	
	private TPFProjectViewerManager viewerManager = null;

	/**
	 * Constructor for a TPFFileDeltaHandler
	 */
	public TPFFileDeltaHandler(TPFProjectViewerManager viewerManager)
	{
		this.viewerManager = viewerManager;
	}
	
	/**
	 * The visit method for the IResource.FILE type. For ADDED and CHANGED deltas the resource is
	 * refreshed and, unless the parent filter ignores resource delta changes, the parent filter is
	 * synchronized and all viewers showing it are refreshed.
	 * <P>
	 * Note: The event for added and changed will also call <code>iresource.refreshLocal</code>
	 * so the resource state is up to date.
	 * @param delta The IResourceDelta which contains all of the same information about the change that
	 *               was made.
	 * @return always false, so the visitor does not go deeper.
	 */
	public boolean visitFile(IResourceDelta delta) throws CoreException
	{
		// For a null resource, parentFolder and parentFilter both stay null.
		IResource iresource = delta.getResource();
        IFolder parentFolder = null;

		if (iresource != null)
		{
            IResource parentResource = iresource.getParent();
            // A file directly under a project has a project as its parent, not a folder, so it
            // gets no filter lookup.
            if (parentResource instanceof IFolder)
                parentFolder = (IFolder) parentResource;
		}
		
        TPFProjectFilter parentFilter = null;
        if (parentFolder != null) 
            parentFilter = (TPFProjectFilter) SelectionUtil.findTPFResource(parentFolder, false);
        			
		switch(delta.getKind())
		{
			case IResourceDelta.CHANGED:
                {     
                    delta.getFlags();

                    // The refresh comes before synchronize, so the filter reads the current state
                    // of the file.
                    iresource.refreshLocal(IResource.DEPTH_INFINITE, null);

                    if (parentFilter != null)
                    {
                        // When the filter ignores delta changes, neither synchronize nor the
                        // viewer refresh runs.
                        if (!parentFilter.ignoreResourceDeltaChanges())  // check if we should be ignoring changes on the item
                        {
                            parentFilter.synchronize();
                            viewerManager.asyncRefreshAllViewersAt(parentFilter);
                        }
                    }
                }
				break;

           case IResourceDelta.ADDED:
               delta.getFlags();
               // We need to refresh here so the IResource exists is up to date!
               iresource.refreshLocal(IResource.DEPTH_INFINITE, null);
               if (parentFilter != null)
               {
                   if (!parentFilter.ignoreResourceDeltaChanges())  // check if we should be ignoring changes on the item
                   {
                       parentFilter.synchronize();
                       viewerManager.asyncRefreshAllViewersAt(parentFilter);
                   }
               }
               break;

			// REMOVED and any other kind of delta cause no work for files.
			default :
				break;
		}

		// Files have no children, so there is nothing deeper to visit.
		return false;
	}
	
	/**
	 * Answers whether the IResource is one of the TPF objects; currently always false.
	 */
	private boolean isTPFFile(IResource resource)
	{
		return false;
	}
}
