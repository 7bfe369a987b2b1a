/*
 * Edits a Pattern's fields in a title-area dialog, with one text field per pattern property and
 * this dialog registered as the modify listener of every field. Every change runs validatePage,
 * and the overridden setErrorMessage enables OK exactly when no error is shown. createContents
 * disables OK at first and, when editing an existing pattern, copies its values into the fields.
 * okPressed writes the fields back into that pattern, or into a new one, which getResult then
 * returns.
 */
package com.ibm.tpf.core.dialogs;

import com.ibm.tpf.connectionmgr.parser.Pattern;
import com.ibm.tpf.core.TPFCorePlugin;
import com.ibm.tpf.core.common.Resources;
import com.ibm.tpf.util.CommonControls;

import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.dialogs.TitleAreaDialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.help.WorkbenchHelp;

public class PatternDialog extends TitleAreaDialog implements ModifyListener {
	private Text validStart;
	private Text delimiter;
	private Text sevColumn;
	private Text sevTypeStartLocation;
	private Text errorString;
	private Text warningString;
	private Text infoString;

	private Text msgColumn;
	private Text msgIDColumn;
	private Text lineNoColumn;
	private Text locationColumn;

	/**
	 * The pattern being edited, or null in create mode until okPressed builds a new one; okPressed
	 * changes this same object in place.
	 */
	private Pattern pattern;
	private Text lineNoIndicator;

	/**
	 * Constructor for PatternDialog.
	 * @param parentShell the parent shell
	 * @param aPattern the pattern to edit, or null to create a new one
	 */
	public PatternDialog(Shell parentShell, Pattern aPattern) {
		super(parentShell);
		pattern = aPattern;
	}
	/* (non-Javadoc)
	 * @see org.eclipse.jface.dialogs.TitleAreaDialog#createDialogArea(org.eclipse.swt.widgets.Composite)
	 */
	protected Control createDialogArea(Composite parent) {

		// Three-column grid that receives the label and text field pairs in the order they are
		// created below.
		Composite container = new Composite(parent, SWT.NULL);
		GridLayout layout = new GridLayout();
		layout.numColumns = 3;
		layout.makeColumnsEqualWidth = false;
		container.setLayout(layout);
		GridData data = new GridData(GridData.FILL_BOTH);

		container.setLayoutData(data);

		getShell().setText(DialogResources.getString("PatternDialog.0")); //$NON-NLS-1$
		// A non-null pattern means edit mode, so the title and message come from different
		// resource keys than in create mode.
		if (pattern != null) {
			setTitle(DialogResources.getString("PatternDialog.1")); //$NON-NLS-1$
			setMessage(DialogResources.getString("PatternDialog.2")); //$NON-NLS-1$
		}
		else {
			setTitle(DialogResources.getString("PatternDialog.3")); //$NON-NLS-1$
			setMessage(DialogResources.getString("PatternDialog.4")); //$NON-NLS-1$
		}

		CommonControls.createLabel(container,DialogResources.getString("PatternDialog.5")); //$NON-NLS-1$
		validStart = CommonControls.createTextField(container,2);
		validStart.addModifyListener(this);

		CommonControls.createLabel(container,DialogResources.getString("PatternDialog.6")); //$NON-NLS-1$
		delimiter = CommonControls.createTextField(container,2);
		delimiter.addModifyListener(this);

		CommonControls.createLabel(container,DialogResources.getString("PatternDialog.7")); //$NON-NLS-1$
		sevColumn = CommonControls.createTextField(container,2);
		sevColumn.addModifyListener(this);

		CommonControls.createLabel(container,DialogResources.getString("PatternDialog.8")); //$NON-NLS-1$
		sevTypeStartLocation = CommonControls.createTextField(container,2);
		sevTypeStartLocation.addModifyListener(this);
		CommonControls.createLabel(container,DialogResources.getString("PatternDialog.9")); //$NON-NLS-1$
		errorString = CommonControls.createTextField(container,2);
		errorString.addModifyListener(this);
		CommonControls.createLabel(container,DialogResources.getString("PatternDialog.10")); //$NON-NLS-1$
		warningString = CommonControls.createTextField(container,2);
		warningString.addModifyListener(this);
		CommonControls.createLabel(container,DialogResources.getString("PatternDialog.11")); //$NON-NLS-1$
		infoString = CommonControls.createTextField(container,2);
		infoString.addModifyListener(this);

		CommonControls.createLabel(container,DialogResources.getString("PatternDialog.12")); //$NON-NLS-1$
		msgColumn = CommonControls.createTextField(container,2);
		msgColumn.addModifyListener(this);
		CommonControls.createLabel(container,DialogResources.getString("PatternDialog.13")); //$NON-NLS-1$
		msgIDColumn = CommonControls.createTextField(container,2);
		msgIDColumn.addModifyListener(this);
		CommonControls.createLabel(container,DialogResources.getString("PatternDialog.14")); //$NON-NLS-1$
		lineNoColumn = CommonControls.createTextField(container,2);
		lineNoColumn.addModifyListener(this);
		CommonControls.createLabel(container,DialogResources.getString("PatternDialog.15")); //$NON-NLS-1$
		lineNoIndicator = CommonControls.createTextField(container,2);
		lineNoIndicator.addModifyListener(this);
		CommonControls.createLabel(container,DialogResources.getString("PatternDialog.16")); //$NON-NLS-1$
		locationColumn = CommonControls.createTextField(container,2);
		locationColumn.addModifyListener(this);

		// context sensitive help
		WorkbenchHelp.setHelp(container, Resources.getHelpResourceString("buildmessages")); //$NON-NLS-1$

		Dialog.applyDialogFont(container);
		return container;
	}

