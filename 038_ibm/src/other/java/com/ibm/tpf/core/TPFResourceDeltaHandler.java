package com.ibm.tpf.core;

import com.ibm.tpf.core.model.TPFProject;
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
 * Handles resource change events. It takes whatever action
 * is necessary based on the change such as:
 * 1/ Removing the project from the model
 * 2/ Dispatching resource deltas to the project, folder and file handlers
 */
public class TPFResourceDeltaHandler implements IResourceDeltaVisitor {
	public static final String Copyright =
	    "(C) Copyright IBM Corp. 2002, 2005.  All Rights Reserved.";
			
	// the tpf project root in the model	
    private TPFProjectRoot tpfProjectRoot = null;
    
    // Delta event handler instances:
    private TPFProjectDeltaHandler projectHandler = null;
    private TPFFolderDeltaHandler folderHandler = null;
    private TPFFileDeltaHandler fileHandler = null;
    
    private TPFProjectViewerManager viewerManager = null; // contains each viewer and its root  
	
	 /**
	  * Creates a new resource delta handler.
	  */
	public TPFResourceDeltaHandler(TPFProjectViewerManager viewerManager)
	{
	    // NOTE: The provided TPFProjectViewerManager is where we will refresh resources.
	    this.viewerManager = viewerManager;
	    tpfProjectRoot = TPFModelUtil.getTPFProjectRoot();
	    initDeltaHandlers(viewerManager);
	}
	
	private void initDeltaHandlers(TPFProjectViewerManager viewerManager)
	{
	    projectHandler = new TPFProjectDeltaHandler(viewerManager);
	    folderHandler = new TPFFolderDeltaHandler(viewerManager);
	    fileHandler = new TPFFileDeltaHandler(viewerManager);
	}
		
	/**
	 * Handles the resource change event. The event handler
	 * only handles the following actions on the resources:
	 * (1) recalculate the project model
	 * based on a modification.
	 */	
	public void handle(IResourceChangeEvent event) throws CoreException 
	{
	    // Null for PRE_CLOSE and PRE_DELETE events, which carry a resource instead; only the
	    // POST_AUTO_BUILD branch reads it.
	    IResourceDelta delta = event.getDelta();
	    
	    switch( event.getType() )
	    {
	    // Both cases drop the project from the model and remember it, so a later ADDED delta with
	    // MOVED_FROM can reuse the same TPF project.
	    case IResourceChangeEvent.PRE_CLOSE:
	    case IResourceChangeEvent.PRE_DELETE:
	    {

        		IResource resource = event.getResource();
        		
        		// Pre-close and pre-delete events are expected for projects only; anything else is
        		// ignored.
        		if( resource.getType() != IResource.PROJECT )
        		{
        		    break;
        		}
        		
        		IProject project = (IProject)resource;
        		
        		// A closed project is left alone, because its natures cannot be read.
        		if( project.isOpen() )
        		{
        		    if( TPFProjectUtil.isTPFProject(project) )
        		    {
        		        // find the TPF project
        		        TPFProject tpfProject = tpfProjectRoot.removeAndReturnProject(project);
        		        tpfProjectRoot.setProjectBeingModified(tpfProject);
        		        viewerManager.asyncRefreshAllViewers();
        		    }
        		}

        		break;
	            }
	            
	    // Only post-auto-build deltas are walked; any other event type falls out of the switch
	    // unhandled.
	    case IResourceChangeEvent.POST_AUTO_BUILD:
	    {

	        if( delta != null )
	        {
        		   delta.accept(this);
	        }
	            
	        // Cleared after every walk, so a remembered project cannot be picked up by an
	        // unrelated add in a later event.
	        tpfProjectRoot.setProjectBeingModified(null);
	    	break;     
	    }
	    }	    
	}
	
	/*
	 * Basic test to see if a resource changed should be
	 * accepted or not
	 */
	private boolean acceptResourceChange(IResourceDelta delta)
	{
	    // if the resource changed is in a TPF project, then
	    // we accept the change otherwise not
	    IPath rootPath = ResourcesPlugin.getWorkspace().getRoot().getLocation();
	    TPFProjectRoot projectRoot = TPFModelUtil.getTPFProjectRoot();
	    // get the list of TPF projects
	    Vector tpfProjects = projectRoot.getProjects();
    	    // make sure the list is not null
    	    if( tpfProjects != null )
    	    {
    		Iterator iter = tpfProjects.iterator();
    		while( iter.hasNext() )
    		{
		    // get the TPF project
		    TPFProject tpfProject = (TPFProject)iter.next();
		    IPath projectLoc = tpfProject.getLocation();
		    int matchingSegments = rootPath.matchingFirstSegments(projectLoc);
		    projectLoc = projectLoc.removeFirstSegments(matchingSegments);
		    IResourceDelta found = delta.findMember(projectLoc);
		    if( found != null )
		    {
			return true;
		    }
    		}
    	    }
	    return false;
	}
	
	   /**
	    * @see IResourceDeltaVisitor#visit
	    */
	   public boolean visit(IResourceDelta delta) throws CoreException 
	   {
		// Will check in orderly fashion and return true if we need to
		// go down a level 
		// get the resource to determine if it is a file or folder
		
		IResource resource = delta.getResource();
		
		// if there is no project, keep visiting the children
		IProject project = resource.getProject();
		// The workspace root has no project, so its children are visited.
		if (project == null) {
			return true;
		}		
						
		// handle the event for the specific resource(s)
		if (resource.getType() == IResource.PROJECT) 
		{
			// Each handler's return value decides whether the visitor descends further.
			return visitProject(delta);
		} 
		else if (resource.getType() == IResource.FOLDER) 
		{
			return visitFolder(delta);
		}
		else if (resource.getType() == IResource.FILE) 
		{
                	return visitFile(delta);
		}
		
		// Any other resource type stops the descent.
		return false;
	}
	
	 /** 
	  * Handle the delta event based on kind
	  */
	 private boolean visitProject(IResourceDelta curDelta) throws CoreException
	 {
	     return projectHandler.visitProject(curDelta);
	 }
	 
	 /** 
	  * Handle the delta event based on kind
	  */
	 private boolean visitFolder(IResourceDelta curDelta) throws CoreException
	 {
	     return folderHandler.visitFolder(curDelta);
	 }
	 
	 /**
	  * Handle the delta event based on kind
	  */
	 private boolean visitFile(IResourceDelta curDelta) throws CoreException 
	 {
	     return fileHandler.visitFile(curDelta);
	 }
}
