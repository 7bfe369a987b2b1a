/*
 * Lets the user pick the parent category for a rule and reports whether that choice is acceptable.
 * createControls builds a label, a read-only text field and a push button, and registers this
 * object as the button's selection listener. Pressing the button opens a category chooser and
 * stores the picked category. When built through the edit-dialog constructor, it then asks that
 * dialog to refresh its scan selection. After the controls are built, and after every event, the
 * current validation result goes to the change handler so the owner can show the message.
 */
package com.ibm.tpf.ztpf.sourcescan.dialogs;

import com.ibm.tpf.util.CommonControls;
import com.ibm.tpf.util.SystemMessagePackage;
import com.ibm.tpf.ztpf.sourcescan.core.SourceScanPlugin;
import com.ibm.tpf.ztpf.sourcescan.model.CategoryModelObject;
import com.ibm.tpf.ztpf.sourcescan.model.OrphanRuleCategoryModelObject;

import org.eclipse.jface.window.Window;
import org.eclipse.rse.services.clientserver.messages.SystemMessage;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Text;

public class EditRuleParentCategoryComposite implements Listener
{
    private static final String S_GROUP_NAME = DialogResources.getString("EditRuleParentCategoryComposite.chooseParentCategoryGroupName"); //$NON-NLS-1$
    private static final String S_CATEGORY_PROMPT = DialogResources.getString("EditRuleParentCategoryComposite.chooseParentCategoryPrompt"); //$NON-NLS-1$
    private static final String S_SELECT_CATEGORY_BUTTON_TEXT = DialogResources.getString("EditRuleParentCategoryComposite.selectParentButton"); //$NON-NLS-1$
    private static final String S_CHOOSE_PARENT_DIALOG_TITLE = DialogResources.getString("EditRuleParentCategoryComposite.chooseDialogName"); //$NON-NLS-1$
    private static final String S_CHOOSE_PARENT_DIALOG_GENERAL_TEXT = DialogResources.getString("EditRuleParentCategoryComposite.chooseDialogGeneralText"); //$NON-NLS-1$

    private static final SystemMessage SM_NO_PARENT_SELECTED = SourceScanPlugin.getDefault().getPluginMessage("TPFVAL1227"); //$NON-NLS-1$
    /**
     * Shared by both rejections in getCurrentErrorMessage: the orphan category while copying a
     * rule, and the orphan category whose ID is DeprecatedRules.
     */
    private static final SystemMessage SM_SELECT_VALID_PARENT_CATEGORY = SourceScanPlugin.getDefault().getPluginMessage("TPFVAL1268"); //$NON-NLS-1$
    
    private Text parentCategoryNameDisplay;
    private Button selectParentButton;
    private ICompositeChangedHandler updateHandler;
    /**
     * When true, any OrphanRuleCategoryModelObject is refused as a parent.
     */
    private boolean fromCopyRule;
    /**
     * Stays false for the three-argument constructor, so editDialog is never refreshed after a
     * selection in that case.
     */
    private boolean isEditDialog = false;
    
    private EditTemplateRuleDialog editDialog;
    
    /**
     * Holds the current choice. It may start null, in which case the text field stays empty and
     * validation reports SM_NO_PARENT_SELECTED until the user picks one.
     */
    private CategoryModelObject parentCategory;
    
    /**
     * Used when no edit dialog needs refreshing after a new parent is chosen.
     */
    public EditRuleParentCategoryComposite(CategoryModelObject initialParent, ICompositeChangedHandler changeHandler, boolean fromCopyRule)
    {
    	this.parentCategory = initialParent;
    	this.updateHandler = changeHandler;
    	this.fromCopyRule = fromCopyRule;
    }

    public EditRuleParentCategoryComposite(CategoryModelObject initialParent, ICompositeChangedHandler changeHandler, boolean fromCopyRule, boolean isEditDialog, EditTemplateRuleDialog editDialog)
    {
        this.parentCategory = initialParent;
        this.updateHandler = changeHandler;
        this.fromCopyRule = fromCopyRule;
        this.isEditDialog = isEditDialog;
        this.editDialog = editDialog;
    }
    
