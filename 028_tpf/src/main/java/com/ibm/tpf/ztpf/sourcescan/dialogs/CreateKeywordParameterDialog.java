package com.ibm.tpf.ztpf.sourcescan.dialogs;

import com.ibm.tpf.connectionmgr.browse.BrowseAreaChangeEvent;
import com.ibm.tpf.connectionmgr.browse.BrowseAreaManager;
import com.ibm.tpf.connectionmgr.browse.BrowseValidator;
import com.ibm.tpf.connectionmgr.browse.ILocationChangeHandler;
import com.ibm.tpf.connectionmgr.browse.IMessageChangeHandler;
import com.ibm.tpf.connectionmgr.core.StorableConnectionPath;
import com.ibm.tpf.sourcescan.ruleTemplates.hlasm.KeywordMatchCriteria;
import com.ibm.tpf.sourcescan.ruleTemplates.hlasm.KeywordMatchFromFileCriteria;
import com.ibm.tpf.util.CommonControls;
import com.ibm.tpf.util.SystemMessagePackage;
import com.ibm.tpf.ztpf.sourcescan.core.SourceScanF1HelpConstants;
import com.ibm.tpf.ztpf.sourcescan.core.SourceScanPlugin;
import com.ibm.tpf.ztpf.sourcescan.extensions.ExpressionDataManager;
import com.ibm.tpf.ztpf.sourcescan.extensions.ExpressionSupportingString;

import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.dialogs.TitleAreaDialog;
import org.eclipse.rse.services.clientserver.messages.SystemMessage;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.help.IWorkbenchHelpSystem;

/**
 * This class allows for the configuration of keywords and their values which may be
 * used with a TemplateRule to scan for specific operand fields on the opcode lines 
 * in HLASM source files.  This can even take keyword values from an outside file
 * using the KeywordMatchFromFileCriteria subclass.
 *
 */
public class CreateKeywordParameterDialog extends TitleAreaDialog implements ModifyListener, Listener, IMessageChangeHandler, ILocationChangeHandler {
	
	/**
	 * Dialog Resources
	 */
	private static final String S_DIALOG_TITLE = 
        DialogResources.getString("CreateKeywordParameterDialog.dialogTitle"); //$NON-NLS-1$
	
	private static final String S_KEYWORD_NAME_PROMPT = 
        DialogResources.getString("CreateKeywordParameterDialog.keywordNamePrompt"); //$NON-NLS-1$
	
	private static final String S_KEYWORD_VALUE_PROMPT = 
        DialogResources.getString("CreateKeywordParameterDialog.keywordValuePrompt"); //$NON-NLS-1$
	
	private static final String S_GENERAL_INSTRUCTIONS = 
        DialogResources.getString("CreateKeywordParameterDialog.generalInstructions"); //$NON-NLS-1$
	
	private static final String S_NOT_PRESENT_RADIO = 
        DialogResources.getString("CreateKeywordParameterDialog.keywordNotUsedRadioText"); //$NON-NLS-1$
	
	private static final String S_PRESENT_RADIO = 
        DialogResources.getString("CreateKeywordParameterDialog.keywordUsedRadioText"); //$NON-NLS-1$
	
	private static final String S_KEYWORD_NAME_TIP = 
        DialogResources.getString("CreateKeywordParameterDialog.keywordNameTips"); //$NON-NLS-1$
	
	private static final String S_MATCH_WHEN_LABEL = 
        DialogResources.getString("CreateKeywordParameterDialog.matchesWhenPrompt"); //$NON-NLS-1$
	
	private static final String S_KEYWORD_INFO_GROUP_NAME =
		DialogResources.getString("CreateKeywordParameterDialog.keywordDetailsGroupName"); //$NON-NLS-1$
	
	/**
	 * These keys are shared with the positional parameter dialog's resources.
	 */
	private static final String S_SPECIFIC_VALUE_RADIO_TEXT =
		DialogResources.getString("CreatePositionalParameterDialog.specificValueRadioText"); //$NON-NLS-1$
    
