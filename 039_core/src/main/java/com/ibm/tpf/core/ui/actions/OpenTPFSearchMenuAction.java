/*
 * Workbench window action that opens the standard search dialog on the TPF remote search page,
 * using the plugin's active workbench window rather than the window given to init; the other
 * delegate methods do nothing.
 */
package com.ibm.tpf.core.ui.actions;

import com.ibm.tpf.core.TPFCorePlugin;

import org.eclipse.jface.action.IAction;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.search.ui.NewSearchUI;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.IWorkbenchWindowActionDelegate;

public class OpenTPFSearchMenuAction implements IWorkbenchWindowActionDelegate {
	public OpenTPFSearchMenuAction() {
	}

	public void dispose() {
	}

	public void init(IWorkbenchWindow window) {
	}

	public void run(IAction action) {
		NewSearchUI.openSearchDialog(TPFCorePlugin.getActiveWorkbenchWindow(), "com.ibm.tpf.core.dialogs.TPFRemoteSearchPage");
	}

	public void selectionChanged(IAction action, ISelection selection) {
	}

}
