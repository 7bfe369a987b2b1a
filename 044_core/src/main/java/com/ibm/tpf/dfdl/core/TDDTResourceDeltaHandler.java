/*
 * Listens for workspace changes after each build and registers newly added projects that carry the
 * TDDT nature. handle accepts only POST_BUILD events and walks the delta with visit. For each
 * added TDDT project, visit adds it to the shared project root and to the navigator's model tree,
 * then schedules a refresh of every viewer on the UI thread.
 */
package com.ibm.tpf.dfdl.core;

import com.ibm.tpf.dfdl.core.model.TDDTProjectRoot;
import com.ibm.tpf.dfdl.core.view.TDDTProjectModel;
import com.ibm.tpf.dfdl.core.view.TDDTProjectNavigator;
import com.ibm.tpf.dfdl.core.view.TDDTProjectViewerManager;
import com.ibm.tpf.dfdl.core.view.ViewUtil;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.resources.IResourceChangeEvent;
import org.eclipse.core.resources.IResourceDelta;
import org.eclipse.core.resources.IResourceDeltaVisitor;
import org.eclipse.core.resources.IWorkspaceRoot;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.swt.widgets.Display;

/**
 * Adds newly added TDDT projects to the project root and navigator model.
 */
public class TDDTResourceDeltaHandler implements IResourceDeltaVisitor {

    private TDDTProjectViewerManager viewerManager = null;
    private TDDTProjectRoot tddtProjectRoot = null;

    public TDDTResourceDeltaHandler(TDDTProjectViewerManager viewerManager) {
        this.viewerManager = viewerManager;
        // The project root is fetched once here, so every later addition goes to that same
        // instance.
        tddtProjectRoot = ViewUtil.getTDDTProjectRoot();
    }

    /**
     * Visit, perform actions based on what the delta says 
     */
	public boolean visit(IResourceDelta delta) throws CoreException {
		IResource iresource = delta.getResource();
		// Returning true makes the delta walk descend from the workspace root into its projects.
		if (iresource instanceof IWorkspaceRoot) {
			return true;
		}
		else if (iresource instanceof IProject) {
            IProject project = iresource.getProject();
            boolean isTDDTProject = false;
            if (project == null) {
            	return true;
            }
            // A closed project keeps isTDDTProject false, so it is skipped without its nature
            // being read.
            if (project.isOpen()) {
                isTDDTProject = project.hasNature(TDDTProjectNature.NATURE_ID);
                if (!isTDDTProject) {
                	return false;
                }
            }
            if (isTDDTProject) {
                switch (delta.getKind()) {
                    case IResourceDelta.ADDED:
                        tddtProjectRoot.addProject(project);
                        TDDTProjectModel root = TDDTProjectNavigator.getInstance().getRoot();
                        root.add(new TDDTProjectModel(project.getName()));
                        // viewerManager.refreshAllViewers() is queued with Display.asyncExec, so
                        // it runs later on the UI thread.
                        Display.getDefault().asyncExec(new Runnable() {
                            public void run() {
                                viewerManager.refreshAllViewers();
                            }
                        });
                        return true;
                    // Removed or changed TDDT projects fall through to the final false and are not
                    // descended into.
                    default:
                        break;
                }
            }
		}
		return false;
	}
	
	/**
	 * Main handler method, passes down the delta to the visit(IResourceDelta)
	 * method.
	 * 
	 * @param event
	 *            The resource change event
	 * @throws CoreException
	 */
	public void handle(IResourceChangeEvent event) throws CoreException {
		IResourceDelta delta = event.getDelta();
		switch (event.getType()) {
		case IResourceChangeEvent.POST_BUILD:
			// Some event types carry a null delta, so the walk only runs when one exists.
			if (delta != null) {
				delta.accept(this);
			}
			break;
		default:
			break;
		}
	}    
}
