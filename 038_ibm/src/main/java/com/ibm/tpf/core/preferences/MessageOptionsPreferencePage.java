/*
 * Shows a workbench preference page whose body is a single empty composite. The page reads and
 * stores no values, and init does nothing with the workbench it is given.
 */
package com.ibm.tpf.core.preferences;

import org.eclipse.jface.preference.PreferencePage;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.ui.IWorkbench;
import org.eclipse.ui.IWorkbenchPreferencePage;

public class MessageOptionsPreferencePage extends PreferencePage implements IWorkbenchPreferencePage 
{


	/**
	 * Each constructor only forwards to the matching PreferencePage constructor. The optional
	 * title and image are what the preference dialog shows for this page.
	 */
	public MessageOptionsPreferencePage() 
	{
		super();

	}


	public MessageOptionsPreferencePage(String title) 
	{
		super(title);

	}


	public MessageOptionsPreferencePage(String title, ImageDescriptor image) 
	{
		super(title, image);

	}

	/* (non-Javadoc)
	 * @see org.eclipse.jface.preference.PreferencePage#createContents(org.eclipse.swt.widgets.Composite)
	 */
	protected Control createContents(Composite parent) {
		// The blank composite gives the dialog the non-null control it needs from createContents.
		// Any widgets for this page would be created as its children.
		return new Composite(parent, SWT.NONE);
	}

	/* (non-Javadoc)
	 * @see org.eclipse.ui.IWorkbenchPreferencePage#init(org.eclipse.ui.IWorkbench)
	 */
	public void init(IWorkbench workbench) {

	}

}
