/*
 * Stand-in for RSE's org.eclipse.rse.ui.propertypages.SystemSubSystemPropertyPageCore, written
 * from its callers in this project: the Properties page of a subsystem, showing its name, its
 * configuration, its host and whether it is connected.
 */
package org.eclipse.rse.ui.propertypages;

import org.eclipse.core.runtime.IAdaptable;
import org.eclipse.rse.core.subsystems.ISubSystem;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.ui.dialogs.PropertyPage;

public class SystemSubSystemPropertyPageCore extends PropertyPage
{
	protected Control createContents(Composite parent)
	{
		noDefaultAndApplyButton();
		Composite composite = new Composite(parent, SWT.NONE);
		composite.setLayout(new GridLayout(2, false));
		IAdaptable element = getElement();
		ISubSystem ss = element instanceof ISubSystem ? (ISubSystem) element
				: element == null ? null : element.getAdapter(ISubSystem.class);
		if (ss != null)
		{
			row(composite, "Name:", ss.getName()); //$NON-NLS-1$
			row(composite, "Configuration:", ss.getConfigurationId()); //$NON-NLS-1$
			row(composite, "Host:", ss.getHost() == null ? "" : ss.getHost().getHostName()); //$NON-NLS-1$ //$NON-NLS-2$
			row(composite, "Connected:", String.valueOf(ss.isConnected())); //$NON-NLS-1$
		}
		return composite;
	}

	private static void row(Composite parent, String label, String value)
	{
		new Label(parent, SWT.NONE).setText(label);
		new Label(parent, SWT.NONE).setText(value == null ? "" : value); //$NON-NLS-1$
	}
}
