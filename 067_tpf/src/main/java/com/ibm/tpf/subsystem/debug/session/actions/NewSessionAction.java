package com.ibm.tpf.subsystem.debug.session.actions;

import com.ibm.etools.systems.filters.SystemFilterPool;
import com.ibm.etools.systems.filters.ui.actions.SystemNewFilterAction;
import com.ibm.etools.systems.filters.ui.dialogs.SystemNewFilterWizard;
import com.ibm.tpf.subsystem.debug.session.ui.NewSessionWizard;

import java.util.ResourceBundle;

import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.swt.widgets.Shell;

/**
 * New-filter action for debug sessions. Every constructor hides the wizard's info page, and the
 * wizard is always a NewSessionWizard.
 */
public class NewSessionAction extends SystemNewFilterAction {

	public NewSessionAction(Shell shell, SystemFilterPool parentPool) {
		super(shell,parentPool);
		this.setShowInfoPage(false);
	}


	public NewSessionAction(Shell shell, SystemFilterPool parentPool, ResourceBundle rb, String titleKey, ImageDescriptor image) {
		super(shell,parentPool,rb,titleKey,image);
		this.setShowInfoPage(false);
	}
	
	public NewSessionAction(Shell shell, SystemFilterPool parentPool, ResourceBundle rb, String titleKey, 
	                        ImageDescriptor image, boolean okToEnable) {
		super(shell,parentPool,rb,titleKey,image, okToEnable);
		this.setShowInfoPage(false);
	}

	/**
	 * Overridden so that the base action opens a session wizard instead of its generic filter
	 * wizard.
	 */
	protected SystemNewFilterWizard createNewFilterWizard(SystemFilterPool parentPool)
	{
	    SystemNewFilterWizard wizard = new NewSessionWizard(parentPool);
		return wizard;
	}
}
