package com.ibm.tpf.sourcescan.composites;

import com.ibm.tpf.sourcescan.ruleTemplates.cpp.CPPSimpleDirectiveScope;
import com.ibm.tpf.sourcescan.ruleTemplates.cpp.CPPSimpleFunctionCallScope;
import com.ibm.tpf.sourcescan.ruleTemplates.cpp.CPPSimpleScopeDescription;
import com.ibm.tpf.sourcescan.ruleTemplates.cpp.ICPPScopeDescription;
import com.ibm.tpf.util.CommonControls;
import com.ibm.tpf.ztpf.sourcescan.dialogs.ComplexScopeDataCollectionDialog;
import com.ibm.tpf.ztpf.sourcescan.extensions.ExpressionDataManager;
import com.ibm.tpf.ztpf.sourcescan.extensions.ExpressionSupportingString;
import com.ibm.tpf.ztpf.sourcescan.util.OperatorEnum;

import org.eclipse.osgi.util.NLS;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.StackLayout;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Text;

/**
 * This class presents a UI to collect information to build a simple C++ scope.
 */
public class CPPSimpleScopeComposite implements ModifyListener, Listener {

    /**
     * This enum holds the various types of scopes that can be selected.  The order matches the
     * entries of the scope selector combo box.
     */
    private enum ScopeEnum {
        /**
         * Each constant's position is used directly as an index into the scopes array, the
         * scopeSelector entries and the scopeComposites cache. Reordering or inserting a constant
         * requires the same change in all three.
         */
        E_NO_SCOPE,
        E_STRUCTURE_SCOPE,
        E_UNION_SCOPE,
        E_CLASS_SCOPE,
        E_FUNCTION_CALL_SCOPE,
        E_DIRECTIVE_SCOPE;
        
        /**
         * Get the index of the specified scope in the scopes array.
         * @param elem The scope whose index is required.
         * @return The index of the specified scope in the array, or 0 if the specified
         *         scope is not found in the array.
         */
        public static int getIndex(ScopeEnum elem) {
            // values() is in declaration order, so the loop result equals the constant's ordinal.
            // A null argument matches nothing and yields 0, which is E_NO_SCOPE.
            ScopeEnum[] vals = values();
            for (int i = 0; vals != null && i < vals.length; i++) {
                if (vals[i] == elem)
                    return i;
            }
            return 0;
        }
    }

    private static final String S_SELECT_A_SCOPE_LABEL = CompositeResources.getString("CPPSimpleScopeComposite.selectScope"); //$NON-NLS-1$
    private static final String S_NO_SCOPE_SELECTED = CompositeResources.getString("CPPSimpleScopeComposite.noScopeSelected"); //$NON-NLS-1$
    
    public static final String S_STRUCTURE_SCOPE_NAME = CompositeResources.getString("CPPSimpleScopeComposite.structScopeName"); //$NON-NLS-1$
    private static final String S_STRUCTURE_LABEL = CompositeResources.getString("CPPSimpleScopeComposite.structureLabel"); //$NON-NLS-1$
    private static final String S_STRUCTURE_NAME_BLANK_NOTE = CompositeResources.getString("CPPSimpleScopeComposite.blankStructureNameNote"); //$NON-NLS-1$
	
    public static final String S_UNION_SCOPE_NAME = CompositeResources.getString("CPPSimpleScopeComposite.unionScopeName"); //$NON-NLS-1$
    private static final String S_UNION_LABEL = CompositeResources.getString("CPPSimpleScopeComposite.unionLabel"); //$NON-NLS-1$
    private static final String S_UNION_NAME_BLANK_NOTE = CompositeResources.getString("CPPSimpleScopeComposite.blankUnionNameNote"); //$NON-NLS-1$
    
    public static final String S_CLASS_SCOPE_NAME = CompositeResources.getString("CPPSimpleScopeComposite.classScopeName"); //$NON-NLS-1$
    private static final String S_CLASS_LABEL = CompositeResources.getString("CPPSimpleScopeComposite.classLabel"); //$NON-NLS-1$
    private static final String S_CLASS_NAME_BLANK_NOTE = CompositeResources.getString("CPPSimpleScopeComposite.blankClassNameNote"); //$NON-NLS-1$
    
    public static final String S_FUNCTION_CALL_SCOPE_NAME = CompositeResources.getString("CPPSimpleScopeComposite.callToFunctionScopeName"); //$NON-NLS-1$
    private static final String S_FUNCTION_LABEL = CompositeResources.getString("CPPSimpleScopeComposite.functionLabel"); //$NON-NLS-1$
    private static final String S_FUNCTION_NAME_BLANK_NOTE = CompositeResources.getString("CPPSimpleScopeComposite.blankFunctionNameNote"); //$NON-NLS-1$
    
