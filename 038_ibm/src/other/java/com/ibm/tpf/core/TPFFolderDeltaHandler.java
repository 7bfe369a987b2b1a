package com.ibm.tpf.core;

import com.ibm.tpf.core.model.AbstractTPFRootResource;
import com.ibm.tpf.core.model.TPFProject;
import com.ibm.tpf.core.model.TPFProjectRoot;
import com.ibm.tpf.core.util.SelectionUtil;
import com.ibm.tpf.core.util.TPFModelUtil;
import com.ibm.tpf.core.util.TPFProjectUtil;
import com.ibm.tpf.core.view.TPFProjectViewerManager;

import org.eclipse.core.resources.IContainer;
import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IFolder;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.resources.IResourceDelta;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IPath;

/**
 * This is a class used to handle processing the changes that have been made to folders.
 * <P>
 * This class will handle the visiting of the IResourceDelta for the IResource.FOLDER.
 * TPF filter folders (folders holding a filter.xml file) and other folders are handled
 * separately, depending on the kind of change.
 */
public class TPFFolderDeltaHandler
{	
	public static final String Copyright = "(C) Copyright Sample Company 2002, 2005.  All Rights Reserved.";
	
	private TPFProjectViewerManager viewerManager = null;
	private TPFProjectRoot tpfProjectRoot = null;
 
	/**
	 * Constructor for a TPFFolderDeltaHandler
	 */
	public TPFFolderDeltaHandler(TPFProjectViewerManager viewerManager)
	{
		this.viewerManager = viewerManager;
		// The project root is fetched once, when the handler is built.
		tpfProjectRoot = TPFModelUtil.getTPFProjectRoot();
	}
	