    private static final String S_VALUES_FROM_FILE_RADIO_TEXT =
    	DialogResources.getString("CreatePositionalParameterDialog.valuesFromFileRadioText"); //$NON-NLS-1$
    
    private static final String S_VALUES_FILE_BROWSE_BUTTON_TEXT =
    	DialogResources.getString("CreatePositionalParameterDialog.valuesFileBrowseButtonText"); //$NON-NLS-1$
    
    private static final String S_VALUES_FROM_FILE_INSTRUCTION = 
    	DialogResources.getString("CreatePositionalParameterDialog.valuesFromFileInstructions"); //$NON-NLS-1$

	/**
     * This Error message is shown when neither a keyword nor a value is entered.
     */
	private static final SystemMessage SM_KEYWORD_AND_VALUE_MISSING =
	    SourceScanPlugin.getDefault().getPluginMessage("TPFVAL1207"); //$NON-NLS-1$
	
	/**
	 * Resource handles for the associated UI fields
	 */
	Text keywordNameField;
	Button keywordNotUsedRadio;
	Button keywordPresentRadio;
	Text specificKeywordValueField;
	Button insertNameVariableButton;
	Button insertSpecificKeywordValueButton;
	
	Button specificValueRadio;
	Button valuesFromFileRadio;
	Text valuesFileField;
	Button valuesFileBrowseButton;
	BrowseAreaManager bam;
	/**
	 * Matches the initial radio selection. getCreatedKeyword branches on this flag, not on the
	 * widgets.
	 */
	boolean specificValueSelected = true;
	
	
	/**
	 * Constructor which takes a parent Shell and an ExpressionDataManager
	 * which is used in this context to insert expression variables.
	 * @param parentShell The parent Shell to spawn this dialog from.
	 * @param variables An ExpressionDataManager which will be shared with the
	 * rule editing path which spawns this dialog.
	 */
	public CreateKeywordParameterDialog(Shell parentShell, ExpressionDataManager variables) {
		super(parentShell);
		this.variables = variables;
	}
	
	/**
	 * Constructor which takes a parentShell and a KeywordMatchCriteria to edit.
	 * 
	 * @param parentShell The parent Shell to spawn this dialog from.
	 * @param variables An ExpressionDataManager which will be shared with the
	 * rule editing path which spawns this dialog.
	 * @param existingCriteria The KeywordMatchCriteria to be edited in this dialog.
	 * <br> Implication: - the proposed data will be used to populate the display when shown
	 */
	public CreateKeywordParameterDialog(Shell parentShell, ExpressionDataManager variables, KeywordMatchCriteria existingCriteria) {
		super(parentShell);
		this.variables = variables;
		this.existingCriteria = existingCriteria;
	}
	
	/**
	 * Manager for the expression variables available in this context.
	 */
	ExpressionDataManager variables;
	
	/**
	 * Flag which indicates that we are loading content into the dialog - eg. 
	 * the normal syntactic analysis should not take place.
	 */
	boolean loading = true;
	
	/**
	 * Other data values which are needed.
	 */
	KeywordMatchCriteria existingCriteria = null;
	String keyword = null;
	String value = null;
    boolean matchNotUsed = false;
    StorableConnectionPath valuesFilePath = null;

