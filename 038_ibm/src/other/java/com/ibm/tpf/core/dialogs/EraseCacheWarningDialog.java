/*
 * Dialog whose whole content is an empty composite bound to the "clearcache" help context. Because
 * it overrides Dialog.createContents, it builds no dialog area and no button bar of its own.
 */
package com.ibm.tpf.core.dialogs;

import com.ibm.tpf.core.common.Resources;

import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.help.WorkbenchHelp;

public class EraseCacheWarningDialog extends Dialog {
	private static final String S_TITLE = DialogResources.getString("EraseCacheWarningDialog.title"); //$NON-NLS-1$
	private static final String S_IN_DISCONNECTED_MSG = DialogResources.getString("EraseCacheWarningDialog.informationMessage"); //$NON-NLS-1$
	private static final String S_WARNING_TEXT = DialogResources.getString("EraseCacheWarningDialog.warningMessage"); //$NON-NLS-1$
	private static final String S_TABLE_PROMPT = DialogResources.getString("EraseCacheWarningDialog.tableIntroduction"); //$NON-NLS-1$
	private static final String S_CLEAR_QUESTION = DialogResources.getString("EraseCacheWarningDialog.question"); //$NON-NLS-1$

	public EraseCacheWarningDialog(Shell shell) {
		super(shell);
	}

	/**
	 * Replaces JFace's default content creation, which would otherwise build the dialog area and
	 * the OK/Cancel button bar, so only this help-linked composite appears.
	 */
	protected Control createContents(Composite parent) {
		Composite composite = new Composite(parent, SWT.NONE);
		WorkbenchHelp.setHelp(composite, Resources.getHelpResourceString("clearcache")); //$NON-NLS-1$
		
		return composite;
	}

}
