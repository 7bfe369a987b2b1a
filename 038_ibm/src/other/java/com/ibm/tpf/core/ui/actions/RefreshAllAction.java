/*
 * Refreshes the navigator's selection in two layers. First, the standard RefreshAction refreshes
 * the workbench resources behind the selection. Then the TPF project viewers are refreshed for
 * each distinct project that owns a selected element, or every viewer is refreshed when no project
 * is found. All of this runs inside a busy indicator on the tree's display.
 */
package com.ibm.tpf.core.ui.actions;

import com.ibm.tpf.core.model.AbstractTPFResource;
import com.ibm.tpf.core.model.AbstractTPFRootResource;
import com.ibm.tpf.core.model.TPFProject;
import com.ibm.tpf.core.model.TPFProjectRoot;
import com.ibm.tpf.core.util.ImageUtil;
import com.ibm.tpf.core.view.TPFProjectNavigator;
import com.ibm.tpf.core.view.TPFProjectNavigatorViewer;

import java.util.Iterator;
import java.util.Vector;

import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.swt.custom.BusyIndicator;
import org.eclipse.ui.actions.RefreshAction;

/**
 * This calls refresh on all selected projects.  It assumes that the selection contains AbstractTPFResources <p>
 *
 */
public class RefreshAllAction extends TPFProjectNavigatorLongOperationAction
{
    public static final String Copyright = "(C) Copyright Example Corp. 2002, 2005.  All Rights Reserved."; //$NON-NLS-1$
    
    private RefreshAction localRefreshAction;

    public RefreshAllAction(TPFProjectNavigator navigator)
    {
        super(navigator.getTreeViewer(), navigator.getSite().getShell(), ActionsResources.getString("RefreshAllAction.refresh")); //$NON-NLS-1$
        // Built once with the shell and reused; doLocalIResourceRefresh gives it a new selection
        // before each run.
        localRefreshAction = new RefreshAction(getShell()); // from the UI plugin
    	this.setImageDescriptor(ImageUtil.getRSImageDescriptor("com.ibm.etools.systems.refreshIcon")); //$NON-NLS-1$
    }
    
    protected void doRun(final TreeViewer navigator)
    {
       	// showWhile runs the Runnable synchronously on the calling thread and shows a busy cursor
       	// until it returns.
       	BusyIndicator.showWhile(navigator.getControl().getDisplay(), new Runnable() {
    		
    	public void run(){
	        // Workbench resources are refreshed before any TPF viewer.
	        doLocalIResourceRefresh();
	        
	        // determine if any TPF projects are involved in the current selection 
	        Vector<TPFProject> tpfProjects = getTPFProjectsInSelection();
	
	        // The vector is empty only when the selection is empty, because every selected element
	        // either adds its project or finds it already there. In that case all viewers are
	        // refreshed.
	        if (!tpfProjects.isEmpty()) {
	            // refresh the viewers for each project in selection 
	            for (int i=0; i<tpfProjects.size(); i++) {
	            	TPFProject project = (TPFProject)tpfProjects.elementAt(i);
	            	((AbstractTPFRootResource)project).getIsSynchronized();
	            	TPFProjectRoot.getInstance().getTPFProjectViewerManager().refreshAllViewersAt(project);		
	            }	            	         	
	        }
	        else {
	            TPFProjectRoot.getInstance().getTPFProjectViewerManager().refreshAllViewers(); 		   	        	
	        }
       }});
    }
    
    protected void doLocalIResourceRefresh() {
        // The TPF selection is converted to IResource elements, which is what the workbench
        // RefreshAction works on.
        localRefreshAction.selectionChanged(TPFProjectNavigatorViewer.convertToIResource(getTPFProjectNavigatorViewer().getSelection()));
        localRefreshAction.run();
    }
    
    protected Vector<TPFProject> getTPFProjectsInSelection() {
        Vector<TPFProject> tpfProjects = new Vector<TPFProject>();
       
        IStructuredSelection selection = (IStructuredSelection)getTPFProjectNavigatorViewer().getSelection();
        
        // Each element is cast to AbstractTPFResource, so any other element type in the selection
        // throws ClassCastException.
        for (Iterator i = selection.iterator(); i.hasNext();) {
            Object o = i.next();
    		TPFProject project = ((AbstractTPFResource)o).getParentTPFProject();
    		
    		// contains keeps each project once, in the order first seen. For example, three files
    		// from two projects give two entries.
    		if (!tpfProjects.contains(project)) {
    			tpfProjects.add(project);
    		}				
        }
    
        return tpfProjects;
    }    
}
