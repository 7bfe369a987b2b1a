package com.ibm.tpf.subsystem.PA.session.ui;

import com.ibm.tpf.subsystem.debug.session.ui.NewSessionResources;
import com.ibm.tpf.subsystem.debug.session.ui.NewSessionWizardMainPage;

import org.eclipse.rse.ui.filters.SystemFilterStringEditPane;
import org.eclipse.rse.ui.filters.dialogs.ISystemNewFilterWizardConfigurator;
import org.eclipse.rse.ui.filters.dialogs.SystemNewFilterWizard;
import org.eclipse.swt.widgets.Shell;

/**
 * Main page of the new PA session wizard.
 * Sets the PA title and description.
 */
public class NewPASessionWizardMainPage extends NewSessionWizardMainPage 
{
    
    public NewPASessionWizardMainPage(SystemNewFilterWizard wizard, ISystemNewFilterWizardConfigurator data)
    {
        super(wizard, null, data);
		// These PA strings are set after the base constructor has run.
		setTitle(NewSessionResources.getString("com.ibm.tpf.system.core.ui.NewPASession.page.title")); //$NON-NLS-1$    
        setDescription(NewSessionResources.getString("com.ibm.tpf.system.core.ui.NewPASession.page.verbage")); //$NON-NLS-1$ 
    }
    
    /**
     * Return the handle to the custom UI for the main static part of the page.
     */
    protected SystemFilterStringEditPane getEditPane(Shell shell)
    {
    	// false marks the wizard context, so the composite builds its own registration checkbox.
    	return new NewPASessionComposite(shell, false);
    }
}
