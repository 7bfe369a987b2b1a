/*
 * Collects one text value per supplied label, checks it through an optional ITPFValidator, and
 * stores each accepted row as a String[] in a Vector that callers read back with getBuffer. If
 * addBuffer was called before the dialog area is built, the first buffered row pre-fills the
 * fields and the dialog edits that row in place. Otherwise it runs in add mode, where each
 * successful Apply or OK appends a new row. Every edit re-enables OK and Apply and re-runs
 * per-field validation, and a failure disables both again.
 */
package com.ibm.tpf.core.dialogs;

import com.ibm.tpf.core.TPFCoreAccessor;
import com.ibm.tpf.core.common.Resources;
import com.ibm.tpf.core.validators.SystemPrefValidator;
import com.ibm.tpf.util.CommonControls;
import com.ibm.tpf.util.ITPFValidator;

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
import org.eclipse.ui.IWorkbench;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.help.IWorkbenchHelpSystem;

/**
 * A dialog to prompt for multiple user input.
 */
public class MultiInputDialog extends Dialog implements Listener
{
	private Text[] inputText;
	private Label[] inputLabel;
	private String title;
	private String labels[];
	private int numInputs;
	/**
	 * Holds String[] rows, each numInputs long, and is shared with the validator as its co-object
	 * in add mode.
	 */
	private Vector buffer;
	/**
	 * In edit mode this is the very array stored in buffer, so copying into it updates the
	 * buffered row; in add mode it is replaced by a fresh array after each append.
	 */
	private String editInput[];
	private Button applyButton, OKButton;
	/**
	 * The custom id given to createButton and matched in buttonPressed.
	 */
	private final static int APPLY_BUTTON_ID = 1025;
	/**
	 * The grid column count, which the message area spans in full.
	 */
	private final static int COLUMNS = 5;
	private Label messageArea;
	private Listener container;
	private ITPFValidator validator;
	private int i;
	private boolean isAdd, isChanged;

	// Companion Help feature - define help resource string ID
	private String F1HelpContextID;

	/**
	 * Constructor for MultiInputDialog.
	 */
	public MultiInputDialog(Listener container,
							Shell parentShell,
							String title,
							String[] name,
							ITPFValidator validator)
	{
		super(parentShell);
		this.container = container;
		this.title = title;
		this.labels = name;
		// A null name array fails here with a NullPointerException, since its length sizes every
		// per-field array.
		this.numInputs = labels.length;
		this.validator = validator;
		this.buffer = new Vector();
		this.editInput = new String[numInputs];
		inputLabel = new Label[numInputs];
		inputText = new Text[numInputs];
		isChanged = false;
	}

	protected Control createDialogArea(Composite parent) 
	{
		Composite composite = (Composite) super.createDialogArea(parent);
		getShell().setText(title);
		GridLayout layout = new GridLayout();
		layout.marginHeight = convertVerticalDLUsToPixels(7);
		layout.marginWidth = convertHorizontalDLUsToPixels(7);
		layout.verticalSpacing = convertVerticalDLUsToPixels(4);
		layout.horizontalSpacing = convertHorizontalDLUsToPixels(4);
		layout.numColumns = COLUMNS;
		composite.setLayout(layout);
		
		// companion help support
		IWorkbench workbench = PlatformUI.getWorkbench();
		IWorkbenchHelpSystem helpSystem = workbench.getHelpSystem();
		if (workbench != null) // shouldn't be?
		{
			// A non-empty custom context id wins; otherwise the general "multiAdd" help id is
			// attached.
			if (F1HelpContextID != null && F1HelpContextID.length() > 0)
			{
				helpSystem.setHelp(composite, Resources.getHelpResourceString(F1HelpContextID));
			}
			else
			{
				// set the general help here...
				helpSystem.setHelp(composite, Resources.getHelpResourceString("multiAdd"));
			}
		}

		messageArea = new Label(composite, SWT.NONE);
		GridData gridData = new GridData();
		gridData.horizontalAlignment = GridData.FILL;
		gridData.grabExcessHorizontalSpace = true;
		gridData.horizontalSpan = COLUMNS;  
		messageArea.setLayoutData(gridData);
		
		for (i=0; i<numInputs; i++)
		{
			inputLabel[i] = CommonControls.createLabel(composite, labels[i]);
			inputText[i] = CommonControls.createTextField(composite, 4);
			GridData gd = (GridData)inputText[i].getLayoutData();
			gd.widthHint = 450; 
			// Every field reports modifications to handleEvent, which drives validation and button
			// state.
			inputText[i].addListener(SWT.Modify, (Listener)this);
		}
		
		// Rows must be added with addBuffer before the dialog opens for edit mode to apply.
		// setText fires Modify before the button bar exists, which is why handleModify guards the
		// buttons against null.
		if (!buffer.isEmpty())
		{
			editInput = (String[])buffer.get(0);
			for (int ix=0; ix<numInputs; ix++)
			{
				inputText[ix].setText(editInput[ix]);
			}
			isAdd = false;
		}
		else
		{
			isAdd = true;
		}

		applyDialogFont(composite);
		return composite;
	}
	
