/*
 * Stand-in for RSE's org.eclipse.rse.ui.SystemConnectionForm, written from its callers in this
 * project: the fields of a new connection (system type, host name, connection name, user ID) on
 * the main page of the New Connection wizard.
 */
package org.eclipse.rse.ui;

import org.eclipse.rse.core.IRSESystemType;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Text;

public class SystemConnectionForm
{
	private final IRSESystemType[] types;
	private final Runnable onChange;
	private Combo typeCombo;
	private Text hostText;
	private Text aliasText;
	private Text userText;

	/** @param onChange run when a field changes */
	public SystemConnectionForm(IRSESystemType[] types, Runnable onChange)
	{
		this.types = types;
		this.onChange = onChange;
	}

	public Control createContents(Composite parent)
	{
		Composite c = new Composite(parent, SWT.NONE);
		c.setLayout(new GridLayout(2, false));
		c.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));
		new Label(c, SWT.NONE).setText("System type:"); //$NON-NLS-1$
		typeCombo = new Combo(c, SWT.READ_ONLY);
		for (IRSESystemType t : types)
		{
			typeCombo.add(t.getLabel());
		}
		typeCombo.select(0);
		new Label(c, SWT.NONE).setText("Host name:"); //$NON-NLS-1$
		hostText = new Text(c, SWT.BORDER);
		hostText.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false));
		new Label(c, SWT.NONE).setText("Connection name:"); //$NON-NLS-1$
		aliasText = new Text(c, SWT.BORDER);
		aliasText.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false));
		new Label(c, SWT.NONE).setText("User ID:"); //$NON-NLS-1$
		userText = new Text(c, SWT.BORDER);
		userText.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false));
		typeCombo.addModifyListener(e -> onChange.run());
		hostText.addModifyListener(e -> onChange.run());
		aliasText.addModifyListener(e -> onChange.run());
		return c;
	}

	public IRSESystemType getSystemType()
	{
		return types[typeCombo == null || typeCombo.isDisposed() ? 0 : Math.max(0, typeCombo.getSelectionIndex())];
	}

	public String getHostName()
	{
		return hostText == null || hostText.isDisposed() ? "" : hostText.getText().trim(); //$NON-NLS-1$
	}

	/** The connection name entered, else the host name. */
	public String getConnectionName()
	{
		String alias = aliasText == null || aliasText.isDisposed() ? "" : aliasText.getText().trim(); //$NON-NLS-1$
		return alias.length() > 0 ? alias : getHostName();
	}

	public String getUserId()
	{
		return userText == null || userText.isDisposed() ? "" : userText.getText().trim(); //$NON-NLS-1$
	}
}
