package com.ibm.tpf.sourcescan.ruleTemplates.sabretalk;

import com.ibm.tpf.sourcescan.composites.CompositeResources;
import com.ibm.tpf.sourcescan.templates.api.ITemplateChangeListener;
import com.ibm.tpf.sourcescan.templates.api.ITemplateInformationCollector;
import com.ibm.tpf.util.CommonControls;
import com.ibm.tpf.util.SystemMessagePackage;
import com.ibm.tpf.ztpf.sourcescan.core.SourceScanPlugin;
import com.ibm.tpf.ztpf.sourcescan.extensions.ExpressionDataManager;
import com.ibm.tpf.ztpf.sourcescan.extensions.ExpressionSupportingString;

import org.eclipse.rse.services.clientserver.messages.SystemMessage;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Text;
import org.eclipse.swt.widgets.Widget;

/**
 * Collects the text pattern and the match-in-source-only option for a Sabretalk general rule, and
 * tells the listener after each change whether the template is complete.
 */
public class SabretalkGeneralRuleTemplateComposite implements ITemplateInformationCollector, ModifyListener, Listener
{
    /**
     * Looked up once when the class loads. It is reported whenever the pattern is missing or
     * blank.
     */
    private static final SystemMessage SM_TEXT_PATTERN_MISSING = SourceScanPlugin.getDefault()
                                                                         .getPluginMessage("TPFVAL1244"); //$NON-NLS-1$

    private ITemplateChangeListener listener;
    private SabretalkGeneralRuleImplementation existingRule = null;

    private boolean preventEdit = false;
    private Text textToMatchEntry;
    private Button insertVariablesButton;
    private Button matchInSourceOnly;

    /**
     * Starts empty for a new rule. The constructor replaces it with the existing rule's list.
     */
    ExpressionDataManager variables = new ExpressionDataManager();

    // keeps track of the collected pattern to match
    ExpressionSupportingString collectedTextStringToMatch = null;
    // keeps track of match in source only option
    boolean isMatchInSourceOnly = false;

    /**
     * Constructor for SabretalkGeneralRuleTemplateComposite.
     * @param listener
     * @param existingRule
     */
    public SabretalkGeneralRuleTemplateComposite(ITemplateChangeListener listener, SabretalkGeneralRuleImplementation existingRule)
    {
       this.listener = listener;
       this.existingRule = existingRule;
       // The pattern, variables and option are copied here, so the getters return the existing
       // rule's values even if createComposite is never called.
       if (existingRule != null)
       {
           collectedTextStringToMatch = existingRule.getTextMatchPattern(); 
           variables = existingRule.getDefinedVariableList();
           isMatchInSourceOnly = existingRule.isMatchingInSourceOnly();
       }
    }

	/**
	 * Must run only after createComposite has built the controls. Because the modify listener is
	 * already attached, setText triggers modifyText, which replaces the pattern just read with one
	 * built from the field's text.
	 */
	private void initializeValues() {
        if (existingRule != null)
        {
        	collectedTextStringToMatch = existingRule.getTextMatchPattern(); 
        	if (collectedTextStringToMatch != null && collectedTextStringToMatch.getPattern() != null)
            {
                textToMatchEntry.setText(collectedTextStringToMatch.getPattern());
            }
        	// Setting a button's selection in code sends no SWT.Selection event, so the field is
        	// updated directly on the next line.
        	matchInSourceOnly.setSelection(existingRule.isMatchingInSourceOnly());
        	isMatchInSourceOnly = existingRule.isMatchingInSourceOnly();
        }
		
	}

    
	/**
	 * Sets whether the controls of the composite may be edited.
	 * @param editable
	 */
	public void setEditable(boolean editable) {
		// Read only in createComposite, so it takes effect only if set before the controls are
		// built.
		preventEdit = !editable;
	}

	/**
     * Create the composite
     * @param parent
     * @return Control
     */
    public Control createComposite(Composite parent)
    {
        Composite main = CommonControls.createComposite(parent);

        Composite matchTextEntryArea = CommonControls.createComposite(main, 3);

        CommonControls.createLabel(matchTextEntryArea, CompositeResources.getString("CollectPlainMatchTextDataComposite.textStringEntry")); //$NON-NLS-1$
        textToMatchEntry = CommonControls.createTextField(matchTextEntryArea, 1);

        insertVariablesButton = CommonControls.createPushButton(matchTextEntryArea, ExpressionDataManager.S_INSERT_EXPRESSION_BUTTON_TEXT);

        CommonControls.createLabel(matchTextEntryArea, ""); //$NON-NLS-1$
        CommonControls.createLabel(matchTextEntryArea, ExpressionDataManager.S_NO_EMBEDDED_EXPRESSIONS_SUPPORTED_NOTE, 2);
        // add a bit of space between the explanatory text and the checkbox 
        CommonControls.createLabel(matchTextEntryArea, ""); //$NON-NLS-1$

        matchInSourceOnly = CommonControls.createCheckbox(matchTextEntryArea, CompositeResources.getString("CollectPlainMatchTextDataComposite.matchInSourceOnly"), 3); //$NON-NLS-1$
        

        // Listeners are attached before the initial values are filled in, so filling the text
        // field also runs modifyText and validatePage.
        textToMatchEntry.addModifyListener(this);
        insertVariablesButton.addListener(SWT.Selection, this);
        matchInSourceOnly.addListener(SWT.Selection, this);


        if (existingRule != null)
        {
        	initializeValues();
        }
        // Applied after the values are loaded, so a read-only view still shows the existing rule.
        if (preventEdit)
        {
        	textToMatchEntry.setEnabled(false);
            insertVariablesButton.setEnabled(false);
        	matchInSourceOnly.setEnabled(false);
         }
        
        // Reports the starting state, so the listener knows whether the template is complete
        // before any user edit.
        validatePage();

        return main;
     }

