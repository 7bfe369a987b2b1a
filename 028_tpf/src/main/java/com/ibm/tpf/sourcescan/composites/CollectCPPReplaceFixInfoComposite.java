package com.ibm.tpf.sourcescan.composites;

import com.ibm.tpf.sourcescan.ruleTemplates.cpp.CPPReplaceTextFixImplemenation;
import com.ibm.tpf.sourcescan.templates.api.ITemplateChangeListener;
import com.ibm.tpf.sourcescan.templates.api.ITemplateInformationCollector;
import com.ibm.tpf.util.CommonControls;
import com.ibm.tpf.util.SystemMessagePackage;
import com.ibm.tpf.ztpf.sourcescan.core.SourceScanPlugin;
import com.ibm.tpf.ztpf.sourcescan.extensions.ExpressionDataManager;

import org.eclipse.rse.services.clientserver.messages.SystemMessage;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Text;

/**
 * Composite to collect information for an entry form the user to replace the match text
 *
 * This composite will collect data to fill in the information for an 
 * CPPReplaceTextFixImplemenation fix
 * 
 */
public class CollectCPPReplaceFixInfoComposite implements ITemplateInformationCollector, ModifyListener, Listener
{

	
	/**
	 * Value for the prompt for the replacement text
	 */
	private final static String S_REPLACEMENT_TEXT_PROMPT = CompositeResources.getString("CollectCPPReplaceFixInfoComposite.replacementTextPrompt"); //$NON-NLS-1$
	/**
	 * Value for the prompt for the fix description
	 */
	private final static String S_FIX_DESCRIPTION_TEXT_PROMPT = CompositeResources.getString("CollectCPPReplaceFixInfoComposite.fixDescriptionPrompt"); //$NON-NLS-1$
	
	//Messages
	/**
	 * General information message
	 */
	private final static SystemMessage SM_GENERAL_TEMPLATE_INFORMATION_MSG = SourceScanPlugin.getDefault().getPluginMessage("TPFVAL1239"); //$NON-NLS-1$
	/**
	 * Message to indicate that the description for this fix has not been specified
	 */
	private final static SystemMessage SM_FIX_DESCRIPTION_MISSING = SourceScanPlugin.getDefault().getPluginMessage("TPFVAL1204"); //$NON-NLS-1$
	
	//Controls
	private Text fixDescriptionEntry;  // user inputs the fix description
	private Button insertFixVariableButton; // user can press for auto-insert dialog for configmatch vars.
	private Text replacementTextEntry;  // users can enter the replacement text
	private Button insertVariableButton; // allows users to choose from a list of config vars
	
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
	private CPPReplaceTextFixImplemenation existingFix = null;
	/**
	 * current value of text replacement, updated by user at runtime, whatever the
	 * user has entered so far
	 */
	private String replacementText = null;
	/**
	 * current value of fix description, updated by user at runtime, whatever the
	 * user has entered so far
	 */
	private String fixDescription = null;

