/*
 * Bridges a workbench window action to one CopyToRemoteAction, like the object delegate, but takes
 * the action's site from the window's active part at init.
 */
package com.ibm.tpf.scm.copyactions;

import org.eclipse.jface.action.IAction;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.SelectionChangedEvent;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.IWorkbenchWindowActionDelegate;

/**
 * Delegate to run the CopyToRemoteAction
 * 
 */
public class CopyToRemoteWorkbenchWindowActionDelegate 
	implements IWorkbenchWindowActionDelegate {
	
	private CopyToRemoteAction copyAction = new CopyToRemoteAction();
	
	/**
	 * Constructs the shell object
	 */
	public CopyToRemoteWorkbenchWindowActionDelegate() {
		super();
	}
	
	
	public void dispose() {
	}

	public void init(IWorkbenchWindow window) {
		// The site is set only here, so it stays the part that was active when the delegate was
		// initialised.
		copyAction.setSite(window.getPartService().getActivePart());
	}
	
	public void run(IAction action) {
		copyAction.run();
	}
	

	public void selectionChanged(IAction action, ISelection selection) {
		// Selections are dropped while no viewer exists, since the event needs one as its source.
		if (copyAction.getViewer() != null) 
			copyAction.selectionChanged(new SelectionChangedEvent(copyAction.getViewer(), selection));
	}

}
