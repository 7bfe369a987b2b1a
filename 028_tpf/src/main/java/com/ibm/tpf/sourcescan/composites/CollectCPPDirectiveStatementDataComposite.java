package com.ibm.tpf.sourcescan.composites;

import com.ibm.tpf.sourcescan.ruleTemplates.cpp.CPPDirectiveRuleImplementation;
import com.ibm.tpf.sourcescan.ruleTemplates.cpp.CPPSimpleDirectiveScope;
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
 * CollectCPPDirectiveStatementDataComposite will present a small form to allow the
 * user to enter the directive description for the directive rule they are currently
 * editing. If a directive rule is not passed in when creatined the composite
 * fields will be filed in "null" spots and the user will be required to enter
 * the data for a new rule. If a rule is passed in, the spots in the rule
 * marked "exist" will be populated and the user will be allowed to edit. This
 * allos the user to easily edit the discrete parts of a rule in separate
 * simple GUI controls.
 * 
 *
 */
public class CollectCPPDirectiveStatementDataComposite implements ModifyListener, Listener, ITemplateInformationCollector {

    /**
     * Message presented to the user that prompts them for the direcive name
     */
    private static final String S_DIRECTIVE_NAME_PROMPT = 
        CompositeResources.getString("CollectCPPDirectiveStatementDataComposite.directiveNamePrompt"); //$NON-NLS-1$
    
   
    /**
     * Message showing the directive name example
     */
    private static final String S_DIRECTIVE_NAME_EXAMPLE = 
        CompositeResources.getString("CollectCPPDirectiveStatementDataComposite.directieveExampleText"); //$NON-NLS-1$
   
    
    /**
     * Message presented to the user that prompts them for the direcive arguments
     */
    private static final String S_DIRECTIVE_ARGUMENT_PROMPT = 
        CompositeResources.getString("CollectCPPDirectiveStatementDataComposite.directiveArgumentsEntryName"); //$NON-NLS-1$
    
   
    /**
     * Message showing the directive arguments used when searching
     */
    private static final String S_DIRECTIVE_ARGUMENT_EXAMPLE = 
        CompositeResources.getString("CollectCPPDirectiveStatementDataComposite.directiveArgumentsExample"); //$NON-NLS-1$
    
   
    
    
    /**
     * Entry fields for the directive name variable. This is the
     * string that contains the directive to search for from the constant
     * natme to search for (do not include '#' character).
     */
    Text directiveNameEntry;
    
    
    /**
     * Entry field for the directive arguments variable. This is the
     * string that contains the directive arguments along with the 
     * directive name to search for. This do not contain the '#' character
     * of the name
     */
    Text directieveArgumentEntry;
    
    
    /**
     * The button that will cause the view to pop up the insert expression
     * dialog. The dialog will inserted the selected variable into the current cursor
     * position if selected.
     */
    Button insertDirectiveArgumentVariableButton;
    
    /**
     * Listener to the change so it can pass on its current message and status
     */
    ITemplateChangeListener changeListener;
    
    
    /**
     * The existing rule to be edited. If null created a new rule, if non-null
     * initialize fields in the composite with the rule descripton for the
     * rule passed in.
     */
    CPPDirectiveRuleImplementation existingRule = null;
    
    
    /**
     * Prevent user from editing the page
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
     * varibles field in the ExpressionSupportingString. This will allow us
     * to collect any delimeters that need to be located in the text (this may
     * be a listing of regular expressions delimited by commas).
     */
    CPPSimpleDirectiveScope collectedDirective = new CPPSimpleDirectiveScope(null, null);
    
    
    
