package com.ibm.tpf.core.zos.actions;

import com.ibm.tpf.util.AbstractTPFPlugin;

import org.eclipse.jface.action.Action;
import org.eclipse.jface.action.IAction;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.IActionDelegate;

public class RemoteAssembleActionStarter extends Action implements IActionDelegate

{
	private ISelection selection;
	private Shell shell;

	/**
	 * A new action is built on each run, so no selection or error state carries over between runs.
	 */
	public void run(IAction action) {
		final RemoteAssembleAction aRemoteAssemble = new RemoteAssembleAction(
				"action name", shell);
		final ISelection sel = selection;

		// Run on its own thread, as the z/OS assemble does, so that the wait for the script in
		// zOSActionUtil does not block the UI thread.
		new Thread(new Runnable() {
			public void run() {
				if (!aRemoteAssemble.run(sel))
					AbstractTPFPlugin.logError("The remote assemble action was not executed successfully.\nPlease check the log file for details.");
			}
		}).start();
	}

	public void selectionChanged(IAction action, ISelection newSelection) {

		// The shell is refreshed on every selection change and handed to the next action.
		shell = AbstractTPFPlugin.getActiveWorkbenchShell();
		selection = newSelection;
	}
}
