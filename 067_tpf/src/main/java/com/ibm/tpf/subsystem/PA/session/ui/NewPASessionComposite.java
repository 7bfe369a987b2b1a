package com.ibm.tpf.subsystem.PA.session.ui;

import com.ibm.tpf.subsystem.debug.session.ui.NewSessionComposite;
import com.ibm.tpf.subsystem.debug.session.ui.NewSessionResources;
import com.ibm.tpf.system.core.TPFPlugin;
import com.ibm.tpf.system.util.SessionTypeEnum;
import com.ibm.tpf.util.CommonControls;

import org.eclipse.rse.services.clientserver.messages.SystemMessage;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.PlatformUI;

/**
 * Composite for the Page/Name panel for new PA sessions.
 * Adds specific controls to the base class.
 */
public class NewPASessionComposite extends NewSessionComposite {

	/**
	 * Created in createContents; every control field stays null until then, which is what
	 * allControlsValid checks.
	 */
	private Group PAGroup;
	private Label traceFileNameLabel;
	private Text traceFileNameText;
	private Label traceDescriptionLabel;
	private Text traceDescriptionText;
	private Button traceFileOverwriteCheckbox;
	private Text traceFileLifespanText;
	private Button traceFileLifespanCheckbox;

	public NewPASessionComposite(Shell shell, boolean fromPropertyPage) {
		super(shell, SessionTypeEnum.PA, fromPropertyPage);
	}

	public Control createContents(Composite parent) {
		Control mainComposite = super.createContents(parent);		

		// The group is a four-column grid. Each row is either a label plus a field spanning three
		// columns, or a blank label plus controls filling the rest, so the blank labels keep the
		// columns aligned.
		PAGroup 					= CommonControls.createGroup((Composite)mainComposite,		
		                                                                             getString("com.ibm.tpf.system.core.ui.NewSession.performanceAnalyzer.group.label"),   //$NON-NLS-1$
		                                                                             4);       // Number of columns
			
		// Trace file location label and field
		traceFileNameLabel 	= CommonControls.createLabel(PAGroup,
		                                                                             getString("com.ibm.tpf.system.core.ui.NewSession.tracefile.location.label")); //$NON-NLS-1$
		// Spans three columns so the label and field fill one four-column row.
		traceFileNameText 	= CommonControls.createTextField(PAGroup, 3);
	   
		// Blank label
		CommonControls.createLabel(PAGroup, ""); //$NON-NLS-1$ 
		   
		// Overwrite checkbox
		traceFileOverwriteCheckbox      = CommonControls.createCheckbox(PAGroup,                                                                             
																		getString("com.ibm.tpf.system.core.ui.NewSession.tracefile.overwrite.label"), //$NON-NLS-1$
		                                                                             3);
			
		// Default for the overwrite checkbox is overwrite
		traceFileOverwriteCheckbox.setSelection(true);
		   
		// Blank label
		CommonControls.createLabel(PAGroup, ""); //$NON-NLS-1$
			
		// Lifespan checkbox and field
		traceFileLifespanCheckbox      = CommonControls.createCheckbox(PAGroup,                                                                             
																		getString("com.ibm.tpf.system.core.ui.NewSession.tracefile.lifespan.label"), //$NON-NLS-1$
		                                                                             1);
		// The blank label, the checkbox and this field take three columns; the blank label after
		// it fills the fourth, so the description starts a new row.
		traceFileLifespanText 			= CommonControls.createTextField(PAGroup, 1);
	   
		// Disable the lifespan text box since default for checkbox is off
		traceFileLifespanText.setEnabled(false);
		   
		// Blank label
		CommonControls.createLabel(PAGroup, ""); //$NON-NLS-1$	   
		   
		// Description entry label and field
		traceDescriptionLabel 		= CommonControls.createLabel(PAGroup,
                                                     						getString("com.ibm.tpf.system.core.ui.NewSession.trace.description.label")); //$NON-NLS-1$
		traceDescriptionText 		= CommonControls.createTextField(PAGroup, 3);	   

		// Set the listener for the lifespan check box
		traceFileLifespanCheckbox.addSelectionListener(new SelectionAdapter()
		{
			// Checking the box revalidates whatever text is already in the field. Unchecking
			// clears the lifespan error, since no lifespan is packaged as 0.
			public void widgetSelected(SelectionEvent event)
			{
				if (traceFileLifespanCheckbox.getSelection())
				{
					traceFileLifespanText.setEnabled(true);
					
					// Set the error message if needed for the trace file name, then the lifespan text
					errorMessage = validateTraceFileNameAndLifespan();
				}
				else
				{
					traceFileLifespanText.setEnabled(false);
					
					// No lifespan is always valid, so only the trace file name is checked
					errorMessage = validateTraceFileName();
				}
				// Listeners are notified on every toggle; a null message means the page is valid.
				fireChangeEvent(errorMessage);
			}
		});
		
		// Set the listener for the lifespan text box
		traceFileLifespanText.addModifyListener(new ModifyListener()
		{
			// Also runs while the field is disabled, but validateTraceFileLifespan returns null
			// whenever the box is unchecked.
			public void modifyText(ModifyEvent e) 
			{
				// Set the error message if needed
				errorMessage = validateTraceFileNameAndLifespan();
				fireChangeEvent(errorMessage);
			}
		});
		
		// Set the listener for the trace file name text box
		traceFileNameText.addModifyListener(new ModifyListener()
		{
			// Runs on every edit. An empty name passes here and is caught by areFieldsComplete
			// instead.
			public void modifyText(ModifyEvent e) 
			{	
				// Set the error message if needed
				errorMessage = validateTraceFileNameAndLifespan();
				fireChangeEvent(errorMessage);
			}
		});
		
		// Only display the checkbox if this is not a property page
	   	if (!fromPropertyPage) {
			// On property pages PASessionPropertyPage adds the registration area itself, so this
			// group is built only in the wizard.
			Group g = CommonControls.createGroup((Composite)mainComposite,
                                                         				 getString("com.ibm.tpf.system.core.ui.NewSession.sessionRegistration"), 1); //$NON-NLS-1$
			registerOnCreation = CommonControls.createCheckbox(g,
																getString("com.ibm.tpf.system.core.ui.NewSession.sessionAutoRegister")); //$NON-NLS-1$
	   	}	   
	   
		PlatformUI.getWorkbench().getHelpSystem().setHelp(mainComposite, "com.ibm.tpf.system.core.paregistration"); //$NON-NLS-1$
		
		return mainComposite;
	}