	/**
	 * Standard method to create the dialog area, and populate its contents
	 * with any proposed content which has been provided to the component.
	 * 
	 * @param parent The Composite to contain the defined fields.
	 * @return Control reference to the new area into which content has
	 * been placed.
	 */
	@Override
	protected Control createDialogArea(Composite parent) {
		setTitle(S_DIALOG_TITLE);
		getShell().setText(S_DIALOG_TITLE);
		
		
		setTitleImage(SourceScanPlugin.getDefault().getImage("icons/temp/parameterdialog.gif")); //$NON-NLS-1$
		
		Composite main = CommonControls.createComposite(parent, 1);
		
		// Three columns: the prompt label plus the two radio buttons.
		Composite presenseSelectionArea = CommonControls.createComposite(main, 3);
		CommonControls.createLabel(presenseSelectionArea, S_MATCH_WHEN_LABEL);
		keywordPresentRadio = CommonControls.createRadioButton(presenseSelectionArea, S_PRESENT_RADIO);
		// The default matches matchNotUsed being false.
		keywordPresentRadio.setSelection(true);
		keywordPresentRadio.addListener(SWT.Selection, this);
		keywordNotUsedRadio = CommonControls.createRadioButton(presenseSelectionArea, S_NOT_PRESENT_RADIO);
		keywordNotUsedRadio.addListener(SWT.Selection, this);
		
		// Each row has three columns: label, field, insert or browse button.
		Group keywordDetailsGroup = CommonControls.createGroup(main, S_KEYWORD_INFO_GROUP_NAME, 3);
		CommonControls.createLabel(keywordDetailsGroup, S_KEYWORD_NAME_PROMPT);
		keywordNameField = CommonControls.createTextField(keywordDetailsGroup, 1);
		keywordNameField.addModifyListener(this);
		insertNameVariableButton = CommonControls.createPushButton(keywordDetailsGroup, ExpressionDataManager.S_INSERT_EXPRESSION_BUTTON_TEXT);
		insertNameVariableButton.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false, 1, 1));
		insertNameVariableButton.addListener(SWT.Selection, this);
		
		// Blank labels act as spacers so the tip and the note line up under the field column of
		// the 3-column grid.
		CommonControls.createLabel(keywordDetailsGroup, ""); //$NON-NLS-1$
		CommonControls.createLabel(keywordDetailsGroup, S_KEYWORD_NAME_TIP);
		CommonControls.createLabel(keywordDetailsGroup, ""); //$NON-NLS-1$
		CommonControls.createLabel(keywordDetailsGroup, ""); //$NON-NLS-1$
		CommonControls.createLabel(keywordDetailsGroup, ExpressionDataManager.S_NO_EMBEDDED_EXPRESSIONS_SUPPORTED_NOTE, 2);
		// The prompt spans all three columns, so the radio rows start on a fresh line.
		CommonControls.createLabel(keywordDetailsGroup, S_KEYWORD_VALUE_PROMPT, 3);
		
		specificValueRadio = CommonControls.createRadioButton(keywordDetailsGroup, S_SPECIFIC_VALUE_RADIO_TEXT, 1);
        specificValueRadio.setSelection(true);
        specificKeywordValueField = CommonControls.createTextField(keywordDetailsGroup, 1);
        insertSpecificKeywordValueButton = CommonControls.createPushButton(keywordDetailsGroup, ExpressionDataManager.S_INSERT_EXPRESSION_BUTTON_TEXT);
        insertSpecificKeywordValueButton.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false, 1, 1));
        
        specificValueRadio.addListener(SWT.Selection, this);
        specificKeywordValueField.addModifyListener(this);
        insertSpecificKeywordValueButton.addListener(SWT.Selection, this);
        
        valuesFromFileRadio =  CommonControls.createRadioButton(keywordDetailsGroup, S_VALUES_FROM_FILE_RADIO_TEXT, 1);
        valuesFileField = CommonControls.createTextField(keywordDetailsGroup, 1);
        // The file field and Browse button start disabled because specific-value mode is selected
        // by default.
        valuesFileField.setEnabled(false);
        valuesFileBrowseButton = CommonControls.createButton(keywordDetailsGroup, S_VALUES_FILE_BROWSE_BUTTON_TEXT);
        valuesFileBrowseButton.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false, 1, 1));
        valuesFileBrowseButton.setEnabled(false);
        BrowseValidator validator = new BrowseValidator(BrowseValidator.SELECTION_TYPE_EXISTING_FILE_ONLY);
        validator.setPermissionRequriements(BrowseValidator.PERMISSION_READ_ACCESS_REQUIRED);
        validator.setAllowEnvironementVariables(true);
        // The browse area reports message changes to handleMessageChange and location changes to
        // handleLocationChange.
        this.bam = new BrowseAreaManager(valuesFileField, valuesFileBrowseButton, validator, this);
        bam.setLocationChangeHandler(this);
        
        valuesFromFileRadio.addListener(SWT.Selection, this);
        // modifyText only recognises the keyword and value fields, so this listener only triggers
        // revalidation.
        valuesFileField.addModifyListener(this);
        
        
        
        CommonControls.createLabel(keywordDetailsGroup, "");
        CommonControls.createLabel(keywordDetailsGroup, ExpressionDataManager.S_NO_EMBEDDED_EXPRESSIONS_SUPPORTED_NOTE, 2);
        
        setMessage(S_GENERAL_INSTRUCTIONS);
		
		IWorkbenchHelpSystem helpSystem = PlatformUI.getWorkbench().getHelpSystem();
        helpSystem.setHelp(getShell(), SourceScanF1HelpConstants.getHelpResourceString("createKeywordOperandMatch")); //$NON-NLS-1$
        
        // This runs while loading is still true. The modify events from setText update keyword and
        // value, but no error is shown yet.
        if (existingCriteria != null) {
			initializeValues();
		}
        
        Dialog.applyDialogFont(main);
		
		return main;
	}
	
	/**
	 * This method is overridden so that no errors are displayed while the
	 * dialog is being created, and so that the OK button starts out disabled.
	 * 
	 * @see org.eclipse.jface.window.Window#createContents(org.eclipse.swt.widgets.Composite)
	 */
	@Override
	protected Control createContents(Composite parent) {
		// While loading, updatePageStatus does nothing. This matters because the dialog area,
		// including initializeValues and its setText calls, is built before the button bar, and
		// updatePageStatus uses the OK button without a null check.
		loading = true;
		Control dialog = super.createContents(parent);
		Button okButton = getButton(IDialogConstants.OK_ID);
		if (okButton != null) {
			// OK always starts disabled, even when an existing criteria is loaded. It is enabled
			// only by the first modify or selection event that runs updatePageStatus.
			okButton.setEnabled(false);
		}
		// From here on every field change or selection is validated.
		loading = false;
		return dialog;
		
	}
	
	/**
	 * This initializes the fields on the dialog and sets other objects
	 * according to the initial data.
	 */
	private void initializeValues() {
		if (existingCriteria != null) {
			// The file-based criteria is a subclass of KeywordMatchCriteria, so it must be tested
			// before the plain case.
			if (existingCriteria instanceof KeywordMatchFromFileCriteria) {
                specificValueSelected = false;
                KeywordMatchFromFileCriteria criteria = (KeywordMatchFromFileCriteria)existingCriteria;
                specificValueRadio.setSelection(false);
                valuesFromFileRadio.setSelection(true);
                specificKeywordValueField.setEnabled(false);
                insertSpecificKeywordValueButton.setEnabled(false);
                
                if (criteria.getValuesFilePath() != null) {
                    this.valuesFilePath = criteria.getValuesFilePath();
                    // Fires modifyText, which only leads to validation once loading is false.
                    valuesFileField.setText(valuesFilePath.getAbsoluteName());
                    valuesFileField.setEnabled(true);
                    valuesFileBrowseButton.setEnabled(true);
                }
                
            } else {
            	//a presumably normal case - the KeywordMatchCriteria
                specificValueSelected = true;
                specificValueRadio.setSelection(true);
                valuesFromFileRadio.setSelection(false);
                specificKeywordValueField.setEnabled(true);
                insertSpecificKeywordValueButton.setEnabled(true);
                
                // Assigned directly because setText may not fire a modify event when the text does
                // not change. A null value becomes an empty field.
                value = existingCriteria.getValue();
                if (value != null) {
                    specificKeywordValueField.setText(value);
                } else {
                    specificKeywordValueField.setText("");
                }
                valuesFilePath = null;
                valuesFileField.setText("");
                valuesFileField.setEnabled(false);
                valuesFileBrowseButton.setEnabled(false);
            }
			
			
			// The "not used" radio corresponds to a criteria that is invalid when matched. The
			// flag is passed back unchanged by getCreatedKeyword.
			if (  existingCriteria.isInvalidWhenMatched() ) {
				matchNotUsed = true;
				keywordNotUsedRadio.setSelection(true);
				keywordPresentRadio.setSelection(false);
			} else {
				matchNotUsed = false;
				keywordNotUsedRadio.setSelection(false);
				keywordPresentRadio.setSelection(true);
			}

			
			keyword = existingCriteria.getKeyword();
			if (  keyword != null  ) {
				keywordNameField.setText(keyword);
			} else {
				keywordNameField.setText("");
			}
			
		}
		// This does nothing when called from createDialogArea, since loading is still true there.
		updatePageStatus();
	}
	
	/**
	 * Implementation of Interface ModifyListener. 
	 * Responds to updates made to text fields.
	 * 
	 * @param event ModifyEvent being handled.
	 */
	public void modifyText(ModifyEvent event) {
		// Empty text is stored as null, so validation and getCreatedKeyword treat a cleared field
		// as missing. Whitespace-only text is not cleared.
		if (event != null && event.widget != null) {
			if (event.widget.equals(keywordNameField)) {
				keyword = keywordNameField.getText();
				if (keyword.length() == 0) {
					keyword = null;
				}
			} else if (event.widget.equals(specificKeywordValueField)) {
				value = specificKeywordValueField.getText();
				if (value.length() == 0) {
					value = null;
				}
			}
		}
		updatePageStatus();
	}
	
	
	
	/**
	 * Implementation of Interface Listener so the dialog can handle
	 * user interactions with its buttons and radio buttons.
	 * 
	 * @param event The Event for which we are preparing a response.
	 */
	public void handleEvent(Event event) {
	   //note: this checks for events which were originated HERE.  those originating within 
       // children are intercepted by the browse area manager handlers.
	   if (event != null && event.widget != null) {
		   // This check is separate from the else-if chain below, so it does not stop the radio
		   // handling that follows.
		   if (event.widget.equals(insertSpecificKeywordValueButton)) {
	          	variables.handleInsertExpressionVariable(this.specificKeywordValueField, S_KEYWORD_VALUE_PROMPT);
	       }
		   if (event.widget.equals(insertNameVariableButton)) {
	          	variables.handleInsertExpressionVariable(this.keywordNameField, S_KEYWORD_NAME_PROMPT);
	       } else if (event.widget.equals(keywordNotUsedRadio) || event.widget.equals(keywordPresentRadio)) {
		       // SWT sends a Selection event to both the radio being deselected and the one being
		       // selected. Reading the current selection gives the same result for either event.
		       if ( keywordNotUsedRadio.getSelection()) {
		    	   this.matchNotUsed = true;
		       } else {
		    	   this.matchNotUsed = false;
		       }
	       }
           
           // Reads the current state rather than the event source, for the same two-event reason.
           // Enables only the input that belongs to the selected mode.
           if (   event.widget.equals(specificValueRadio) ||  event.widget.equals(valuesFromFileRadio)  ) {
               if (specificValueRadio.getSelection()) {
                   specificKeywordValueField.setEnabled(true);
                   insertSpecificKeywordValueButton.setEnabled(true);
                   valuesFileField.setEnabled(false);
                   valuesFileBrowseButton.setEnabled(false);
                   setMessage(S_GENERAL_INSTRUCTIONS);
                   specificValueSelected = true;
               } else {
                   specificKeywordValueField.setEnabled(false);
                   insertSpecificKeywordValueButton.setEnabled(false);
                   valuesFileField.setEnabled(true);
                   valuesFileBrowseButton.setEnabled(true);
                   setMessage(S_VALUES_FROM_FILE_INSTRUCTION);
                   specificValueSelected = false;
               }
               
           }
	   }
	   // Runs for every event, including the insert-expression buttons, because inserting a
	   // variable can change field contents.
	   updatePageStatus();
	}
	
	/**
	 * Updates the error displayed on the title area of the dialog to 
	 * ensure we display proper content associated with the current dialog.  
	 * If the content is valid, the error message region is set to "null". 
	 * The OK Button enablement is also adjusted according to content and 
	 * the defaults are reset after every change.
	 */
	private void updatePageStatus() {
		/* skip unnecessary checks and conversions during loading */
		if (!loading) {
			SystemMessagePackage errorMsg = null;
			
			// A blank keyword and a blank value are only an error in specific-value mode. Blank
			// fields are held as null by modifyText.
			if (keyword == null && value == null && !valuesFromFileRadio.getSelection()) {
				errorMsg = new SystemMessagePackage(SM_KEYWORD_AND_VALUE_MISSING, null);
                errorMsg.setUserResponsibilityStatus(SystemMessagePackage.PASSIVE_ERROR);
			}
			
			// In file mode the browse area's own error decides. Null means the location was
			// accepted.
			if (   errorMsg == null && valuesFromFileRadio.getSelection()     ) {
				//in this case, we are going to use the location data from the BrowseAreaManager
				errorMsg = this.bam.getCurrentError();
			}
			
			if (errorMsg != null) {
				errorMsg.displayInTitleAreaDialog(this);
				// The button exists here because validation only runs once loading is cleared.
				getButton(IDialogConstants.OK_ID).setEnabled(false);
			} else {
				// Clears any earlier error and restores the instruction text for the selected
				// mode.
				setErrorMessage(null);
                if (specificValueRadio.getSelection()) {
                	setMessage(S_GENERAL_INSTRUCTIONS);
                } else {
                	setMessage(S_VALUES_FROM_FILE_INSTRUCTION);
                }
				getButton(IDialogConstants.OK_ID).setEnabled(true);
			}
			
		}
	}
    
    /**
     * Only an error is acted on here. When the error clears, OK stays disabled until
     * updatePageStatus runs again.
     */
    public void handleMessageChange(BrowseAreaChangeEvent event_details)
    {
        try {
            if ((event_details != null) && (event_details.current_error_message != null)) {
            	event_details.current_error_message.displayInTitleAreaDialog(this);
                // The OK button is null until the button bar is created, which happens after the
                // dialog area that owns the browse area.
                if (getButton(IDialogConstants.OK_ID) != null) {
                	getButton(IDialogConstants.OK_ID).setEnabled(false);
                }
            }
        }
        catch (Exception e) {            
            e.printStackTrace();
        }
    }
    
    public void handleLocationChange(BrowseAreaChangeEvent event_details)
    {
        try {
        	// Only records the chosen location. Validation of it happens through the browse area's
        	// current error in updatePageStatus.
        	this.valuesFilePath = bam.getSelectedConnectionPath();
        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }
    
    
    /**
     * interface to return the newly created criteria to the dialog caller. This 
     * includes an initial sanity check to guarantee that we are returning 
     * something that will be acceptable to the remainder of the package. 
     * <br>Precondition: - this method should be called AFTER the dialog is closed.
     * <br> Postcondition: - a KeywordMatchCriteria object is returned which should
     * now be inserted into the keyword match criteria list for the rule being edited
     * by the user.
     * @return  KeywordMatchCriteria object, or null if neither a keyword nor a value was given.
     */
    public KeywordMatchCriteria getCreatedKeyword() {
    	KeywordMatchCriteria created = null;
    	// The saved flag is read rather than the radio button, because this is called after the
    	// dialog closes and its widgets are disposed.
    	if ( specificValueSelected ) {
    		// An empty string can still come straight from the existing criteria, so length is
    		// checked as well as null.
    		if (    (value == null || value.length() == 0)   &&    (keyword == null || keyword.length() == 0)    ) {
    			//this is an unqualified value.  Do NOT create a criteria in this event...
    		} else {
    			// Either the keyword or the value may still be null here, but not both.
    			created = new KeywordMatchCriteria(
    				new ExpressionSupportingString(keyword, true, true), 
    				new ExpressionSupportingString(value, true, true), 
    				this.matchNotUsed
       			); 
    		}
    	} else {     /** EXTERNAL VALUES FILE CASE - we will want to create a Derivative of this Criteria */
    		// In file mode a criteria is always created, even with a null keyword or no chosen
    		// path. Any typed specific value is ignored.
    		created = new KeywordMatchFromFileCriteria(
                new ExpressionSupportingString(keyword, true, true), 
                this.valuesFilePath, 
                this.matchNotUsed
            ); 
    		
    	}
    	return created;
    }

}
