package com.ibm.tpf.sourcescan.composites;

import com.ibm.tpf.sourcescan.ruleTemplates.cpp.CPPInsertLineFixImplementation;
import com.ibm.tpf.sourcescan.templates.api.ITemplateChangeListener;
import com.ibm.tpf.sourcescan.templates.api.ITemplateInformationCollector;
import com.ibm.tpf.util.CommonControls;
import com.ibm.tpf.util.SystemMessagePackage;
import com.ibm.tpf.ztpf.sourcescan.core.SourceScanPlugin;
import com.ibm.tpf.ztpf.sourcescan.extensions.ExpressionDataManager;
import com.ibm.tpf.ztpf.sourcescan.util.TPFMigrationEventsFileUtility;

import org.eclipse.rse.services.clientserver.messages.SystemMessage;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Text;

/**
 * Composite to collect information for an Add new Line fix
 *
 * This composite will collect data to fill in the information for an 
 * CPPInsertLineFixImplementation fix
 * 
 */
public class CollectCPPInsertLineFixInfoComposite implements ITemplateInformationCollector, ModifyListener, Listener
{
	/**
	 * Value for the prompt for the fix description
	 */
	private final static String S_FIX_DESCRIPTION_TEXT_PROMPT = CompositeResources.getString("CollectCPPReplaceFixInfoComposite.fixDescriptionPrompt"); //$NON-NLS-1$
	/**
	 * Value for the group name for the add addition line text entry group
	 */
	private final static String S_INSERT_TEXT_GROUP_NAME = CompositeResources.getString("CollectCPPInsertLineFixInfoComposite.additonalTextGroupName"); //$NON-NLS-1$
	/**
	 * Value for the text entry prompt label
	 */
	private final static String S_TEXT_ENTRY_PROMPT_LABEL = CompositeResources.getString("CollectCPPInsertLineFixInfoComposite.linesToInsertPrompt"); //$NON-NLS-1$
	/**
	 * Value for the location group name
	 */
	private final static String S_LOCATION_GROUP_NAME = CompositeResources.getString("CollectCPPInsertLineFixInfoComposite.locationGroupName"); //$NON-NLS-1$
	/**
	 * Value for the line above matched line radio button
	 */
	private final static String S_LINE_ABOVE_RADIO_NAME = CompositeResources.getString("CollectCPPInsertLineFixInfoComposite.lineAboveRadio"); //$NON-NLS-1$
	/**
	 * Value for the line below matched line radio button
	 */
	private final static String S_LINE_BELOW_RADIO_NAME = CompositeResources.getString("CollectCPPInsertLineFixInfoComposite.lineBelowRadio"); //$NON-NLS-1$
	/**
	 * Value for the beginning of file radio button
	 */
	private final static String S_FIRST_LINE_RADIO_NAME = CompositeResources.getString("CollectCPPInsertLineFixInfoComposite.firstLine"); //$NON-NLS-1$
	/**
	 * value for the last line option
	 */
	private final static String S_LAST_LINE_RADIO_NAME = CompositeResources.getString("CollectCPPInsertLineFixInfoComposite.lastLine"); //$NON-NLS-1$
	/**
	 * value for the specified line option
	 */
	private final static String S_AFTER_LINE_RADIO_NAME = CompositeResources.getString("CollectCPPInsertLineFixInfoComposite.specifiedLineNumberRadio"); //$NON-NLS-1$
	//Messages
	/**
	 * General information message
	 */
	private final static SystemMessage SM_GENERAL_TEMPLATE_INFORMATION_MSG = SourceScanPlugin.getDefault().getPluginMessage("TPFVAL1240"); //$NON-NLS-1$
	/**
	 * Message to indicate that the description for this fix has not been specified
	 */
	private final static SystemMessage SM_FIX_DESCRIPTION_MISSING = SourceScanPlugin.getDefault().getPluginMessage("TPFVAL1204"); //$NON-NLS-1$
	/**
	 * Message to indicate that the text to insert has not been specified
	 */
	private final static SystemMessage SM_MSG_CPP_INSERT_TEMPLATE_INSERTION_TEXT_MISSING = SourceScanPlugin.getDefault().getPluginMessage("TPFVAL1241"); //$NON-NLS-1$
	/**
	 * Message to indicate that the a line number has not been selected
	 */
	private final static SystemMessage SM_MSG_CPP_INSERT_TEMPLATE_LINE_NUMBER_MISSING = SourceScanPlugin.getDefault().getPluginMessage("TPFVAL1242"); //$NON-NLS-1$
	/**
	 * Message to indicate that the line number is not valid
	 */
	private final static SystemMessage SM_MSG_CPP_INSERT_TEMPLATE_LINE_NUMBER_INVALID = SourceScanPlugin.getDefault().getPluginMessage("TPFVAL1243"); //$NON-NLS-1$
	/**
	 * Message to indicate that the line number is negative
	 */
	private final static SystemMessage SM_MSG_CPP_INSERT_TEMPLATE_NEGATIVE_LINE = SourceScanPlugin.getDefault().getPluginMessage("TPFVAL1260"); //$NON-NLS-1$
	/**
	 *  Maximum allowed line number exceeded
	 */
	private final static SystemMessage SM_MSG_CPP_INSERT_TEMPLATE_MAX_EXCEEDED = SourceScanPlugin.getDefault().getPluginMessage("TPFVAL1261"); //$NON-NLS-1$
	
