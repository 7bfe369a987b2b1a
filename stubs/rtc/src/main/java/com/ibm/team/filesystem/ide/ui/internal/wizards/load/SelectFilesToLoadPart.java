/*
 * Stand-in for the RTC (Jazz SCM) client's com.ibm.team.filesystem.ide.ui.internal.wizards.load.SelectFilesToLoadPart, written from its callers in
 * the TPF RTC integration: the items-to-load part for files and folders.
 */
package com.ibm.team.filesystem.ide.ui.internal.wizards.load;

import org.eclipse.jface.wizard.IWizardContainer;
import org.eclipse.swt.widgets.Composite;

public class SelectFilesToLoadPart extends SelectItemsToLoadPart
{
	public SelectFilesToLoadPart(Composite parent, LoadWizardInput input, IWizardContainer container)
	{
		super(parent, input);
	}
}
