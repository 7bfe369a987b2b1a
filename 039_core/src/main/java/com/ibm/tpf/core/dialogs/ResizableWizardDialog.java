/*
 * Shows a wizard in a dialog the user can resize, by adding the resize flag to the shell style it
 * inherits.
 */
package com.ibm.tpf.core.dialogs;

import org.eclipse.jface.wizard.IWizard;
import org.eclipse.jface.wizard.WizardDialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Shell;

/**
 * Variant of WizardDialog which lets you resize the dialog
 *
 */
public class ResizableWizardDialog extends WizardDialog
{		
	public ResizableWizardDialog(Shell parent_shell, IWizard wizard)
	{
		super(parent_shell, wizard);		
		// Start from the current style so the inherited flags are kept and resize is only added.
		int shell_style = getShellStyle();
		shell_style |= SWT.RESIZE;
		setShellStyle(shell_style);
	}
}
