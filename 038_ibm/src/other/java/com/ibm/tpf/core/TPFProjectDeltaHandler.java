package com.ibm.tpf.core;

import com.ibm.tpf.core.model.TPFProject;
import com.ibm.tpf.core.model.TPFProjectRoot;
import com.ibm.tpf.core.util.SelectionUtil;
import com.ibm.tpf.core.util.TPFModelUtil;
import com.ibm.tpf.core.util.TPFProjectUtil;
import com.ibm.tpf.core.view.TPFProjectViewerManager;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.resources.IResourceDelta;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.swt.widgets.Display;

/**
 * Handles resource delta events that involve projects and managed projects.
 * 
 */
public class TPFProjectDeltaHandler 
{
    public static final String Copyright = "(C) Copyright IBM Corp. 2003, 2005.  All Rights Reserved.";
    
    private TPFProjectViewerManager viewerManager = null;
    protected TPFProjectRoot tpfProjectRoot = null;
    
    public TPFProjectDeltaHandler(TPFProjectViewerManager viewerManager)
    {
	this.viewerManager = viewerManager;
	tpfProjectRoot = TPFModelUtil.getTPFProjectRoot();
    }
    
    /**
     * Leaves viewerManager and tpfProjectRoot null, so visitProject needs an instance built with
     * the other constructor.
     */
    public TPFProjectDeltaHandler()
    {
    }
    
    /**
     * Returns true only when the delta visitor should descend into this project's children. A
     * closed project skips the nature check, so only a REMOVED delta does anything for it.
     */
    public boolean visitProject(IResourceDelta curDelta) throws CoreException 
    {
        IResource resource = curDelta.getResource();
        IProject project = resource.getProject();
        boolean isTPFProject = false;
        
        // hasNature can only be asked of an open project, so the check is guarded and closed
        // projects fall through with isTPFProject false.
        if( project.isOpen() )
        {
            isTPFProject = 
		project.hasNature("com.ibm.tpf.core.TPFProjectNature");

	    if( !isTPFProject)
	    {
		return false;
	    }
	}
	
	// Reached for closed projects and open TPF projects alike, and it returns before the switch
	// below is entered.
	if( curDelta.getKind() == IResourceDelta.REMOVED )
	{
	    // a project is being removed, so just refresh the viewers
	    viewerManager.asyncRefreshAllViewers();
	    return false;
	}
	
	if (isTPFProject) 
	{
	    // is a TPF Project
	    TPFProject tpfProject = null;

	    switch (curDelta.getKind()) 
	    {
		case IResourceDelta.ADDED: 
		{
		    // If the project was moved here and the TPF project being modified
		    // is known, reuse that TPF project.
		    if ((curDelta.getFlags() & 
			 IResourceDelta.MOVED_FROM) != 0) 
		    {
			// Set earlier by the PRE_CLOSE/PRE_DELETE handling or by a REMOVED delta carrying
			// MOVED_TO, and cleared after each POST_AUTO_BUILD visit.
			tpfProject = tpfProjectRoot.getProjectBeingModified();
			if (tpfProject != null && tpfProject.getBaseIResource() != null )
		        {
			    tpfProject.getBaseIResource().refreshLocal(
				IResource.DEPTH_INFINITE, null);
		        }
			    
			if (tpfProject != null && !tpfProject.ignoreResourceDeltaEvents()) 
			{
		    	    // refresh entire TPF project subtree in the viewer w/ new project below TPFProjectRoot
		   	    tpfProject = tpfProjectRoot.addProject( project, tpfProject );
		   	    final TPFProject proj = tpfProject;
		            // IMPORTANT!! display updates must happen on UI thread!
		            Display.getDefault().asyncExec(new Runnable() {
		        	public void run() {
		              	    viewerManager.refreshAllViewers();
		        	    // select proj in current viewer
		        	    TPFModelUtil.selectRevealInTPFProjectView(proj, true);
		        	}
		            });
		            // Descends so the moved project's folders and files are visited as well.
		            return true;
			}
			    
			tpfProject = tpfProjectRoot.addProject(project);			
		    }
		    
		    tpfProjectRoot.addProject(project);
		    tpfProject =
			 (TPFProject) SelectionUtil.findTPFResource(
			      resource, false);
		    final TPFProject proj = tpfProject;
		    // IMPORTANT!! display updates must happen on UI thread!
		    Display.getDefault().asyncExec(new Runnable() {
		        public void run() {
		      	    viewerManager.addChildToAllViewerAt(TPFModelUtil.getTPFProjectRoot(), proj);
		      	    
		      	    // select proj in current viewer
			    TPFModelUtil.selectRevealInTPFProjectView(proj, true);
			}
		    });
		    
		    return false;
	        }
			
		case IResourceDelta.REMOVED: 
		{
		    // remember the project being moved away so the matching addition can reuse it
		    if ((curDelta.getFlags() & IResourceDelta.MOVED_TO) != 0) {
			tpfProject =
			    (TPFProject) SelectionUtil
				.findTPFResource(resource, false);
	    		tpfProjectRoot.setProjectBeingModified(tpfProject);		    
		    }
		    viewerManager.asyncRefreshAllViewers();		    
		    return false;
		}
		
		case IResourceDelta.CHANGED: 
		{
		    tpfProject = TPFProjectUtil.findTPFProject(project);
		    if (tpfProject != null && tpfProject.getBaseIResource() != null )
		    {
			tpfProject.getBaseIResource().refreshLocal(
			    IResource.DEPTH_INFINITE, null);
			
		    }

		    if (tpfProject != null && !tpfProject.ignoreResourceDeltaEvents())
		    {
		        // Exact equality, so this matches only when OPEN is the sole flag set; an open
		        // combined with other changes takes the child path below.
		        if( curDelta.getFlags() == IResourceDelta.OPEN )
	    		{
	    		    viewerManager.addChildToAllViewerAtAsynch(TPFModelUtil.getTPFProjectRoot(), tpfProject); 
	    		    return false;
			}
		        IResourceDelta[] affectedChildren = 
			    curDelta.getAffectedChildren(
				IResourceDelta.ADDED | 
				IResourceDelta.REMOVED | 
				IResourceDelta.CHANGED | 
				IResourceDelta.REPLACED);
				
			// Nothing underneath changed, so only the tree from the project root is redrawn.
			if( affectedChildren.length == 0 )
			{
			    viewerManager.asyncRefreshAllViewersAt(tpfProjectRoot);
			    return false;
			}
			else
			{
			    // Need to add new children to the project, so have to recurse down
			    // to find them and add.  "return true" gets code to go down a level
			    // in the IResource hierarchy.
			    ((IResource)project).refreshLocal(IResource.DEPTH_INFINITE, null);
			    return true;
			}
	    	    }		    		    
		}
	    }
	}	
	return false;
    }
}
