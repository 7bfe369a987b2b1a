/*
 * Stand-in for RSE's org.eclipse.rse.ui.SystemWidgetHelpers, written from its callers in this
 * project: helpers for the widgets of RSE dialogs and pages.
 */
package org.eclipse.rse.ui;

import org.eclipse.swt.widgets.Control;
import org.eclipse.ui.PlatformUI;

public class SystemWidgetHelpers
{
	/** Sets the help context id shown for the control by F1. */
	public static void setHelp(Control control, String helpId)
	{
		PlatformUI.getWorkbench().getHelpSystem().setHelp(control, helpId);
	}
}
