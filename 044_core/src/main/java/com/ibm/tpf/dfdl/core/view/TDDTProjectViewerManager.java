package com.ibm.tpf.dfdl.core.view;

import com.ibm.tpf.dfdl.core.TPFDFDLCorePlugin;
import com.ibm.tpf.dfdl.core.model.TDDTProjectRoot;

import java.util.ArrayList;
import java.util.Vector;

import org.eclipse.core.resources.IWorkspaceRoot;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.jface.viewers.Viewer;
import org.eclipse.swt.custom.BusyIndicator;

/**
 * Keeps the viewers that show the project root and refreshes them together. Removing the last one
 * clears the shared TDDTProjectRoot instance.
 */
public class TDDTProjectViewerManager
{
    private Vector viewerList;
    private TDDTProjectRoot projectRoot = null;
    
    public TDDTProjectViewerManager(TDDTProjectRoot newProjectRoot)
    {
        this.projectRoot = newProjectRoot;
        viewerList = new Vector();
    }
    
    public void registerViewer(Viewer viewer)
    {
        // Duplicates are ignored, so a viewer registered twice is refreshed once and one removal
        // drops it.
        if (!viewerList.contains(viewer))
        {
            viewerList.add(viewer);
        }
    }
    
    public void removeViewer(Viewer viewer)
    {
        if (viewerList.contains(viewer))
        {
            viewerList.remove(viewer);
        }
        // With no viewer left, the shared project root is cleared. This also happens when an
        // unregistered viewer is removed while the list is already empty.
        if (viewerList.size() == 0)
        {
            TDDTProjectRoot.clearInstance();
        }
    }
    
    /**
     * Method to obtain only the TreeViewers registered w/ the Project Manager. 
     * @return TreeViewer[] containing only TreeViewers.
     */
    public TreeViewer[] getTreeViewerList()
    {
        ArrayList tddtProjectViewers = new ArrayList();
        for (int i=0; i<viewerList.size(); i++) {
            if (viewerList.get(i) instanceof TreeViewer) {
                tddtProjectViewers.add(viewerList.get(i));
            }
        }
        TreeViewer[] viewer = new TreeViewer[tddtProjectViewers.size()];
        for (int i=0; i<tddtProjectViewers.size(); i++) {
            viewer[i] = (TreeViewer)tddtProjectViewers.get(i);
        }
        
        return viewer;
    }
    
    /**
     * @return the vector of registered viewers
     */
    public Vector getViewerVector()
    {
        // This is the live list, not a copy. Viewers added through it skip the duplicate check,
        // and removals through it never clear the project root.
        return viewerList;
    }
    
    public void refreshAllViewers()
    {
        for (int i = 0; i < viewerList.size(); i++)
        {
            // refresh the viewer at the current input -- don't go back
            // to root (resets the tree)
            final Viewer viewer = (Viewer) viewerList.elementAt(i);
            refreshViewerAt(viewer, viewer.getInput());
        }
    }
    
    /**
     * method to refresh the specified viewer at the specified object.
     * @param viewer the Viewer to refresh
     * @param node the node to refresh for this Viewer
     */
    private void refreshViewerAt(Viewer viewer, Object node)
    {
        Object input = viewer.getInput();
        // A workspace-root input is replaced by the synchronized project root before the type
        // check below.
        if (input instanceof IWorkspaceRoot)
        {
            input = ViewUtil.getTDDTProjectRoot();
        }

        if ((node == TDDTProjectRoot.getInstance()) && (viewer instanceof TreeViewer))
        // a tree viewer refreshes the project root through the workspace root
        {
            node = ResourcesPlugin.getWorkspace().getRoot();
        }
        else if ((node instanceof IWorkspaceRoot) && (viewer instanceof TableViewer))
        // a table viewer refreshes the workspace root through the project root
        {
            node = TDDTProjectRoot.getInstance();
        }

        // Any input other than a workspace root must be a Model, or this cast throws.
        final Model viewerInput = (Model) input;

        // suspend redraw while the viewer is refreshed
        viewer.getControl().setRedraw(false);
        
        // Only inputs of type 1 are refreshed. Other inputs only get their selection reapplied.
        if (Model.tddtResourceIsOfType(viewerInput, 1))
        {    
            doPreservingRefresh(viewer, node);
        }

        try 
        {
        	// Failures here are only traced, so redraw is still turned back on below.
        	viewer.setSelection(viewer.getSelection());
        }
        catch (Exception e)
        {
        	TPFDFDLCorePlugin.writeTrace(this.getClass().getName () , "Exception during set selection: e = " + e.getMessage(), 225);
          	if (node instanceof Model)
        	{
        		TPFDFDLCorePlugin.writeTrace(this.getClass().getName () , "Exception during set selection: node = " + ((Model)node).getName(), 225);
        	}
        	TPFDFDLCorePlugin.writeTrace(this.getClass().getName () , "Exception during set selection: viewer = " + viewer, 225);
        }

        // Must pair with setRedraw(false) above, or the control stays frozen.
        viewer.getControl().setRedraw(true);

    }

    /**
     * Refreshes the viewer at the given node while showing a busy indicator.
     * @param viewer the Viewer to refresh
     * @param node the node to refresh for this Viewer
     */
    protected void doPreservingRefresh(final Viewer viewer, final Object node) {
        
		final Object f_node = node;
		
    	// showWhile runs the refresh on this thread and returns when it is done. Refresh
    	// exceptions are traced and not rethrown.
    	BusyIndicator.showWhile(
    			viewer.getControl().getDisplay(), new Runnable() {
			public void run() {
				try 
				{
				    if (viewer instanceof TreeViewer)
				    {
				        ((TreeViewer) viewer).refresh(f_node);
				    }
				    else if (viewer instanceof TableViewer)
				    {
				        ((TableViewer) viewer).refresh(f_node);
				    }
				    else
				    {
				        // Other viewer types cannot refresh a single node, so the whole viewer is
				        // refreshed.
				        viewer.refresh();
				    }
				}
				catch (Exception e)
				{
				  	TPFDFDLCorePlugin.writeTrace(this.getClass().getName () , "Exception during refresh: e = " + e.getMessage(), 225);
				  	if (node instanceof Model)
				  	{
				  		TPFDFDLCorePlugin.writeTrace(this.getClass().getName () , "Exception during refresh: node = " + ((Model)f_node).getName(), 225);
				  	}
				  	TPFDFDLCorePlugin.writeTrace(this.getClass().getName () , "Exception during refresh: viewer = " + viewer, 225);
				}
			}
		});
    }

}
