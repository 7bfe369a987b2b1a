/*
 * Stand-in for RSE's org.eclipse.rse.ui.filters.dialogs.SystemNewFilterWizardConfigurator,
 * written from its callers in this project: the default texts of the new-filter wizard's pages.
 */
package org.eclipse.rse.ui.filters.dialogs;

public class SystemNewFilterWizardConfigurator implements ISystemNewFilterWizardConfigurator
{
	public String getPageTitle()
	{
		return "New Filter"; //$NON-NLS-1$
	}

	public String getPage1Title()
	{
		return "Create Filter"; //$NON-NLS-1$
	}

	public String getPage1Description()
	{
		return "Enter the filter string."; //$NON-NLS-1$
	}

	public String getPage2Title()
	{
		return "Name the Filter"; //$NON-NLS-1$
	}

	public String getPage2Description()
	{
		return "Enter a unique name for the filter."; //$NON-NLS-1$
	}

	public String getPage2NameVerbage()
	{
		return "Filter name:"; //$NON-NLS-1$
	}

	public String getPage2PoolVerbage()
	{
		return "The filter is kept with the connection."; //$NON-NLS-1$
	}
}
