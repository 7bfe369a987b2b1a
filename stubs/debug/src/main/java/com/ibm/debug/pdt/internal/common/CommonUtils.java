/*
 * Stand-in for com.ibm.debug.pdt.internal.common.CommonUtils (IBM debugger PDT), written from its
 * callers in this project.
 */
package com.ibm.debug.pdt.internal.common;

import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.PlatformUI;

public class CommonUtils {

	/** The active workbench window, or the first one when none is active (off the UI thread). */
	public static IWorkbenchWindow getActiveWorkbenchWindow() {
		IWorkbenchWindow window = PlatformUI.getWorkbench().getActiveWorkbenchWindow();
		if (window == null && PlatformUI.getWorkbench().getWorkbenchWindowCount() > 0) {
			window = PlatformUI.getWorkbench().getWorkbenchWindows()[0];
		}
		return window;
	}

	/** The shell of that window, else the display's active shell. */
	public static Shell getShell() {
		IWorkbenchWindow window = getActiveWorkbenchWindow();
		return window != null ? window.getShell() : Display.getDefault().getActiveShell();
	}
}
