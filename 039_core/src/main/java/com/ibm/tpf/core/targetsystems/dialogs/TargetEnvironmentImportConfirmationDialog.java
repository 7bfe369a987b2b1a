package com.ibm.tpf.core.targetsystems.dialogs;

import com.ibm.tpf.core.targetsystems.util.TargetSystemAccessor;

import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Shell;

/**
 * Asks whether an imported building block overwrites the existing one. Besides the answer
 * buttons it has a check box that applies a "to all" answer to every target environment of the
 * import, not only to the current one.
 */
public class TargetEnvironmentImportConfirmationDialog extends MessageDialog
{
	private Button applyToAllTargetEnvsButton;
	private boolean applyToAllTargetEnvs = false;

	public TargetEnvironmentImportConfirmationDialog(Shell parentShell, String dialogTitle, Image dialogTitleImage,
			String dialogMessage, int dialogImageType, String[] dialogButtonLabels, int defaultIndex)
	{
		super(parentShell, dialogTitle, dialogTitleImage, dialogMessage, dialogImageType, dialogButtonLabels, defaultIndex);
	}

	protected Control createCustomArea(Composite parent)
	{
		applyToAllTargetEnvsButton = new Button(parent, SWT.CHECK);
		applyToAllTargetEnvsButton.setText(TargetSystemAccessor.getString("ImportTargetEnvironment.overwrite.dialog.allTargetEnvs")); //$NON-NLS-1$
		return applyToAllTargetEnvsButton;
	}

	protected void buttonPressed(int buttonId)
	{
		// The check box is read before the dialog closes and its widgets are disposed.
		applyToAllTargetEnvs = applyToAllTargetEnvsButton != null && applyToAllTargetEnvsButton.getSelection();
		super.buttonPressed(buttonId);
	}

	/**
	 * @return true if the check box was selected when the dialog was closed
	 */
	public boolean isApplyToAllTargetEnvs()
	{
		return applyToAllTargetEnvs;
	}
}