	//Controls
	private Text fixDescriptionEntry;  // user inputs the fix description
	private Button insertFixVariableButton; // user can press for auto-insert dialog for config variables.
	private Text insertionTextEntry;  // users can enter the line to be inserted
	private Button insertTextVariableButton; // allows users to choose from a list of config vars
	private Button lineAboveRadioButton; // radio button selection for placement of new line
	private Button lineBelowRadioButton;// radio button selection for placement of new line
	private Button firstLineRadioButton;// radio button selection for placement of new line
	private Button lastLineRadioButton;// radio button selection for placement of new line
	private Button specifiedLineRadioButton;// radio button selection for placement of new line
	private Text lineNumberEntry;  // user enters specified line number to go after
	
	/**
	 * List of variables that could be returned from expressions
	 */
	private ExpressionDataManager variables;
	/**
	 * The listener who is called when the properties of this template page change
	 */
	private ITemplateChangeListener parentListner;
	/**
	 * Flag to indicate if editable
	 */
	private boolean preventEdit = false;
	
	/**
	 * optional existing fix to populate initial data from
	 */
	private CPPInsertLineFixImplementation existingFix = null;
	
	/**
	 * current value of fix description, updated by user at runtime, whatever the
	 * user has entered so far
	 */
	private String fixDescription = null;

	/**
	 * current value of additional lines, updated by user at runtime, whatever the
	 * user has entered so far
	 */
	private String[] additionalCodeLines = null;

	/**
	 * current value of line number to insert after, updated by user at runtime, whatever the
	 * user has entered so far.
	 * Special values: -10 above the matched line, -11 below the matched line,
	 * 1 first line of the file, -12 after the last line of the file
	 */
	private int collectedLineNumber = -10;

	/**
	 * Constructor
	 * @param variables the reference to the variable list
	 * @param parentListener the listener to report that information on the wizard page has 
	 * changed
	 */
	public CollectCPPInsertLineFixInfoComposite(ExpressionDataManager variables, ITemplateChangeListener parentListener)
	{
		// Without an existing fix, collectedLineNumber stays -10 (above the matched line), which
		// matches the radio selected by default in createControls.
		this.variables = variables;
		this.parentListner = parentListener;
	}
	
	/**
	 * Constructor
	 * @param variables the reference to the variable list
	 * @param parentListener the listener to report that information on the wizard page has 
	 * changed
	 * @param existingFix optional existing fix to populate initial data from
	 */
	public CollectCPPInsertLineFixInfoComposite(ExpressionDataManager variables, CPPInsertLineFixImplementation existingFix, ITemplateChangeListener parentListener) {
		this.variables = variables;
		this.parentListner = parentListener;
		// The saved values are copied into the fields here as well as in initialize, so getFix
		// returns the existing fix even if createControls is never called.
		if (null != existingFix) {
			this.existingFix = existingFix;
			this.fixDescription = existingFix.getUnresolvedFixDescription(); 
			this.additionalCodeLines = existingFix.getAdditionalLineText(); 
			this.collectedLineNumber = existingFix.getLineToInsertAfter();
		}
		

	}
	
