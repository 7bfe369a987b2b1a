/*
 * Stand-in for RSE's org.eclipse.rse.ui.propertypages.SystemSubSystemPropertyPageCore, written
 * from its callers in this project: the property page of a subsystem with no settings of its own
 * beyond RSE's common ones (none here): it shows the subsystem's name.
 */
package org.eclipse.rse.ui.propertypages;

import org.eclipse.core.runtime.IAdaptable;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.ui.dialogs.PropertyPage;

public class SystemSubSystemPropertyPageCore extends PropertyPage
{
	public SystemSubSystemPropertyPageCore()
	{
		noDefaultAndApplyButton();
	}

	protected Control createContents(Composite parent)
	{
		Composite composite = new Composite(parent, SWT.NONE);
		composite.setLayout(new org.eclipse.swt.layout.GridLayout(1, false));
		IAdaptable element = getElement();
		new Label(composite, SWT.NONE).setText(element == null ? "" : String.valueOf(element)); //$NON-NLS-1$
		return composite;
	}
}