    public static final String S_DIRECTIVE_SCOPE_NAME = CompositeResources.getString("CPPSimpleScopeComposite.directiveScopeName"); //$NON-NLS-1$
    private static final String S_DIRECTIVE_LABEL = CompositeResources.getString("CPPSimpleScopeComposite.directiveLabel"); //$NON-NLS-1$
    private static final String S_DIRECTIVE_ARGUMENT_PROMPT = CompositeResources.getString("CPPSimpleScopeComposite.directiveArgumentsEntryName"); //$NON-NLS-1$
    private static final String S_DIRECTIVE_EXAMPLE_TEXT = CompositeResources.getString("CPPSimpleScopeComposite.directiveExampleText"); //$NON-NLS-1$
    private static final String S_DIRECTIVE_AGUMENT_EXAMPLE_TEXT = CompositeResources.getString("CPPSimpleScopeComposite.directiveArgumentExampleText"); //$NON-NLS-1$
    private static final String S_DIRECTIVE_NAME_BLANK_NOTE = CompositeResources.getString("CPPSimpleScopeComposite.directiveEntriesNote"); //$NON-NLS-1$
    
    private static final String S_SELECT_OPERATOR_INSTRUCTIONS_FIRST_CLAUSE = CompositeResources.getString("CPPSimpleScopeComposite.selectOperatorInstructionsFirst"); //$NON-NLS-1$
    private static final String S_SELECT_OPERATOR_INSTRUCTIONS = CompositeResources.getString("CPPSimpleScopeComposite.selectOperatorInstructions"); //$NON-NLS-1$
    private static final String S_SELECT_OPERATOR_PROMPT = CompositeResources.getString("CPPSimpleScopeComposite.selectOperatorPrompt"); //$NON-NLS-1$
    
    /**
     * The boolean operator AND.
     */
    public static final String S_BOOLEAN_AND = CompositeResources.getString("CPPSimpleScopeComposite.booleanAND"); //$NON-NLS-1$
    
    /**
     * The operator AND_NOT.
     */
    public static final String S_AND_NOT = CompositeResources.getString("CPPSimpleScopeComposite.operatorANDNOT"); //$NON-NLS-1$
    
    /**
     * The boolean operator OR.
     */
    public static final String S_BOOLEAN_OR = CompositeResources.getString("CPPSimpleScopeComposite.booleanOR"); //$NON-NLS-1$
    
    /**
     * The boolean operator OR_NOT.
     */
    public static final String S_OR_NOT = CompositeResources.getString("CPPSimpleScopeComposite.operatorORNOT"); //$NON-NLS-1$
    
    /**
     * The NOT operator.
     */
    public static final String S_NOT_OPERATOR = CompositeResources.getString("CPPSimpleScopeComposite.NOT"); //$NON-NLS-1$
    
    /**
     * The description of the NOT boolean operator.
     */
    public static final String S_NEGATE_CURRENT_SCOPE = CompositeResources.getString("CPPSimpleScopeComposite.negateCurrentScope"); //$NON-NLS-1$
    
    /**
     * Label for the scope selector combo box.
     */
    private static final String S_SCOPE_SELECTOR_LABEL = CompositeResources.getString("CPPSimpleScopeComposite.scopeSelectorLabel"); //$NON-NLS-1$
    
    /**
     * The description of the any structure matcher.
     */
    public static final String S_MATCHES_ANY_STRUCTURE = CompositeResources.getString("CPPSimpleScopeComposite.matchesAnyStructure"); //$NON-NLS-1$
    
    /**
     * The description of the any union matcher.
     */
    public static final String S_MATCHES_ANY_UNION = CompositeResources.getString("CPPSimpleScopeComposite.matchesAnyUnion"); //$NON-NLS-1$
    
    /**
     * The description of the any class matcher.
     */
    public static final String S_MATCHES_ANY_CLASS = CompositeResources.getString("CPPSimpleScopeComposite.matchesAnyClass"); //$NON-NLS-1$
    
    /**
     * The description of the any function call matcher.
     */
    public static final String S_MATCHES_ANY_FUNCTION_CALL = CompositeResources.getString("CPPSimpleScopeComposite.matchesAnyFunctionCall"); //$NON-NLS-1$
    
    /**
     * The description of a name matcher.  The name is bound into this text to build the
     * localized description for this kind of matcher.
     */
    public static final String S_MATCHES_NAME = CompositeResources.getString("CPPSimpleScopeComposite.matchesName"); //$NON-NLS-1$
    
    /**
     * The description of the any directive (any argument) matcher.
     */
    public static final String S_MATCHES_ANY_DIRECTIVE_ANY_ARGUMENT = CompositeResources.getString("CPPSimpleScopeComposite.matchesAnyDirectiveAnyArgument"); //$NON-NLS-1$
    
    /**
     * The description of the named directive (any argument) matcher.
     */
    public static final String S_MATCHES_NAMED_DIRECTIVE_ANY_ARGUMENT = CompositeResources.getString("CPPSimpleScopeComposite.matchesNamedDirectiveAnyArgument"); //$NON-NLS-1$
    
    /**
     * The description of the any directive (named argument) matcher.
     */
    public static final String S_MATCHES_ANY_DIRECTIVE_NAMED_ARGUMENT = CompositeResources.getString("CPPSimpleScopeComposite.matchesAnyDirectiveNamedArgument"); //$NON-NLS-1$
       
    /**
     * The description of the named directive (named argument) matcher.
     */
    public static final String S_MATCHES_NAMED_DIRECTIVE_NAMED_ARGUMENT = CompositeResources.getString("CPPSimpleScopeComposite.matchesNamedDirectiveNamedArgument"); //$NON-NLS-1$
    