    public void createControls(Composite parent)
    {
        Group parentSelectionArea = CommonControls.createGroup(parent, S_GROUP_NAME, 3);
        
        CommonControls.createLabel(parentSelectionArea, S_CATEGORY_PROMPT);
        parentCategoryNameDisplay = CommonControls.createFlatNonEditableTextField(parentSelectionArea, 1);
        selectParentButton = CommonControls.createPushButton(parentSelectionArea, S_SELECT_CATEGORY_BUTTON_TEXT);
        
        selectParentButton.addListener(SWT.Selection, this);
        if (parentCategory != null)
        	parentCategoryNameDisplay.setText(parentCategory.getName());
        
        // Reports the initial state at once, so an owner opened with no parent starts with its
        // error shown.
        if (updateHandler != null)
        	updateHandler.handleCompositeUpdated(getCurrentErrorMessage());
    }
    
    public void handleEvent(Event event)
    {
        // Events from widgets other than the button still reach the handler below, so the owner
        // always receives a fresh validation result.
        if ((event != null)&& (event.widget != null))
        {
            if (event.widget.equals(selectParentButton))
            {
                handleSelectParentCategory();
            }
        }
        
        //Alert the update handler
        if (updateHandler != null)
        	updateHandler.handleCompositeUpdated(getCurrentErrorMessage());
    }
    
    public SystemMessagePackage getCurrentErrorMessage()
    {
        SystemMessagePackage errorMessage = null;
        
        ////////////////////////////////////////////////////////////
        // Make sure that category has been supplied
        ////////////////////////////////////////////////////////////
        if (parentCategory == null)
        {
        	errorMessage = new SystemMessagePackage(SM_NO_PARENT_SELECTED, null);
        	errorMessage.setUserResponsibilityStatus(SystemMessagePackage.PASSIVE_ERROR);
        }
        ////////////////////////////////////////////////////////////
        // if in the context of copying rules, user should not be able to
        // select the "uncategorized" category
        ////////////////////////////////////////////////////////////
        else
        if (parentCategory instanceof OrphanRuleCategoryModelObject)
        {
        	if (fromCopyRule)
        	{
        		errorMessage = new SystemMessagePackage(SM_SELECT_VALID_PARENT_CATEGORY, null);
        		errorMessage.setUserResponsibilityStatus(SystemMessagePackage.PROACTIVE_ERROR);
        	}
        	
        	//rules can't be placed into the deprecated rules category.
        	if (errorMessage == null)
        	{
        		// This deprecated check runs for every orphan category regardless of fromCopyRule.
        		// The ID is matched case-insensitively, so "deprecatedrules" is refused as well.
        		String ID = ((OrphanRuleCategoryModelObject)parentCategory).getID();
        		if ((ID != null) && (ID.equalsIgnoreCase("DeprecatedRules"))) //$NON-NLS-1$
	        	{
	        		errorMessage = new SystemMessagePackage(SM_SELECT_VALID_PARENT_CATEGORY, null);
	        		errorMessage.setUserResponsibilityStatus(SystemMessagePackage.PROACTIVE_ERROR);
	        	}
        	}
        }
        
        // Returns null when the choice is valid; any non-null category that is not an
        // OrphanRuleCategoryModelObject always passes.
        return errorMessage;
    }
    
    private void handleSelectParentCategory()
    {
		ChooseRuleOrCategoryDialog chooseParentCategoryDialog = new ChooseRuleOrCategoryDialog(selectParentButton.getShell(), S_CHOOSE_PARENT_DIALOG_TITLE, S_CHOOSE_PARENT_DIALOG_GENERAL_TEXT, ChooseRuleOrCategoryDialog.TYPE_CATEGORY);
		// Two view filters are added before opening, and the current parent is preselected in the
		// chooser.
		chooseParentCategoryDialog.addViewFilter(new NoRulesViewFilter());
		chooseParentCategoryDialog.addViewFilter(new NoUncategorizedCategoryFilter());
        chooseParentCategoryDialog.setInitialSelection(parentCategory);
		int rc = chooseParentCategoryDialog.open();
		// Cancelling leaves parentCategory and the displayed name unchanged; handleEvent still
		// re-validates afterward.
		if (rc == Window.OK)
		{
            parentCategory = chooseParentCategoryDialog.getSelectedCategory();
            parentCategoryNameDisplay.setText(parentCategory.getName());
            if(isEditDialog && editDialog != null)
            {
            	// Lets the edit dialog react to the new parent. This only happens when the
            	// composite was constructed with isEditDialog true and a non-null dialog.
            	editDialog.refreshScanSelection();
            }
		}
    }
    
    public CategoryModelObject getChosenCategory()
    {
    	return parentCategory;
    }
}
