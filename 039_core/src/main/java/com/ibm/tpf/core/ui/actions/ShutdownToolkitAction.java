/*
 * Closes the whole workbench when run, as a command-line tool action that takes no options, since
 * its option bundle is empty.
 */
package com.ibm.tpf.core.ui.actions;

import com.ibm.tpf.core.TPFtoolCmd.CmdLineOptionBundle;
import com.ibm.tpf.core.TPFtoolMain.ITPFtoolAction;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.jface.action.Action;
import org.eclipse.swt.widgets.Event;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.progress.UIJob;

public class ShutdownToolkitAction extends Action implements ITPFtoolAction {

	public ShutdownToolkitAction() {
	}
	
	/**
	 * Returns an instance of the options for this command line command
	 * 
	 * @return CmdLineOptionBundle
	 */
	public CmdLineOptionBundle getCmdLineParams() {
		return new CmdLineOptionBundle();
	}

	public void runWithEvent(Event e) {
		// Closing the workbench has to happen on the UI thread, so the call is wrapped in a UIJob
		// and scheduled rather than made directly from whatever thread invoked the action.
		UIJob shutdownJob = new UIJob("Shutdown") {

			public IStatus runInUIThread(IProgressMonitor monitor) {
				PlatformUI.getWorkbench().close();
				return Status.OK_STATUS;
			}
		};
		shutdownJob.schedule();
	}

}
