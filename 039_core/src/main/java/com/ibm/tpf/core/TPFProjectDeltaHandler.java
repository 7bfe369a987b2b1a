/*
 * Applies one project-level resource delta to the TPF project model and the project views, and
 * returns whether the delta visitor should go on into the project's children. Open projects
 * without the TPF nature are skipped at once. Removals only touch a parent's build order.
 * Additions register the project with the shared TPFProjectRoot, reusing a container recorded
 * earlier as being modified when the project arrived by a move. Changes refresh the project's
 * resources. All viewer and decorator work is posted with Display.asyncExec, so it runs later on
 * the UI thread, after the model update.
 */
package com.ibm.tpf.core;

import com.ibm.tpf.core.model.TPFContainer;
import com.ibm.tpf.core.model.TPFProject;
import com.ibm.tpf.core.model.TPFProjectRoot;
import com.ibm.tpf.core.model.TPFSubproject;
import com.ibm.tpf.core.util.SelectionUtil;
import com.ibm.tpf.core.util.TPFModelUtil;
import com.ibm.tpf.core.util.TPFProjectUtil;
import com.ibm.tpf.core.view.TPFProjectViewerManager;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.resources.IResourceDelta;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.swt.widgets.Display;
import org.eclipse.ui.PlatformUI;

/**
 * This class is responsible for processing delta events involving Projects.
 */
public class TPFProjectDeltaHandler
{

	public static final String Copyright = "\u00a9 Copyright Example Corp. 2003, 2010.  All Rights Reserved."; 
	/**
	 * Methods that require access to the views can do so using this instance.
	 */
    private TPFProjectViewerManager viewerManager = null;

    
    // reference to the TPFProjectRoot.
    protected TPFProjectRoot tpfProjectRoot = null;
    
    /**
     * Constructor.
     * @param viewerManager
     */
    public TPFProjectDeltaHandler(TPFProjectViewerManager viewerManager)
    {
        this.viewerManager = viewerManager;
        // The root is fetched once here and shared by all later calls; TPFResourceDeltaHandler
        // gets its root through the same utility.
        tpfProjectRoot = TPFModelUtil.getTPFProjectRoot();
    }    
    
    /**
     * Leaves viewerManager and tpfProjectRoot null, while visitProject uses both on its handling
     * paths.
     */
    public TPFProjectDeltaHandler()
    {        
    }
    
