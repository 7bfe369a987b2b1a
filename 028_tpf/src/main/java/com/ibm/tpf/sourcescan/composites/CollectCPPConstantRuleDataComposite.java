package com.ibm.tpf.sourcescan.composites;

import com.ibm.tpf.sourcescan.ruleTemplates.cpp.CPPConstantRuleImplementation;
import com.ibm.tpf.sourcescan.templates.api.ITemplateChangeListener;
import com.ibm.tpf.sourcescan.templates.api.ITemplateInformationCollector;
import com.ibm.tpf.util.CommonControls;
import com.ibm.tpf.util.SystemMessagePackage;
import com.ibm.tpf.ztpf.sourcescan.core.SourceScanPlugin;
import com.ibm.tpf.ztpf.sourcescan.extensions.ExpressionDataManager;
import com.ibm.tpf.ztpf.sourcescan.extensions.ExpressionSupportingString;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Text;

/**
 * CollectCPPConstantRuleDataComposite will present a small form to allow the
 * user to enter the constant description for the constant rule they are currently
 * editing. If a constant rule is not passed in when creatined the composite
 * fields will be filed in "null" spots and the user will be required to enter
 * the data for a new rule. If a rule is passed in, the spots in the rule
 * marked "exist" will be populated and the user will be allowed to edit. This
 * allos the user to easily edit the discrete parts of a rule in separate
 * simple GUI controls.
 * The constant being placed in this UI will be placed intot he generic ExpressionSupportingString object.
 * This object uses delimeters to allow multiple regualr expressions to be 
 * combined into one "rules" string.
 * 
 *
 */
public class CollectCPPConstantRuleDataComposite implements ModifyListener, Listener, ITemplateInformationCollector {
    
    /**
     *Message to be presented to the user that prompts them to enter the
     *various fields needed in the constant rule.
     */
    private static final String S_CONSTANT_VALUE_PROMPT = 
        CompositeResources.getString("CollectCPPConstantRuleDataComposite.constantNameEntry"); //$NON-NLS-1$
    
    
    /**
     *  Note to tell the user that constant rules supporting a null value not not allows.
     *  Constant rules must have something to scan for to be used from this editor.
     */
    private static final String S_BLANK_CONSTANT_NOTE = 
        CompositeResources.getString("CollectCPPConstantRuleDataComposite.blankNameNote"); //$NON-NLS-1$
    

    /**
     * Entry fields for the constant rule name variable. This is the
     * variable name that will be used in the remainder of the rule to describe
     * what constants to search for it will accept regular text and regular
     * expressions or variables specified in regular expressions.
     */
    Text constantValueEntry;
    
    /**
     * Button pressed by the user to start the variable insertion
     */
    Button insertConstantVariable;
    
    /**
     * Listener to the change so it can pass on its current message and status
     */
    ITemplateChangeListener changeListener;
    
    
    /**
     * The existing rule to be edited. If null created a new rule, if non-null
     * initialize fields in the composite with the rule descripton for the
     * rule passed in.
     */
    CPPConstantRuleImplementation existingRule = null;
    
    
    /**
     * Prevents the user from editing the page
     */
    private boolean preventEdit = false;
    
    
    /**
     * This represents a list of variables with their descriptions which are 
     * able to be used in this view to help with refinemnet of the regular
     * expressions
     */
    ExpressionDataManager variables = new ExpressionDataManager();
    
    
    /**
     * This is the object that will collect the user input. It is placed in the
     * variables field in the ExpressionSupportingString. This will allow us
     * to collect any delimeters that need to be located in the text (this may
     * be a listing of regular expressions delimited by commas).
     */
    ExpressionSupportingString collectedConstantPattern = null;
    
    
    /**
     * @param parentListener the change listener to pass changes to
     */
    public CollectCPPConstantRuleDataComposite(ITemplateChangeListener parentListener)
    {
        changeListener = parentListener;
    }
    
    
    /**
     * @param parentListener The Change listener to pass change information
     * {@link com.ibm.tpf.sourcescan.composites.CollectCPPConstantRuleDataComposite#CollectCPPConstantRuleDataComposite(ITemplateChangeListener)}
     * @param existingRule An existing rule that needs to be displayed for edit (or deleted)
     */
    public CollectCPPConstantRuleDataComposite(ITemplateChangeListener parentListener, CPPConstantRuleImplementation existingRule)
    {
        this(parentListener);
        if (existingRule != null)
        {
            this.existingRule = existingRule;
            // For an existing rule, the rule's pattern and variable list become this composite's
            // state. getCollectedConstantDescription returns that same pattern until the first
            // edit replaces it.
            collectedConstantPattern = existingRule.getConstantPattern();
            variables = existingRule.getDefinedVariableList();
        }
    }
    
