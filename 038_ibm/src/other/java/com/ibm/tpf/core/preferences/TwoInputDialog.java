package com.ibm.tpf.core.preferences;

import com.ibm.tpf.core.common.Resources;
import com.ibm.tpf.core.validators.TableEntryValidator;
import com.ibm.tpf.core.validators.UserVarInputValidator;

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
import org.eclipse.ui.help.WorkbenchHelp;

/**
 * Input dialog similar to InputDialog, but used to add or edit 2 values at once.
 */
public class TwoInputDialog extends InputDialog {
    private Text secondText;
    private String secondLabel;
    private String secondValue;
    private String firstValue;
    private Label label;
    IInputValidator validator;
    boolean password_entry;

    /**
     * The TwoInputDialog constructor class.
     * 
     * @param parentShell the parent shell (required.)
     * @param dialogTitle the title of the input dialog (required).
     * @param message the message to be displayed (optional).  Typically this is the label for the first 
     * text widget.
     * @param initialValue the initial value for the first text widget (optional).
     * @param secondLabel the label for the second text widget (optional).
     * @param secondValue the initial value, if any, for the second text widget (optional).
     * @param validator the user input validator(required.)
     * @param password_entry indicates whether the first value is a password, and hence will occlude
     *  the user's input (optional.)
     * 
     */
    public TwoInputDialog(Shell	parentShell, String dialogTitle, String message, String initialValue, String secondLabel,	String secondValue, IInputValidator validator, boolean password_entry) {
        super(parentShell, dialogTitle, message, initialValue, validator);
        this.secondLabel = secondLabel;
        this.secondValue = secondValue;
        this.validator = validator;
        this.password_entry = password_entry;
    }

    /**
     * Builds the second label and text in their own composite before super.createDialogArea runs,
     * so they sit above the message, first text and error label that the superclass adds to the
     * same parent.
     */
    protected Control createDialogArea(Composite parent) {
        Composite composite = new Composite(parent, SWT.NULL);
        GridLayout gridLayout = new GridLayout();
        gridLayout.marginHeight = convertVerticalDLUsToPixels(7);
        gridLayout.marginWidth = convertHorizontalDLUsToPixels(7);
        gridLayout.verticalSpacing = convertVerticalDLUsToPixels(4);
        gridLayout.horizontalSpacing = convertHorizontalDLUsToPixels(4);
        gridLayout.numColumns = 1;
        gridLayout.makeColumnsEqualWidth = true;
        composite.setLayout(gridLayout);

        label = new Label(composite, SWT.WRAP);
        label.setText(secondLabel != null ? secondLabel : "");

        GridData data = new GridData(GridData.GRAB_HORIZONTAL | GridData.GRAB_VERTICAL
                | GridData.HORIZONTAL_ALIGN_FILL | GridData.VERTICAL_ALIGN_CENTER);
        data.widthHint = convertHorizontalDLUsToPixels(300);
        data.widthHint = 600;
        label.setLayoutData(data);
        label.setFont(parent.getFont());

        secondText = new Text(composite, SWT.BORDER);
        if (secondValue != null && !secondValue.equals(""))
            secondText.setText(secondValue);
        GridData gridData = new GridData(GridData.FILL_HORIZONTAL);
        secondText.setLayoutData(gridData);
        
        // Any edit to the second field re-runs both checks, because validateSecondInput falls
        // through to the base validation of the first field.
        secondText.addModifyListener(new ModifyListener() {
            public void modifyText(ModifyEvent e) {
                if (validator != null) {
                    validateSecondInput();
                }
            }
        });

        // call super.createDialogArea(parent).  The second text widget will now be displayed 
        // ahead of the first text widget.
        super.createDialogArea(parent);
        
        // even though we now have a modify listener in the super class, we have to have
        // a modify listener here as well, so that the second text widget is re-validated
        // whenever the first one changes.
        getText().addModifyListener(new ModifyListener() {
            public void modifyText(ModifyEvent e) {
            	if (validator != null) {
            		validateSecondInput();
            	}
            }
        });
        
        // getText() only has a widget once super.createDialogArea has run, so the echo character
        // must be set after it.
        if (password_entry) {
        	getText().setEchoChar('*');
        }

        WorkbenchHelp.setHelp(composite, Resources.getHelpResourceString("multiAdd")); //$NON-NLS-1$

        return parent;
    }

    /**
     * Returns the string typed into the first input field.
     * 
     * @return the string
     */
    public String getFirstValue() {
        // Null until OK is pressed; cancelling leaves it null.
        return firstValue;
    }

    /**
     * Returns the string typed into the second input field.
     * 
     * @return the string
     */
    public String getSecondValue() {
        // Before OK this is the initial value passed to the constructor; after OK it is what the
        // second field held.
        return secondValue;
    }

    private void setFirstValue(String input) {
        firstValue = input;
    }

    private void setSecondValue(String input) {
        secondValue = input;
    }

    /**
     * Both values are copied out before close(), since the text widgets cannot be read once the
     * dialog is closed.
     */
    protected void okPressed() {
        setReturnCode(Window.OK);

        // Save the last user input. Get first value
        setFirstValue((String) getValue());
        // Get second value
        setSecondValue((String) secondText.getText());
        close();
    }
    
    /**
     * Checks the second field first and runs the base check of the first field only if it passes,
     * so an error in the second field keeps OK disabled. The validator must be a
     * UserVarInputValidator or a TableEntryValidator.
     */
    private void validateSecondInput() {
    	String result = null;
    	if (validator instanceof UserVarInputValidator) {
    		result = ((UserVarInputValidator)validator).isAlsoValid(secondText.getText());
    	} else {
    		result = ((TableEntryValidator)validator).isAlsoValid(secondText.getText());
    	}
		if (result == null) {
			if (validator != null) {
				super.validateInput();
			}
		} else {
			// Overrides whatever the base validation last showed, so the second field's error
			// wins.
			getErrorMessageLabel().setText(result);
			getOkButton().setEnabled(false);
		}
    }
    
    /**
     * Runs after the dialog area exists and creates the OK button, which validateSecondInput
     * needs.
     */
    protected void createButtonsForButtonBar(Composite parent) {
    	super.createButtonsForButtonBar(parent);
    	
    	// set the focus on the second text widget
        secondText.setFocus(); 
        
        // re-validate the user input, as the super class only checks the first input
        // via method "validateInput()".
        if (validator != null) {
			validateSecondInput();
		}
    }
}
