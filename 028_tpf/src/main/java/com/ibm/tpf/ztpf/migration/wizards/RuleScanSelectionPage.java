package com.ibm.tpf.ztpf.migration.wizards;

import com.ibm.tpf.util.CommonControls;
import com.ibm.tpf.util.SystemMessagePackage;
import com.ibm.tpf.ztpf.sourcescan.core.SourceScanF1HelpConstants;
import com.ibm.tpf.ztpf.sourcescan.core.SourceScanPlugin;
import com.ibm.tpf.ztpf.sourcescan.dialogs.EditRuleScanSelectionComposite;
import com.ibm.tpf.ztpf.sourcescan.dialogs.ICompositeChangedHandler;
import com.ibm.tpf.ztpf.sourcescan.model.CategoryModelObject;
import com.ibm.tpf.ztpf.sourcescan.model.GroupModelObject;

import java.util.Vector;

import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.jface.wizard.WizardPage;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.help.IWorkbenchHelpSystem;

/**
 * 
 * This is a <code>WizardPage</code> which displays the 
 * <code>EditRuleScanSelectionComposite</code>. The select scan composite
 * contains a tree in which scans may be selected for addition to
 * the source scan rule.
 * 
 */
public class RuleScanSelectionPage extends WizardPage implements ICompositeChangedHandler, Listener
{
    private static final String S_PAGE_TITLE = WizardsResources.getString("RuleScanSelectionPage.pageTitle"); //$NON-NLS-1$
    private static final String S_GENERAL_INSTRUCTIONS = WizardsResources.getString("RuleScanSelectionPage.generalInstructions"); //$NON-NLS-1$
    
    // selection UI
    EditRuleScanSelectionComposite selectScanComposite;
    
    // model for page
    CategoryModelObject suggestedParent;
    /**
     * This may be null; setVisible checks it before use.
     */
    SourceScanRuleCreationWizard parentWizard;
    /**
     * This keeps the last non-null category chosen on the parent category page. If that page later
     * returns null, the previous category stays in use.
     */
    CategoryModelObject nextCategory;
    
    // the parent composite of this page
    Composite parentPage;
    
    /**
     * Constructor
     * @param parentWizard - rule creation wizard
     */
    public RuleScanSelectionPage(SourceScanRuleCreationWizard parentWizard)
    {
        super(S_PAGE_TITLE);
        this.parentWizard = parentWizard;
    }

    /**
     * Standard method for code which creates an SWT Control, sets this as the page's
     * control, and prepares the necessary data and context to capture changes
     * in page status on the underlying UI
     * @see com.ibm.tpf.ztpf.sourcescan.dialogs.ICompositeChangedHandler
     */
    public void createControl(Composite parent)
    {
        this.setTitle(S_PAGE_TITLE);
        this.setImageDescriptor(SourceScanPlugin.getDefault().getImageDescriptor("icons/wizban/templat_rule_wizban.gif")); //$NON-NLS-1$

        // The parent is kept in parentPage; nothing else in this class reads it.
        parentPage = parent;
        Composite main = CommonControls.createComposite(parent);

        // The composite exists only after createControl runs, so the getters below depend on it.
        selectScanComposite = new EditRuleScanSelectionComposite(this);
        selectScanComposite.createControls(main);

        this.setMessage(S_GENERAL_INSTRUCTIONS);
        // No scan selection is required, so the page starts complete.
        this.setPageComplete(true);

        IWorkbenchHelpSystem helpSystem = PlatformUI.getWorkbench().getHelpSystem();
        helpSystem.setHelp(main, SourceScanF1HelpConstants.getHelpResourceString("scansTab")); //$NON-NLS-1$

        // ensures font and other common properties of the shell
        // make it into this composite and its children
        Dialog.applyDialogFont(main);
        
        this.setControl(main);
    }
    
    /**
     * When control is updated, make message on our wizard match whatever
     * message is associated on underlying composite
     */
    @Override
    public void handleCompositeUpdated(SystemMessagePackage errorMessage)
    {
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
     * When this page is promoted to visibility, the pages with which it resides
     * may be changed - ensure we respond and update state accordingly
     */
    @Override
    public void setVisible(boolean isVisible)
    {
        if (isVisible)
        {
            // The instanceof test also screens out null, because instanceof is false for null.
            if ((parentWizard != null) && (parentWizard.getParentCategoryPage() != null) &&
            		(parentWizard.getParentCategoryPage() instanceof RuleParentCategorySelectionPage))
            {
            	RuleParentCategorySelectionPage parentCategoryPage = parentWizard.getParentCategoryPage();
                if (parentCategoryPage.getChosenParentCategory() != null &&
                        parentCategoryPage.getChosenParentCategory() instanceof CategoryModelObject)
                {
                    nextCategory = parentCategoryPage.getChosenParentCategory();
                }
            }

            // When this page becomes visible, reset and display the selected scans
            if (parentWizard != null && nextCategory != null)
            {
                selectScanComposite.setParent(nextCategory);
                selectScanComposite.resetLabels();
                // Checked and grayed are separate states, so the gray marks are cleared one by one
                // below.
                selectScanComposite.getGroupsTreeViewer().setAllChecked(false);
                Object[] grayedScans = selectScanComposite.getGroupsTreeViewer().getGrayedElements();
                for (int i = 0; i < grayedScans.length; i++)
                {
                    selectScanComposite.getGroupsTreeViewer().setGrayed(grayedScans[i], false);
                }
                // The vector is emptied so that it agrees with the now unchecked tree.
                selectScanComposite.getCheckedScans().removeAllElements();
                for (int i = 0; i < selectScanComposite.getCurrentGroups().size(); i++)
                {
                    if (selectScanComposite.getCurrentGroups().elementAt(i).containsCategory(nextCategory))
                    {
                        // Groups that already contain the category are shown gray checked, which
                        // sets them apart from groups the user adds.
                        selectScanComposite.getGroupsTreeViewer().setGrayChecked(selectScanComposite.getCurrentGroups().elementAt(i), true);
                    }
                }
            }
        }
        // The superclass call comes last, so the page appears with the tree already reset.
        super.setVisible(isVisible);
    }
    
    /**
     * This listener does nothing; no event reaches any logic in this page.
     */
    public void handleEvent(Event event)
    {
    }
    
    /**
     * @return the list of additional groups added (by user) in the <code>
     * EditRuleScanSelectionComposite</code>
     */
    public Vector<GroupModelObject> getAddedGroups()
    {
        // This delegates to the composite, so it needs createControl to have run.
        return selectScanComposite.getAddedGroups();
    }
    
    /**
     * resets the list of additional groups added (by user) in the <code>
     * EditRuleScanSelectionComposite</code>
     */
    public void resetAddedGroups()
    {
        // This also delegates to the composite and needs createControl to have run.
        selectScanComposite.resetAddedGroups();
    }
    
    /**
     * @return the set of scans selected in this page
     */
    public Vector<GroupModelObject> getCheckedScans()
    {
        // This returns the same vector that setVisible empties on each reset.
        return selectScanComposite.getCheckedScans();
    }
}