    /**
     * The entries to display in the drop down selector for the various types of scopes,
     * including option 0, which means that no scope is selected.
     */
    private final String[] scopes = {S_SELECT_A_SCOPE_LABEL,
                                     S_STRUCTURE_SCOPE_NAME,
                                     S_UNION_SCOPE_NAME,
                                     S_CLASS_SCOPE_NAME,
                                     S_FUNCTION_CALL_SCOPE_NAME,
                                     S_DIRECTIVE_SCOPE_NAME};

    /**
     * This is the controlling composite for the panel that sets up all of the simple scopes
     * that exist.
     */
    private Composite simpleScopeComp;

    /**
     * Button to enable the simple scope, if there is one.
     */
    private Button simpleScopeRadioButton;

    /**
     * Allows the user to select a simple scope.
     */
    private Combo scopeSelector;

    /**
     * Allows the various details specific to the selected type of simple scope to be presented.
     */
    private StackLayout simpleScopeLayout;

    /**
     * Parent of all of the different child scope details composites.  Good for disabling or enabling the details.
     */
    private Composite simpleScopeDetailsArea;

    /**
     * The composites that acts as the container for all of the possible simple scopes' components.
     */
    private Composite[] scopeComposites = null;

    /**
     * The structure name to match when collecting structure scope information.
     */
    private Text structureName;

    /**
     * This button appears next to the structure name and lets the user insert
     * an expression variable.
     */
    private Button insertStructureNameVariablesButton;

    /**
     * The union name to match when collecting union scope information.
     */
    private Text unionName;

    /**
     * This button appears next to the union name and lets the user insert
     * an expression variable.
     */
    private Button insertUnionNameVariablesButton;

    /**
     * The class name to match when collecting class scope information.
     */
    private Text className;

    /**
     * This button appears next to the class name and lets the user insert
     * an expression variable.
     */
    private Button insertClassNameVariablesButton;

    /**
     * The function name to match when collecting function call scope information.
     */
    private Text functionName;

    /**
     * This button appears next to the function name and lets the user insert
     * an expression variable.
     */
    private Button insertFunctionNameVariablesButton;

    /**
     * The name of the preprocessor directive.
     */
    private Text directiveName;

    /**
     * Optional - arguments for the preprocessor directive.
     */
    private Text directiveArgument;

    /**
     * This button appears next to the directive argument and lets the user insert
     * an expression variable.
     */
    private Button insertDirectiveArgumentVariable;

    /**
     * Combo box presenting the various operators between clauses.
     */
    private Combo booleanOperators;
    
    /**
     * Object to notify whenever a change has occurred.  If not used, this should be null.
     */
    private CollectCPPScopeLimitingDataComposite parentListener = null;
    
    /**
     * True indicates that this composite is for the first clause and special logic should be used.
     */
    private boolean isFirstClause = false;
    
    /**
     * This object is the parent dialog that created this composite.  Any time a change in state
     * occurs the parent is told so that it can update its status.
     */
    private ComplexScopeDataCollectionDialog parentDialog = null;
    
    /**
     * The collected scope object.
     */
    private ICPPScopeDescription collectedScope;
    
    /**
     * The variables used by the fields of this composite.
     */
    private ExpressionDataManager variables  = new ExpressionDataManager();
    
    /**
     * The operator type for the current clause being processed.
     */
    private OperatorEnum curOperator = null;
    
    /**
     * The scope name for the current clause being processed.
     */
    private String curScopeName = null;
    
    /**
     * The scope details or specifics for the current clause being processed.
     */
    private String curScopeDetails = null;
    
    /**
     * @param parentListener Reference to the object which is interested in changes in this composite.  If
     *                       there is no such object, than this should be NULL.
     * @param isFirstClause if true indicates that this composite is for the first clause and special
     *                      logic should be used. 
     */
    public CPPSimpleScopeComposite(CollectCPPScopeLimitingDataComposite parentListener,
                                      boolean isFirstClause) {
        // parentListener may be null. In that case only this composite's scope is rebuilt on a
        // change.
        this.parentListener = parentListener;
        this.isFirstClause = isFirstClause;
    }

