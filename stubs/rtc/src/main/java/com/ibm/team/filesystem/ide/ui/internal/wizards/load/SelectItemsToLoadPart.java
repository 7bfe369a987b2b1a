/*
 * Stand-in for the RTC (Jazz SCM) client's com.ibm.team.filesystem.ide.ui.internal.wizards.load.SelectItemsToLoadPart, written from its callers in
 * the TPF RTC integration: the part of the load page that lists the items requested for loading.
 */
package com.ibm.team.filesystem.ide.ui.internal.wizards.load;

import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;

public class SelectItemsToLoadPart
{
	protected final LoadWizardInput input;
	private final org.eclipse.swt.widgets.List list;

	public SelectItemsToLoadPart(Composite parent, LoadWizardInput input)
	{
		this.input = input;
		Label label = new Label(parent, SWT.WRAP);
		label.setText("Items to load (from the repository workspaces of the repository connection; there is none):"); //$NON-NLS-1$
		label.setLayoutData(new GridData(SWT.FILL, SWT.TOP, true, false));
		list = new org.eclipse.swt.widgets.List(parent, SWT.BORDER | SWT.MULTI | SWT.V_SCROLL);
		list.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));
		refresh();
	}

	public void refresh()
	{
		list.removeAll();
		for (Object request : input.getLoadOperation().getLoadRequests())
		{
			list.add(String.valueOf(request));
		}
	}
}
