package com.ibm.tpf.subsystem.debug.session.actions;

import com.ibm.tpf.subsystem.debug.session.ui.NewSessionWizard;

import java.util.ResourceBundle;

import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.rse.core.filters.ISystemFilterPool;
import org.eclipse.rse.ui.filters.actions.SystemNewFilterAction;
import org.eclipse.rse.ui.filters.dialogs.SystemNewFilterWizard;
import org.eclipse.swt.widgets.Shell;

/**
 * New-filter action for debug sessions. Every constructor hides the wizard's info page, and the
 * wizard is always a NewSessionWizard. The label and tooltip come from the bundle's keys titleKey
 * + ".label" and titleKey + ".tooltip".
 */
public class NewSessionAction extends SystemNewFilterAction {

	public NewSessionAction(Shell shell, ISystemFilterPool parentPool) {
		super(shell,parentPool);
		this.setShowInfoPage(false);
	}


	public NewSessionAction(Shell shell, ISystemFilterPool parentPool, ResourceBundle rb, String titleKey, ImageDescriptor image) {
		super(shell,parentPool,rb.getString(titleKey + ".label"),rb.getString(titleKey + ".tooltip"),image); //$NON-NLS-1$ //$NON-NLS-2$
		this.setShowInfoPage(false);
	}
	
	public NewSessionAction(Shell shell, ISystemFilterPool parentPool, ResourceBundle rb, String titleKey, 
	                        ImageDescriptor image, boolean okToEnable) {
		super(shell,parentPool,rb.getString(titleKey + ".label"),rb.getString(titleKey + ".tooltip"),image); //$NON-NLS-1$ //$NON-NLS-2$
		setEnabled(okToEnable);
		this.setShowInfoPage(false);
	}

	/**
	 * Overridden so that the base action opens a session wizard instead of its generic filter
	 * wizard.
	 */
	protected SystemNewFilterWizard createNewFilterWizard(ISystemFilterPool parentPool)
	{
	    return new NewSessionWizard(parentPool);
	}
}
