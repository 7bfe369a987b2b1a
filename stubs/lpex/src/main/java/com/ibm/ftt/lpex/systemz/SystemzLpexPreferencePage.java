/*
 * Stand-in for the host IDE's com.ibm.ftt.lpex.systemz.SystemzLpexPreferencePage (System z LPEX
 * editor), the page that the TPF editor's Properties action opens to. The stand-in editor has no
 * settings of its own: the page names the pages where the editor's settings are.
 */
package com.ibm.ftt.lpex.systemz;

import org.eclipse.jface.preference.PreferencePage;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.ui.IWorkbench;
import org.eclipse.ui.IWorkbenchPreferencePage;

public class SystemzLpexPreferencePage extends PreferencePage implements IWorkbenchPreferencePage
{
	public void init(IWorkbench workbench)
	{
		noDefaultAndApplyButton();
	}

	protected Control createContents(Composite parent)
	{
		Composite composite = new Composite(parent, SWT.NONE);
		composite.setLayout(new GridLayout(1, false));
		new Label(composite, SWT.WRAP).setText(SystemzLpexResources.PREFERENCE_PAGE_DESCRIPTION);
		return composite;
	}
}
