/*
 * Collects rows of text values plus a trailing Y/N flag in a modal dialog; the last label slot is
 * used for a checkbox instead of a text field. Edits fire handleModify, which validates each text
 * field and enables or disables both OK and Apply. Apply stores the current row and keeps the
 * dialog open, while OK stores the row if needed and then closes. Rows go into a Vector shared
 * with callers through addBuffer and getBuffer: a row added before opening is loaded and edited in
 * place, and otherwise each accepted row is appended. The field i is a loop index shared by these
 * methods.
 */
package com.ibm.tpf.dfdl.core.dialogs;

import com.ibm.tpf.core.TPFCoreAccessor;
import com.ibm.tpf.core.validators.SystemPrefValidator;
import com.ibm.tpf.dfdl.core.ui.wizards.TDDTWizardsResources;
import com.ibm.tpf.util.CommonControls;
import com.ibm.tpf.util.ITPFValidator;
import com.ibm.tpf.util.LRecValidator;

import java.util.Vector;

import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.rse.services.clientserver.messages.SystemMessage;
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

/**
 * This is the UI for multi inputs.
 */
public class LRecInputDialog extends Dialog implements Listener {

	//specific data for this dialog
	private Text [] inputText;
	private Label [] inputLabel;
	private String title;
	private String[] labels;
	private int numInputs;
	private Vector buffer;
	private String[] editInput;
	private Button uniqueCheckbox;
	private Button applyButton;
	private Button OKButton;
	/**
	 * Id for the Apply button, one above IDialogConstants.CLIENT_ID, so JFace's own handling of
	 * the OK and Cancel ids ignores it.
	 */
	private static int applyButtonID=IDialogConstants.CLIENT_ID + 1; 	
	private static int columns = 5;
	
	//message area
	private Label messageArea;
	
	private Listener container;
	private ITPFValidator validator;
	private int i;
	/**
	 * True when the dialog opened with an empty buffer, so accepted rows are appended instead of
	 * edited.
	 */
	private boolean isAdd;
	private boolean isChanged;
	private String F1HelpContextID;
	
	public LRecInputDialog(Listener container, Shell parentShell, String title, String[] name, ITPFValidator validator) {
		super(parentShell);	
		this.container = container;
		this.title = title;
		this.labels = name;
		this.numInputs = labels.length;
		this.validator = validator;
		this.buffer = new Vector();
		this.editInput = new String[numInputs];
		this.inputLabel = new Label[numInputs];		
		this.inputText = new Text[numInputs];
		isChanged = false;
	}
	
	protected Control createDialogArea(Composite parent) {		
		Composite composite = (Composite) super.createDialogArea(parent);
		getShell().setText(title);
						
		GridLayout layout = new GridLayout();
		layout.marginHeight = convertVerticalDLUsToPixels(7); 
		layout.marginWidth = convertHorizontalDLUsToPixels(7);
		layout.verticalSpacing = convertVerticalDLUsToPixels(4);
		layout.horizontalSpacing = convertHorizontalDLUsToPixels(4);				
		layout.numColumns = columns;	
		composite.setLayout(layout);

		// Create the message area
	
		messageArea = new Label(composite, SWT.NONE);
		GridData gridData = new GridData();
		gridData.horizontalAlignment = GridData.FILL;
		gridData.grabExcessHorizontalSpace = true;
		gridData.horizontalSpan = columns;
		messageArea.setLayoutData(gridData);
						
		//Create input text fields; the last input is the unique checkbox
		
			for (i=0; i<numInputs-1; i++)
			{
				inputLabel[i] = CommonControls.createLabel(composite, labels[i]);
				inputText[i] = CommonControls.createTextField(composite, 4);
			    GridData gd = ((GridData) inputText[i].getLayoutData());
				gd.widthHint = 450;
				inputText[i].addListener(SWT.Modify,this);
			}
					
		// Create the unique checkbox
			
		uniqueCheckbox = CommonControls.createCheckbox(composite, 
			TDDTWizardsResources.getString("TDDTDataEventsSpecificationWizard.event.data.unique"), 1, false); //$NON-NLS-1$
		
		// Toggling the checkbox goes through handleModify just like typing, so it too can enable
		// OK and Apply.
		uniqueCheckbox.addListener(SWT.Selection,this);
		
		if (!buffer.isEmpty()){
			int ix = 0;
			editInput = (String[]) buffer.get(0);
			// After this loop ix equals numInputs-1, the slot that holds the flag; only "Y"
			// selects the checkbox.
			for (ix=0; ix<numInputs-1; ix++){
				inputText[ix].setText(editInput[ix]);
			}				
			if (editInput[ix].equals("Y"))
				uniqueCheckbox.setSelection(true);
			isAdd = false;				
			
		}
		else 			
			isAdd = true;					
		
		Dialog.applyDialogFont(composite);

		return composite;
	
	}
	
	
	public void handleEvent(Event event) {
		switch(event.type){
			
			// Selection from the checkbox and Modify from the text fields get the same handling.
			case SWT.Selection:				
			case SWT.Modify:
				handleModify(event);
		}
	}
	
