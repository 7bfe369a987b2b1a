package com.ibm.tpf.core.targetsystems.dialogs;

import com.ibm.tpf.core.common.Resources;
import com.ibm.tpf.core.targetsystems.util.TargetSystemVarInputValidator;
import com.ibm.tpf.core.validators.TableEntryValidator;

import org.eclipse.jface.dialogs.IInputValidator;
import org.eclipse.jface.dialogs.InputDialog;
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
 * JFace Dialog which has all inputs properties of an <code>InputDialog</code>
 * as well as a second inputs.
 */
public class TargetSystemVariableInputDialog extends InputDialog {
	private Text secondText;
	private String secondLabel;
	private String secondValue;
	private String firstValue;
	private Label label;
	IInputValidator validator;
	boolean password_entry;

	/**
	 * Constructor takes in parent shell, dialog title, first label, first value, second label,
	 * second value and the input validator.
	 * When a validator is given, both text fields are validated and the OK button is
	 * enabled only when both are valid. The second text field is validated through the
	 * validator's isAlsoValid() method, the first through InputDialog's validateInput().
	 * @param parentShell the parent shell
	 * @param dialogTitle the dialog title, or <code>null</code> if none
	 * @param firstLabel the label of the first input field, or <code>null</code> if none
	 * @param firstValue the initial input value, or <code>null</code>
	 * if none (equivalent to the empty string)
	 * @param secondLabel the text to label second input field.
	 * @param secondValue the initial value for second text field.
	 * @param validator an input validator for both text fields, or <code>null</code> if none
	 * @param password_entry if the first text field has a password entry type
	 */
	public TargetSystemVariableInputDialog(Shell parentShell,
			String dialogTitle, String firstLabel, String firstValue,
			String secondLabel, String secondValue, IInputValidator validator,
			boolean password_entry) {
		super(parentShell, dialogTitle, firstLabel, firstValue, validator);
		this.secondLabel = secondLabel;
		this.secondValue = secondValue;
		this.validator = validator;		
		this.password_entry = password_entry;
	}

	/**
	 * @see Dialog.createDialogArea(Composite).
	 */
	protected Control createDialogArea(Composite parent) {
		
		// This composite is created before super.createDialogArea, so the second label and field
		// appear above the first.
		Composite composite = new Composite(parent, SWT.NONE);
		GridLayout gridLayout = new GridLayout();
		gridLayout.marginHeight = convertVerticalDLUsToPixels(7);
		gridLayout.marginWidth = convertHorizontalDLUsToPixels(7);
		gridLayout.verticalSpacing = convertVerticalDLUsToPixels(4);
		gridLayout.horizontalSpacing = convertHorizontalDLUsToPixels(4);
		gridLayout.numColumns = 1;
		gridLayout.makeColumnsEqualWidth = true;
		composite.setLayout(gridLayout);
		
		label = new Label(composite, SWT.WRAP);
		label.setText(secondLabel);
		GridData data = new GridData(GridData.GRAB_HORIZONTAL | GridData.GRAB_VERTICAL
				| GridData.HORIZONTAL_ALIGN_FILL | GridData.VERTICAL_ALIGN_CENTER);
		data.widthHint = convertHorizontalDLUsToPixels(300);
		// the computed hint is replaced by a fixed width
		data.widthHint = 600;	
		label.setLayoutData(data);
		label.setFont(parent.getFont());

		secondText = new Text(composite, SWT.BORDER);
		// A null or empty second value leaves the field blank.
		if (secondValue != null && !secondValue.equals("")) //$NON-NLS-1$
			secondText.setText(secondValue);
		GridData gridData = new GridData(GridData.FILL_HORIZONTAL);		
		secondText.setLayoutData(gridData);

		// add modify listener
		secondText.addModifyListener(new ModifyListener() {
			public void modifyText(ModifyEvent e) {
				// Without a validator neither field is checked and OK stays as the parent leaves
				// it.
				if (validator != null)
					validateSecondInput();
			}
		});

		//call super's createDialogArea()
		super.createDialogArea(parent);

		// add modify listener for the first text field
		getText().addModifyListener(new ModifyListener() {
			public void modifyText(ModifyEvent e) {
				// Editing the first field re-runs the combined check, so an invalid second field
				// keeps OK disabled.
				if (validator != null)
					validateSecondInput();
			}
		});
		
		if(password_entry)
			getText().setEchoChar('*');

        PlatformUI.getWorkbench().getHelpSystem().setHelp(composite, Resources.getHelpResourceString("addtargetenvvar")); //$NON-NLS-1$
		
		// Returns the parent rather than the composite built above.
		return parent;
	}

	public String getFirstValue() {
		return firstValue;
	}
	
	public String getSecondValue() {
		return secondValue;
	}
	private void setFirstValue(String input) {
		firstValue = input;
	}
	
	private void setSecondValue(String input) {
		secondValue = input;
	}
	/**
	 * @see Dialog.okPressed()
	 */
	protected void okPressed() {
		// Bypasses the parent's okPressed. Both values are read before close() disposes the text
		// widgets, so the getters work after the dialog is gone.
		setReturnCode(OK);
		setFirstValue(getValue());
		setSecondValue(secondText.getText());
		close();
	}

	/**
	 * Validates the second input using the validator's isAlsoValid() method.
	 * This function assumes that the validator is either a TargetSystemVarInputValidator
	 * or a TableEntryValidator.
	 */
	private void validateSecondInput() {
		// A validator that is not a TargetSystemVarInputValidator must be a TableEntryValidator;
		// any other non-null type fails the cast.
		String result = null;
		//enable button if both text fields are valid		
		
		if(validator instanceof TargetSystemVarInputValidator)
			result = ((TargetSystemVarInputValidator) validator).isAlsoValid(secondText
				.getText());
		else 
			result = ((TableEntryValidator) validator).isAlsoValid(secondText
					.getText());

		// Once the second field passes, InputDialog's own check on the first field decides the
		// error message and OK state.
		if (result == null) {
			if (validator != null) {
				super.validateInput();
			}
		} else {
			// An invalid second field disables OK whatever the first field holds.
			setErrorMessage(result);
			getOkButton().setEnabled(false);
		}
	}

	/**
	 * @see Dialog.createButtonsForButtonBar(Composite)
	 */
	protected void createButtonsForButtonBar(Composite parent) {
		super.createButtonsForButtonBar(parent);

		// do this here because setting the text will set enablement on the ok
		// button
		secondText.setFocus();
		// Runs once the OK button exists, so the first display already reflects both fields.
		if (validator != null) {
			validateSecondInput();
		}
	}
}