    /**
     * @param parentListener the change listener to pass changes to
     */
    public CollectCPPDirectiveStatementDataComposite(ITemplateChangeListener parentListener)
    {
        changeListener = parentListener;
    }
    
    
    /**
     * @param parentListener The Change listener to pass change information
     * {@link com.ibm.tpf.sourcescan.composites.CollectCPPDirectiveStatementDataComposite#CollectCPPDirectiveStatementDataComposite(ITemplateChangeListener)}
     * @param existingRule An existing rule that needs to be displayed for edit (or deleted)
     */
    public CollectCPPDirectiveStatementDataComposite(ITemplateChangeListener parentListener, CPPDirectiveRuleImplementation existingRule)
    {
        // For an existing rule, its directive info and variable list replace the defaults created
        // with this composite.
        this(parentListener);
        if (existingRule != null)
        {
            this.existingRule = existingRule;
            collectedDirective = existingRule.getDirectiveInfo();
            variables = existingRule.getDefinedVariableList();
        }
    }
    
    
    /**
     * This can be set true to prevent users from editing dialogs.
     * @param editable true if the page can be edited, false if it should not be edited
     */
    public void setEditable(boolean editable)
    {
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
        
        //creat the composite to hold the directive description form
        Composite directiveArea = CommonControls.createComposite(main, 5);
        
        CommonControls.createLabel(directiveArea, S_DIRECTIVE_NAME_PROMPT);
        directiveNameEntry = CommonControls.createTextField(directiveArea, 1);
        CommonControls.createLabel(directiveArea, S_DIRECTIVE_ARGUMENT_PROMPT);
        directieveArgumentEntry = CommonControls.createTextField(directiveArea, 1);
        insertDirectiveArgumentVariableButton = CommonControls.createPushButton(directiveArea, ExpressionDataManager.S_INSERT_EXPRESSION_BUTTON_TEXT);
        CommonControls.createLabel(directiveArea, ""); //$NON-NLS-1$
        CommonControls.createLabel(directiveArea, S_DIRECTIVE_NAME_EXAMPLE);
        CommonControls.createLabel(directiveArea, ""); //$NON-NLS-1$
        CommonControls.createLabel(directiveArea, S_DIRECTIVE_ARGUMENT_EXAMPLE);
        CommonControls.createLabel(directiveArea, ""); //$NON-NLS-1$
        CommonControls.createLabel(directiveArea, ""); //$NON-NLS-1$
        CommonControls.createLabel(directiveArea, ExpressionDataManager.S_NO_EMBEDDED_EXPRESSIONS_SUPPORTED_NOTE, 4);
        
        // Unlike initializeValues in the constant composite, the listeners here are attached
        // before the fields are filled. Each setText in initializeValues therefore runs modifyText
        // and validatePage.
        directiveNameEntry.addModifyListener(this);
        directieveArgumentEntry.addModifyListener(this);
        
        insertDirectiveArgumentVariableButton.addListener(SWT.Selection, this);
        
        // For a new rule nothing is filled in, and collectedDirective stays the scope with a null
        // name and null arguments until the first edit.
        if (existingRule != null)
        {
            //fill in values
            initializeValues();
        }
        
        // Disabling happens after the values are filled, so a read-only page still displays the
        // existing directive.
        if (preventEdit)
        {
            directiveNameEntry.setEnabled(false);
            directieveArgumentEntry.setEnabled(false);
            insertDirectiveArgumentVariableButton.setEnabled(false);
        }
        
        // Validation runs last, so the listener receives the state after initialization.
        validatePage();
    }

    
    /**
     * Initialize values will fill in and values from the existing rule
     * being presented to teh user for editin.
     * 
     * 
     */
    private void initializeValues()
    {
        // collectedDirective is null here only when the existing rule supplied null directive
        // info; in that case both fields stay empty.
        if (collectedDirective != null)
        {
            //work with a copy of the original directive
            CPPSimpleDirectiveScope scopeCopy = (CPPSimpleDirectiveScope)collectedDirective.getCopy();
            
            // A null name, null arguments or a null argument pattern each leave the matching field
            // empty without affecting the other field.
            if (scopeCopy.getDirectiveName() != null)
            {
                directiveNameEntry.setText(scopeCopy.getDirectiveName());
            }
            
            if (scopeCopy.getDirectiveArguments() != null)
            {
                if (scopeCopy.getDirectiveArguments().getPattern() != null)
                {
                    directieveArgumentEntry.setText(scopeCopy.getDirectiveArguments().getPattern());
                }
            }
            
            // This runs after the modifyText calls fired by setText above. It overwrites the scope
            // they built from the field text, so getDirectiveInfo returns the object from getCopy
            // until the user's next edit.
            collectedDirective = scopeCopy;
        }
    }
    
   
    /**
     * {@inheritDoc}
     */
    public void modifyText(ModifyEvent modifyEvent) {
        // An edit in either field rebuilds the whole directive from both fields. An empty name
        // field gives an empty string rather than null, and the arguments are always wrapped in an
        // expression even when blank.
        String directiveName = directiveNameEntry.getText();
        
        ExpressionSupportingString directiveArguemntExp = new ExpressionSupportingString(directieveArgumentEntry.getText(), true, false);
        
        collectedDirective = new CPPSimpleDirectiveScope(directiveName, directiveArguemntExp);
        validatePage();
    }

    /**
     * {@inheritDoc}
     */
    public void handleEvent(Event event) {
        
        // Variable insertion targets only the argument field; the directive name field has no
        // insert button.
        if ((event != null) && (event.widget != null))
        {
            if (event.widget.equals(insertDirectiveArgumentVariableButton))
            {
                //user is trying to insert a variable into the arguments, check if any exist and allow
                //them to select one if they do
                variables.handleInsertExpressionVariable(directieveArgumentEntry, S_DIRECTIVE_ARGUMENT_PROMPT);
            }
        }
        // Every event revalidates, whether or not it came from the insert button.
        validatePage();
    }
    
    
    /**
     * Validate Page checks any field changes and attempt to ensure that the data
     * in the fields represents a valid directive.
     * 
     * 
     */
    private void validatePage()
    {
        SystemMessagePackage errorMsg = getCurrentErrorMessage();
        
        // Without a listener nothing is reported. complete is fixed before the info message
        // replaces a null error.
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
     * Gets the plugin message for information for the composite
     * @return the non error message describe the dilog's purpose
     */
    private SystemMessagePackage getGeneralInfoMessage()
    {
        // A new package is built on every call.
        SystemMessagePackage generalInfo = new SystemMessagePackage(
                SourceScanPlugin.getDefault().getPluginMessage("TPFVAL1250"), null); //$NON-NLS-1$
        
        generalInfo.setUserResponsibilityStatus(SystemMessagePackage.PASSIVE_ERROR);
        return generalInfo;
    }


    /**
     * {@inheritDoc}
     */
    @Override
    public SystemMessagePackage getCurrentMessage() {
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
     * Currently no error is ever reported.
     */
    private SystemMessagePackage getCurrentErrorMessage()
    {
        // This always returns null, so isTemplateComplete is always true and validatePage always
        // passes complete as true.
        SystemMessagePackage errorMsg = null;

        return errorMsg;
    }
    
    
    
    /** 
     * Returns the directive info for the information contained
     * in this composite.
     * @return the directive information describing the edittes values
     */
    public CPPSimpleDirectiveScope getDirectiveInfo()
    {
        // This is never null for a new rule, because the default scope is created at construction.
        // It is null only if an existing rule supplied null directive info.
        return collectedDirective;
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