    /**
     * Create the controls for the simple scope.  Computes layout data and sets it where
     * appropriate into the layout data of the various controls created.
     *
     * @param parent The parent of the controls to create.
     */
    public void createControls(Composite parent) {
        // The minimum width keeps the name fields and the insert buttons usable when the dialog is
        // narrow.
        GridData gd = new GridData(SWT.FILL, SWT.FILL, true, true);
        gd.minimumWidth = 450;
        parent.setLayoutData(gd);
        
        if (isFirstClause) {
            CommonControls.createLabel(parent, S_SELECT_OPERATOR_INSTRUCTIONS_FIRST_CLAUSE);
            Composite subComp = CommonControls.createComposite(parent, 2);
            CommonControls.createLabel(subComp, S_SELECT_OPERATOR_PROMPT, 1);
            booleanOperators = CommonControls.createCombo(subComp, true, 1, 25);
            // Entry 0 is blank and means no operator. It maps to enum index 0 in handleEvent.
            booleanOperators.add(""); //$NON-NLS-1$
            booleanOperators.add(S_NOT_OPERATOR);
            booleanOperators.addListener(SWT.Selection, this);
        }
        else {
            CommonControls.createLabel(parent, S_SELECT_OPERATOR_INSTRUCTIONS);
            Composite subComp = CommonControls.createComposite(parent, 2);
            CommonControls.createLabel(subComp, S_SELECT_OPERATOR_PROMPT, 1);
            booleanOperators = CommonControls.createCombo(subComp, true, 1, 25);
            booleanOperators.add(""); //$NON-NLS-1$
            booleanOperators.add(S_BOOLEAN_AND);
            booleanOperators.add(S_AND_NOT);
            booleanOperators.add(S_BOOLEAN_OR);
            booleanOperators.add(S_OR_NOT);
            booleanOperators.addListener(SWT.Selection, this);
        }
        
        GridData gd2 = new GridData(SWT.FILL, SWT.FILL, true, true);
        simpleScopeComp = CommonControls.createComposite(parent, 2);
        simpleScopeComp.setLayoutData(gd2);
        CommonControls.createLabel(simpleScopeComp, S_SCOPE_SELECTOR_LABEL, 1);
        scopeSelector = CommonControls.createCombo(simpleScopeComp, true, 1);
        for (int i = 0; i < scopes.length; i++) {
            scopeSelector.add(scopes[i]);
        }
        // getIndex returns the declaration position, so this selects entry 0, the "select a scope"
        // label.
        scopeSelector.select(ScopeEnum.getIndex(ScopeEnum.E_NO_SCOPE));
        simpleScopeDetailsArea = CommonControls.createComposite(simpleScopeComp);
        // The details area spans both columns, so it sits under the label and the selector combo.
        // It has its own GridData object, separate from the one set on simpleScopeComp above.
        GridData gd3 = new GridData(SWT.FILL, SWT.FILL, true, true);
        gd3.horizontalSpan = 2;
        simpleScopeDetailsArea.setLayoutData(gd3);
        simpleScopeLayout = new StackLayout();
        simpleScopeDetailsArea.setLayout(simpleScopeLayout);
        
        // build the UI that will collect information for the default item.
        handleScopeSelected();
        
        // The selection listener is attached only after the initial no-scope panel is built. That
        // initial build therefore does not go through handleEvent, which needs parentDialog.
        scopeSelector.addListener(SWT.Selection, this);
    }

    /**
     * A control has been updated.  Obtain the new scope being used and swap to it.  Or, handle the
     * change of state for the radio button.
     *
     * @param event The information about the way the user interacted with the control.
     */
    public void handleEvent(Event event) {
        // Only one branch applies per event. A null event or widget skips straight to the
        // notifications below, which still run.
        if (event != null && event.widget != null) {
            if (insertStructureNameVariablesButton != null && event.widget.equals(insertStructureNameVariablesButton)) {
                variables.handleInsertExpressionVariable(structureName, S_STRUCTURE_LABEL);
            } else if (insertUnionNameVariablesButton != null && event.widget.equals(insertUnionNameVariablesButton)) {
                variables.handleInsertExpressionVariable(unionName, S_UNION_LABEL);
            } else if (insertClassNameVariablesButton != null && event.widget.equals(insertClassNameVariablesButton)) {
                variables.handleInsertExpressionVariable(className, S_CLASS_LABEL);
            } else if (insertFunctionNameVariablesButton != null && event.widget.equals(insertFunctionNameVariablesButton)) {
                variables.handleInsertExpressionVariable(functionName, S_FUNCTION_LABEL);
            } else if (insertDirectiveArgumentVariable != null && event.widget.equals(insertDirectiveArgumentVariable)) {
                variables.handleInsertExpressionVariable(directiveArgument, S_DIRECTIVE_ARGUMENT_PROMPT);
            } else if (simpleScopeRadioButton != null && event.widget.equals(simpleScopeRadioButton)) {
                // The radio button only ever enables the simple scope. Turning it off is done by
                // calling setStateOfScopeComponents(false) from outside.
                setStateOfScopeComponents(true);
            } else if (scopeSelector != null && event.widget.equals(scopeSelector)) {
                handleScopeSelected();
            } else if (booleanOperators != null && event.widget.equals(booleanOperators)) {
                int index = booleanOperators.getSelectionIndex();
                if (index >= 0 && index < OperatorEnum.values().length) {
                    // The first clause's combo lists "" and NOT, which match enum indices 0 and 1
                    // directly. Later clauses list "", AND, AND_NOT, OR and OR_NOT, so every entry
                    // after 0 sits one below its enum index. For example, a later-clause selection
                    // of 3 (OR) becomes enum index 4.
                    if (isFirstClause || index <= 0)
                        curOperator = OperatorEnum.values()[index];
                    else {
                        // later clauses do not offer the operator at enum index 1, so skip over it.
                        ++index;
                        curOperator = OperatorEnum.values()[index];
                    }
                }
            }
        }
        
        // Update this clause's scope before the parent, so the parent rebuilds from the fresh
        // value. parentDialog is used without a null check, so setParentDialog must be called
        // before any selection event can arrive.
        if (parentListener != null) {
            updateCollectedScope();   
            parentListener.updateCollectedScope();
        } else {
            updateCollectedScope();
        }
        parentDialog.updateDialogStatus();
    }
    
