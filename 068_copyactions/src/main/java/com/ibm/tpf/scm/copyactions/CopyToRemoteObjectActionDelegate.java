/*
 * Forwards workbench object-action calls to one CopyToRemoteAction: the active part becomes its
 * site, run delegates to it, and selection changes reach it only once it has a viewer.
 */
package com.ibm.tpf.scm.copyactions;

import org.eclipse.jface.action.IAction;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.SelectionChangedEvent;
import org.eclipse.ui.IObjectActionDelegate;
import org.eclipse.ui.IWorkbenchPart;

/**
 * Delegate to run the CopyToRemoteAction
 *
 */
public class CopyToRemoteObjectActionDelegate implements IObjectActionDelegate {

	private CopyToRemoteAction copyAction = new CopyToRemoteAction();

	/**
	 * Constructs the shell object
	 */
	public CopyToRemoteObjectActionDelegate() {
		super();
	}

	public void setActivePart(IAction action, IWorkbenchPart targetPart) {
		copyAction.setSite(targetPart);
	}

	public void run(IAction action) {
		copyAction.run();
	}

	public void selectionChanged(IAction action, ISelection selection) {
		// The event needs a viewer as its source, so selections that arrive before one exists are
		// dropped.
		if (copyAction.getViewer() != null) {
			copyAction.selectionChanged(new SelectionChangedEvent(copyAction
					.getViewer(), selection));
		}
	}
}
