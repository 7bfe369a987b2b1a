/*
 * Stand-in for RSE's org.eclipse.rse.ui.SystemWidgetHelpers, written from its callers in this
 * project: helpers for the widgets of RSE dialogs and pages.
 */
package org.eclipse.rse.ui;

import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.ui.PlatformUI;

public class SystemWidgetHelpers
{
	/** Sets the help context id shown for the control by F1. */
	public static void setHelp(Control control, String helpId)
	{
		PlatformUI.getWorkbench().getHelpSystem().setHelp(control, helpId);
	}

	/** A composite of numColumns columns that fills the width of its parent's grid. */
	public static Composite createComposite(Composite parent, int numColumns)
	{
		Composite composite = new Composite(parent, SWT.NONE);
		GridLayout layout = new GridLayout(numColumns, false);
		layout.marginWidth = 0;
		layout.marginHeight = 0;
		composite.setLayout(layout);
		GridData data = new GridData(GridData.FILL_HORIZONTAL);
		composite.setLayoutData(data);
		return composite;
	}
}
