/*
 * Stand-in for RSE's org.eclipse.rse.ui.wizards.AbstractSystemNewConnectionWizardPage, written
 * from its subclasses in this project: a page of a subsystem configuration in the New Connection
 * wizard; it can read the wizard's main page (the connection's fields) and gives the new host's
 * subsystem of its configuration its values (applyValues).
 */
package org.eclipse.rse.ui.wizards;

import org.eclipse.jface.wizard.IWizard;
import org.eclipse.jface.wizard.IWizardPage;
import org.eclipse.rse.core.subsystems.ISubSystemConfiguration;
import org.eclipse.rse.ui.wizards.newconnection.ISystemNewConnectionWizardPage;
import org.eclipse.rse.ui.wizards.newconnection.RSEDefaultNewConnectionWizardMainPage;
import org.eclipse.swt.widgets.Control;

public abstract class AbstractSystemNewConnectionWizardPage extends AbstractSystemWizardPage implements ISystemNewConnectionWizardPage
{
	private final ISubSystemConfiguration parentConfig;

	public AbstractSystemNewConnectionWizardPage(IWizard wizard, ISubSystemConfiguration parentConfig)
	{
		super(wizard, parentConfig == null ? "NewConnectionPage" : parentConfig.getId(), //$NON-NLS-1$
				parentConfig == null ? null : parentConfig.getName(), null);
		this.parentConfig = parentConfig;
	}

	public ISubSystemConfiguration getSubSystemConfiguration()
	{
		return parentConfig;
	}

	/** The main page of the wizard, or null. */
	public RSEDefaultNewConnectionWizardMainPage getMainPage()
	{
		IWizard wizard = getWizard();
		for (IWizardPage page : wizard == null ? new IWizardPage[0] : wizard.getPages())
		{
			if (page instanceof RSEDefaultNewConnectionWizardMainPage)
			{
				return (RSEDefaultNewConnectionWizardMainPage) page;
			}
		}
		return null;
	}

	protected Control getInitialFocusControl()
	{
		return null;
	}

	public boolean performFinish()
	{
		return true;
	}
}
