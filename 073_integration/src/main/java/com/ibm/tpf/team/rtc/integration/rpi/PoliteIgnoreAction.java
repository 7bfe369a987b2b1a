/*
 * Changes the ignore state of the selected items in a background job, then finishes on the UI
 * thread. The job asks an IgnoreAction to update its mode for the selection; a FileSystemException
 * ends the job with the matching error status and no dialog. Otherwise, unless the display or
 * shell has been disposed by then, the UI either shows why the mode is disabled or runs the
 * delegate's own action.
 */
package com.ibm.tpf.team.rtc.integration.rpi;

import com.ibm.team.filesystem.client.FileSystemException;
import com.ibm.team.filesystem.client.internal.FileSystemStatusUtil;
import com.ibm.team.filesystem.ui.actions.teamplace.IgnoreAction;
import com.ibm.team.repository.rcp.ui.utils.AbstractActionDelegate;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.core.runtime.jobs.Job;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.IObjectActionDelegate;
import org.eclipse.ui.IWorkbenchPage;

public class PoliteIgnoreAction extends AbstractActionDelegate implements IObjectActionDelegate{

	@Override
	public void run(final Shell shell, final IWorkbenchPage page, final IStructuredSelection selection) {
		final Display display = shell.getDisplay();
		if (display.isDisposed())
			return;
		
		final IgnoreAction delegate = new IgnoreAction();
		
		final Job job = new Job("Modify Ignore State") {
			protected IStatus run(IProgressMonitor monitor) {

				try {
					delegate.updateIgnoreMode(selection, monitor);
					
				} catch (FileSystemException e1) {
					return FileSystemStatusUtil.getStatusFor(e1);
				}

				// The UI work is only queued here, so the job reports OK before the dialog or the
				// delegate's action has run.
				display.asyncExec(new Runnable() {
					public void run() {
						if (display.isDisposed() || shell.isDisposed())
							return;
						if (delegate.getMode().isDisabled()) {
							MessageDialog.openInformation(shell, "Cannot Modify Ignore State", "The ignore state cannot be modified due to: " + delegate.getMode());
						} else {
							delegate.run(shell, page, selection);
						}
					}
				});
				return Status.OK_STATUS;
			}
		};
		job.schedule();
		
		

	}

}
