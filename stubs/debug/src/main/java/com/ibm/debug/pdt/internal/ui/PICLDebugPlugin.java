/*
 * Stand-in for the IBM debugger (PDT) UI plug-in: shows the debugger's messages to the user, in
 * a dialog when the workbench runs, else in the platform log.
 */
package com.ibm.debug.pdt.internal.ui;

import org.eclipse.core.runtime.ILog;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.PlatformUI;

public class PICLDebugPlugin {

	public static final String PLUGIN_ID = "com.ibm.debug.pdt.ui"; //$NON-NLS-1$

	private PICLDebugPlugin() {
	}

	/**
	 * Shows the message as an error (or information) dialog over the given shell, or over the
	 * active workbench window when the shell is null. It does not wait for the dialog.
	 */
	public static void showMessageDialog(final Shell shell, final String message, final boolean error) {
		if (!PlatformUI.isWorkbenchRunning()) {
			ILog.of(PICLDebugPlugin.class).log(new Status(error ? IStatus.ERROR : IStatus.INFO, PLUGIN_ID, message));
			return;
		}
		Display.getDefault().asyncExec(() -> {
			Shell parent = shell;
			if (parent == null && PlatformUI.getWorkbench().getActiveWorkbenchWindow() != null) {
				parent = PlatformUI.getWorkbench().getActiveWorkbenchWindow().getShell();
			}
			if (error) {
				MessageDialog.openError(parent, "Debug", message); //$NON-NLS-1$
			} else {
				MessageDialog.openInformation(parent, "Debug", message); //$NON-NLS-1$
			}
		});
	}
}
