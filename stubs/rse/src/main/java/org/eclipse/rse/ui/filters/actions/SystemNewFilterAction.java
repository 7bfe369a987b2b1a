/*
 * Stand-in for RSE's org.eclipse.rse.ui.filters.actions.SystemNewFilterAction, written from its
 * callers in this project: runs the new-filter wizard for a pool and hands the new filter to
 * configureNewFilter; the views then show it. A configuration adapter may set the wizard's title and
 * description, the type of the filters and the pane that edits the filter string.
 */
package org.eclipse.rse.ui.filters.actions;

import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.jface.window.Window;
import org.eclipse.jface.wizard.WizardDialog;
import org.eclipse.rse.core.RSECorePlugin;
import org.eclipse.rse.core.events.SystemResourceChangeEvent;
import org.eclipse.rse.core.filters.ISystemFilter;
import org.eclipse.rse.core.filters.ISystemFilterPool;
import org.eclipse.rse.ui.actions.SystemBaseAction;
import org.eclipse.rse.ui.filters.SystemFilterStringEditPane;
import org.eclipse.rse.ui.filters.dialogs.SystemNewFilterWizard;
import org.eclipse.rse.ui.filters.dialogs.SystemNewFilterWizardConfigurator;
import org.eclipse.swt.widgets.Shell;

public class SystemNewFilterAction extends SystemBaseAction
{
	protected ISystemFilterPool parentPool;
	private ISystemFilterPool[] allowedPools;
	private boolean showInfoPage = true;
	private ISystemFilter newFilter;
	private String wizardPageTitle;
	private String page1Description;
	private String type;
	private SystemFilterStringEditPane editPane;

	public SystemNewFilterAction(Shell shell, ISystemFilterPool parentPool)
	{
		this(shell, parentPool, "New Filter...", "Create a new filter", null); //$NON-NLS-1$ //$NON-NLS-2$
	}

	public SystemNewFilterAction(Shell shell, ISystemFilterPool parentPool, String label, String tooltip, ImageDescriptor image)
	{
		super(label, shell);
		this.parentPool = parentPool;
		setToolTipText(tooltip);
		if (image != null)
			setImageDescriptor(image);
	}

	/** Whether the wizard ends with a page about the new filter (none here). */
	public void setShowInfoPage(boolean show)
	{
		showInfoPage = show;
	}

	/** The pools the new filter may go to, when the action has no pool of its own. */
	public void setAllowFilterPoolSelection(ISystemFilterPool[] pools)
	{
		allowedPools = pools;
	}

	/** The title of the wizard (and its pages). */
	public void setWizardPageTitle(String title)
	{
		wizardPageTitle = title;
	}

	/** The description of the wizard's first page. */
	public void setPage1Description(String description)
	{
		page1Description = description;
	}

	/** The type of the filters the action makes, as the user reads it. */
	public void setType(String type)
	{
		this.type = type;
	}

	public String getType()
	{
		return type;
	}

	/** The pane the wizard edits the filter string in. */
	public void setFilterStringEditPane(SystemFilterStringEditPane editPane)
	{
		this.editPane = editPane;
	}

	protected SystemNewFilterWizard createNewFilterWizard(ISystemFilterPool parentPool)
	{
		return new SystemNewFilterWizard(new SystemNewFilterWizardConfigurator()
		{
			public String getPageTitle()
			{
				return wizardPageTitle != null ? wizardPageTitle : super.getPageTitle();
			}

			public String getPage1Title()
			{
				return wizardPageTitle != null ? wizardPageTitle : super.getPage1Title();
			}

			public String getPage1Description()
			{
				return page1Description != null ? page1Description : super.getPage1Description();
			}
		}, null, parentPool);
	}

	/** Called with each filter the wizard creates. */
	protected void configureNewFilter(ISystemFilter filter)
	{
	}

	public void run()
	{
		ISystemFilterPool pool = parentPool;
		if (pool == null && allowedPools != null && allowedPools.length > 0)
			pool = allowedPools[0];
		SystemNewFilterWizard wizard = createNewFilterWizard(pool);
		wizard.setInputObject(getFirstSelection());
		if (editPane != null)
			wizard.setFilterStringEditPane(editPane);
		WizardDialog dialog = new WizardDialog(getShell(), wizard);
		newFilter = null;
		if (dialog.open() == Window.OK && wizard.getSystemFilter() != null)
		{
			newFilter = wizard.getSystemFilter();
			configureNewFilter(newFilter);
			newFilter.commit();
			// the views show the filters of the selection (the subsystem) afresh
			RSECorePlugin.getTheSystemRegistry().fireEvent(new SystemResourceChangeEvent(getFirstSelection(), SystemResourceChangeEvent.EVENT_REFRESH, null));
		}
	}
}
