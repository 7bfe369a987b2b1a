/*
 * Stand-in for com.ibm.cdz.remote.core.preferences.RemoteCEditorHoverPreferencePage (CDZ), written
 * from its subclasses in this project: the page of the C/C++ editor hovers. The stand-in editor has
 * one hover, shown whenever the mouse rests on a name, so the page only tells what it shows.
 */
package com.ibm.cdz.remote.core.preferences;

import org.eclipse.jface.preference.PreferencePage;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.ui.IWorkbench;
import org.eclipse.ui.IWorkbenchPreferencePage;

public class RemoteCEditorHoverPreferencePage extends PreferencePage implements IWorkbenchPreferencePage
{
	public void init(IWorkbench workbench)
	{
		noDefaultAndApplyButton();
	}

	protected Control createContents(Composite parent)
	{
		Composite composite = new Composite(parent, SWT.NONE);
		composite.setLayout(new GridLayout(1, false));
		new Label(composite, SWT.WRAP).setText("When the mouse rests on a name, the hover shows the line where the name is declared in the file."); //$NON-NLS-1$
		setHelp();
		return composite;
	}

	/** Sets the help of the page; subclasses give their own. */
	protected void setHelp()
	{
	}
}
