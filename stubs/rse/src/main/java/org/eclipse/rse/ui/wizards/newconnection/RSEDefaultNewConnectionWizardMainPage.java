/*
 * Stand-in for RSE's org.eclipse.rse.ui.wizards.newconnection.RSEDefaultNewConnectionWizardMainPage,
 * written from its callers in this project: the first page of the New Connection wizard, with the
 * connection's fields (getSystemConnectionForm). The page is complete when a host name is entered
 * and no connection has the connection name yet.
 */
package org.eclipse.rse.ui.wizards.newconnection;

import org.eclipse.jface.wizard.WizardPage;
import org.eclipse.rse.core.IRSESystemType;
import org.eclipse.rse.core.RSECorePlugin;
import org.eclipse.rse.ui.SystemConnectionForm;
import org.eclipse.swt.widgets.Composite;

public class RSEDefaultNewConnectionWizardMainPage extends WizardPage
{
	private final SystemConnectionForm form;

	public RSEDefaultNewConnectionWizardMainPage(IRSESystemType[] types)
	{
		super("NewConnectionMainPage"); //$NON-NLS-1$
		setTitle("New Connection"); //$NON-NLS-1$
		setDescription("Define a connection to a host."); //$NON-NLS-1$
		form = new SystemConnectionForm(types, this::validate);
		setPageComplete(false);
	}

	public SystemConnectionForm getSystemConnectionForm()
	{
		return form;
	}

	public void createControl(Composite parent)
	{
		setControl(form.createContents(parent));
		validate();
	}

	private void validate()
	{
		String error = null;
		if (form.getHostName().length() == 0)
		{
			error = ""; //$NON-NLS-1$
		}
		else if (RSECorePlugin.getTheSystemRegistry().getHost(form.getConnectionName()) != null)
		{
			error = "A connection named " + form.getConnectionName() + " exists."; //$NON-NLS-1$ //$NON-NLS-2$
		}
		setErrorMessage(error == null || error.length() == 0 ? null : error);
		setPageComplete(error == null);
	}
}
