/*
 * Lets the user edit the parsing settings of an existing Pattern, or fill in a new one. When the
 * shell is built, createContents copies the Pattern's values into the text fields. Every later
 * edit goes through modifyText to validatePage, which sets or clears the error message. The
 * overridden setErrorMessage keeps the OK button enabled only while no error is shown. okPressed
 * writes the fields back into the Pattern, creating it if none was given, and callers read it
 * through getResult.
 */
package com.ibm.tpf.core.dialogs;

import com.ibm.tpf.connectionmgr.parser.Pattern;
import com.ibm.tpf.core.TPFCorePlugin;
import com.ibm.tpf.core.common.Resources;
import com.ibm.tpf.util.CommonControls;

import org.eclipse.jface.dialogs.Dialog;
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
import org.eclipse.ui.PlatformUI;

/**
 * The PatternDialog class constructs and handles the GUI for the patterns
 * of a single message catalog.
 */
public class PatternDialog extends TitleAreaDialog 
implements ModifyListener
{
	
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
 * Null means the dialog is creating a pattern; okPressed replaces it with a new Pattern, so
 * getResult stays null if the dialog is cancelled.
 */
private Pattern pattern;

private Text lineNoIndicator;

public PatternDialog(Shell parentShell, Pattern pattern)
{
	super(parentShell);
	this.pattern = pattern;
}

/**
 * @see Dialog#createDialogArea(Composite)
 */
protected Control createDialogArea(Composite parent)
{
	// base composite
	Composite composite = new Composite(parent, SWT.NONE);
	composite.setLayout(new GridLayout(3, false));
	composite.setLayoutData(new GridData(GridData.GRAB_HORIZONTAL | GridData.FILL_HORIZONTAL | GridData.GRAB_VERTICAL | GridData.FILL_VERTICAL));
	
	getShell().setText(DialogResources.getString("PatternDialog.0"));
	
	// The title and message depend on whether an existing pattern was passed in.
	if (pattern != null)
	{
		setTitle(DialogResources.getString("PatternDialog.1"));
		setMessage(DialogResources.getString("PatternDialog.2"));
	}
	else
	{
		setTitle(DialogResources.getString("PatternDialog.3"));
		setMessage(DialogResources.getString("PatternDialog.4"));
	}
	
	CommonControls.createLabel(composite, DialogResources.getString("PatternDialog.5"));
	validStart = CommonControls.createTextField(composite, 2);
	validStart.addModifyListener(this);
	
	CommonControls.createLabel(composite, DialogResources.getString("PatternDialog.6"));
	delimiter = CommonControls.createTextField(composite, 2);
	delimiter.addModifyListener(this);
	
	CommonControls.createLabel(composite, DialogResources.getString("PatternDialog.7"));
	sevColumn = CommonControls.createTextField(composite, 2);
	sevColumn.addModifyListener(this);
	
	CommonControls.createLabel(composite, DialogResources.getString("PatternDialog.8"));
	sevTypeStartLocation = CommonControls.createTextField(composite, 2);
	sevTypeStartLocation.addModifyListener(this);
	
	CommonControls.createLabel(composite, DialogResources.getString("PatternDialog.9"));
	errorString = CommonControls.createTextField(composite, 2);
	errorString.addModifyListener(this);
	
	CommonControls.createLabel(composite, DialogResources.getString("PatternDialog.10"));
	warningString = CommonControls.createTextField(composite, 2);
	warningString.addModifyListener(this);
	
	CommonControls.createLabel(composite, DialogResources.getString("PatternDialog.11"));
	infoString = CommonControls.createTextField(composite, 2);
	infoString.addModifyListener(this);
	
	CommonControls.createLabel(composite, DialogResources.getString("PatternDialog.12"));
	msgColumn = CommonControls.createTextField(composite, 2);
	msgColumn.addModifyListener(this);
	
	CommonControls.createLabel(composite, DialogResources.getString("PatternDialog.13"));
	msgIDColumn = CommonControls.createTextField(composite, 2);
	msgIDColumn.addModifyListener(this);
	
	CommonControls.createLabel(composite, DialogResources.getString("PatternDialog.14"));
	lineNoColumn = CommonControls.createTextField(composite, 2);
	lineNoColumn.addModifyListener(this);

	// lets the user specify text on each line that indicates a message and its line no
	CommonControls.createLabel(composite, DialogResources.getString("PatternDialog.15"));
	lineNoIndicator = CommonControls.createTextField(composite, 2);
	lineNoIndicator.addModifyListener(this);
	
	CommonControls.createLabel(composite, DialogResources.getString("PatternDialog.16"));
	locationColumn = CommonControls.createTextField(composite, 2);
	locationColumn.addModifyListener(this);
	
	
	
	PlatformUI.getWorkbench().getHelpSystem().setHelp(composite, Resources.getHelpResourceString("buildmessages"));
	
	Dialog.applyDialogFont(composite);
	
	return composite;

}

/**
 * Runs after every text change. An empty field gives message PatternDialog.19; a numeric field
 * that fails to parse or is negative gives PatternDialog.20.
 */
private void validatePage()
{
	try
	{
		// The || chain stops at the first empty field, so later numeric fields are not parsed. For
		// example, if validStart is empty and sevColumn holds "abc", message 19 is shown, not 20.
		if (checkText(validStart, false) || checkText(delimiter, false) || checkText(sevColumn, true) || checkText(sevTypeStartLocation, true) ||
			checkText(errorString, false) || checkText(warningString, false) || checkText(infoString, false) || checkText(msgColumn, true) ||
			checkText(msgIDColumn, true) || checkText(lineNoColumn, true) || checkText(lineNoIndicator, false) || checkText(locationColumn, true))
		{
			setErrorMessage(DialogResources.getString("PatternDialog.19"));
		}
		else
		{
			setErrorMessage(null);
		}
	}
	catch (NumberFormatException e)
	{
		// Catches the exception from Integer.parseInt and the one thrown for negative values.
		TPFCorePlugin.writeTrace(DialogResources.getString("PatternDialog.17"),
			DialogResources.getString("PatternDialog.18"),
			30);
		setErrorMessage(DialogResources.getString("PatternDialog.20"));
	}
}
/**
 * Returns true when the field is empty. When num is true, the text must also parse as a
 * non-negative int, or a NumberFormatException is thrown. This also happens for an empty numeric
 * field, because Integer.parseInt("") fails before the result is returned.
 */
private boolean checkText(Text text, boolean num)
{
	
	boolean result = text.getText().equals("");
	if (num)
	{
		int int_val = Integer.parseInt(text.getText());
		if (int_val < 0)
		{
			throw new NumberFormatException(DialogResources.getString("PatternDialog.20"));
		}
	}
	return result;
}

/**
 * Each setText fires modifyText, so validation runs once per field, and only the last run decides
 * the final error state and the OK button. The text fields must already exist, which is why this
 * is called from createContents and not before.
 */
private void setValues()
{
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
public Pattern getResult()
{
	return pattern;
}
/**
 * The Integer.parseInt calls cannot fail here. OK is enabled only after validatePage cleared the
 * error, which means every numeric field parsed as a non-negative int.
 */
protected void okPressed()
{
	if (pattern == null)
	{
		pattern = new Pattern();
	}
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
 * Every error-message change, including the one from the superclass, passes through here, so the
 * OK button's state always matches whether an error is shown.
 */
public void setErrorMessage(String newErrorMessage)
{
	// getButton returns the button only after the button bar exists. This is why field values are
	// loaded in createContents after super.createContents, not in createDialogArea.
	getButton(OK).setEnabled(newErrorMessage == null);
	super.setErrorMessage(newErrorMessage);
}
/**
 * Builds the dialog area and button bar first, so the OK button exists before anything can trigger
 * setErrorMessage.
 */
protected Control createContents(Composite parent) 
{
	Control control = super.createContents(parent);
	
	// OK starts disabled. With no pattern, the fields start empty and OK stays off until
	// validation passes; with a pattern, setValues below triggers validation that may enable it.
	getButton(OK).setEnabled(false);

	if (pattern != null)
	{
		setValues();
	}

	return control;
}
/**
 * Every text field registers this dialog as its listener, so any keystroke revalidates all fields.
 */
public void modifyText(ModifyEvent e)
{
	validatePage();
}
}
