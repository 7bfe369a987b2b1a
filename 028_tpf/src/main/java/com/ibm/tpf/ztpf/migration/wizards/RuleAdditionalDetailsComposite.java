package com.ibm.tpf.ztpf.migration.wizards;

import com.ibm.tpf.util.CommonControls;
import com.ibm.tpf.util.SystemMessagePackage;
import com.ibm.tpf.ztpf.sourcescan.dialogs.ChooseRuleOrCategoryDialog;
import com.ibm.tpf.ztpf.sourcescan.dialogs.LanguageSpecificRulesFilter;
import com.ibm.tpf.ztpf.sourcescan.extensions.ILanguageExtension;
import com.ibm.tpf.ztpf.sourcescan.model.RuleReferenceModelObject;

import java.util.Vector;

import org.eclipse.jface.window.Window;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.List;
import org.eclipse.swt.widgets.Listener;

/**
 * Helper class - this is the composite which does all the work to set the more
 * specific than or more general than rules for the source scan rule
 * 
 */
public class RuleAdditionalDetailsComposite implements Listener
{
    /**
     * The same strings serve both relationship lists; only the dialog instruction text differs
     * between them.
     */
    private final static String S_INTERACTION_GROUP_NAME = WizardsResources.getString("RuleAdditionalDetailsPage.priorityGroupName");  //$NON-NLS-1$
    private final static String S_MORE_GENERAL_THAN_PROMPT = WizardsResources.getString("RuleAdditionalDetailsPage.moreGeneralThanPrompt");  //$NON-NLS-1$
    private final static String S_MORE_SPECIFIC_THAN_PROMPT = WizardsResources.getString("RuleAdditionalDetailsPage.moreSpecificThanPrompt");  //$NON-NLS-1$
    private final static String S_ADD_RULE_BUTTON = WizardsResources.getString("RuleAdditionalDetailsPage.addRuleButton");  //$NON-NLS-1$
    private final static String S_REMOVE_RULE_BUTTON = WizardsResources.getString("RuleAdditionalDetailsPage.removeRuleButton");  //$NON-NLS-1$
    private final static String S_CHOOSE_RULE_DIALOG_TITLE = WizardsResources.getString("RuleAdditionalDetailsPage.chooseGeneralRuleDialogTitle");  //$NON-NLS-1$
    private final static String S_CHOOSE_RULE_DIALOG_GENERAL_TEXT = WizardsResources.getString("RuleAdditionalDetailsPage.chooseGeneralRuleInstruction");  //$NON-NLS-1$
    private final static String S_CHOOSE_RULE_DIALOG_SPECIFIC_TEXT = WizardsResources.getString("RuleAdditionalDetailsPage.chooseSpecificRuleInstruction");  //$NON-NLS-1$
    
    List moreGeneralThanList;
    Button addGeneralButton;
    Button removeGeneralButton;
    
    List moreSpecificThanList;
    Button addSpecificButton;
    Button removeSpecificButton;
    
    // flag to indicate whether we are simply capturing additional information
    // for a new rule, or whether we are editing an existing rule
    boolean edit = false;
    
    // the parent page - receives messaging about any error during page 
    IVariableCompositeHandler parentHandler = null;    

    // holds on to current language so we can scope application of the 
    // proper set of rules
    ILanguageExtension languageProfile;
    
    // holds onto additional rules we're tracking
    Vector<RuleReferenceModelObject> moreGeneralRules = new Vector<RuleReferenceModelObject>();
    /**
     * In edit mode the constructor may replace these vectors with the caller's own. The getters
     * hand back whichever vector is held.
     */
    Vector<RuleReferenceModelObject> moreSpecificRules = new Vector<RuleReferenceModelObject>();
    
    // family of the rule being edited
    String existingRuleId = null;
    
    /**
     * Constructor for adding new rule information
     * @param parentHandler the parent
     * @param languageProfile the language this rule supports
     */
    public RuleAdditionalDetailsComposite(IVariableCompositeHandler parentHandler, ILanguageExtension languageProfile)
    {
        // edit stays false, so createComposite leaves both lists empty, and existingRuleId stays
        // null.
        super();
        this.parentHandler = parentHandler;
        this.languageProfile = languageProfile;
    }
    