	/* (non-Javadoc)
	 * @see com.ibm.tpf.sourcescan.templates.api.ITemplateInformationCollector#createControls(org.eclipse.swt.widgets.Composite)
	 */
	public void createControls(Composite parent)
	{
		// Outer single-column container; the description row, the insertion group and the location
		// group stack vertically inside it.
		Composite main = CommonControls.createComposite(parent, 1);
		
		//create the fix description entry
		Composite fixDescriptionEntryArea = CommonControls.createComposite(main, 3);
		CommonControls.createLabel(fixDescriptionEntryArea, S_FIX_DESCRIPTION_TEXT_PROMPT);
		fixDescriptionEntry = CommonControls.createTextField(fixDescriptionEntryArea, 1);
		insertFixVariableButton = CommonControls.createPushButton(fixDescriptionEntryArea, ExpressionDataManager.S_INSERT_MATCHED_VALUE_BUTTON_TEXT);
		
		fixDescriptionEntry.addModifyListener(this);
		insertFixVariableButton.addListener(SWT.Selection, this);
		
		//create the insertion text area
		Group insertionTextEntryGroup = CommonControls.createGroup(main, S_INSERT_TEXT_GROUP_NAME, 2);
		CommonControls.createLabel(insertionTextEntryGroup, S_TEXT_ENTRY_PROMPT_LABEL, 2);
		insertionTextEntry = CommonControls.createMultiLineTextArea(insertionTextEntryGroup, 1, 100);
		insertTextVariableButton = CommonControls.createPushButton(insertionTextEntryGroup, ExpressionDataManager.S_INSERT_MATCHED_VALUE_BUTTON_TEXT);
		
		insertionTextEntry.addModifyListener(this);
		insertTextVariableButton.addListener(SWT.Selection, this);		
		
		
		//create the line number selection
		Group locationArea = CommonControls.createGroup(main, S_LOCATION_GROUP_NAME, 2);
		lineAboveRadioButton = CommonControls.createRadioButton(locationArea, S_LINE_ABOVE_RADIO_NAME, 2);
		lineBelowRadioButton = CommonControls.createRadioButton(locationArea, S_LINE_BELOW_RADIO_NAME, 2);
		firstLineRadioButton = CommonControls.createRadioButton(locationArea, S_FIRST_LINE_RADIO_NAME, 2);
		lastLineRadioButton = CommonControls.createRadioButton(locationArea, S_LAST_LINE_RADIO_NAME, 2);
		specifiedLineRadioButton = CommonControls.createRadioButton(locationArea, S_AFTER_LINE_RADIO_NAME);
		lineNumberEntry = CommonControls.createTextField(locationArea, 1);
		//by default, the new line is inserted above the matched line
		lineAboveRadioButton.setSelection(true);
		// The line number field is enabled only while the specified-line radio is selected;
		// initialize and handleEvent keep it in step.
		lineNumberEntry.setEnabled(false);
		
		lineAboveRadioButton.addListener(SWT.Selection, this);
		lineBelowRadioButton.addListener(SWT.Selection, this);
		firstLineRadioButton.addListener(SWT.Selection, this);
		lastLineRadioButton.addListener(SWT.Selection, this);
		specifiedLineRadioButton.addListener(SWT.Selection, this);
		
		lineNumberEntry.addModifyListener(this);
		
		// This must run after every control and listener exists, because initialize writes to all
		// the controls and the modify events it triggers read them all through collectData.
		initialize();
		
		// This is checked after initialize, which may re-enable lineNumberEntry, so a read-only
		// form stays fully disabled.
		if(preventEdit)
		{
			fixDescriptionEntry.setEnabled(false);
			insertFixVariableButton.setEnabled(false);
			insertionTextEntry.setEnabled(false);
			insertTextVariableButton.setEnabled(false);
			lineAboveRadioButton.setEnabled(false);
			lineBelowRadioButton.setEnabled(false);
			firstLineRadioButton.setEnabled(false);
			lastLineRadioButton.setEnabled(false);
			specifiedLineRadioButton.setEnabled(false);
			lineNumberEntry.setEnabled(false);
		}
		
		// Reports the initial status to the listener even if no field is ever changed.
		validatePage();
	}	
	