	/**
	 * Returns an error message indicating either everything on this page is OK
	 * or one of the following is wrong:
	 * <ul>
	 * <li>A field checked by the base class
	 * <li>Trace file name
	 * <li>Trace lifespan
	 * </ul>
	 */
	protected SystemMessage validateStringInput()
	{
		// Start the error message off as if there was no problem
		SystemMessage errorMessage = null;
		
		// Validate if the base class was valid and get its error message
		errorMessage = super.validateStringInput();
		
		// If there was no error message yet, look for an error message from
		// the trace file name
		if (errorMessage == null)
		{
			// The first error wins: base fields first, then the trace file name, then the
			// lifespan.
			errorMessage = validateTraceFileName();
		}
		
    	// If there was no error message yet, look for an error message from
    	// the trace file life span
    	if (errorMessage == null)
    	{
    		errorMessage = validateTraceFileLifespan();
    	}
    	
		// Return the error message
		return errorMessage;
	}

	/**
	 * Splits the string and sets the values of the fields.
	 * 'filterString' is in the same format as the string returned by packageString().
	 */
	public void setFilterString(String filterString, int selectionIndex)
	{
		// Let the base class set the filter string
		super.setFilterString(filterString, selectionIndex);

		// Set the start and end index of where to look in the string
		int startIndex = 0;
		// The string is '|'-separated, with the PA tokens after the base tokens. For example, a
		// tail of "trc1|SINGLE|30|Nightly run" gives name trc1, overwrite checked, lifespan
		// checked with 30, and description "Nightly run".
		int endIndex = filterString.indexOf("|", startIndex + 1);
		
		// Set number of tokens to skip (look for trace file name)
		int numberOfTokensToSkip = 7;
		
		// If a workstation name is present, the trace file name is one token later
		if (filterString.indexOf("WORKSTATIONNAME=") > -1)
		{
			// With WORKSTATIONNAME= present the base part holds one more token, so the trace file
			// name moves from token 7 to token 8, counting from 0.
			numberOfTokensToSkip++;
		}

		// Move the start and end index to find the trace file name
		for (int currentToken = 0; currentToken < numberOfTokensToSkip; currentToken++)
		{
			// Each pass advances one token. A missing '|' leaves endIndex at -1 and the substring
			// below throws, so the string must hold every token packageString writes.
			startIndex = endIndex + 1;
			endIndex = filterString.indexOf("|", startIndex + 1);
		}
		
		// Get the trace file name
		String traceFileName = filterString.substring(startIndex, endIndex);
			
		// Check if the trace file name is 'NOTRACE'
		if ((traceFileName != null) && (!(traceFileName.equals("NOTRACE"))))
		{
			// Set the name of the trace file
			traceFileNameText.setText(traceFileName);
		}
			
		// Move the start and end index to find the trace file overwrite flag
		startIndex = endIndex + 1;
		// The overwrite token is SINGLE or MULTIPLE; anything but SINGLE leaves the box unchecked.
		endIndex = filterString.indexOf("|", startIndex + 1);
		
		// Get the trace file overwrite flag
		String overwriteFlag = filterString.substring(startIndex, endIndex);
			
		// Set the overwrite check box according to the overwrite flag
		traceFileOverwriteCheckbox.setSelection(overwriteFlag.equals("SINGLE"));
			
		
		// Move the start and end index to find the trace file lifespan flag
		startIndex = endIndex + 1;
		// The lifespan token must be a decimal int, or Integer.parseInt throws
		// NumberFormatException; 0 means no lifespan.
		endIndex = filterString.indexOf("|", startIndex + 1);		
		
		// Parse the field to a value
		int lifespan = Integer.parseInt(filterString.substring(startIndex, endIndex));

		// Check if the lifespan is 0
		if (lifespan != 0)
		{
			// Check the lifespan check box and set the lifespan
			traceFileLifespanCheckbox.setSelection(true);
			traceFileLifespanText.setEnabled(true);
			// The raw token text is shown, so "030" stays "030" rather than the parsed 30.
			traceFileLifespanText.setText(filterString.substring(startIndex, endIndex));
		}
		else
		{
			// Uncheck the lifespan box
			traceFileLifespanCheckbox.setSelection(false);
			traceFileLifespanText.setEnabled(false);
		}
		
		
		// Move the start and end index to find the trace description
		startIndex = endIndex + 1;
		// The description is taken as the whole rest of the string, so a description containing
		// '|' is read back intact.
		endIndex = filterString.indexOf("|", startIndex + 1);		
		
		// Get the trace description
		String traceDescription = filterString.substring(startIndex);

		// Check if the description does not equal "NOTRACEDESCRIPTION"
		if (!(traceDescription.equals("NOTRACEDESCRIPTION")))
		{
			// Set name of the trace description
			traceDescriptionText.setText(traceDescription);
		}
	}
	/**
	 * Override base class to return a different request type.
	 */
	public String getFilterString()
	{
		// Returns null until createContents has built all the controls.
		if (allControlsValid())
		{
			// Replaces the base request type with PA in the packaged string.
			return setRequestTypeOnPackage(packageString(), SessionTypeEnum.PA);
		}
		return null;
	}   	
	