    /**
     * Constructor for editing rule information
     * @param parentHandler the parent 
     * @param languageProfile the language this rule supports
     * @param moreGeneralThanRules initial set of more general than rules
     * @param moreSpecificThanRules initial set of more specific than rules
     * @param existingRuleID the family of the rule so we can exclude sub rules from possibility to point to
     */
    public RuleAdditionalDetailsComposite(IVariableCompositeHandler parentHandler, ILanguageExtension languageProfile, 
            Vector<RuleReferenceModelObject> moreGeneralThanRules, Vector<RuleReferenceModelObject> moreSpecificThanRules,
            String existingRuleID)
    {
        super();
        this.parentHandler = parentHandler;
        // This flag makes createComposite fill the lists from the supplied vectors.
        edit = true;
        if (moreGeneralThanRules != null)
        {
            // The caller's vector is kept, not copied, so adds and removes in this composite
            // change it directly. A null argument keeps the empty default.
            moreGeneralRules = moreGeneralThanRules;
        }
        if (moreSpecificThanRules != null)
        {
            moreSpecificRules = moreSpecificThanRules;
        }
        this.languageProfile = languageProfile;
        this.existingRuleId = existingRuleID;
    }
    
    /**
     * Standard method to build out the UI
     * @param parent - the parent UI control
     * @return the new composite
     */
    public Composite createComposite(Composite parent)
    {
        Composite main = CommonControls.createComposite(parent, 3, false, false, true);
        main.setLayoutData(
                new GridData(SWT.FILL, SWT.FILL, true, true));
        
        // This one GridData is later given to both lists, so the height computed below sizes the
        // specific list as well.
        GridData gridData = new GridData(SWT.FILL, SWT.FILL, true, true);
        gridData.widthHint = 300;

        Group interactionGroup = CommonControls.createGroup(main, S_INTERACTION_GROUP_NAME, 3);
        
        // more general than
        CommonControls.createLabel(interactionGroup, S_MORE_GENERAL_THAN_PROMPT, 3);
        moreGeneralThanList = CommonControls.createListBox(interactionGroup, 2);
        // Six rows of the general list. For example, an item height of 15 gives a heightHint of 90
        // pixels.
        gridData.heightHint = moreGeneralThanList.getItemHeight() * 6;
        moreGeneralThanList.setLayoutData(gridData);
        moreGeneralThanList.addListener(SWT.Selection, this);
        
        Composite generalButtonsArea = CommonControls.createComposite(interactionGroup);
        addGeneralButton = CommonControls.createPushButton(generalButtonsArea, S_ADD_RULE_BUTTON, true);
        addGeneralButton.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false, 1, 1));
        addGeneralButton.addListener(SWT.Selection, this);
        
        removeGeneralButton = CommonControls.createPushButton(generalButtonsArea, S_REMOVE_RULE_BUTTON, true);
        removeGeneralButton.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false, 1, 1));
        removeGeneralButton.addListener(SWT.Selection, this);
        
        CommonControls.createLabel(interactionGroup, S_MORE_SPECIFIC_THAN_PROMPT, 3);
        moreSpecificThanList = CommonControls.createListBox(interactionGroup, 2);
        moreSpecificThanList.setLayoutData(gridData);
        moreSpecificThanList.addListener(SWT.Selection, this);

        Composite specificButtonsArea = CommonControls.createComposite(interactionGroup);
        addSpecificButton = CommonControls.createPushButton(specificButtonsArea, S_ADD_RULE_BUTTON, true);
        addSpecificButton.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false, 1, 1));
        addSpecificButton.addListener(SWT.Selection, this);
        
        removeSpecificButton = CommonControls.createPushButton(specificButtonsArea, S_REMOVE_RULE_BUTTON, true);
        removeSpecificButton.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false, 1, 1));
        removeSpecificButton.addListener(SWT.Selection, this);
        
        // A new rule starts with both lists empty; only an edit shows existing relationships.
        if (edit)
        {
            // during an 'edit', populate lists
            populateRulesList(moreGeneralThanList, moreGeneralRules);
            populateRulesList(moreSpecificThanList, moreSpecificRules);
        }

        return main;
    }
    
    /**
     * Internal helper method - takes current rules and populates corresponding UI
     * @param list the UI control to populate
     * @param rules the rules to put in the UI
     */
    private void populateRulesList(List list, Vector<RuleReferenceModelObject> rules)
    {
        // The list is rebuilt from scratch so that list index i always names rules.elementAt(i).
        // Removal by selection index depends on this.
        list.removeAll();
        for (int i = 0; i < rules.size(); i++)
        {
            list.add(rules.elementAt(i).getName());
        }
        // An empty list is left with no selection.
        if (list.getItemCount() > 0)
        {
                list.select(0);
        }
    }
    
    /**
     * Standard UI control handling - listener registered on each control
     * driving a user interaction (add, remove buttons, selection of item in
     * list)
     */
    public void handleEvent(Event event)
    {
        // Both lists also send selection events. They match none of the buttons and fall through
        // to updatePageStatus, which keeps the remove buttons in step with the selection.
        if (event != null && event.widget != null)
        {
            if (((Object)event.widget).equals(addGeneralButton))
            {
                handleAddRuleToList(moreGeneralThanList, moreGeneralRules);
            }
            else if (((Object)event.widget).equals(removeGeneralButton))
            {
                handleRemoveFromList(moreGeneralThanList, moreGeneralRules);
            }
            else if (((Object)event.widget).equals(addSpecificButton))
            {
                handleAddRuleToList(moreSpecificThanList, moreSpecificRules);
            }
            else if (((Object)event.widget).equals(removeSpecificButton))
            {
                handleRemoveFromList(moreSpecificThanList, moreSpecificRules);
            }
        }
        // This runs for every event, even a null one.
        updatePageStatus();
    }
   
    /**
     * Helper method - handles when user clicks 'add rule' button for either more
     * specific than or more general than rules.  Invokes a dialog, obtains response,
     * and puts response in UI and internal vector
     * @param list the UI control to update
     * @param rules the internal list of rules to update
     */
    private void handleAddRuleToList(List list, Vector<RuleReferenceModelObject> rules)
    {
        // get background text for dialog - depends on whether we're adding 'more specific' or 
        // 'more general' rules
        String generalText = list == moreGeneralThanList ? S_CHOOSE_RULE_DIALOG_GENERAL_TEXT : S_CHOOSE_RULE_DIALOG_SPECIFIC_TEXT;
        ChooseRuleOrCategoryDialog ruleDialog = new ChooseRuleOrCategoryDialog(list.getShell(), S_CHOOSE_RULE_DIALOG_TITLE, generalText, ChooseRuleOrCategoryDialog.TYPE_RULE);
        // filter out rules that are not for selected language
        ruleDialog.addViewFilter(new LanguageSpecificRulesFilter(languageProfile));
        
        // filter out rules we already have
        AlreadyUsedRuleFilter alreadyUsedFilter = new AlreadyUsedRuleFilter(moreGeneralRules, moreSpecificRules);
        
        // also remove any subrules for the rule we are currently editing in case
        // we are trying to create a pointer loop
        alreadyUsedFilter.addSameRule(existingRuleId);

        ruleDialog.addViewFilter(alreadyUsedFilter);

        // launch dialog and act on user response
        int rc = ruleDialog.open();
        // 0 is the JFace OK return code. Cancel or close adds nothing and leaves the lists as they
        // were.
        if (rc == Window.OK)
        {
            RuleReferenceModelObject reference = (RuleReferenceModelObject)ruleDialog.getSelectedRule().getReference();
            rules.addElement(reference);
            populateRulesList(list, rules);
            // populateRulesList selects the first item, so the selection is moved to the rule just
            // appended at the end.
            list.select(rules.size()-1);
        }
    }
    
    /**
     * Helper method - handles when user clicks 'remove rule' button for either more
     * specific than or more general than rules.  Removes user selection in either
     * the corresponding internal rules vector and corresponding UI control
     * @param list
     * @param rules
     */
    private void handleRemoveFromList(List list, Vector<RuleReferenceModelObject> rules)
    {
        // since remove button is disabled unless an item is selected in the 
        // tab containing the list in which we are removing - we can be sure that
        // we have a valid selection here
        int selectionIndex = list.getSelectionIndex();
        // With no selection the index is -1, so nothing is removed. The list is still rebuilt, and
        // the first item, if any, becomes selected.
        if (selectionIndex >= 0 && selectionIndex < rules.size())
        {
            rules.remove(selectionIndex);
        }
        populateRulesList(list, rules);
    }
    
    /**
     * Helps manage the status of the remove buttons - and notifies
     * parent of the status of the page
     */
    private void updatePageStatus()
    {
        // This stays null, so the parent page is always marked complete after any event here.
        SystemMessagePackage errorMessage = null;
        // Remove is enabled only when exactly one item is selected, which matches the single index
        // handleRemoveFromList acts on.
        removeGeneralButton.setEnabled(moreGeneralThanList.getSelectionCount() == 1);
        removeSpecificButton.setEnabled(moreSpecificThanList.getSelectionCount() == 1);
        
        parentHandler.handleCompositeUpdated(errorMessage);
    }
    
    /**
     * @return the set of more general than rules in this composite
     */
    public Vector<RuleReferenceModelObject> getMoreGeneralThanRuleList()
    {
        // This is the live vector edited by the add and remove buttons.
        return moreGeneralRules;
    }

    /**
     * @return the set of more specific than rules in this composite
     */
    public Vector<RuleReferenceModelObject> getMoreSpecificThanRuleList()
    {
        return moreSpecificRules;
    }

}
