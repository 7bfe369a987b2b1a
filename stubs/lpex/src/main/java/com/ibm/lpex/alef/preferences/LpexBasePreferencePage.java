/*
 * Stand-in for LPEX's com.ibm.lpex.alef.preferences.LpexBasePreferencePage (the LPEX Editor page),
 * whose node the TPF editor's Properties action looks up by id in the workbench's preferences. The
 * stand-in editor has no settings of its own: the page names the pages where the editor's settings are.
 */
package com.ibm.lpex.alef.preferences;

import org.eclipse.jface.preference.PreferencePage;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.ui.IWorkbench;
import org.eclipse.ui.IWorkbenchPreferencePage;

public class LpexBasePreferencePage extends PreferencePage implements IWorkbenchPreferencePage
{
	public void init(IWorkbench workbench)
	{
		noDefaultAndApplyButton();
	}

	protected Control createContents(Composite parent)
	{
		Composite composite = new Composite(parent, SWT.NONE);
		composite.setLayout(new GridLayout(1, false));
		new Label(composite, SWT.WRAP).setText("The settings of the LPEX editor are on the pages below this one."); //$NON-NLS-1$
		return composite;
	}
}