    /**
     * Sets the parent dialog for this composite.
     * @param dialog The dialog to notify of state changes.
     */
    public void setParentDialog(ComplexScopeDataCollectionDialog dialog) {
        this.parentDialog = dialog;
    }
    
    /**
     * Disable all controls.
     */
    public void disableAllControls() {
        // The scope selector and details area are not disabled here, only the radio button and the
        // selected scope's own fields.
        if (simpleScopeRadioButton != null)
            simpleScopeRadioButton.setEnabled(false);
        setStateOfControlsForSelectedSimpleScope(false);
    }
    
    /**
     * Indicate that no scope is to be selected.
     */
    public void setNoScopeSelected() {
       // This shows the no-scope panel. It does not rebuild collectedScope; that happens on the
       // next updateCollectedScope.
       scopeSelector.select(ScopeEnum.getIndex(ScopeEnum.E_NO_SCOPE));
       handleScopeSelected();
    }
    
    /**
     * @param variables The variables being used by any of the fields.
     */
    public void setVariables(ExpressionDataManager variables) {
        // Whatever manager is set here is the one that inserts expression variables into every
        // field of this composite.
        this.variables = variables;
    }
    
    /**
     * @return The variables being used by any of the fields.
     */
    public ExpressionDataManager getVariables() {
        return variables;
    }
    
    /**
     * @return True indicates that the operator AND is used for this clause.  False
     *         indicates it is not.
     */
    public boolean isCurrentOperatorAND() {
        // This is true only for E_BOOLEAN_AND. AND_NOT returns false.
        if (curOperator != null && curOperator == OperatorEnum.E_BOOLEAN_AND)
            return true;
        else
            return false;
    }
    
    /**
     * @return True indicates that the operator OR is used for this clause.  False
     *         indicates it is not.
     */
    public boolean isCurrentOperatorOR() {
        // This is true only for E_BOOLEAN_OR. OR_NOT returns false.
        if (curOperator != null && curOperator == OperatorEnum.E_BOOLEAN_OR)
            return true;
        else
            return false;
    }
    
    /**
     * @return The operator used for the current clause.
     */
    public OperatorEnum getCurrentOperator() {
        return curOperator;
    }
    
    /**
     * @param state The new operator to use for the current clause.
     */
    public void setCurrentOperator(OperatorEnum state) {
        this.curOperator = state;
        int index = OperatorEnum.getIndex(state);
        if (index >= 0 && index < OperatorEnum.values().length) {
            // the combo entries after index 1 sit one position before their enum index.
            if (index > 1)
                --index;
            booleanOperators.select(index);
        }
    }
    
    /**
     * Returns the name of the currently selected scope
     */
    public String getCurrentScopeName() {
        return curScopeName;
    }
    
    /**
     * Returns details about the currently selected scope for example: "Matches the structure my_struct"
     */
    public String getDetails() {
        return curScopeDetails;
    }

    /**
     * Initialize the values being set using the information from the specified scope object.
     * 
     * @param argCollectedScope The object from which to extract the information used to initialize the values.
     */
    public void initializeValues(ICPPScopeDescription argCollectedScope) {
        if (argCollectedScope != null && argCollectedScope instanceof CPPSimpleScopeDescription) {
            CPPSimpleScopeDescription scopeCopy = ((CPPSimpleScopeDescription)argCollectedScope).getCopy();
            
            // get the values out of the object to use in the fields of the UI
            if (scopeCopy != null && scopeCopy.isStructureScope()) {
                scopeSelector.select(ScopeEnum.getIndex(ScopeEnum.E_STRUCTURE_SCOPE));
                // handleScopeSelected must run before setText, because it lazily builds the
                // composite that creates the text field. Until then, structureName is null.
                handleScopeSelected();
                structureName.setText(scopeCopy.getNameToMatch().getPattern());
            }
            else if (scopeCopy != null && scopeCopy.isUnionScope()) {
                scopeSelector.select(ScopeEnum.getIndex(ScopeEnum.E_UNION_SCOPE));
                handleScopeSelected();
                unionName.setText(scopeCopy.getNameToMatch().getPattern());
            }
            else if (scopeCopy != null && scopeCopy.isClassScope()) {
                scopeSelector.select(ScopeEnum.getIndex(ScopeEnum.E_CLASS_SCOPE));
                handleScopeSelected();
                className.setText(scopeCopy.getNameToMatch().getPattern());
            }
            else if (scopeCopy instanceof CPPSimpleFunctionCallScope) {
                scopeSelector.select(ScopeEnum.getIndex(ScopeEnum.E_FUNCTION_CALL_SCOPE));
                handleScopeSelected();
                // This branch is reached only by type, not by a flag like the ones above. Null
                // function name parts leave the field as it is.
                CPPSimpleFunctionCallScope functionScope = (CPPSimpleFunctionCallScope)scopeCopy;
                if (functionScope.getFunctionName() != null &&
                    functionScope.getFunctionName().getPattern() != null) {
                    functionName.setText(functionScope.getFunctionName().getPattern());
                }
            }
            else if (scopeCopy instanceof CPPSimpleDirectiveScope) {
                scopeSelector.select(ScopeEnum.getIndex(ScopeEnum.E_DIRECTIVE_SCOPE));
                handleScopeSelected();
                CPPSimpleDirectiveScope directiveScope = (CPPSimpleDirectiveScope)scopeCopy;
                // A null directive name or argument pattern leaves that field as it is.
                if (directiveScope.getDirectiveName() != null) {
                    directiveName.setText(directiveScope.getDirectiveName());
                }
                if (directiveScope.getDirectiveArguments() != null &&
                    directiveScope.getDirectiveArguments().getPattern() != null) {
                    directiveArgument.setText(directiveScope.getDirectiveArguments().getPattern());
                }
            }
            
            // setText fires modifyText, which rebuilds collectedScope from the fields. Assigning
            // here, last, leaves the object returned by getCopy as the collected scope. If
            // scopeCopy is null, no branch matches and collectedScope becomes null.
            collectedScope = scopeCopy;
        }        
    }
    