    public ExpressionDataManager getDefinedVariableList()
    {
    	return variables;
    }

    /**
     * @see com.ibm.tpf.sourcescan.templates.api.ITemplateInformationCollector#isTemplateComplete()
     */
    public boolean isTemplateComplete()
    {
        if (getCurrentErrorMessage() == null)
        {
            return true;
        }
        return false;
    }

    /**
     * @see com.ibm.tpf.sourcescan.templates.api.ITemplateInformationCollector#getCurrentMessage()
     */
    public SystemMessagePackage getCurrentMessage()
    {
        SystemMessagePackage currentMessage = getCurrentErrorMessage();
        
        if (currentMessage == null)
        {
            currentMessage = getGeneralInfoMessage();
        }
        
        return currentMessage;
    }
    
    /**
     * @return general info message
     */
    private SystemMessagePackage getGeneralInfoMessage()
    {
        SystemMessagePackage generalInfo = new SystemMessagePackage(SourceScanPlugin.getDefault()
                            .getPluginMessage("TPFVAL1257"), null); //$NON-NLS-1$
        generalInfo.setUserResponsibilityStatus(SystemMessagePackage.PASSIVE_ERROR);
        
        return generalInfo;
    }
    
    /**
     * Looks at the most recently used page data to determine the error message
     * to display.
     * 
     * @return the error message to display.  null if there is none associated
     *         with the page contents
     */
    private SystemMessagePackage getCurrentErrorMessage()
    {
    	SystemMessagePackage errorMsg = null;
    	
    	// error messaging breaks down as follows:
        // 1) check if we are matching on text and no text has been entered
        //        - throw error message to enter text
        //  - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - -
        
        if ((collectedTextStringToMatch == null) || (collectedTextStringToMatch.getPattern() == null) || (collectedTextStringToMatch.getPattern().trim().length() == 0))
        {
            // A null pattern, null text or whitespace-only text such as "   " all count as
            // missing.
            errorMsg = new SystemMessagePackage(SM_TEXT_PATTERN_MISSING, null);
            errorMsg.setUserResponsibilityStatus(SystemMessagePackage.PASSIVE_ERROR);
        }

        return errorMsg;
    }
    
    /**
     * Send notification back to the wizard if the contents of the page are valid
     */
    private void validatePage()
    {
        SystemMessagePackage errorMsg = getCurrentErrorMessage();
        
        if (listener != null)
        {
            // Completeness is taken before errorMsg is replaced by the info message. After that
            // replacement, errorMsg is never null.
            boolean complete = errorMsg == null;
            
            if (errorMsg == null)
            {
                errorMsg = getGeneralInfoMessage(); 
            }
            listener.templateChanged(errorMsg, complete);
        }              
    }

    /**
     * Handles events for the composite's controls: the insert variables
     * button and the match in source only checkbox.
     * @param event
     */
    public void handleEvent(Event event)
    {
        if(event != null)
        {
            Widget widget = event.widget;
            if (widget != null)
            {
                if (widget.equals(insertVariablesButton))
                {
                    variables.handleInsertExpressionVariable(textToMatchEntry, CompositeResources.getString("CollectPlainMatchTextDataComposite.textStringEntry")); //$NON-NLS-1$
                }
                else if (widget.equals(matchInSourceOnly))
            	{
            		isMatchInSourceOnly = matchInSourceOnly.getSelection();
            	}
            }
        }
        // Runs for every event, including a null event or one from another widget.
        validatePage();
    }

    /**
     * Handles the update of the collected text pattern
     * @param event
     */
    public void modifyText(ModifyEvent event)
    {
        // keep track of what was entered
        collectedTextStringToMatch = new ExpressionSupportingString(textToMatchEntry.getText(), false, false);
        // Each keystroke replaces the pattern object with a new one built from the current text.
        validatePage();
    }
    
    /**
     * @return the text manager holding the definitions for the text pattern to match.
     */
    public ExpressionSupportingString getTextPatternToMatch()
    {
        return collectedTextStringToMatch;
    }
    
    /**
     * @return true if user wants match to occur in source only
     */
    public boolean isMatchInSourceOnly()
    {
        return isMatchInSourceOnly;
    }

    
}
