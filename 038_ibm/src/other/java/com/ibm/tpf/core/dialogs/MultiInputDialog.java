package com.ibm.tpf.core.dialogs;

import com.ibm.etools.systems.core.ui.messages.SystemMessage;
import com.ibm.tpf.core.TPFCoreAccessor;
import com.ibm.tpf.core.common.Resources;
import com.ibm.tpf.core.validators.SystemPrefValidator;
import com.ibm.tpf.util.CommonControls;
import com.ibm.tpf.util.ITPFValidator;

import java.util.Vector;

import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.help.WorkbenchHelp;

/**
 * This is a generic input dialog allowing the user to enter multiple input at
 * the same time. Developers do not have to provide the buttons panel on the
 * bottom as the dialog comes with the default OKButton panel already. The
 * responsibility on the developers is to provide the actions taken when presing
 * the OKButton button on the dialog. What the dialog does to support the
 * caller is that it stores the input (into a buffer), do validation on the
 * current input, based on the customized implementation of the validator.
 * <p>
 * This class has support for adding multiple input and modifying existing input
 * (member array editInput). The user who call the constructor for the different
 * mode should rename the title of the calling dialog and then pass through the
 * constructor. It also has validation support.
 * <p>
 * If the buffer is empty when the dialog area is created, the dialog works in
 * add mode; otherwise the first entry of the buffer is edited.
 */