	/**
	 * Creates a string using the given delimiter and adds it to the base string.
	 */
	protected String packageString()
	{
		// Let the base class package the result string
		String result = super.packageString();
	
		// Appends name|overwrite|lifespan|description in the order setFilterString reads them. For
		// example, name "trc1", overwrite on, lifespan off and a blank description append
		// "trc1|SINGLE|0|NOTRACEDESCRIPTION".
		String delimiter = "|"; //$NON-NLS-1$
		
		// Calculate the result using the following format: trace file name | trace file overwrite flag | trace lifespan | trace description
	
		// Add the trace file name to the result or NOTRACE if empty
		if ((traceFileNameText != null) && (traceFileNameText.getText().trim().length() > 0))
		{
			result += traceFileNameText.getText().trim();
		}
		else
		{
			// NOTRACE stands for an empty name; setFilterString leaves the field blank when it
			// reads it back.
			result += "NOTRACE";
		}
		result += delimiter;
	
		// Add the trace file overwrite flag to the result
		if (traceFileOverwriteCheckbox.getSelection())
		{
			result += "SINGLE";
		}
		else
		{
			result += "MULTIPLE";
		}
		result += delimiter;
	
		// Add the trace file lifespan flag to the result
		if (traceFileLifespanCheckbox.getSelection())
		{
			result += traceFileLifespanText.getText().trim();
		}
		else
		{
			// 0 means no lifespan; setFilterString unchecks the box when it reads 0.
			result += 0;
		}
		result += delimiter;

		// Add the trace description to the result
		if ((traceDescriptionText.getText() == null) || (traceDescriptionText.getText().trim().equals("")))
		{
			// The description is the last token and has no trailing delimiter. A blank one is
			// written as NOTRACEDESCRIPTION.
			result += "NOTRACEDESCRIPTION";
		}
		else
		{
			result += traceDescriptionText.getText().trim();
		}
	
		// Return the result
		return result;
	}
	
	/**
	 * Checks the trace file name first, then the lifespan, and returns the first error message.
	 * The field listeners use this, so an edit to one field does not clear the other field's error.
	 */
	private SystemMessage validateTraceFileNameAndLifespan()
	{
		SystemMessage errorMessage = validateTraceFileName();
		if (errorMessage == null)
		{
			errorMessage = validateTraceFileLifespan();
		}
		return errorMessage;
	}
	