	/**
	 * Set the inital values of the controls based on the saved information from an existing fix
	 */
	private void initialize() {
		if (null != existingFix) {
			// Clears the default above-line selection so that exactly one radio ends up selected,
			// chosen from the saved line number.
			lineAboveRadioButton.setSelection(false);
			if (null != existingFix.getUnresolvedFixDescription()) {
				fixDescription = existingFix.getUnresolvedFixDescription();
				fixDescriptionEntry.setText(fixDescription);
			}
			if (null != existingFix.getAdditionLinesAsFlatString()) {
				additionalCodeLines = existingFix.getAdditionalLineText();
				insertionTextEntry.setText(existingFix.getAdditionLinesAsFlatString());
			}
			// 1 is the first-line code, so a saved fix that targets line 1 reopens with the
			// first-line radio rather than the specified-line field.
			if (1 == existingFix.getLineToInsertAfter()) {
				firstLineRadioButton.setSelection(true);
			}
			else if (-12 == existingFix.getLineToInsertAfter()) {
				lastLineRadioButton.setSelection(true);
			}
			else if (-10 == existingFix.getLineToInsertAfter()) {
				lineAboveRadioButton.setSelection(true);
			}
			else if (-11 == existingFix.getLineToInsertAfter()) {
				lineBelowRadioButton.setSelection(true);
			}
			else {
				// Any other value is a concrete line; for example 25 is shown as "25" with the
				// specified-line radio selected.
				specifiedLineRadioButton.setSelection(true);
				lineNumberEntry.setText(new StringBuilder().append(existingFix.getLineToInsertAfter()).toString());
			}
			// The setText calls above fire modifyText, which runs collectData against controls
			// that are not fully set yet; storing the saved number again here undoes whatever
			// value that produced.
			collectedLineNumber = existingFix.getLineToInsertAfter();
			lineNumberEntry.setEnabled(specifiedLineRadioButton.getSelection());
		}
	}
	
	
	/* (non-Javadoc)
	 * @see com.ibm.tpf.sourcescan.templates.api.ITemplateInformationCollector#getDefinedVariableList()
	 */
	public ExpressionDataManager getDefinedVariableList()
	{
		return variables;
	}
	
	/* (non-Javadoc)
	 * @see org.eclipse.swt.events.ModifyListener#modifyText(org.eclipse.swt.events.ModifyEvent)
	 */
	public void modifyText(ModifyEvent arg0)
	{
		// Any text change collects the data again and revalidates; see getCurrentErrorMessage.
		validatePage();
		
	}
	
	/**
	 * Gets the new lines for these lines 
	 * @return the the new lines to be used
	 */
	private String[] getSeperatedLines()
	{
		String[] result = null;
		// Lines are split on CR LF pairs only; the result is null only if the widget returns null
		// text.
		String newLineChar = "\r\n"; //$NON-NLS-1$
		String allLines = insertionTextEntry.getText();
		if(allLines != null)
			result = TPFMigrationEventsFileUtility.getSeparatedTokens(allLines, newLineChar);
		return result;
	}

	
	/* (non-Javadoc)
	 * @see org.eclipse.swt.widgets.Listener#handleEvent(org.eclipse.swt.widgets.Event)
	 */
	public void handleEvent(Event event)
	{
		if(event != null && event.widget != null)
		{
			// The two push buttons insert a variable into their own field; any other widget
			// reaching this point is one of the location radios.
			if(event.widget.equals(insertFixVariableButton))
				variables.handleInsertExpressionVariable(fixDescriptionEntry, S_FIX_DESCRIPTION_TEXT_PROMPT);
			else if(event.widget.equals(insertTextVariableButton))
				variables.handleInsertVariableValue(insertionTextEntry, S_TEXT_ENTRY_PROMPT_LABEL);
			else
			{
				//only one of the buttons will be on at a time since they are radio buttons
				boolean useSpecifiedLine = specifiedLineRadioButton.getSelection();
				// SWT sends Selection to both the radio being cleared and the one being set, so
				// reading the specified radio's state gives the final state for either event.
				lineNumberEntry.setEnabled(useSpecifiedLine);
				
			}
				
		}
		
		// A radio change alters which checks apply, so every event ends in validation.
		validatePage();		
	}
	
