package com.ibm.tpf.subsystem.PA.session.ui;

import com.ibm.tpf.subsystem.debug.session.ui.NewSessionWizard;
import com.ibm.tpf.subsystem.debug.session.ui.NewSessionWizardNamePage;
import com.ibm.tpf.system.util.SessionTypeEnum;

import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.rse.core.filters.ISystemFilterPool;
import org.eclipse.rse.internal.core.filters.SystemFilterPool;
import org.eclipse.rse.ui.RSEUIPlugin;
import org.eclipse.rse.ui.filters.SystemFilterStringEditPane;
import org.eclipse.rse.ui.filters.dialogs.SystemNewFilterWizardMainPage;
import org.eclipse.rse.ui.filters.dialogs.SystemNewFilterWizardNamePage;
import org.eclipse.swt.widgets.Shell;

/**
 * A wizard for creating PA sessions.
 */
public class NewPASessionWizard extends NewSessionWizard {

	/**
	 * Constructor for NewPASessionWizard.
	 */
	public NewPASessionWizard(ISystemFilterPool parentPool) {
		// Uses the RSE new-filter banner icon as the wizard image.
		super(new NewPASessionWizardConfigurator(), RSEUIPlugin.getDefault().getImageDescriptor("org.eclipse.rse.ui.newfilter_wizBannerIcon"), parentPool); //$NON-NLS-1$
	}

	/**
	 * Constructor for NewPASessionWizard.
	 */
	public NewPASessionWizard(String title, ImageDescriptor wizardImage, SystemFilterPool parentPool) {
		// Both constructors use NewPASessionWizardConfigurator, so the pages show the PA wording.
		super(new NewPASessionWizardConfigurator(), wizardImage, parentPool);
	}


    
    /**
     * Return the handle to the custom UI for the edit pane.
     */
    protected SystemFilterStringEditPane getEditPane(Shell shell)
    {
    	// false marks the wizard context, so the composite also builds the auto-register checkbox.
    	return new NewPASessionComposite(shell, false);
    }

	/**
	 * Override of parent method.
	 * Returns a main wizard page.
	 */
	protected SystemNewFilterWizardMainPage createMainPage()
	{
		// Stored in detailsPage as well as returned.
		detailsPage = new NewPASessionWizardMainPage(this, configurator);
		return detailsPage;
	}


	/**
	 * Returns the name page of the wizard dialog.
	 */
	protected SystemNewFilterWizardNamePage createNamePage()
	{
		// The shared name page class is given the PA session type.
		return new NewSessionWizardNamePage(this, parentPool, configurator, SessionTypeEnum.PA);
	}

	/**
	 * @see com.ibm.tpf.subsystem.debug.session.ui.NewSessionWizard#addDebugInfoLocatorPage()
	 */
	protected void addDebugInfoLocatorPage() {
	}
}
