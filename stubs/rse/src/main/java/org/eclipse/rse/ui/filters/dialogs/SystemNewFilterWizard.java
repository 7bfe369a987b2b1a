/*
 * Stand-in for RSE's org.eclipse.rse.ui.filters.dialogs.SystemNewFilterWizard, written from its
 * callers in this project: a wizard that edits a filter string (createMainPage), names the filter
 * (createNamePage) and, at finish, creates the filter in its pool.
 */
package org.eclipse.rse.ui.filters.dialogs;

import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.rse.ui.wizards.AbstractSystemWizard;
import org.eclipse.rse.core.filters.ISystemFilter;
import org.eclipse.rse.core.filters.ISystemFilterPool;
import org.eclipse.rse.ui.filters.SystemFilterStringEditPane;
import org.eclipse.swt.widgets.Shell;

public class SystemNewFilterWizard extends AbstractSystemWizard
{
	protected ISystemFilterPool parentPool;
	protected ISystemNewFilterWizardConfigurator configurator;
	protected SystemNewFilterWizardMainPage mainPage;
	protected SystemNewFilterWizardNamePage namePage;
	private ISystemFilter newFilter;
	private SystemFilterStringEditPane editPane;

	public SystemNewFilterWizard(ISystemNewFilterWizardConfigurator configurator, ImageDescriptor wizardImage, ISystemFilterPool parentPool)
	{
		this.configurator = configurator == null ? new SystemNewFilterWizardConfigurator() : configurator;
		this.parentPool = parentPool;
		setWindowTitle(this.configurator.getPageTitle());
		if (wizardImage != null)
			setDefaultPageImageDescriptor(wizardImage);
		setNeedsProgressMonitor(false);
	}

	public SystemNewFilterWizard(String title, ImageDescriptor wizardImage, ISystemFilterPool parentPool)
	{
		this((ISystemNewFilterWizardConfigurator) null, wizardImage, parentPool);
		if (title != null)
			setWindowTitle(title);
	}

	public void addPages()
	{
		mainPage = createMainPage();
		addPage(mainPage);
		namePage = createNamePage();
		addPage(namePage);
	}

	protected SystemNewFilterWizardMainPage createMainPage()
	{
		return new SystemNewFilterWizardMainPage(this, configurator);
	}

	protected SystemNewFilterWizardNamePage createNamePage()
	{
		return new SystemNewFilterWizardNamePage(this, parentPool, configurator);
	}

	/** The pane the main page edits the filter string in: the one set, else a plain one. */
	protected SystemFilterStringEditPane getEditPane(Shell shell)
	{
		return editPane != null ? editPane : new SystemFilterStringEditPane(shell);
	}

	/** Sets the pane the main page edits the filter string in. */
	public void setFilterStringEditPane(SystemFilterStringEditPane editPane)
	{
		this.editPane = editPane;
	}

	public boolean canFinish()
	{
		return mainPage != null && mainPage.isPageComplete() && namePage != null && namePage.isPageComplete();
	}

	public boolean performFinish()
	{
		if (parentPool == null)
			return false;
		String filterString = mainPage.getFilterString();
		newFilter = parentPool.createSystemFilter(namePage.getFilterName(),
				filterString == null ? new String[0] : new String[] { filterString });
		return newFilter != null;
	}

	/** Keeps the filter a subclass created at finish. */
	protected void setCreatedFilter(ISystemFilter filter)
	{
		newFilter = filter;
	}

	/** @return the filter created at finish, or null */
	public ISystemFilter getSystemFilter()
	{
		return newFilter;
	}

	public ISystemNewFilterWizardConfigurator getConfigurator()
	{
		return configurator;
	}
}
