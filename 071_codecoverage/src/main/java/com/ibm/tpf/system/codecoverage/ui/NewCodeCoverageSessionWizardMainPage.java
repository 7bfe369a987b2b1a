/*
 * Main page of the code coverage session wizard. It sets the page title and description, supplies
 * the code coverage edit pane, and shows TPFVAL5003 messages itself instead of passing them to the
 * superclass.
 */
package com.ibm.tpf.system.codecoverage.ui;

import com.ibm.tpf.subsystem.debug.session.ui.NewSessionWizardMainPage;

import org.eclipse.rse.services.clientserver.messages.SystemMessage;
import org.eclipse.rse.ui.filters.SystemFilterStringEditPane;
import org.eclipse.rse.ui.filters.dialogs.ISystemNewFilterWizardConfigurator;
import org.eclipse.rse.ui.filters.dialogs.SystemNewFilterWizard;
import org.eclipse.swt.widgets.Shell;

public class NewCodeCoverageSessionWizardMainPage extends NewSessionWizardMainPage
{
	public NewCodeCoverageSessionWizardMainPage(SystemNewFilterWizard wizard, ISystemNewFilterWizardConfigurator data)
	{
		super(wizard, null, data);
	      
	    // these are verbage and answers used by super-class...
	    setTitle(UIResources.NewCodeCoverageSessionWizardMainPage_title);
	    setDescription(UIResources.NewCodeCoverageSessionWizardMainPage_description);
	}
	
	protected SystemFilterStringEditPane getEditPane(Shell shell)
	{
		return new NewCodeCoverageSessionComposite(shell,false);
	}	

	/**
	 * Messages whose ID starts with TPFVAL5003 are shown with setMessage. Null messages and all
	 * other IDs, including the composite's TPFVAL5001 and TPFVAL5002, go to the superclass
	 * handling.
	 */
	public void filterStringChanged(SystemMessage msg)
	{		
		// custom (warning) message handling for TPFVAL5003
		if (msg != null && msg.getFullMessageID() != null &&
			msg.getFullMessageID().startsWith("TPFVAL5003")) //$NON-NLS-1$
		{
			setMessage(msg);
		}		

		else
		{
			super.filterStringChanged(msg);
		}
	}	
}