    /**
     * Use the specified boolean to determine if the simple scope data entry components should be active
     * or not.
     *
     * @param isSimpleEnabled If true, indicates that the simple scope data entry components should be
     *                        active.  Otherwise they should not be active.
     */
    public void setStateOfScopeComponents(boolean isSimpleEnabled) {
        if (simpleScopeRadioButton != null) {
            // The radio button is always left enabled, and only its selection follows the flag.
            // The new state is passed on to parentListener when it exists.
            simpleScopeRadioButton.setEnabled(true);
            simpleScopeRadioButton.setSelection(isSimpleEnabled);
        }
        if (scopeSelector != null)
            scopeSelector.setEnabled(isSimpleEnabled);
        if (simpleScopeDetailsArea != null)
            simpleScopeDetailsArea.setEnabled(isSimpleEnabled);
        setStateOfControlsForSelectedSimpleScope(isSimpleEnabled);
        if (parentListener != null)
            parentListener.setStateOfScopeComponents(isSimpleEnabled);
    }

    /**
     * Depending on which scope type has been selected, enable or disable ONLY the controls that control that
     * particular type of scope.
     *
     * @param isSimpleEnabled If true, indicates that the simple scope data entry components for the selected
     *                        simple scope type should be active.  Otherwise they should not be active.
     */
    private void setStateOfControlsForSelectedSimpleScope(boolean isSimpleEnabled) {
        int index = -1;
        // With no selector or no selection, index stays -1 and no control is changed. Only the
        // selected scope's controls are touched; the panels of other scope types keep their state.
        if (scopeSelector != null)
            index = scopeSelector.getSelectionIndex();
        if (index >= 0 && scopeComposites != null && index < scopeComposites.length) {
            // This assumes the combo positions, ScopeEnum order and the scopes array all line up.
            // The selected scope's composite has already been built by handleScopeSelected, so its
            // fields are not null here.
            ScopeEnum curScope = ScopeEnum.values()[index];
            switch (curScope) {
                case E_STRUCTURE_SCOPE: {
                    structureName.setEnabled(isSimpleEnabled);
                    insertStructureNameVariablesButton.setEnabled(isSimpleEnabled);
                    break;
                }
                case E_UNION_SCOPE: {
                    unionName.setEnabled(isSimpleEnabled);
                    insertUnionNameVariablesButton.setEnabled(isSimpleEnabled);
                    break;
                }
                case E_CLASS_SCOPE: {
                    className.setEnabled(isSimpleEnabled);
                    insertClassNameVariablesButton.setEnabled(isSimpleEnabled);
                    break;
                }
                case E_FUNCTION_CALL_SCOPE: {
                    functionName.setEnabled(isSimpleEnabled);
                    insertFunctionNameVariablesButton.setEnabled(isSimpleEnabled);
                    break;
                }
                case E_DIRECTIVE_SCOPE: {
                    directiveName.setEnabled(isSimpleEnabled);
                    directiveArgument.setEnabled(isSimpleEnabled);
                    insertDirectiveArgumentVariable.setEnabled(isSimpleEnabled);
                    break;
                }
                default:
                    break;
            }
        }
    }