    /**
     * This can be set to allow this editor to be viewed only and not edited by the user
     * @param editable true if this page should be editable, false if this page should not
     */
    public void setEditable(boolean editable)
    {
        // This is only read in createControls, so it must be called before the controls are built
        // to take effect.
        preventEdit = !editable;
    }
    
    
    /**
     * {@inheritDoc}
     * This method creates the GUI controls with which the user will enter the values to be 
     * edited in the rule
     */
    public void createControls(Composite parent) {
        
        //create the main compsite to hold view composite
        Composite main = CommonControls.createComposite(parent);
        
        //creat the composite to hold the constant description form
        Composite constantDescriptionArea = CommonControls.createComposite(main, 3);
        
        CommonControls.createLabel(constantDescriptionArea, S_CONSTANT_VALUE_PROMPT);
        constantValueEntry = CommonControls.createTextField(constantDescriptionArea, 1);
        insertConstantVariable = CommonControls.createButton(constantDescriptionArea, ExpressionDataManager.S_INSERT_EXPRESSION_BUTTON_TEXT);
        CommonControls.createLabel(constantDescriptionArea, ""); //$NON-NLS-1$
        CommonControls.createLabel(constantDescriptionArea, ExpressionDataManager.S_NO_EMBEDDED_EXPRESSIONS_SUPPORTED_NOTE, 2);
        CommonControls.createLabel(constantDescriptionArea, ""); //$NON-NLS-1$
        CommonControls.createLabel(constantDescriptionArea, S_BLANK_CONSTANT_NOTE);
        
        
        //fill in values
        initializeValues();
        
        // Listeners are attached only after initializeValues has filled the field. Setting the
        // text therefore does not run modifyText, and the pattern taken from the existing rule is
        // kept as it is until the user types.
        constantValueEntry.addModifyListener(this);
        
        insertConstantVariable.addListener(SWT.Selection, this);
        
        updateButtonStatus();
        
        // This sends the initial message and completion state to the listener as soon as the
        // controls exist, before any user input.
        validatePage();
        
        // Controls are disabled only after their values are filled in, so a read-only page still
        // shows the rule's data.
        if (preventEdit)
        {
            constantValueEntry.setEnabled(false);
            insertConstantVariable.setEnabled(false);
        }
    }
    
    
    /**
     * Intializes values.
     * If an existing rule is available fill in it's values in the GUI controls
     * is possible.
     * 
     * 
     */
    private void initializeValues()
    {
        // For a new rule the pattern is still null here, so the entry field is left empty.
        if (collectedConstantPattern != null)
        {
            if (collectedConstantPattern.getPattern() != null)
            {
                constantValueEntry.setText(collectedConstantPattern.getPattern());
            }
        }
    }
    

    /**
     * {@inheritDoc}
     */
    public void modifyText(ModifyEvent modifyEvent) {
        // Each edit replaces the collected pattern with a new object built from the whole field
        // text. An empty field still gives a non-null object here.
        collectedConstantPattern = new ExpressionSupportingString(constantValueEntry.getText(), true, false);
        validatePage();
    }

    /**
     * {@inheritDoc}
     */
    public void handleEvent(Event event) {
        
        // Any event, not only a button press, reaches the validation below. A null event or widget
        // skips the variable insertion but still revalidates.
        if ((event != null) && (event.widget != null))
        {
            if (event.widget.equals(insertConstantVariable))
            {
                //user is trying to insert a variable into name, check if any exist and allow
                //them to select one if they do
                variables.handleInsertExpressionVariable(constantValueEntry, S_CONSTANT_VALUE_PROMPT);
            }
        }
        
        updateButtonStatus();
        validatePage();
    }
    
    
    /**
     * Update the buttons on the view based on the selected rule types and the 
     * current set of regular expressions
     */
    private void updateButtonStatus()
    {
        //possibly nothign here to do at the time
    }
    
    
    /**
     * Validate Page checks any field changes and attempt to ensure that the data
     * in the fields represents a valid constant description.
     * 
     * 
     */
    private void validatePage()
    {
        SystemMessagePackage errorMsg = getCurrentErrorMessage();
        
        // Without a listener, validation has no effect. complete is taken from the error result
        // before the info message replaces the null.
        if (changeListener != null)
        {
            //if errorMsg is null page OK to make progression
            boolean complete = (errorMsg == null);
            
            if (errorMsg == null)
            {
                errorMsg = getGeneralInfoMessage();
            }
            
            changeListener.templateChanged(errorMsg, complete);
        }
    }
    
    
    /**
     * Gets the plugin message indicating the constant being modified
     * @return a system message package containing information about the 
     * rule being edited by this composite
     */
    private SystemMessagePackage getGeneralInfoMessage()
    {
        // A new package is built on every call.
        SystemMessagePackage generalInfo = new SystemMessagePackage(
                SourceScanPlugin.getDefault().getPluginMessage("TPFVAL1252"), null); //$NON-NLS-1$
        
        generalInfo.setUserResponsibilityStatus(SystemMessagePackage.PASSIVE_ERROR);
        
        return generalInfo;
    }
    
    
    /**
     * {@inheritDoc}
     */
    @Override
    public SystemMessagePackage getCurrentMessage() {
        // An error message takes precedence; the general info message is returned only when there
        // is no error.
        SystemMessagePackage currentMessage = getCurrentErrorMessage();
        
        if (currentMessage == null)
        {
            currentMessage = getGeneralInfoMessage();
        }
        return currentMessage;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public boolean isTemplateComplete() {
        
        SystemMessagePackage errorMessage = getCurrentErrorMessage();
        
        if (errorMessage == null)
        {
            //if no error then page complete
            return true;
        }
        return false;
    }  

    /**
     * Return the set of messages to be presented to the user based on
     * the state of the page. These will be more refined messages based on the
     * selection of a specific rule type.
     * @return message to be presented to the use based on the current state of
     * the page
     */
    private SystemMessagePackage getCurrentErrorMessage()
    {
        // This always returns null. As a result, isTemplateComplete is always true and
        // validatePage always reports the general info message with complete set to true.
        return null;
    }
    
    /**
     * Returns an expression associated with the constant to be found by this code scanner
     * variable. The variables in this expression may be defined or undefined
     * depening on what the user did in the editor.
     * @return the expression description for the composite
     */
    public ExpressionSupportingString getCollectedConstantDescription()
    {
        // This is null for a new rule until the user first changes the text.
        return collectedConstantPattern;
    }
    
    
    /**
     * Returns the variables used by the user in the composite
     * @return the varialbes collected from the user that are associated with the
     * description list
     */
    @Override
    public ExpressionDataManager getDefinedVariableList()
    {
        // This is the rule's variable list when a rule was given, otherwise the manager created
        // with this composite.
        return variables;
    }
}