	private void handleModify(Event event) {
		if (OKButton != null && applyButton != null) {
			OKButton.setEnabled(true);
			applyButton.setEnabled(true);
		}

		if (validator != null)
		{
			// Stops at the first failing text field; the checkbox value is not validated here.
			for (i=0; i<numInputs-1; i++)
			{
				String value = inputText[i].getText();
				if (validator instanceof LRecValidator)
				{
					((LRecValidator)validator).setCoObject(new Integer(i));
					if (isAdd) //not editing
						((LRecValidator)validator).setCoObject(buffer);
				}
				SystemMessage sysmsg = validator.validate(value);
				if (sysmsg != null)
				{
					String message = sysmsg.getLevelOneText();
					messageArea.setText(message);
					if (OKButton != null && applyButton != null)
					{
						OKButton.setEnabled(false);
						applyButton.setEnabled(false);
					}
					break;
				}
				else
					messageArea.setText("");
			}
		}		
		isChanged=true;
	}
	
	protected Control createButtonBar(Composite parent) {
		Control buttonBar = super.createButtonBar(parent);
		// Apply is added after the default buttons and, like OK, starts disabled until a valid
		// edit.
		applyButton = createButton((Composite) buttonBar, applyButtonID, TPFCoreAccessor.getString("MultiInputDialog.Apply_2"), false); //$NON-NLS-1$
		OKButton = getButton(IDialogConstants.OK_ID);
		OKButton.setEnabled(false);
		applyButton.setEnabled(false);
		
		return buttonBar;
	}	

	public Vector getBuffer() {
		return buffer;

	}
	public void addBuffer(String[] editInput) {
		buffer.add(editInput); 
	}
	
	protected void buttonPressed(int buttonId)	{
		// Apply stores a changed row and returns focus to field 0 so another row can be typed;
		// unchanged values just clear the message. The super call then does nothing for this id,
		// since JFace reacts only to OK and Cancel there.
		if (buttonId == applyButtonID)  {
			if (isChanged){
				if (addToBuffer()) {
					messageArea.setText(TPFCoreAccessor.getString("MultiInputDialog.Values_accepted_3")); //$NON-NLS-1$
					inputText[0].setFocus();
				}
			}
			else {
				messageArea.setText(""); //$NON-NLS-1$
				inputText[0].setFocus();
			}
		}
		super.buttonPressed(buttonId);

	}
	protected void okPressed() 	{

		if (isChanged) { //values have changed but apply hasn't been pressed
			if (addToBuffer()) 
				super.okPressed();
		}
		else 
			super.okPressed();
		
	}
	
	protected boolean addToBuffer()
	{
		String[] currentInput = new String[numInputs];

		for (i=0; i<numInputs-1; i++)
			currentInput[i] = inputText[i].getText();
		
		// i equals numInputs-1 after the loop, so the flag goes into the last slot as "Y" or "N".
		if	(uniqueCheckbox.getSelection())
			currentInput[i] = "Y";
		else
			currentInput[i] = "N";

		if (validateInput(currentInput))
		{
			for (i=0; i<numInputs; i++)
				editInput[i] = currentInput[i];

			// Only in add mode is the row appended and a new array started; in edit mode the
			// values were already written into the loaded row.
			if (isAdd)
			{
				buffer.add(editInput);					
				isChanged=false;
				editInput = new String[numInputs];
			}
			
			return true;
						
		}
		else
			return false;
	}		

	protected boolean validateInput(String[] inputs)
	{
		if (validator != null)
		{ 
			// In add mode the buffer becomes the co-object; any validator other than LRecValidator
			// is cast to SystemPrefValidator.
			if (isAdd)
				if (validator instanceof LRecValidator)
					((LRecValidator)validator).setCoObject(buffer);				
				else 				
					((SystemPrefValidator)validator).setCoObject(buffer);			
			
			SystemMessage sysmsg = validator.validate(inputs);
			if (sysmsg != null)
			{
				String message = sysmsg.getLevelOneText();
				messageArea.setText(message);
				if (OKButton != null && applyButton != null) {
					OKButton.setEnabled(false);
					applyButton.setEnabled(false);
				}
				return false;
			}
			else
				messageArea.setText(""); //$NON-NLS-1$
		}	
		
		return true;		


	}
	
	public String getF1HelpContextID() 
	{
		return F1HelpContextID;
	}

	public void setF1HelpContextID(String helpContextID) 
	{
		F1HelpContextID = helpContextID;
	}

}
