/*
 * Stand-in for RSE's org.eclipse.rse.ui.filters.dialogs.SystemNewFilterWizardMainPage, written
 * from its callers in this project: the new-filter wizard's page that edits the filter string in
 * an edit pane (the one given, else the one getEditPane makes).
 */
package org.eclipse.rse.ui.filters.dialogs;

import org.eclipse.jface.wizard.WizardPage;
import org.eclipse.rse.services.clientserver.messages.SystemMessage;
import org.eclipse.rse.ui.filters.ISystemFilterStringEditPaneListener;
import org.eclipse.rse.ui.filters.SystemFilterStringEditPane;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Shell;

public class SystemNewFilterWizardMainPage extends WizardPage implements ISystemFilterStringEditPaneListener
{
	protected SystemNewFilterWizard wizard;
	protected ISystemNewFilterWizardConfigurator configurator;
	protected SystemFilterStringEditPane editPane;

	public SystemNewFilterWizardMainPage(SystemNewFilterWizard wizard, ISystemNewFilterWizardConfigurator data)
	{
		this(wizard, null, data);
	}

	public SystemNewFilterWizardMainPage(SystemNewFilterWizard wizard, SystemFilterStringEditPane editPane, ISystemNewFilterWizardConfigurator data)
	{
		super("NewFilterPage1"); //$NON-NLS-1$
		this.wizard = wizard;
		this.editPane = editPane;
		this.configurator = data == null ? new SystemNewFilterWizardConfigurator() : data;
		setTitle(configurator.getPage1Title());
		setDescription(configurator.getPage1Description());
		setPageComplete(false);
	}

	/** The pane that edits the filter string: by default the wizard's. */
	protected SystemFilterStringEditPane getEditPane(Shell shell)
	{
		return wizard.getEditPane(shell);
	}

	public void createControl(Composite parent)
	{
		if (editPane == null)
			editPane = getEditPane(parent.getShell());
		editPane.addChangeListener(this);
		Control control = editPane.createContents(parent);
		setControl(control);
		setPageComplete(editPane.isComplete());
	}

	public void setVisible(boolean visible)
	{
		super.setVisible(visible);
		if (visible && editPane != null && editPane.getInitialFocusControl() != null)
			editPane.getInitialFocusControl().setFocus();
	}

	/** @return the filter string of the edit pane, or null before the page is shown */
	public String getFilterString()
	{
		return editPane == null ? null : editPane.getFilterString();
	}

	public SystemFilterStringEditPane getFilterStringEditPane()
	{
		return editPane;
	}

	public void filterStringChanged(SystemMessage message)
	{
		setErrorMessage(message);
		setPageComplete(message == null && editPane != null && editPane.isComplete());
	}

	public void backupChangedState()
	{
	}

	public void restoreChangedState()
	{
	}

	public void setErrorMessage(SystemMessage message)
	{
		setErrorMessage(message == null ? null : message.getLevelOneText());
	}

	public void setMessage(SystemMessage message)
	{
		setMessage(message == null ? null : message.getLevelOneText());
	}
}
