package com.ibm.tpf.subsystem.debug.session.ui;

import org.eclipse.rse.ui.filters.dialogs.SystemNewFilterWizardConfigurator;

/**
 * The texts of the new debug session wizard's pages; the PA and code coverage session wizards
 * give their own.
 */
public class NewSessionWizardConfigurator extends SystemNewFilterWizardConfigurator
{
	public String getPageTitle()
	{
		return NewSessionResources.getString("com.ibm.tpf.system.core.ui.NewSession.title"); //$NON-NLS-1$
	}

	public String getPage1Title()
	{
		return NewSessionResources.getString("com.ibm.tpf.system.core.ui.NewSession.page.title"); //$NON-NLS-1$
	}

	public String getPage1Description()
	{
		return NewSessionResources.getString("com.ibm.tpf.system.core.ui.NewSession.page.verbage"); //$NON-NLS-1$
	}

	public String getPage2Title()
	{
		return NewSessionResources.getString("com.ibm.tpf.system.core.ui.NewSession.page2.title"); //$NON-NLS-1$
	}

	public String getPage2Description()
	{
		return NewSessionResources.getString("com.ibm.tpf.system.core.ui.NewSession.page2.verbage"); //$NON-NLS-1$
	}

	public String getPage2NameVerbage()
	{
		return NewSessionResources.getString("com.ibm.tpf.system.core.ui.NewSession.page2.name.verbage"); //$NON-NLS-1$
	}

	public String getPage2PoolVerbage()
	{
		return NewSessionResources.getString("com.ibm.tpf.system.core.ui.NewSession.page2.session.verbage"); //$NON-NLS-1$
	}
}