	/**
	 * The visit method for the IResource.FOLDER type. This will process the changes depending upon
	 * the Kind of the IResourceDelta that was sent, synchronizing the TPFProject that holds the folder
	 * and refreshing the viewers showing it.
	 * <P>
	 * The return value tells the visitor if it should visit deeper by returning true, or false to
	 * indicate that this is good enough.
	 * @param delta The IResourceDelta that contains all of the information that the call to visit should need.
	 * @return The return value that tells if the visitor should continue to go deeper in the visiting by returning
	 *          true, or is that is good by returning false.
	 */
	public boolean visitFolder(IResourceDelta delta) throws CoreException
	{
		IResource iresource = delta.getResource();

        // Filter folders are handled apart from other folders.
        boolean contIteration = false;
        TPFProject parentProject = null;
        
        // isTPFFilterFolder casts to IFolder, so this method must only receive folder deltas.
        if (isTPFFilterFolder(iresource))
        {
            switch (delta.getKind())
            {

            case IResourceDelta.ADDED:
            {
                // A filter folder that arrived by a move is added to the project being modified,
                // if there is one. Otherwise it replaces the old folder in the project that now
                // holds it.
                if ((delta.getFlags() & IResourceDelta.MOVED_FROM) != 0)
                {
                    parentProject = tpfProjectRoot.getProjectBeingModified();
                    if (parentProject != null && iresource instanceof IFolder)
                        parentProject.addFilter((IFolder)iresource);
                    else if (parentProject == null && iresource instanceof IFolder)
                    {
                        // Moved filter folder: replace the old folder with the new one in the project
                        IProject project = iresource.getProject();
                        TPFProject tpfProject = (TPFProject)SelectionUtil.findTPFResource(project, false);
                        IPath movedFromPath = delta.getMovedFromPath();
                        // The handle is built from the moved-from path. The folder no longer
                        // exists there, but a handle to it can still be created.
                        IFolder oldFolder = ((IContainer) TPFCorePlugin.getWorkspace().getRoot()).getFolder(movedFromPath);
                        if (tpfProject != null)
                        {
                            tpfProject.replaceFilter(oldFolder, (IFolder)iresource);
                            
                            //	Hook the TPFProject into the Tree
                            tpfProject.synchronize();
                            viewerManager.asyncRefreshAllViewersAt(tpfProject);
                        }

                    }
                    // A move returns false here, so the children of a moved filter folder are not
                    // visited.
                    iresource.refreshLocal(IResource.DEPTH_INFINITE, null);
                    break;
                }
                TPFProject tpfProject = getTPFProject(iresource);
                if (tpfProject != null && !tpfProject.ignoreResourceDeltaEvents())
                {
                    tpfProject.synchronize();
                    viewerManager.asyncRefreshAllViewersAt(tpfProject);
                }
                iresource.refreshLocal(IResource.DEPTH_INFINITE, null);
                // A filter folder that is new rather than moved is visited deeper, so its files
                // get their own deltas.
                contIteration = true;
                break;
            }

            case IResourceDelta.REMOVED:
            {
                TPFProject tpfProject = getTPFProject(iresource);
                if (tpfProject != null)
                {
                    if (!tpfProject.ignoreResourceDeltaEvents())
                    {
                        //	Hook the TPFProject into the Tree
                        tpfProject.synchronize();
                        viewerManager.asyncRefreshAllViewersAt(tpfProject);
                    }
                }
                break;
            }

            case IResourceDelta.CHANGED:
            {
                iresource.refreshLocal(IResource.DEPTH_INFINITE, null);
                // Visit deeper when children of the filter folder were affected
                IResourceDelta[] affectedChildren = delta.getAffectedChildren(262151);
                // When children were affected, their own deltas do the work, and the project is
                // not touched here.
                if (affectedChildren != null && affectedChildren.length != 0)
                {
                    contIteration = true;
                    break;
                }
                IProject baseProject = iresource.getProject();
                TPFProject parentTPFProject = TPFProjectUtil.findTPFProject(baseProject);
                // Only the synchronized flag is cleared at this point; synchronize itself is not
                // called.
                if (parentTPFProject != null && !parentTPFProject.ignoreResourceDeltaEvents())
                {
                    ((AbstractTPFRootResource) parentTPFProject).setIsSynchronized(false);
                }
                viewerManager.asyncRefreshAllViewersAt(parentTPFProject);
                break;
            }

            default:
                break;
            }
        }
        
        else // the resource is NOT a TPF Filter Folder so handle it by the folder delta type.
        {
            TPFProject tpfProject = null;
            switch(delta.getKind())
            {
                case IResourceDelta.ADDED:
                    // The refresh comes first, so the folder's contents are current when the
                    // project synchronizes.
                    iresource.refreshLocal(IResource.DEPTH_INFINITE, null);
                    // if the iresource using a tpf map then process this
                    tpfProject = getTPFProject(iresource);
                
                    // A folder in a project with no TPF model gets null and is left alone.
                    if (tpfProject != null)
                    {
                        if (!tpfProject.ignoreResourceDeltaEvents())
                        {
                            //	Hook the TPFProject into the Tree
                            tpfProject.synchronize();
                            viewerManager.asyncRefreshAllViewersAt(tpfProject);

                        }
                    }
                    
                    // A plain folder addition returns false, so its children are not visited.
                    break;
                    
                case IResourceDelta.REMOVED:
                {
                    tpfProject = getTPFProject(iresource);
                    if (tpfProject != null && !tpfProject.ignoreResourceDeltaEvents())
                    {
                        // A move within the same project does not need the project to be synchronized
                        boolean update_project = true;
                        // The first segment of a workspace path is the project name. Example:
                        // moving /P1/a to /P1/b keeps update_project false, so nothing is
                        // synchronized. Moving it to /P2/a synchronizes P1.
                        if ((delta.getFlags() & IResourceDelta.MOVED_TO) != 0)
                        {
                            TPFProject old_parent = tpfProject;
                            IPath new_parent_path = delta.getMovedToPath();
                            if (new_parent_path != null && new_parent_path.segmentCount() > 0)
                            {
                                String parent_proj_name = new_parent_path.segment(0);
                                if (parent_proj_name != null && old_parent != null && parent_proj_name.equals(old_parent.getName()))
                                    update_project = false;
                            }
                        }
                        if (update_project)
                        {
                            tpfProject.synchronize();
                            viewerManager.asyncRefreshAllViewersAt(tpfProject);
                        }
                    }
                    break;
                }

                default :
                    // do nothing
                    break;
            }
        }

        // True only for a filter folder added without a move, or a changed filter folder with
        // affected children. Plain folders always stop here.
        return contIteration;
	}

	/**
	 * To determine if a folder is a filter folder, we check for the existence of a filter.xml file in the folder
	 */
	private boolean isTPFFilterFolder(IResource resource) throws CoreException
	{
		IFolder folder = (IFolder)resource;
		IFile filterPersistenceFile = folder.getFile("/filter.xml"); //$NON-NLS-1$
		if(filterPersistenceFile.exists())
		{
			return true;
		}
		else return false;
	}

	/**
	 * Finds the TPF project model for the project that holds the given resource.
	 * @param iresource The resource whose project is looked up.
	 * @return The TPFProject, or null if the resource is null or no TPF project is found.
	 */ 
	
	private TPFProject getTPFProject(IResource iresource)
	{
		if(iresource != null)
		{			
			IProject baseProject = iresource.getProject();
			TPFProject tpfProject = (TPFProject)SelectionUtil.findTPFResource(baseProject, false);
			return tpfProject;
	    }
		return null;
	}
}
