/*
 * Stand-in for RSE's org.eclipse.rse.ui.propertypages.ISystemSubSystemPropertyPageCoreForm,
 * written from its callers in this project: a form of subsystem settings that a page (a property
 * page or a wizard page) shows in its contents and commits when it is finished.
 */
package org.eclipse.rse.ui.propertypages;

import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Shell;

public interface ISystemSubSystemPropertyPageCoreForm
{
	/**
	 * Builds the form in parent.
	 * @param inputElement what the form edits: the page that shows it, or the subsystem
	 */
	public Control createContents(Composite parent, Object inputElement, Shell shell);

	/** Whether the values entered are valid. */
	public boolean verifyFormContents();

	/** Saves the values; false when they could not be saved. */
	public boolean performOk();
}