	public void handleEvent(Event event) 
	{
		switch (event.type)
		{
			case SWT.Modify:
				handleModify(event);
				break;
		}
	}

	private void handleModify(Event event)
	{
		// Any edit first re-enables both buttons; validation below may disable them again.
		if (OKButton != null && applyButton != null)
		{
			OKButton.setEnabled(true);
			applyButton.setEnabled(true);
		}
		if (validator != null)
		{
			// Checks fields one at a time with the single-value validate, stops at the first
			// failure and shows its level-one text. A later passing field clears the message.
			for (i=0; i<numInputs; i++)
			{
				String value = inputText[i].getText();

				if (validator instanceof SystemPrefValidator)
				{
					((SystemPrefValidator)validator).setCoObject(new Integer(i));

					// In add mode the buffer replaces the field index as the co-object before
					// validating.
					if (isAdd)
					{
						((SystemPrefValidator)validator).setCoObject(buffer);
					}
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

				messageArea.setText("");
			}
		}
		// This is set even when validation fails, so Apply and OK will still try to store the row.
		isChanged = true;
	}

	protected Control createButtonBar(Composite parent) 
	{
		Control buttonBar = super.createButtonBar(parent);
		applyButton = createButton((Composite)buttonBar, APPLY_BUTTON_ID , TPFCoreAccessor.getString("MultiInputDialog.Apply_2"), false);
		OKButton = getButton(IDialogConstants.OK_ID);
		// Both buttons stay disabled until the first modification.
		OKButton.setEnabled(false);
		applyButton.setEnabled(false);

		return buttonBar;
	}
	
	public Vector getBuffer()
	{
		return this.buffer;
	}

	public void addBuffer(String editInput[])
	{
		this.buffer.add(editInput);
	}
	
	protected void buttonPressed(int buttonId) 
	{
		// Apply with pending changes stores the row and reports acceptance. With none, it only
		// clears the message. The dialog stays open, because the base handler acts only on the OK
		// and Cancel ids.
		if (buttonId == APPLY_BUTTON_ID) 
		{
			if (isChanged)
			{
				if (addToBuffer())
				{
					messageArea.setText(TPFCoreAccessor.getString("MultiInputDialog.Values_accepted_3"));
					inputText[0].setFocus();
				}
			}
			else
			{
				messageArea.setText("");
				inputText[0].setFocus();
			}
		}
		super.buttonPressed(buttonId);
	}
	
	protected void okPressed()
	{
		// The dialog closes only if nothing changed or the row was stored successfully.
		if (isChanged)
		{
			if (addToBuffer())
			{
				super.okPressed();
			}
		}
		else
		{
			super.okPressed();
		}
	}

	protected boolean addToBuffer()
	{
		// Example in add mode with two labels: typing "a" and "b" then Apply appends ["a","b"],
		// clears isChanged and allocates a new editInput. The fields keep their text.
		String[] currentInput = new String[numInputs];
		for (i=0; i<numInputs; i++)
		{
			currentInput[i] = inputText[i].getText();
		}

		if (validateInput(currentInput))
		{
			for (i=0; i<numInputs; i++)
			{
				editInput[i] = currentInput[i];
			}

			if (isAdd)
			{
				// In edit mode isChanged stays true, so each later Apply or OK revalidates and
				// rewrites the same row.
				buffer.add(editInput);
				isChanged = false;
				editInput = new String[numInputs];
			}

			return true;
		}

		return false;
	}
	
	protected boolean validateInput(String[] inputs)
	{
		if (validator != null)
		{
			// Whole-row validation uses the String[] overload; in add mode the validator also
			// receives the existing rows.
			if (isAdd && validator instanceof SystemPrefValidator)
			{
				((SystemPrefValidator)validator).setCoObject(buffer);
			}

			SystemMessage sysmsg = validator.validate(inputs);
			if (sysmsg != null)
			{
				String message = sysmsg.getLevelOneText();
				messageArea.setText(message);
				if (OKButton != null && applyButton != null)
				{
					OKButton.setEnabled(false);
					applyButton.setEnabled(false);
				}
				// Both buttons stay disabled until the next modification re-enables them.
				return false;
			}
			messageArea.setText("");
		}

		return true;
	}

	/**
	 * Returns the companion Help context ID
	 */
	public String getF1HelpContextID()
	{
		return F1HelpContextID;
	}

	/**
	 * Sets the companion Help context ID
	 */
	public void setF1HelpContextID(String v)
	{
		// Must be set before the dialog area is created; createDialogArea reads it only once.
		F1HelpContextID = v;
	}
}
