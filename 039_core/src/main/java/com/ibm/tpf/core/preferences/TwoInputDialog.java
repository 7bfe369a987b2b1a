/*
 * Extends JFace's InputDialog with a second labelled text field, which is placed above the
 * inherited message, field and error line. Edits in either field run the second field's validator
 * first and, if that passes, the inherited validation of the main field. When OK is pressed, both
 * texts are copied into fields that can still be read after the dialog closes.
 */
package com.ibm.tpf.core.preferences;

import com.ibm.tpf.core.common.Resources;
import com.ibm.tpf.core.validators.TableEntryValidator;
import com.ibm.tpf.core.validators.UserVarInputValidator;

import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.dialogs.IInputValidator;
import org.eclipse.jface.dialogs.InputDialog;
import org.eclipse.jface.window.Window;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.PlatformUI;

/**
 * An input dialog with two text fields.
 */
public class TwoInputDialog extends InputDialog
{

	private Text secondText;
	private String secondLabel;
	private String secondValue;
	private String firstValue;
	private Label label;
	IInputValidator validator;
	/**
	 * When true, the main (inherited) field shows '*' instead of its characters.
	 */
	boolean password_entry;

	public TwoInputDialog(
		Shell parentShell,
		String dialogTitle,
		String firstLabel,
		String firstValue,
		String secondLabel,
		String secondValue,
		IInputValidator validator,
		boolean password_entry)
	{

		// The first label and value become InputDialog's message and initial text; the second pair
		// is kept for the extra field.
		super(parentShell, dialogTitle, firstLabel, firstValue, validator);
		this.secondLabel = secondLabel;
		this.secondValue = secondValue;
		this.validator = validator;
		this.password_entry = password_entry;
	}

	/*
	 * @see Dialog#createDialogArea(Composite)
	 */
	protected Control createDialogArea(Composite parent)
	{

		Composite composite = new Composite(parent, SWT.NONE);
		GridLayout gridLayout = new GridLayout();
		gridLayout.marginHeight = convertVerticalDLUsToPixels(IDialogConstants.VERTICAL_MARGIN);
		gridLayout.marginWidth = convertHorizontalDLUsToPixels(IDialogConstants.HORIZONTAL_MARGIN);
		gridLayout.verticalSpacing = convertVerticalDLUsToPixels(IDialogConstants.VERTICAL_SPACING);
		gridLayout.horizontalSpacing = convertHorizontalDLUsToPixels(IDialogConstants.HORIZONTAL_SPACING);
		gridLayout.numColumns = 1;
		gridLayout.makeColumnsEqualWidth = true;
		composite.setLayout(gridLayout);

		label = new Label(composite, SWT.WRAP);
		label.setText(secondLabel);
		GridData data =
			new GridData(
				GridData.GRAB_HORIZONTAL
					| GridData.GRAB_VERTICAL
					| GridData.VERTICAL_ALIGN_CENTER
					| GridData.HORIZONTAL_ALIGN_FILL);
		data.widthHint = convertHorizontalDLUsToPixels(IDialogConstants.MINIMUM_MESSAGE_AREA_WIDTH);
		data.widthHint = 600;
		label.setLayoutData(data);
		label.setFont(parent.getFont());

		secondText = new Text(composite, SWT.BORDER);
		// A null or empty initial value leaves the extra field blank.
		if (secondValue != null && !secondValue.equals(""))
			secondText.setText(secondValue);
		
		GridData gd =
			new GridData(GridData.FILL_HORIZONTAL | GridData.HORIZONTAL_ALIGN_FILL);
		
		secondText.setLayoutData(gd);
		// Validation runs only when a validator was supplied.
		secondText.addModifyListener(new ModifyListener()
		{
			public void modifyText(ModifyEvent e)
			{
				if (validator != null)
				{
					validateSecondInput();
				}
			}
		});

		// The inherited area is added to parent after this composite, so the extra field appears
		// above the main field.
		super.createDialogArea(parent);
		// With this listener, edits in the main field also recheck the extra field, so an error in
		// either field keeps OK disabled.
		getText().addModifyListener(new ModifyListener()
		{
			public void modifyText(ModifyEvent e)
			{
				if (validator != null)
				{
					validateSecondInput();
				}
			}
		});
		if (password_entry)
			getText().setEchoChar('*');
		
		PlatformUI.getWorkbench().getHelpSystem().setHelp(composite,
			Resources.getHelpResourceString("multiAdd"));  

	    // Returns parent, because the superclass placed its controls directly in it.
	    return parent;
	}

	/**
	 * Returns the string typed into this input dialog.
	 * 
	 * @return the input string
	 */
	public String getFirstValue()
	{
		return firstValue;
	}
	
	public String getSecondValue()
	{
		return secondValue;
	}
	
	private void setFirstValue(String input)
	{
		this.firstValue = input;
	}
	
	private void setSecondValue(String input)
	{
		this.secondValue = input;
	}	
	/**
	 * The OK button was pressed; remember the values input
	 */
	protected void okPressed()
	{
		// Both texts are copied before close() disposes the widgets. After a cancel, getFirstValue
		// stays null and getSecondValue keeps the constructor's initial value.
		setReturnCode(Window.OK);
		setFirstValue(getValue());
		setSecondValue(secondText.getText());
		close();
	}
	
	/**
	 * Validates input for second box
	 */
	private void validateSecondInput()
	{
		// isAlsoValid returns null for an acceptable extra field; its message otherwise becomes
		// the error, and OK is disabled.
		String result = null;
		if (validator instanceof UserVarInputValidator)
			result = ((UserVarInputValidator)validator).isAlsoValid(secondText.getText());
		else
			result = ((TableEntryValidator)validator).isAlsoValid(secondText.getText());
		
		if (result == null)
		{
			if (validator != null)
			{
				super.validateInput();
			}
		}
		else
		{
			setErrorMessage(result);
			getOkButton().setEnabled(false);
		}
	}
	
	/**
	 * Runs after createDialogArea, once the OK button exists, which the initial validation needs
	 * in order to enable or disable it.
	 */
	protected void createButtonsForButtonBar(Composite parent){
		super.createButtonsForButtonBar(parent);
		secondText.setFocus();
		if (validator != null)
			validateSecondInput();
	}
}