    /**
     * Create a composite appropriate for the scope type of the specified index.
     *
     * @param index The index of the scope type in the scopes array for which the UI is to be created.
     *
     * @return A new composite which contains the controls necessary for implementing the scope.
     */
    private Composite createScopeComposite(int index) {
        Composite ret = null;
        // An index outside the scopes array returns null. handleScopeSelected then sets a null
        // topControl, and the details area shows nothing.
        if (index >= 0 && index < scopeComposites.length) {
            ScopeEnum curScope = ScopeEnum.values()[index];
            switch (curScope) {
                case E_NO_SCOPE: {
                    ret = CommonControls.createComposite(simpleScopeDetailsArea);
                    CommonControls.createLabel(ret, S_NO_SCOPE_SELECTED);
                    break;
                }
                case E_STRUCTURE_SCOPE: {
                    // Three columns hold the label, the name field and the insert button. The
                    // notes span all three columns so that each takes a full row.
                    ret = CommonControls.createComposite(simpleScopeDetailsArea, 3);
                    CommonControls.createLabel(ret, S_STRUCTURE_LABEL);
                    structureName = CommonControls.createTextField(ret, 1);
                    structureName.addModifyListener(this);
                    insertStructureNameVariablesButton = CommonControls.createPushButton(ret, ExpressionDataManager.S_INSERT_EXPRESSION_BUTTON_TEXT);
                    insertStructureNameVariablesButton.addListener(SWT.Selection, this);
                    CommonControls.createLabel(ret, ExpressionDataManager.S_NO_EMBEDDED_EXPRESSIONS_SUPPORTED_NOTE, 3);
                    CommonControls.createLabel(ret, S_STRUCTURE_NAME_BLANK_NOTE, 3);
                    break;
                }
                case E_UNION_SCOPE: {
                    ret = CommonControls.createComposite(simpleScopeDetailsArea, 3);
                    CommonControls.createLabel(ret, S_UNION_LABEL);
                    unionName = CommonControls.createTextField(ret, 1);
                    unionName.addModifyListener(this);
                    insertUnionNameVariablesButton  = CommonControls.createPushButton(ret, ExpressionDataManager.S_INSERT_EXPRESSION_BUTTON_TEXT);
                    insertUnionNameVariablesButton.addListener(SWT.Selection, this);
                    CommonControls.createLabel(ret, ExpressionDataManager.S_NO_EMBEDDED_EXPRESSIONS_SUPPORTED_NOTE, 3);
                    CommonControls.createLabel(ret, S_UNION_NAME_BLANK_NOTE, 3);
                    break;
                }
                case E_CLASS_SCOPE: {
                    ret = CommonControls.createComposite(simpleScopeDetailsArea, 3);
                    CommonControls.createLabel(ret, S_CLASS_LABEL);
                    className = CommonControls.createTextField(ret, 1);
                    className.addModifyListener(this);
                    insertClassNameVariablesButton  = CommonControls.createPushButton(ret, ExpressionDataManager.S_INSERT_EXPRESSION_BUTTON_TEXT);
                    insertClassNameVariablesButton.addListener(SWT.Selection, this);
                    CommonControls.createLabel(ret, ExpressionDataManager.S_NO_EMBEDDED_EXPRESSIONS_SUPPORTED_NOTE, 3);
                    CommonControls.createLabel(ret, S_CLASS_NAME_BLANK_NOTE, 3);
                    break;
                }
                case E_FUNCTION_CALL_SCOPE: {
                    ret = CommonControls.createComposite(simpleScopeDetailsArea, 3);
                    CommonControls.createLabel(ret, S_FUNCTION_LABEL);
                    functionName = CommonControls.createTextField(ret, 1);
                    functionName.addModifyListener(this);
                    insertFunctionNameVariablesButton  = CommonControls.createPushButton(ret, ExpressionDataManager.S_INSERT_EXPRESSION_BUTTON_TEXT);
                    insertFunctionNameVariablesButton.addListener(SWT.Selection, this);
                    CommonControls.createLabel(ret, ExpressionDataManager.S_NO_EMBEDDED_EXPRESSIONS_SUPPORTED_NOTE, 3);
                    CommonControls.createLabel(ret, S_FUNCTION_NAME_BLANK_NOTE, 3);
                    break;
                }
                case E_DIRECTIVE_SCOPE: {
                    // The directive panel has five columns: label, name, label, argument, button.
                    // The empty labels in the next row pad columns 1, 3 and 5, so each example
                    // text lands under its field. The notes span all five columns.
                    ret = CommonControls.createComposite(simpleScopeDetailsArea, 5);
                    CommonControls.createLabel(ret, S_DIRECTIVE_LABEL);
                    directiveName = CommonControls.createTextField(ret, 1);
                    directiveName.addModifyListener(this);
                    CommonControls.createLabel(ret, S_DIRECTIVE_ARGUMENT_PROMPT);
                    directiveArgument = CommonControls.createTextField(ret, 1);
                    directiveArgument.addModifyListener(this);
                    insertDirectiveArgumentVariable  = CommonControls.createPushButton(ret, ExpressionDataManager.S_INSERT_EXPRESSION_BUTTON_TEXT);
                    insertDirectiveArgumentVariable.addListener(SWT.Selection, this);
                    CommonControls.createLabel(ret, ""); //$NON-NLS-1$
                    CommonControls.createLabel(ret, S_DIRECTIVE_EXAMPLE_TEXT);
                    CommonControls.createLabel(ret, ""); //$NON-NLS-1$
                    CommonControls.createLabel(ret, S_DIRECTIVE_AGUMENT_EXAMPLE_TEXT);
                    CommonControls.createLabel(ret, ""); //$NON-NLS-1$
                    CommonControls.createLabel(ret, ExpressionDataManager.S_NO_EMBEDDED_EXPRESSIONS_SUPPORTED_NOTE, 5);
                    CommonControls.createLabel(ret, S_DIRECTIVE_NAME_BLANK_NOTE, 5);
                    break;
                }
                default:
                    break;
            }
        }
        // Every detail panel fills the stack area, whichever scope type it is for.
        if (ret != null)
            ret.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));
        return ret;
    }

    /**
     * Get the composite that represents the UI for collecting the information about the selected simple scope.
     *
     * @return The composite to display next.
     */
    private Composite getCompositeForSelectedScope() {
        int index = -1;
        if (scopeSelector != null)
            index = scopeSelector.getSelectionIndex();
        // The cache has one slot per combo entry and is created on first use. Each detail
        // composite is built only once and then reused, so text typed for a scope stays when the
        // user switches away and back.
        if (scopeComposites == null) {
            // Must create the array using the known number of scope selector options.
            scopeComposites = new Composite[scopes.length];
        }
        if (index >= 0 && index < scopeComposites.length) {
            // The fields and buttons of a scope type are assigned only here. They remain null
            // until that type is selected for the first time, which is why handleEvent checks each
            // button for null.
            if (scopeComposites[index] == null) {
                scopeComposites[index] = createScopeComposite(index);
            }
            return scopeComposites[index];
        }
        return null;
    }

    /**
     * Another scope has been selected.  Go find it's composite and show it.
     */
    private void handleScopeSelected() {
        Composite curComposite = getCompositeForSelectedScope();
        simpleScopeLayout.topControl = curComposite;
        simpleScopeDetailsArea.layout();
    }
    
    /**
     * Retrieve the information from the UI fields and build the necessary scope object, along with
     * the name and details of the selected scope.  The collected scope is null when no scope is selected.
     */
    public void updateCollectedScope() {
        int index = -1;
        if (scopeSelector != null)
            index = scopeSelector.getSelectionIndex();
        // Before the first composite is built, scopeComposites is null and nothing is updated.
        // When no scope is selected, collectedScope becomes null and curScopeName is the "select a
        // scope" entry.
        if (index >= 0 && scopeComposites != null && index < scopeComposites.length) {
            ScopeEnum curScope = ScopeEnum.values()[index];
            assert (curScope != null);
            // curScopeName is read by position from scopes, so that array must stay in the same
            // order as ScopeEnum.
            curScopeName = scopes[index];
            switch (curScope) {
                case E_NO_SCOPE:
                    collectedScope = null;
                    break;

                case E_STRUCTURE_SCOPE: {
                    ExpressionSupportingString structNamePattern =
                        new ExpressionSupportingString(structureName.getText(), true, true);
                    collectedScope = CPPSimpleScopeDescription.getWithinStructureScope(structNamePattern);
                    // The cast holds because the getWithin...Scope factories are used as
                    // CPPSimpleScopeDescription here. A blank name gives the "matches any" text,
                    // and any other name is bound into S_MATCHES_NAME.
                    if (((CPPSimpleScopeDescription)collectedScope).matchesAny()) {
                        curScopeDetails = S_MATCHES_ANY_STRUCTURE;
                    } else {
                        curScopeDetails = NLS.bind(S_MATCHES_NAME, ((CPPSimpleScopeDescription)collectedScope).getNameToMatch().getPattern());
                    }   
                    break;
                }

                case E_UNION_SCOPE: {
                    ExpressionSupportingString unionNamePattern =
                        new ExpressionSupportingString(unionName.getText(), true, true);
                    collectedScope = CPPSimpleScopeDescription.getWithinUnionScope(unionNamePattern);
                    if (((CPPSimpleScopeDescription)collectedScope).matchesAny()) {
                        curScopeDetails = S_MATCHES_ANY_UNION;
                    } else {
                        curScopeDetails = NLS.bind(S_MATCHES_NAME, ((CPPSimpleScopeDescription)collectedScope).getNameToMatch().getPattern());
                    }                
                    break;
                }

                case E_CLASS_SCOPE: {
                    ExpressionSupportingString classNamePattern =
                        new ExpressionSupportingString(className.getText(), true, true);
                    collectedScope = CPPSimpleScopeDescription.getWithinClassScope(classNamePattern);
                    if (((CPPSimpleScopeDescription)collectedScope).matchesAny()) {
                        curScopeDetails = S_MATCHES_ANY_CLASS;
                    } else {
                        curScopeDetails = NLS.bind(S_MATCHES_NAME, ((CPPSimpleScopeDescription)collectedScope).getNameToMatch().getPattern());
                    }
                    break;
                }

                case E_FUNCTION_CALL_SCOPE: {
                    ExpressionSupportingString functionCallNamePattern =
                        new ExpressionSupportingString(functionName.getText(), true, true);
                    collectedScope = new CPPSimpleFunctionCallScope(functionCallNamePattern);
                    curScopeDetails = collectedScope.getScopeDetails();
                    break;
                }

                case E_DIRECTIVE_SCOPE: {
                    ExpressionSupportingString directiveArgumentPattern =
                        new ExpressionSupportingString(directiveArgument.getText(), true, false);
                    collectedScope =
                        new CPPSimpleDirectiveScope(directiveName.getText(),
                                                    directiveArgumentPattern);
                    curScopeDetails = collectedScope.getScopeDetails();
                    break;
                }
                default:
                    collectedScope = null;
                    break;
            }
        }
    }
    
    /**
     * Some text has changed.  Extract the information and rebuild the appropriate scope
     * object from the information, then tell the parent listener, if there is one.
     *
     * @param event Contains information about the change made.
     */
    public void modifyText(ModifyEvent event) {
        // Unlike handleEvent, a text change does not call parentDialog.updateDialogStatus.
        if (parentListener != null) {
            updateCollectedScope();   
            parentListener.updateCollectedScope();
        } else {
            updateCollectedScope();
        }
    }

    /**
     * Returns null when no scope is selected, or before any update has run.
     */
    public ICPPScopeDescription getCollectedScope() {
        return collectedScope;
    }
}
