package com.ibm.tpf.ztpf.migration.wizards;

import com.ibm.tpf.util.CommonControls;
import com.ibm.tpf.util.SystemMessagePackage;
import com.ibm.tpf.ztpf.sourcescan.core.SourceScanF1HelpConstants;
import com.ibm.tpf.ztpf.sourcescan.core.SourceScanPlugin;
import com.ibm.tpf.ztpf.sourcescan.dialogs.EditRuleParentCategoryComposite;
import com.ibm.tpf.ztpf.sourcescan.dialogs.ICompositeChangedHandler;
import com.ibm.tpf.ztpf.sourcescan.model.CategoryModelObject;

import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.jface.wizard.WizardPage;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.help.IWorkbenchHelpSystem;

/**
 * This displays the <code>EditRuleParentCategoryComposite</code>. This
 * wizard page is used to select the category to which the rule will be
 * added.
 * 
 */
public class RuleParentCategorySelectionPage extends WizardPage implements ICompositeChangedHandler
{
    private static final String S_PAGE_TITLE = WizardsResources.getString("RuleParentCategorySelectionPage.pageTitle"); //$NON-NLS-1$
    private static final String S_GENERAL_INSTRUCTIONS = WizardsResources.getString("RuleParentCategorySelectionPage.generalInstructions"); //$NON-NLS-1$
    
    // underlying UI
    EditRuleParentCategoryComposite selectCategoryComposite;
    
    // parent category option - for example - if we are copying a rule, there is
    // a parent category already associated
    CategoryModelObject suggestedParent;
    
    /**
     * Constructor
     * @param suggestedParent supplied parent for case where we are copying a rule
     *        from one category to another
     */
    public RuleParentCategorySelectionPage(CategoryModelObject suggestedParent)
    {
        // The title string is also used as the page name.
        super(S_PAGE_TITLE);
        this.suggestedParent = suggestedParent;
    }

    /**
     * Standard method for code which creates an SWT Control, sets this as the page's
     * control, and prepares the necessary data and context for evaluating
     * page control updates.
     * @see com.ibm.tpf.ztpf.sourcescan.dialogs.ICompositeChangedHandler
     */
    public void createControl(Composite parent)
    {
        this.setTitle(S_PAGE_TITLE);
        this.setImageDescriptor(SourceScanPlugin.getDefault().getImageDescriptor("icons/wizban/templat_rule_wizban.gif")); //$NON-NLS-1$
        Composite main = CommonControls.createComposite(parent);

        // The composite exists only after createControl runs. Until then getChosenParentCategory
        // would dereference a null field.
        selectCategoryComposite = new EditRuleParentCategoryComposite(suggestedParent, this, false);
        selectCategoryComposite.createControls(main);

        this.setMessage(S_GENERAL_INSTRUCTIONS);
        // The page starts complete only when a parent is suggested. Otherwise it stays incomplete
        // until the composite reports a state.
        this.setPageComplete(suggestedParent != null);

        IWorkbenchHelpSystem helpSystem = PlatformUI.getWorkbench().getHelpSystem();
        helpSystem.setHelp(main, 
        		SourceScanF1HelpConstants.getHelpResourceString("parentCategoryPage")); //$NON-NLS-1$

        // ensures font and other common properties of the shell
        // make it into this composite and its children
        Dialog.applyDialogFont(main);
        
        this.setControl(main);
    }
    
    /**
     * Standard callback method by which composite in which data is being gathered (child of
     * this page) can notify when its content (user inputs, user interactions) update state.
     * Pattern used here to communicate error and informational messaging through the wizard
     * page
     * @see com.ibm.tpf.ztpf.sourcescan.dialogs.ICompositeChangedHandler
     */
    @Override
    public void handleCompositeUpdated(SystemMessagePackage errorMessage)
    {
        // Any non-null message, error or information, marks the page incomplete.
        if (errorMessage != null)
        {
            errorMessage.displayInTitleAreaDialog(this);
            this.setPageComplete(false);
        }
        else
        {
            this.setMessage(S_GENERAL_INSTRUCTIONS);
            this.setPageComplete(true);
        }
    }
    
    /**
     * @return category picked by user in this page
     */
    public CategoryModelObject getChosenParentCategory()
    {
        // This can be null when no category has been chosen; RuleScanSelectionPage checks for
        // that.
        return selectCategoryComposite.getChosenCategory();
    }
}