	/**
	 * Runs the logic to decide if the current page information is valid or not and reports
	 * messages back to the template listener
	 */
	private void validatePage()
	{
	    // determine and report template status
        SystemMessagePackage errorMsg = getCurrentErrorMessage();
        // Completion is decided before errorMsg may be replaced by the information message, so the
        // listener gets a non-null message in both cases.
        boolean templateComplete = (errorMsg == null);
        if(errorMsg == null)  // check for general information message
        	errorMsg = getGeneralInfoMessage();
 
        if(parentListner != null)
            parentListner.templateChanged(errorMsg, templateComplete);
		
		// Variable buttons are enabled only when a variable list exists, since handleEvent calls
		// it without a null check.
		updateButtonStatus();
	}
	
	/**
	 * Gets the template general information message.
	 * 
	 * @return the general information message. Never <b>null</b>.
	 */
	private SystemMessagePackage getGeneralInfoMessage()
	{
	    SystemMessagePackage generalInfo = new SystemMessagePackage(SM_GENERAL_TEMPLATE_INFORMATION_MSG, null);
	    generalInfo.setUserResponsibilityStatus(SystemMessagePackage.PASSIVE_ERROR);
	    return generalInfo;
	}	
	
    /**
     * Gets the current status SystemMessagePackage. That is, it returns the error message that may
     * currently be relevant to the user. If no error condition is present, it returns a general information
     * message.
     * 
     * @return the current message. Never <b>null</b>.
     */
    public SystemMessagePackage getCurrentMessage()
    {
        SystemMessagePackage currentMessage = getCurrentErrorMessage();
        if(currentMessage == null)
            currentMessage = getGeneralInfoMessage();   
        return currentMessage;
    }
	
	/**
	 * gets the current data form the display and stores it in local
	 * fix values.  This is needed because the entries will be disposed after the owning dialog
	 * has been closed.
	 */
	private void collectData() {
		// The controls are read only while they exist and are not disposed; otherwise the last
		// collected values are kept, so getFix still works after the dialog closes.
		if ((null != lineNumberEntry) && (!lineNumberEntry.isDisposed())) {
			fixDescription = fixDescriptionEntry.getText();
			additionalCodeLines = this.getSeperatedLines();
			
			if (lineAboveRadioButton.getSelection()) {
				// The codes are -10 above, -11 below, 1 first line and -12 after the last line;
				// they must match the ones in initialize.
				collectedLineNumber = -10;
			}
			else if (lineBelowRadioButton.getSelection()) {
				collectedLineNumber = -11;
			}
			else if (firstLineRadioButton.getSelection()) {
				collectedLineNumber = 1;
			}
			else if (lastLineRadioButton.getSelection()) {
				collectedLineNumber = -12;
			}
			else if (specifiedLineRadioButton.getSelection()) {
				String lineNumberValue = lineNumberEntry.getText();
				try {
					// An entry that fails to parse falls back to -10; getCurrentErrorMessage still
					// reports it as invalid because it parses the raw text again.
					collectedLineNumber = Integer.parseInt(lineNumberValue);
				}
				catch (NumberFormatException e) {
					// value has not been entered yet, insert above matched line is the default
					collectedLineNumber = -10;
				}	
			}
		}
	}
	
