/*
 * Stand-in for RSE's org.eclipse.rse.ui.wizards.newconnection.ISystemNewConnectionWizardPage,
 * written from its callers in this project: a page a subsystem configuration adds to the New
 * Connection wizard; it gives the new host's subsystem of its configuration its values.
 */
package org.eclipse.rse.ui.wizards.newconnection;

import org.eclipse.jface.wizard.IWizardPage;
import org.eclipse.rse.core.model.ISubSystemConfigurator;

public interface ISystemNewConnectionWizardPage extends IWizardPage, ISubSystemConfigurator
{
	/** Called when the wizard finishes, before the host is made; false keeps the wizard open. */
	public boolean performFinish();
}