	/**
	 * Makes sure the lifespan entered by the user is valid.
	 * returns the error message string
	 */
	
	private SystemMessage validateTraceFileLifespan()
	{
		// Start the error message off as null
		SystemMessage errorMessage = null;
		
		// Get the string from the lifespan field
		String stringFromField = traceFileLifespanText.getText();
			
		// Only validate when a lifespan is enabled
		if (traceFileLifespanCheckbox.getSelection())
		{
			// Check if a lifespan was entered
			if ((stringFromField == null) || (stringFromField.equals("")))
			{
				// Set the error message
				errorMessage = TPFPlugin.getDefault().getPluginMessage("TPFVAL3001");
			}
			else
			{		
				// Make sure all characters are digits
				for (int index = 0; index < stringFromField.length(); index++)
				{
					// Only digits are accepted, so signs, spaces and decimal points fail; the value
					// must also fit in an int.
					if(!Character.isDigit(stringFromField.charAt(index)))
					{
						// Set the error message
						errorMessage = TPFPlugin.getDefault().getPluginMessage("TPFVAL3001");
						// The first bad character is enough; the message is the same one used for
						// an empty field.
						break;
					}
				}
				if (errorMessage == null)
				{
					try
					{
						Integer.parseInt(stringFromField);
					}
					catch (NumberFormatException e)
					{
						errorMessage = TPFPlugin.getDefault().getPluginMessage("TPFVAL3001");
					}
				}
			}
		}
		
		// Return the error message
		return errorMessage;
	}
	
	/**
	 * Checks if the file name is valid.
	 * returns the error message string
	 */
	
	private SystemMessage validateTraceFileName()
	{
		// Start error message off as null
		SystemMessage errorMessage = null;
		
		// Get the file name
		String enteredFileName = this.getTraceFileName();
		
		// Check each character of the file name
		for (int index = 0; index < enteredFileName.length(); index++)
		{
			// File cannot have a '.' at the end or cannot have two dots right next to each other
			if (((index == enteredFileName.length() - 1) && (enteredFileName.charAt(index) == '.')) || 
                ((index != enteredFileName.length() - 1) && (enteredFileName.charAt(index) == '.') &&
                 (enteredFileName.charAt(index + 1) == '.')))
			{
				// Report the first invalid character
				errorMessage = TPFPlugin.getDefault().getPluginMessage("TPFVAL3002");
				break;
			}
			// Characters rejected by isSpecialChar also fail. A single or leading dot is allowed:
			// "a.b" passes, but "a..b" and "ab." fail.
			if (isSpecialChar(enteredFileName.charAt(index)))
			{
				// Report the first invalid character
				errorMessage = TPFPlugin.getDefault().getPluginMessage("TPFVAL3002");
				break;
			}
		}
		
		// Return the error message
		return errorMessage;
	}	
	
	/**
	 * Check that all the controls were created
	 */
	 protected boolean allControlsValid()
	 {
	 	// Check if the base class is valid
		if (!super.allControlsValid())
		{
			// The base controls must exist before the PA controls are checked.
			return false;
		}
		
 		// Make sure the specific controls were created
        if(traceFileNameText == null)
        {
            return false;
        }        
        if(traceFileLifespanCheckbox == null)
        {
            return false;
        }          
        if(traceFileLifespanText == null)
        {
            return false;
        }     
        if(traceFileOverwriteCheckbox == null)
        {
            return false;
        }            
        if(traceDescriptionText == null)
        {
            return false;
        }
        return true;
	 }	

	 /**
	  * All common fields and the trace file name are complete
	  */
	 protected boolean areFieldsComplete()
	 {
		 if (!(super.areFieldsComplete()))
		 {
			 return false;
		 }
		 
		 // Check that the trace file name is not ""
		 if (getTraceFileName().length() > 0)
		 {
		 	// A name of only spaces counts as empty because getTraceFileName trims it.
		 	return true;
		 }
		 else
		 {
			return false;
		 }
	 }
     
    /**
     * Get a message from the NewSessionResources.
     */
    private String getString(String key) 
    {
        // Keys are resolved through NewSessionResources.
        return NewSessionResources.getString(key);
    }

    /**
     * Returns the trace file name from the dialog
     * @return java.lang.String The trace file name
     */
    public String getTraceFileName()
    {
    	// Get the name and trim the white space around it
    	String fileName = traceFileNameText.getText().trim();
    	
    	// Make sure the name is not null
    	if (fileName != null)
    	{
    		return fileName;
    	}

    	// If the name was null, return "" as the trimmed name
    	return "";
    }   
}
