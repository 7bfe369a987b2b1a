package com.ibm.tpf.core;

import com.ibm.tpf.core.model.TPFContainer;
import com.ibm.tpf.core.model.TPFProjectRoot;
import com.ibm.tpf.core.util.TPFModelUtil;
import com.ibm.tpf.core.util.TPFProjectUtil;
import com.ibm.tpf.core.view.TPFProjectViewerManager;

import java.util.Iterator;
import java.util.Vector;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.resources.IResourceChangeEvent;
import org.eclipse.core.resources.IResourceDelta;
import org.eclipse.core.resources.IResourceDeltaVisitor;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IPath;

/**
 * The entry point for handling resource delta events.
 * This relies on:
 * TPFProjectDeltaHandler
 * TPFFolderDeltaHandler
 * TPFFileDeltaHandler
 */
public class TPFResourceDeltaHandler implements IResourceDeltaVisitor
{

	public static final String Copyright = "\u00a9 Copyright Example Corp. 2002, 2010.  All Rights Reserved."; 
	/**
	 * PRE_DELETE and PRE_CLOSE park a departing project here as "being modified", and POST_BUILD
	 * clears it after the delta walk, so the project handler can still find the container while it
	 * processes that delta.
	 */
	private TPFProjectRoot tpfProjectRoot = null;
    
    /** This instance is used for methods that handle delta events involving projects */
    private TPFProjectDeltaHandler projectHandler = null;
    
    /** This instance is used for methods that handle delta events involving folders */
    private TPFFolderDeltaHandler folderHandler = null;
    
    /** This instance is used for methods that handle delta events involving files */
    private TPFFileDeltaHandler fileHandler = null;
    
    /** Methods that rely on access to the Views use this class. */
    private TPFProjectViewerManager viewerManager = null;

    /**
     * Constructor.
     * @param viewerManager used by the Handler classes to perform operations on the
     * Views.
     */
    public TPFResourceDeltaHandler(TPFProjectViewerManager viewerManager)
    {
        this.viewerManager = viewerManager;
        this.tpfProjectRoot = TPFModelUtil.getTPFProjectRoot();
        
        initDeltaHandlers(viewerManager);
    } // end constructor
    
