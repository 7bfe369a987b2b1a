/*
 * Stand-in for RSE's org.eclipse.rse.ui.filters.dialogs.ISystemNewFilterWizardConfigurator,
 * written from its callers in this project: the texts of the new-filter wizard's pages.
 */
package org.eclipse.rse.ui.filters.dialogs;

public interface ISystemNewFilterWizardConfigurator
{
	public String getPageTitle();

	public String getPage1Title();

	public String getPage1Description();

	public String getPage2Title();

	public String getPage2Description();

	public String getPage2NameVerbage();

	public String getPage2PoolVerbage();
}
