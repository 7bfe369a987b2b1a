/*
 * Builds a prompt label, an editable combo of earlier addresses and an error label. validateInput
 * keeps that label and the OK button in step with the combo text, both on every edit and once
 * after the buttons exist. okPressed copies the trimmed text into value before the dialog closes,
 * and getValue returns it afterwards.
 */
package com.ibm.tpf.core.targetsystems.dialogs;

import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.dialogs.IInputValidator;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;

/**
 * Asks for the IP address of the TPF system. The editable combo offers the addresses entered
 * before; OK is enabled only while the validator accepts the text.
 */
public class PromptForTPFIPDialog extends Dialog
{
	private String title;
	private String prompt;
	private String[] previousValues;
	private IInputValidator validator;

	private Combo ipCombo;
	private Label errorLabel;
	/**
	 * Starts empty, so getValue returns "" after Cancel or a closed window.
	 */
	private String value = ""; //$NON-NLS-1$

	public PromptForTPFIPDialog(Shell shell, String title, String prompt, String[] previousValues, IInputValidator validator)
	{
		super(shell);
		this.title = title;
		this.prompt = prompt;
		this.previousValues = previousValues;
		this.validator = validator;
	}

	protected void configureShell(Shell shell)
	{
		super.configureShell(shell);
		if (title != null)
		{
			shell.setText(title);
		}
	}

	protected Control createDialogArea(Composite parent)
	{
		Composite composite = (Composite)super.createDialogArea(parent);
		Label label = new Label(composite, SWT.WRAP);
		label.setText(prompt == null ? "" : prompt); //$NON-NLS-1$
		GridData data = new GridData(GridData.GRAB_HORIZONTAL | GridData.HORIZONTAL_ALIGN_FILL);
		data.widthHint = convertHorizontalDLUsToPixels(IDialogConstants.MINIMUM_MESSAGE_AREA_WIDTH);
		label.setLayoutData(data);

		ipCombo = new Combo(composite, SWT.DROP_DOWN);
		ipCombo.setLayoutData(new GridData(GridData.GRAB_HORIZONTAL | GridData.HORIZONTAL_ALIGN_FILL));
		// Blank or null history entries are skipped; the most recent entry is preselected.
		if (previousValues != null)
		{
			for (int i = 0; i < previousValues.length; i++)
			{
				if (previousValues[i] != null && previousValues[i].trim().length() > 0)
				{
					ipCombo.add(previousValues[i]);
				}
			}
		}
		if (ipCombo.getItemCount() > 0)
		{
			ipCombo.select(0);
		}
		// The listener is added after select(0), so the preselection does not trigger validation
		// here; the first check happens in createButtonsForButtonBar.
		ipCombo.addModifyListener(e -> validateInput());

		errorLabel = new Label(composite, SWT.WRAP);
		errorLabel.setLayoutData(new GridData(GridData.GRAB_HORIZONTAL | GridData.HORIZONTAL_ALIGN_FILL));
		applyDialogFont(composite);
		return composite;
	}

	protected void createButtonsForButtonBar(Composite parent)
	{
		super.createButtonsForButtonBar(parent);
		ipCombo.setFocus();
		// This must run after super creates the buttons: getButton(OK_ID) is null earlier, and OK
		// would stay enabled for invalid preselected text.
		validateInput();
	}

	private void validateInput()
	{
		String errorMessage = null;
		if (validator != null)
		{
			errorMessage = validator.isValid(ipCombo.getText().trim());
		}
		errorLabel.setText(errorMessage == null ? "" : errorMessage); //$NON-NLS-1$
		Button ok = getButton(IDialogConstants.OK_ID);
		// The null check covers modify events fired before the button bar exists.
		if (ok != null)
		{
			ok.setEnabled(errorMessage == null);
		}
	}

	protected void okPressed()
	{
		// Read before super.okPressed, which closes the dialog and disposes the combo.
		value = ipCombo.getText().trim();
		super.okPressed();
	}

	/**
	 * @return the address entered; empty until the dialog is closed with OK
	 */
	public String getValue()
	{
		return value;
	}
}