    /**
     * Initialize the instances of the handler classes.
     * @param viewerManager implementor TPFProjectViewerManager instance that can be used by the
     * handler classes to access the Views.
     */
    private void initDeltaHandlers(TPFProjectViewerManager viewerManager)
    {
        // The handlers are created once and reused for every delta this instance visits.
        this.projectHandler = new TPFProjectDeltaHandler(viewerManager);
        this.folderHandler = new TPFFolderDeltaHandler(viewerManager);
        this.fileHandler = new TPFFileDeltaHandler(viewerManager);
    }
    
    
    /**
     * Examines the IResourceChangeEvent to see what kind of event it is, and dispatches the event to the 
     * appropriate handler method.
     * @param event the resource change event
     * @throws CoreException if visiting the delta fails
     */
    public void handle(IResourceChangeEvent event) throws CoreException 
    {        
        IResourceDelta delta = event.getDelta();
        
        switch (event.getType()) {
            case IResourceChangeEvent.PRE_DELETE: // WARNING!! An IResourceChangeEvent delivered using this notification does not carry an IResourceDelta.
                IResource resource = event.getResource();
                // Only project-level pre-events are acted on. A closed project or a non-TPF
                // project reaches break and changes nothing.
                if (resource.getType() != IResource.PROJECT)  // only handling project level events here
                {
                    return;
                }
                    
                IProject project = (IProject)resource;
                
                if (project.isOpen())
                {
                    if (TPFProjectUtil.isTPFProject(project))
                    {
                        // The container leaves the model before the resources go. It stays
                        // reachable as "being modified" so the later delta for the same project
                        // can still match it by path.
                        TPFContainer proj = this.tpfProjectRoot.removeAndReturnProject(project);
                        this.tpfProjectRoot.setProjectBeingModified(proj);
                        viewerManager.asyncRefreshAllViewers();
                        return;
                    }
                }
                
                break;
                
            case IResourceChangeEvent.PRE_CLOSE:  // WARNING!! An IResourceChangeEvent delivered using this notification does not carry an IResourceDelta.
                resource = event.getResource();
                if (resource.getType() != IResource.PROJECT)  // only handling project level events here
                {
                    return;
                }
                    
                project = (IProject)resource;
                
                if (project.isOpen())
                {
                    if (TPFProjectUtil.isTPFProject(project))
                    {
                        TPFContainer proj = this.tpfProjectRoot.removeAndReturnProject(project);
                        this.tpfProjectRoot.setProjectBeingModified(proj);
                        viewerManager.asyncRefreshAllViewers();
                        return;
                    }
                }
                
                
                break;
                
            // Only POST_BUILD deltas are walked. Other event types are ignored.
            case IResourceChangeEvent.POST_BUILD:
                if (delta != null)
                {
                    // The event may carry no delta, in which case nothing is visited, but the
                    // parked project is still cleared.
                    delta.accept(this);
                }
                // Cleared after every POST_BUILD, so a parked project survives only until the next
                // build notification. A move must be matched within that one delta.
                this.tpfProjectRoot.setProjectBeingModified(null);
                break;

        } // end switch
    } // end handle(IResourceChangeEvent event)
    
    
    /**
     * Checks whether the passed resource delta contains a change under the location
     * of any {@link com.ibm.tpf.core.model.TPFContainer} project in the model.
     * 
     * @param delta
     *      The resource delta to be inspected.
     * @return
     *      True if the passed resource delta contains a change for a project in the model, otherwise false.
     */
    private boolean acceptResourceChange(IResourceDelta delta)
    {
        // Each project location is made workspace-relative by dropping the leading segments it
        // shares with the workspace root location. For example, root /ws and project /ws/p1/src
        // give p1/src, which findMember then looks up under the delta.
        IPath wsPath = ResourcesPlugin.getWorkspace().getRoot().getLocation();
        TPFProjectRoot projectRoot = TPFModelUtil.getTPFProjectRoot();
        Vector projects = projectRoot.getProjects();
        int matchingSegments;

        if (projects != null)
        {
            IPath projPath;
            IResourceDelta change;
    
            for (Iterator i = projects.iterator(); i.hasNext();)
            {
                TPFContainer proj = (TPFContainer)i.next();
                projPath = proj.getLocation();
                matchingSegments = wsPath.matchingFirstSegments(projPath);
                projPath = projPath.removeFirstSegments(matchingSegments);
                if ((change = delta.findMember(projPath)) != null)
                {
                    return true;
                }
            }
        }

        return false;
    }
    
    /**
     * Dispatches the delta to the project, folder or file handler.
     */
    public boolean visit(IResourceDelta delta) throws CoreException 
    {            
        IResource resource = delta.getResource();
        
        IProject project = resource.getProject();

        // resources without a project (the workspace root): keep visiting the children
        if (project == null)
            return true;
        
        // Returning false stops the visitor here, so a linked resource and everything beneath it
        // are never dispatched.
        if (resource.isLinked()) // skip linked resources
        {
            return false;
        }

        //process project delta
        if (resource.getType() == IResource.PROJECT) 
        {
            return visitProject(delta);
        }

        if (resource.getType() == IResource.FOLDER) 
        {
            return visitFolder(delta);
        }

        if (resource.getType() == IResource.FILE) 
        {
            return visitFile(delta);
        }
        
        // Any other resource type ends the walk at this node.
        return false;
    } // end visit
    
    
    /**
     * This method is called when a change to a Project object has occurred.
     * This code delegates to the TPFProjectDeltaHandler.
     * @param delta the Project delta object
     * @return true if this Project's children should be visited, false if not.
     * @throws CoreException
     */
    private boolean visitProject(IResourceDelta delta) throws CoreException
    {
        return this.projectHandler.visitProject(delta);
    }
    
    /**
     * This method is called when a change to a Folder object has occurred.
     * This code delegates to the TPFFolderDeltaHandler.
     * @param delta the Folder delta object
     * @return true if this Folder's children should be visited, false if not.
     * @throws CoreException
     */
    private boolean visitFolder(IResourceDelta delta) throws CoreException
    {
        return this.folderHandler.visitFolder(delta);
    }
    
    /**
     * This method is called when a change to a File object has occurred.
     * This code delegates to the TPFFileDeltaHandler.
     * @param delta the File delta object
     * @return true if this File's children should be visited, false if not.
     * @throws CoreException
     */
    private boolean visitFile(IResourceDelta delta) throws CoreException
    {
        return this.fileHandler.visitFile(delta);
    }

}