    /**
     * Called when we have found a resource that has the IResourceDelta.ADDED, IResourceDelta.REMOVED, or 
     * IResourceDelta.CHANGED flag set involving a project.
     * @param delta the IResourceDelta for the Project
     * @return true if the visit's children should be visited, false if not
     * @throws CoreException
     */
    public boolean visitProject(IResourceDelta delta) throws CoreException
    {
        IResource resource = delta.getResource();
        IProject project = resource.getProject();
        boolean isTPFProject = false;
        
        // The nature is only read from an open project. A closed one skips the check, so
        // isTPFProject stays false and only the REMOVED branch below can act on it.
        if (project.isOpen())
        {
            isTPFProject = project.hasNature("com.ibm.tpf.core.TPFProjectNature"); //$NON-NLS-1$
            if (!isTPFProject) // if it's NOT a TPF project, skip it.
            {
                return false;
            }
        }
        
        
        // Removals are handled whatever isTPFProject holds, and every removal path returns false,
        // so the removed project's children are not visited.
        if (delta.getKind() == IResourceDelta.REMOVED) 
        {
            if ((delta.getFlags() & IResourceDelta.MOVED_TO) != 0) // project moved to a different location
            {
                // The lookup may return null, and the instanceof test below rejects null, so no
                // separate null check is needed.
                TPFContainer proj = this.tpfProjectRoot.getProjectBeingModified(project.getFullPath());
                boolean movedProject = false;
                
                if (proj instanceof TPFSubproject && proj.getBaseIResource() != null) 
                {
                    // Compares the parent names taken from the old container name and the new
                    // project name: parents P1 and P2 give movedProject true, P1 and P1 give
                    // false, and a null old parent gives true.
                    String oldProj = TPFModelUtil
                                    .extractParentProjectNameFromFullName(proj.getName());
                    String newProj = TPFModelUtil
                                    .extractParentProjectNameFromFullName(project.getName());
                    if (oldProj != null) 
                    {
                        movedProject = !oldProj.equals(newProj);
                    }
                    else
                    {
                        movedProject = true; // no parent project before, so treat it as moved
                    }
                    
                    if (movedProject && proj.getParentTPFContainer() != null) 
                    {
                        ((TPFProject)proj.getParentTPFContainer()).getBuildOrder();
                    }
                } 
                
                return false;
            }
            else
            {                
                // project removed without being moved
                TPFContainer proj = this.tpfProjectRoot.getProjectBeingModified(project.getFullPath());
                // As in the move case, instanceof also filters out a null lookup result.
                if (proj instanceof TPFSubproject && proj.getParentTPFContainer() != null) 
                {
                    ((TPFProject)proj.getParentTPFContainer()).getBuildOrder();
                }
                return false;
            }
        }
        else if (isTPFProject) // only handle services events for TPF projects
        {
            TPFContainer proj = null;
            switch (delta.getKind())
            {
                case IResourceDelta.ADDED :
                    // handle added
                    // new project
                    if ((delta.getFlags() & IResourceDelta.MOVED_FROM) != 0) 
                    { // moved from a different location.
                        // Finds the container by the path the project moved from. It was recorded
                        // by an earlier setProjectBeingModified call, such as the pre-delete and
                        // pre-close handling in TPFResourceDeltaHandler.
                        proj = this.tpfProjectRoot.getProjectBeingModified(delta.getMovedFromPath());
                        
                        if (proj != null)
                        {
                            this.tpfProjectRoot.removeProjectBeingModified(proj);
                        }
                        
                        if (proj != null && proj.getBaseIResource() != null) 
                        {                            
                            // Refreshing to DEPTH_INFINITE resyncs the whole project tree before
                            // the decorator update is posted.
                            proj.getBaseIResource().refreshLocal(IResource.DEPTH_INFINITE, null);
                            updateDecorator();
                        }
                        
                        // A container that reports ignoreResourceDeltaEvents skips the
                        // re-registration below and falls through to the plain addProject path.
                        if (proj != null && !proj.ignoreResourceDeltaEvents())
                        {
							boolean movedProject = false;

							if (proj instanceof TPFSubproject
									&& proj.getBaseIResource() != null) 
							{
								String oldProj = TPFModelUtil
										.extractParentProjectNameFromFullName(proj
												.getName());
								String newProj = TPFModelUtil
										.extractParentProjectNameFromFullName(project
												.getName());
								if (oldProj != null) 
								{
									movedProject = !oldProj.equals(newProj);
								} 
								else 
								{
									movedProject = true; // no parent project before, so treat it as moved
								}
							}
                        
                            // Registers the moved project from its old container and keeps the
                            // returned container for the build-order reset and the selection.
                            proj = this.tpfProjectRoot.addProject(project, proj); // bring it into the model
                        
        					// Only a move to a different parent resets the build-order entry; a
        					// move that keeps the same parent name leaves it as it was.
        					if (movedProject) // moved to a different parent
        					{ 
                                TPFProjectUtil.resetContainerBuildOrderEntry(proj);
        					} 
                        
                            // An anonymous Runnable can only capture final locals, hence this
                            // final copy of proj.
                            final TPFContainer movedProj = proj;
                            Display.getDefault().asyncExec(new Runnable()
                                            {
                                                public void run()
                                                {
                                                    viewerManager.refreshAllViewers();
                                                    TPFModelUtil.selectRevealInActiveViewers(movedProj, true);
                                                } // end run
                                            }); // end new Runnable

                            // True lets the visitor continue into the moved project's children.
                            return true;
                        }
                        
                        proj = this.tpfProjectRoot.addProject(project);
                    }
                    
                    proj = this.tpfProjectRoot.addProject(project);
                    
                    // Only a plain addition gets a fresh build-order entry; a moved project that
                    // reaches this line keeps its existing entry.
                    if ((delta.getFlags() & IResourceDelta.MOVED_FROM) == 0) // just added (not moved)
                    {
                        TPFProjectUtil.resetContainerBuildOrderEntry(proj);
                    }
                    
                    final TPFContainer addedProj = proj;
                    Display.getDefault().asyncExec(new Runnable()
                        {
                            public void run()
                            {
                                // Refreshes from the workspace root so the new top-level project
                                // appears, then selects and reveals it in the active viewers.
                                viewerManager.refreshAllViewersAt(ResourcesPlugin.getWorkspace().getRoot());
                                TPFModelUtil.selectRevealInActiveViewers(addedProj, true);
                            } // end run
                        }); // end new Runnable

                    return true;
                    
                case IResourceDelta.REMOVED :
                    // handle removed
                    if ((delta.getFlags() & IResourceDelta.MOVED_TO) != 0)
                    {
                        proj = (TPFContainer)SelectionUtil.findTPFResource(resource, false);
                        this.tpfProjectRoot.setProjectBeingModified(proj);
                    }
                    viewerManager.asyncRefreshAllViewers();
                    return false;
                    
                case IResourceDelta.CHANGED :
                    // handle changed
                    proj = TPFProjectUtil.findTPFContainer(project);
                    
                    // A null container skips both blocks below and leads to the final return
                    // false.
                    if (proj != null && proj.getBaseIResource() != null) 
                    {
                        proj.getBaseIResource().refreshLocal(IResource.DEPTH_INFINITE, null);
                        updateDecorator();
                    }
                    
                    if (proj != null && !proj.ignoreResourceDeltaEvents()) 
                    {
                        final int projectFlagChange = delta.getFlags();
                    
                        // Exact equality, so this branch runs only when OPEN is the sole flag; an
                        // open combined with other flags goes on to the child checks instead.
                        if (projectFlagChange == IResourceDelta.OPEN) // project opened
                        {
                            viewerManager.addChildToAllViewerAtAsynch(ResourcesPlugin.getWorkspace().getRoot(),
                                            proj);
                            return false;
                        }

                        // Only added, removed, changed or replaced children count. With none, the
                        // views are refreshed from the root and the visit stops. Otherwise the
                        // project is refreshed and true lets the folder and file handlers see its
                        // children.
                        IResourceDelta[] children = delta.getAffectedChildren(IResourceDelta.ADDED | IResourceDelta.REMOVED |
                                                                                 IResourceDelta.CHANGED | IResourceDelta.REPLACED); 
                        int childrenCount = children.length;
                    
                        if (childrenCount == 0)
                        {
                            viewerManager.asyncRefreshAllViewersAt(ResourcesPlugin.getWorkspace().getRoot());
                            return false;
                        }
                    
                        project.refreshLocal(IResource.DEPTH_INFINITE, null);
                        updateDecorator();
                    
                        return true;
                    }
                    break;
                    
                default:
                    break;
            }
        }
        
        return false;
    }
    
    /**
     * Resource deltas can arrive on a non-UI thread, so the update of the decorator with this id
     * is posted to the display thread.
     */
    private void updateDecorator()
    {
        Display.getDefault().asyncExec(new Runnable()
                        {
                            public void run()
                            {
                                PlatformUI.getWorkbench().getDecoratorManager().update("com.ibm.tpf.dfdl.core.decorator"); //$NON-NLS-1$
                            } // end run
                        }); // end new Runnable

    }
}