	/**
	 * Ensures that all fields are set.
	 */
	private void validatePage() {
		try {
			// The checks short-circuit, so the first empty field stops evaluation and later
			// numeric fields are not parsed. An empty numeric field reached here still throws,
			// because parseInt of "" fails, and so lands in the catch branch.
			if (checkText(validStart, false) || checkText(delimiter, false)
				|| checkText(sevColumn, true) || checkText(sevTypeStartLocation, true)
				|| checkText(errorString, false) || checkText(warningString, false)
				|| checkText(infoString, false) || checkText(msgColumn, true)
				|| checkText(msgIDColumn, true) || checkText(lineNoColumn, true)
				|| checkText(lineNoIndicator, false) || checkText(locationColumn, true))
				setErrorMessage(DialogResources.getString("PatternDialog.19")); //$NON-NLS-1$
			else
				setErrorMessage(null);
		}
		catch (NumberFormatException e) {
			// Any numeric field that is not a non-negative integer, for example "abc" or "-1",
			// ends up here: the failure is traced and a different error message replaces the
			// empty-field one.
			TPFCorePlugin.writeTrace(DialogResources.getString("PatternDialog.17"), //$NON-NLS-1$
				DialogResources.getString("PatternDialog.18"), 30); //$NON-NLS-1$
			setErrorMessage(DialogResources.getString("PatternDialog.20")); //$NON-NLS-1$
		}
	}

	/**
	 * Returns true when the field is empty. For numeric fields it also parses the text and throws
	 * NumberFormatException when the text is not an integer or is negative, so "0" passes but "-3"
	 * does not.
	 */
	private boolean checkText(Text text, boolean num) {
		boolean result = text.getText().equals(""); //$NON-NLS-1$
		if (num) {
			int int_val = Integer.parseInt(text.getText());
			if (int_val < 0)
				throw new NumberFormatException(DialogResources.getString("PatternDialog.20")); //$NON-NLS-1$
		}
		return result;
	}

	/**
	 * Copies the existing pattern into the fields. Each setText fires modifyText, so intermediate
	 * validations fail while later fields are still empty; only the call after the last field
	 * decides the final state of OK.
	 */
	private void setValues() {
		validStart.setText(pattern.getValidStart());
		delimiter.setText(pattern.getDelimiter());
		sevColumn.setText(String.valueOf(pattern.getSevColumn()));
		sevTypeStartLocation.setText(String.valueOf(pattern.getSevTypeStartPosition()));
		errorString.setText(pattern.getErrorString());
		warningString.setText(pattern.getWarningString());
		infoString.setText(pattern.getInfoString());

		msgColumn.setText(String.valueOf(pattern.getMsgColumn()));
		msgIDColumn.setText(String.valueOf(pattern.getMsgIDColumn()));
		lineNoColumn.setText(String.valueOf(pattern.getLineNoColumn()));
		locationColumn.setText(String.valueOf(pattern.getLocationColumn()));
		lineNoIndicator.setText(pattern.getLineNoIndicator());
	}

	/**
	 * Returns the edited pattern, a new one after OK in create mode, or null when a new-pattern
	 * dialog was cancelled.
	 */
	public Pattern getResult() {
		return pattern;
	}

	/**
	 * OK is enabled only after a validation with no error, so the parseInt calls here receive text
	 * that passed checkText.
	 */
	protected void okPressed() {
		if (pattern == null)
			pattern = new Pattern();

		pattern.setValidStart(validStart.getText());
		pattern.setDelimiter(delimiter.getText());
		pattern.setSevColumn(Integer.parseInt(sevColumn.getText()));
		pattern.setSevTypeStartPosition(Integer.parseInt(sevTypeStartLocation.getText()));
		pattern.setErrorString(errorString.getText());
		pattern.setWarningString(warningString.getText());
		pattern.setInfoString(infoString.getText());

		pattern.setMsgColumn(Integer.parseInt(msgColumn.getText()));
		pattern.setMsgIDColumn(Integer.parseInt(msgIDColumn.getText()));
		pattern.setLineNoColumn(Integer.parseInt(lineNoColumn.getText()));
		pattern.setLocationColumn(Integer.parseInt(locationColumn.getText()));
		pattern.setLineNoIndicator(lineNoIndicator.getText());

		super.okPressed();
	}
	/**
	 * Enables the OK button only when there is no error message.
	 */
	public void setErrorMessage(String newErrorMessage) {
		// The OK button must already exist. This is reached from modify events, which start only
		// after createContents has built the button bar.
		getButton(IDialogConstants.OK_ID).setEnabled(newErrorMessage == null);
		super.setErrorMessage(newErrorMessage);
	}
	/* (non-Javadoc)
	 * @see org.eclipse.jface.dialogs.TitleAreaDialog#createContents(org.eclipse.swt.widgets.Composite)
	 */
	protected Control createContents(Composite parent) {
		Control result = super.createContents(parent);
		// OK starts disabled so a new pattern cannot be accepted before any field has been
		// validated.
		getButton(IDialogConstants.OK_ID).setEnabled(false);
		if (pattern != null)
			setValues();

		return result;
	}
	public void modifyText(ModifyEvent e) {
		validatePage();
	}

}