	/**
	 * Gets the error message.
	 * 
	 * @return error message or <b>null</b> if none.
	 */
	private SystemMessagePackage getCurrentErrorMessage()
	{
		// Calling this also refreshes the cached fields from the controls, so isTemplateComplete
		// and getCurrentMessage update the data that getFix returns.
		collectData();
		SystemMessagePackage errorMsg = null;
		String lineNumberValue = null;
		// After disposal the check uses the cached number as text; for example -12 becomes "-12".
		if ((null != lineNumberEntry) && (!lineNumberEntry.isDisposed()))
			lineNumberValue = lineNumberEntry.getText();
		else
			lineNumberValue = new StringBuilder().append(collectedLineNumber).toString();
		
		
		// check to make sure all required fields are not "missing"
		if (null == fixDescription || fixDescription.trim().length() == 0) 
		{
			//check for the fix description missing case
			errorMsg = new SystemMessagePackage(SM_FIX_DESCRIPTION_MISSING, null);
			errorMsg.setUserResponsibilityStatus(SystemMessagePackage.PASSIVE_ERROR);
		}
		else if (null == additionalCodeLines || additionalCodeLines.length == 0 || (additionalCodeLines[0] == null) || (additionalCodeLines[0].trim().length() == 0))
		{
			// Only the first line has to be non-blank; later lines may be empty.
			errorMsg = new SystemMessagePackage(SM_MSG_CPP_INSERT_TEMPLATE_INSERTION_TEXT_MISSING, null);
			errorMsg.setUserResponsibilityStatus(SystemMessagePackage.PASSIVE_ERROR);
		}
		// if line number option is choosen, make sure user entered a value
		else if ((null != specifiedLineRadioButton) && (!specifiedLineRadioButton.isDisposed()) 
				&& (specifiedLineRadioButton.getSelection()) 
				&& ((null == lineNumberValue) || (lineNumberValue.trim().length()==0)))
		{
			// Missing-field messages use status 1; out-of-range and unparseable line numbers use
			// status 2.
			errorMsg = new SystemMessagePackage(SM_MSG_CPP_INSERT_TEMPLATE_LINE_NUMBER_MISSING, null);
			errorMsg.setUserResponsibilityStatus(SystemMessagePackage.PASSIVE_ERROR);
		}
		// check line number is valid
		else if ((null != specifiedLineRadioButton) && (!specifiedLineRadioButton.isDisposed())
				&& (specifiedLineRadioButton.getSelection()) ) {
			
			try {
				// Overwrites collectedLineNumber with the parsed value, including out-of-range
				// values such as 0 that are reported below.
				collectedLineNumber = Integer.parseInt(lineNumberValue);
				// A specified line must be 1 or more; negative entries could otherwise equal the
				// special codes -10, -11 and -12.
				if (collectedLineNumber < 1)
				{
					errorMsg = new SystemMessagePackage(SM_MSG_CPP_INSERT_TEMPLATE_NEGATIVE_LINE, null);
					errorMsg.setUserResponsibilityStatus(SystemMessagePackage.PROACTIVE_ERROR);
				} else if (collectedLineNumber >= Integer.MAX_VALUE) {
					// parseInt throws for anything above Integer.MAX_VALUE, so this branch is
					// reached only for exactly 2147483647; larger entries get the invalid-number
					// message instead.
					errorMsg = new SystemMessagePackage(SM_MSG_CPP_INSERT_TEMPLATE_MAX_EXCEEDED, 
							new String[] { new StringBuilder().append(collectedLineNumber).toString(), new StringBuilder().append(Integer.MAX_VALUE).toString() });
					errorMsg.setUserResponsibilityStatus(SystemMessagePackage.PROACTIVE_ERROR);
				}
			}
			catch (NumberFormatException e) {
				// can't be parsed to an integer
				errorMsg = new SystemMessagePackage(SM_MSG_CPP_INSERT_TEMPLATE_LINE_NUMBER_INVALID, new String[]{lineNumberValue});
				errorMsg.setUserResponsibilityStatus(SystemMessagePackage.PROACTIVE_ERROR);
			}
		}
		return errorMsg;
	}
	
	/* (non-Javadoc)
	 * @see com.ibm.tpf.sourcescan.templates.api.ITemplateInformationCollector#isTemplateComplete()
	 */
	public boolean isTemplateComplete()
	{
		// Runs the same checks as validatePage, including the collectData refresh, but reports
		// nothing to the listener.
		if (getCurrentErrorMessage() == null)
			return true;
		else
			return false;
	}

	private void updateButtonStatus()
	{
		insertFixVariableButton.setEnabled(variables != null && !preventEdit);
		insertTextVariableButton.setEnabled(variables != null && !preventEdit);
	}
	
	/**
	 * Generates the object that represents the template that was generated
	 * from all the choices and selections in this collector
	 * 
	 * @return object that represents this template
	 */
	public CPPInsertLineFixImplementation getFix() {
		// Built from the cached fields rather than the controls, so it reflects the last
		// validation pass and can be called after the controls are disposed.
		return new CPPInsertLineFixImplementation(fixDescription, additionalCodeLines, collectedLineNumber);
	}
	/* (non-Javadoc)
	 * @see com.ibm.tpf.sourcescan.templates.api.ITemplateInformationCollector#setEditable(boolean)
	 */
	public void setEditable(boolean editable) {
		// Read only in createControls, so it must be set before that call to take effect.
		this.preventEdit = !editable;		
	}
}