	/**
	 * Constructor
	 * @param variables the reference to the variable list
	 * @param parentListener the listener to report that information on the wizard page has 
	 * changed
	 */
	public CollectCPPReplaceFixInfoComposite(ExpressionDataManager variables, ITemplateChangeListener parentListener)
	{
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
	public CollectCPPReplaceFixInfoComposite(ExpressionDataManager variables, CPPReplaceTextFixImplemenation existingFix, ITemplateChangeListener parentListener) {
		this.variables = variables;
		this.parentListner = parentListener;
		// The fields are filled here so getFix returns the saved values even if the controls are
		// never created.
		if (null != existingFix) {
			this.existingFix = existingFix;
			this.replacementText = existingFix.getReplacementText();
			this.fixDescription = existingFix.getUnresolvedFixDescription(); 
		}
	}
	
	/* (non-Javadoc)
	 * @see com.ibm.tpf.sourcescan.templates.api.ITemplateInformationCollector#createControls(org.eclipse.swt.widgets.Composite)
	 */
	public void createControls(Composite parent)
	{
		// Three columns: each row is a label, a text field and a variable button.
		Composite main = CommonControls.createComposite(parent, 3);
		
		CommonControls.createLabel(main, S_FIX_DESCRIPTION_TEXT_PROMPT);
		fixDescriptionEntry = CommonControls.createTextField(main, 1);
		insertFixVariableButton = CommonControls.createPushButton(main, ExpressionDataManager.S_INSERT_MATCHED_VALUE_BUTTON_TEXT);
		
		CommonControls.createLabel(main, S_REPLACEMENT_TEXT_PROMPT);
		replacementTextEntry = CommonControls.createTextField(main, 1);
		insertVariableButton = CommonControls.createPushButton(main, ExpressionDataManager.S_INSERT_MATCHED_VALUE_BUTTON_TEXT);
		
		
		replacementTextEntry.addModifyListener(this);
		insertVariableButton.addListener(SWT.Selection, this);
		fixDescriptionEntry.addModifyListener(this);
		insertFixVariableButton.addListener(SWT.Selection, this);
		
		// Runs after the listeners are attached, so its setText calls go through modifyText.
		initialize();
		
		// Checked after initialize, so the loaded values are shown before the fields are disabled.
		if(preventEdit)
		{
			replacementTextEntry.setEnabled(false);
			fixDescriptionEntry.setEnabled(false);
		}
		// Reports the initial status to the listener even if no field is ever changed.
		validatePage();
	}		
	
	/**
	 * Set the inital values of the controls based on the saved information from an existing fix
	 */
	private void initialize() {
		if (null != existingFix) {
			if (null != existingFix.getReplacementText()) {
				replacementText = existingFix.getReplacementText();
				replacementTextEntry.setText(replacementText);
			}
			if (null != existingFix.getUnresolvedFixDescription()) {
				// The description is read again from the saved fix because the replacement setText
				// above fired modifyText, which copied the still-empty description field into
				// fixDescription.
				fixDescription = existingFix.getUnresolvedFixDescription();
				fixDescriptionEntry.setText(fixDescription);
			}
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
		// Both fields are read again on every change, whichever entry fired the event.
		replacementText = replacementTextEntry.getText();
		fixDescription = fixDescriptionEntry.getText();
		validatePage();
	}
	
	/* (non-Javadoc)
	 * @see org.eclipse.swt.widgets.Listener#handleEvent(org.eclipse.swt.widgets.Event)
	 */
	public void handleEvent(Event event)
	{
		if(event != null && event.widget != null)
		{
			if(event.widget.equals(insertVariableButton))
				variables.handleInsertVariableValue(replacementTextEntry, S_REPLACEMENT_TEXT_PROMPT);
			else if(event.widget.equals(insertFixVariableButton))
				variables.handleInsertExpressionVariable(fixDescriptionEntry, S_FIX_DESCRIPTION_TEXT_PROMPT);
				
		}
		// Validation runs for any event, including events from other widgets.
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
        // listener always receives a non-null message.
        boolean templateComplete = (errorMsg == null);
        if(errorMsg == null)  // fall back to the general information message
        	errorMsg = getGeneralInfoMessage();
 
        if(parentListner != null)
            parentListner.templateChanged(errorMsg, templateComplete);
		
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
	 * Only the description is required; the replacement text is never checked and may be empty.
	 * Only the cached fields are read here, and modifyText keeps them current.
	 */
	private SystemMessagePackage getCurrentErrorMessage()
	{
		SystemMessagePackage errorMsg = null;
		
		// check to make sure all required fields are not "missing"
		if (null == fixDescription || fixDescription.trim().length() == 0) 
		{
			//check for the fix description missing case
			errorMsg = new SystemMessagePackage(SM_FIX_DESCRIPTION_MISSING, null);
			errorMsg.setUserResponsibilityStatus(SystemMessagePackage.PASSIVE_ERROR);
		}
		
		return errorMsg;
	}
	/* (non-Javadoc)
	 * @see com.ibm.tpf.sourcescan.templates.api.ITemplateInformationCollector#isTemplateComplete()
	 */
	public boolean isTemplateComplete()
	{
		if (getCurrentErrorMessage() == null)
			return true;
		else
			return false;
	}

	private void updateButtonStatus()
	{
		// Enabled only when a variable list exists, since handleEvent calls it without a null
		// check, and only when the fields are editable.
		insertVariableButton.setEnabled(variables != null && !preventEdit);
		insertFixVariableButton.setEnabled(variables != null && !preventEdit);
	}
	
	/**
	 * Generates the object that represents the template that was generated
	 * from all the choices and selections in this collector
	 * 
	 * @return object that represents this template
	 */
	public CPPReplaceTextFixImplemenation getFix() {
		// Uses the cached fields, so it still works after the controls are disposed;
		// replacementText can still be null if no modify event has fired since construction.
		return new CPPReplaceTextFixImplemenation(fixDescription, replacementText);
	}

	/* (non-Javadoc)
	 * @see com.ibm.tpf.sourcescan.templates.api.ITemplateInformationCollector#setEditable(boolean)
	 */
	public void setEditable(boolean editable) {
		// Read only in createControls, so it must be set before that call to take effect.
		this.preventEdit = !editable;		
	}

}