public class MultiInputDialog extends Dialog 
							  implements Listener 
{
	
	private Text				inputText[];
	private Label				inputLabel[];
	private Label messageArea;

	private String				title;
	private String				labels[];
	private int					numInputs; // array size
	private Vector				buffer;
	private String				editInput[];
	private Button applyButton; // apply button
	private Button OKButton; // OK button
	private String				F1HelpContextID;
	/**
	 * Kept above IDialogConstants.CLIENT_ID so it cannot clash with the standard JFace button ids.
	 * buttonPressed recognises Apply only by this value.
	 */
	private static int			applyButtonID = IDialogConstants.CLIENT_ID + 1;
	private static int			columns = 5;
	private ITPFValidator		validator;
	/**
	 * Shared loop index used by several methods. Every loop resets it to 0, so no value carries
	 * between calls.
	 */
	private int 				i; 	// index for looping
	private Listener container;
	private boolean				isAdd; // add or modify
	private boolean				isChanged; // determine if the input has been
											// modified by the user


	/**
	 * Constructor for adding multiple input
	 * 
	 * @param parentShell - parent shell container
	 * @param title - dialog title
	 * @param name - input labels
	 * @param validator - the validator for the dialog, pass null if no need to validate
	 */
	public MultiInputDialog(Listener container, Shell parentShell, String title,
			String[] name, ITPFValidator validator) 
	{
		super(parentShell);
		
		this.container = container;
		this.title = title;
		this.labels = name;
		// A null name array throws here. numInputs fixes the size of every per-field array for the
		// life of the dialog.
		this.numInputs = labels.length;
		this.validator = validator;

		this.buffer = new Vector();

		editInput = new String[numInputs];
		inputLabel = new Label[numInputs];
		inputText = new Text[numInputs];
		isChanged = false;
	}


	/**
	 * @see org.eclipse.jface.dialogs.Dialog#createDialogArea(Composite)
	 */
	protected Control createDialogArea(Composite parent) 
	{
		Composite composite = (Composite) super.createDialogArea(parent);

		// dialog title
		((Shell)getShell()).setText(title);

		GridLayout layout = new GridLayout();
		layout.marginHeight = convertVerticalDLUsToPixels(IDialogConstants.VERTICAL_MARGIN);
		layout.marginWidth = convertHorizontalDLUsToPixels(IDialogConstants.HORIZONTAL_MARGIN);
		layout.verticalSpacing = convertVerticalDLUsToPixels(IDialogConstants.VERTICAL_SPACING);
		layout.horizontalSpacing = convertHorizontalDLUsToPixels(IDialogConstants.HORIZONTAL_SPACING);
		
		layout.numColumns = columns;
		composite.setLayout(layout);
		
		// The help id is read only here, so it must be set before the dialog area is created. A
		// null or empty id falls back to "multiAdd".
		if (F1HelpContextID != null && (F1HelpContextID.length() > 0))
			WorkbenchHelp.setHelp(composite, Resources.getHelpResourceString(F1HelpContextID));
		else 
			WorkbenchHelp.setHelp(composite, Resources.getHelpResourceString("multiAdd")); //$NON-NLS-1$

		// Spans all columns so it has its own row; it shows the latest validation message.
		messageArea = new Label(composite, SWT.NULL);
		GridData gridData = new GridData();
		gridData.horizontalAlignment = GridData.FILL;
		gridData.grabExcessHorizontalSpace = true;
		gridData.horizontalSpan = columns;
		messageArea.setLayoutData(gridData);        

		for (i = 0; i < numInputs; i++) 
		{
			// label input filters
			inputLabel[i] = CommonControls.createLabel(composite, labels[i]);
			inputText[i] = CommonControls.createTextField(composite, 4);
			GridData gd = (GridData)inputText[i].getLayoutData();
			gd.widthHint = 450;
			// Attached before any text is filled in, so the edit-mode setText calls below fire
			// Modify and run handleModify.
			inputText[i].addListener(SWT.Modify, this);
		}
		
		// In edit mode editInput becomes the buffer's first array itself, so addToBuffer later
		// overwrites that entry in place. The entry needs at least numInputs non-null strings,
		// since SWT rejects null text.
		if (!buffer.isEmpty())
		{
			editInput = (String[]) buffer.get(0);
			for (int j = 0; j < numInputs; j++)
				inputText[j].setText(editInput[j]);
			// Set only after the fields are filled, so the Modify events above still see the
			// earlier value.
			isAdd = false;
		}
		else
		{	// no element in buffer, this mode is add mode
			isAdd = true;
		}
		Dialog.applyDialogFont(composite);
		return composite;
	}
	
	public void handleEvent(Event event) 
	{
		switch (event.type) 
		{
			case SWT.Modify : 
				handleModify(event);
				break;
		}
	}
	
	/**
	 * Validate the input from the user on-stroke.
	 */
	private void handleModify(Event event) 
	{
		// The buttons are created after the dialog area, so during the edit-mode prefill they are
		// null and only isChanged changes. Both are enabled first and disabled again below if a
		// field fails.
		if(OKButton != null && applyButton != null)
		{
			OKButton.setEnabled(true);
			applyButton.setEnabled(true);
		}
		
		if (validator != null) 
		{
			// validate all input until all success or first failure
			for (i = 0; i < numInputs; i++) 
			{
				// For a SystemPrefValidator the co-object is the field index in edit mode. In add
				// mode the index is replaced at once by the buffer.
				String value = inputText[i].getText();
				// the validator is used for detecting the condition of same
				// entry in different project
				if (validator instanceof SystemPrefValidator) 
				{
					((SystemPrefValidator) validator).setCoObject(new Integer(i));
					// after user pressed Apply button, the coobject should be
					// left out to prevent getting duplicate error message:
					// store form panel store its info and store it in buffer
					// so it's not real necessary to pass it, only for adding new items
					if(isAdd)
						((SystemPrefValidator) validator).setCoObject(buffer);
				}
				// now on to validations
				SystemMessage sysmsg = null;
				// Fields are checked one at a time. The first failure shows its message, disables
				// both buttons and stops the loop; each passing field clears the message.
				sysmsg = validator.validate(value); 
				if (sysmsg != null) 
				{	
					String message;
					message = sysmsg.getLevelOneText();
					messageArea.setText(message);
					// disable the buttons while the input is invalid
					if(OKButton != null && applyButton != null)
					{
						OKButton.setEnabled(false);
						applyButton.setEnabled(false);
					}
					break;
				}	
				// clear the message if validation succeeds
				else
					messageArea.setText("");
			} // end of for
		} // end of if != null
		// Set even when a field is invalid, so OK and Apply still run the whole-row check in
		// addToBuffer.
		isChanged = true;	
	}
	
	/**
	 * Creates the button bar.
	 * 
	 * @param parent the parent composite
	 * @return Control
	 */
	protected Control createButtonBar(Composite parent) 
	{
		Control buttonBar = super.createButtonBar(parent);
		applyButton = this.createButton((Composite) buttonBar, applyButtonID,
				TPFCoreAccessor.getString("MultiInputDialog.Apply_2"), false); 
		// Both buttons stay disabled until the first Modify event after they exist.
		OKButton = this.getButton(OK);
		OKButton.setEnabled(false);
		applyButton.setEnabled(false);
		return buttonBar;
	}

					
	/**
	 * Get buffer vector.
	 */
	public Vector getBuffer() 
	{
		return buffer;
	}

	/**
	 * Add a string array to the buffer.
	 */
	public void addBuffer(String[] editInput) 
	{
		buffer.add(editInput);
	}
	
	/**
	 * Handling of button up or down event.
	 * The apply button stores the current input in the buffer;
	 * the default behavior is then invoked.
	 * 
	 * @param buttonId the id of the selected button
	 */
	protected void buttonPressed(int buttonId) 
	{
		if (buttonId == applyButtonID) 
		{		
			if (isChanged) 
			{
				// Shows an information message if committed successfully
				boolean commitSuccess = addToBuffer();
				if (commitSuccess) 
				{
					messageArea
							.setText(TPFCoreAccessor
									.getString("MultiInputDialog.Values_accepted_3")); 
					inputText[0].setFocus();	
				}
			} 
			else 
			{
				messageArea.setText("");
				inputText[0].setFocus();
			}
		}
		// For the Apply id, JFace's Dialog.buttonPressed does nothing more, so the dialog stays
		// open. For OK it calls okPressed.
		super.buttonPressed(buttonId);
	}

	/**
	 * First check for validation, then invoke dialog parent to do the actually okPressed when type is any adding mode.
	 */
	protected void okPressed() 
	{
		// A failed check keeps the dialog open with its message. Without changes it closes and
		// stores nothing.
		if (isChanged) 
		{
			// add to a temporary array and then add to buffer
			boolean success = addToBuffer();
			if (success) 
				super.okPressed();
		} 
		else
			super.okPressed();
	}
	
	/**
	 * Store the input from the form to an array and then process the duplication. (for add mode only)
	 *  
	 * @return true if operation success, false when error occurred
	 */
	protected boolean addToBuffer() 
	{
		// save the contents of all UI controls
		String currentInput[] = new String[numInputs];

		// save content to array
		for (i = 0; i < numInputs; i++) 
		{
			currentInput[i] = inputText[i].getText();
		}
		boolean valid = validateInput(currentInput); // validates all inputs
		if (valid) 
		{
			// if it passes, save the data to the edit array
			for (i = 0; i < numInputs; i++) 
			{
				editInput[i] = currentInput[i];
			}
			// add the temporary array to buffer if it's add mode
			if(isAdd)
			{
				// A fresh array replaces editInput so the next Apply cannot overwrite the stored
				// row; two Applies leave two separate arrays. In edit mode isChanged stays true.
				buffer.add(editInput);
				isChanged = false;			
				this.editInput = new String[numInputs];
			}
			return true;
		}
		else
			return false;	
	}
	
	/**
	 * Validate the input from all the currentInput text. This is called when user click OK or upload button. (for add mode only)
	 *  
	 * @param inputs the current array of string to be checked
	 * 
	 */
	protected boolean validateInput(String[] inputs) 
	{		
		// Checks the whole row at once. With no validator every input is accepted.
		if (validator != null) 
		{
			// set the coObject if the mode is add mode since ONLY the validator in prefs
			// have the coobject string buffer
			if(isAdd && validator instanceof SystemPrefValidator)
				((SystemPrefValidator)validator).setCoObject(buffer);
			SystemMessage sysmsg = validator.validate(inputs); 
			if (sysmsg != null) 
			{
				String message;
				message = sysmsg.getLevelOneText();
				messageArea.setText(message);
				// disable the buttons while the input is invalid
				if(OKButton != null && applyButton != null)
				{
					OKButton.setEnabled(false);
					applyButton.setEnabled(false);
				}
				// The buttons stay disabled until the next Modify re-enables them.
				return false;
			} 
			else
			{
				messageArea.setText("");
				return true;
			}
		}
		return true;
	}
	
	/**
	 * Give an opportunity to get the F1 help context id.
	 */
	public String getF1HelpContextID() 
	{
		return F1HelpContextID;
	}
	
	/**
	 * Give an opportunity to set the F1 help context id.
	 */
	public void setF1HelpContextID(String string) 
	{
		F1HelpContextID = string;
	}

}
