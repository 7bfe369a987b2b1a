package com.ibm.tpf.subsystem.debug.session.ui;

import org.eclipse.rse.ui.filters.SystemFilterStringEditPane;
import org.eclipse.rse.ui.filters.dialogs.ISystemNewFilterWizardConfigurator;
import org.eclipse.rse.ui.filters.dialogs.SystemNewFilterWizard;
import org.eclipse.rse.ui.filters.dialogs.SystemNewFilterWizardMainPage;

/**
 * The first page of the new session wizards: the session's registration, edited in the
 * wizard's session composite (or the one a subclass gives).
 */
public class NewSessionWizardMainPage extends SystemNewFilterWizardMainPage
{
	public NewSessionWizardMainPage(SystemNewFilterWizard wizard, SystemFilterStringEditPane editPane, ISystemNewFilterWizardConfigurator data)
	{
		super(wizard, editPane, data);
	}
}
