/*
 * Provides a new-filter action that creates sessions through the PA session wizard. Everything
 * else comes from NewSessionAction, including hiding the wizard's info page; only the wizard
 * returned by createNewFilterWizard changes.
 */
package com.ibm.tpf.subsystem.debug.session.actions;

import com.ibm.tpf.subsystem.PA.session.ui.NewPASessionWizard;
import com.ibm.tpf.subsystem.debug.core.ITPFDbgConstants;

import java.util.ResourceBundle;

import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.rse.core.filters.ISystemFilterPool;
import org.eclipse.rse.ui.filters.dialogs.SystemNewFilterWizard;
import org.eclipse.swt.widgets.Shell;

public class NewPASessionAction extends NewSessionAction implements ITPFDbgConstants {

	public NewPASessionAction(Shell shell, ISystemFilterPool parentPool) {
		super(shell,parentPool);
		
	}


	/**
	 * A key missing from rb makes ResourceBundle.getString throw MissingResourceException inside
	 * the superclass constructor, so no action is created.
	 */
	public NewPASessionAction(Shell shell, ISystemFilterPool parentPool, ResourceBundle rb, String titleKey, ImageDescriptor image) {
		super(shell,parentPool,rb,titleKey,image);
	}

	// Uses the PA session wizard instead of the debug session wizard
	protected SystemNewFilterWizard createNewFilterWizard(ISystemFilterPool parentPool)
	{
		return new NewPASessionWizard(parentPool);
	}
}
