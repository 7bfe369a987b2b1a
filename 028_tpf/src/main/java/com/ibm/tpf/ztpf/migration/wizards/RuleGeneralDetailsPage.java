package com.ibm.tpf.ztpf.migration.wizards;

import com.ibm.tpf.sourcescan.model.configuration.SourceScanConfigurationFileEntry;
import com.ibm.tpf.sourcescan.templates.api.SourceScanRuleGeneralProperties;
import com.ibm.tpf.util.SystemMessagePackage;
import com.ibm.tpf.ztpf.sourcescan.core.SourceScanF1HelpConstants;
import com.ibm.tpf.ztpf.sourcescan.core.SourceScanPlugin;
import com.ibm.tpf.ztpf.sourcescan.extensions.ExpressionDataManager;
import com.ibm.tpf.ztpf.sourcescan.model.CategoryModelObject;

import org.eclipse.jface.wizard.WizardPage;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.help.IWorkbenchHelpSystem;

/**
 * 
 * This is a <code>WizardPage</code> that displays the rule general information
 * through a <code>GeneralRuleDetailsComposite</code>.
 * 
 */
public class RuleGeneralDetailsPage extends WizardPage implements IVariableCompositeHandler
{
    private static final String S_PAGE_TITLE = WizardsResources.getString("RuleDetailsPage.pageTitle"); //$NON-NLS-1$
    private static final String S_GENERAL_INSTRUCTION = WizardsResources.getString("RuleGeneralDetailsPage.generalInstruction"); //$NON-NLS-1$
    
    // parent wizard
    SourceScanRuleCreationWizard parentWizard;
    
    // UI model
    GeneralRuleDetailsComposite detailsComposite;

    /**
     * Constructor - this page is used to edit all static information about a 
     * Rule
     * @param parentWizard the rule creation wizard
     * @param suggestedParentCategory rule is being edited within a category - assume parent
     * @param alreadyUsedID the ID that can be used to identify basically the family of a rule
     */
    public RuleGeneralDetailsPage(SourceScanRuleCreationWizard parentWizard, CategoryModelObject suggestedParentCategory, String alreadyUsedID)
    {
        // The title string is also used as the page name.
        super(S_PAGE_TITLE);
        this.parentWizard = parentWizard;
        // The composite is created here with this page as its handler, before any control exists.
        detailsComposite = new GeneralRuleDetailsComposite(this, suggestedParentCategory, alreadyUsedID);
    }

    /**
     * Standard method for code which creates an SWT Control, sets this as the page's
     * control, and prepares the necessary data and context for evaluating
     * page control updates.
     * @see com.ibm.tpf.ztpf.migration.wizards.IVariableCompositeHandler
     */
    public void createControl(Composite parent)
    {
        this.setTitle(S_PAGE_TITLE);
        this.setImageDescriptor(SourceScanPlugin.getDefault().getImageDescriptor("icons/wizban/templat_rule_wizban.gif")); //$NON-NLS-1$
        // No message is set here. The instruction text appears only once the composite reports
        // through handleCompositeUpdated.
        Composite details = detailsComposite.createComposite(parent);
        
        IWorkbenchHelpSystem helpSystem = PlatformUI.getWorkbench().getHelpSystem();
        helpSystem.setHelp(details, SourceScanF1HelpConstants.getHelpResourceString("generalDetailsPage")); //$NON-NLS-1$
        
        this.setControl(details);
    }
    
    /**
     * @return data gathered / edited in this page
     */
    public SourceScanRuleGeneralProperties getGeneralInformation()
    {
        // This delegates to the composite.
        return detailsComposite.getGeneralInformation();
    }

    /**
     * @return the file the rule is stored in - or should be stored in
     */
    public SourceScanConfigurationFileEntry getSelectedStorageFile()
    {
        return detailsComposite.getSelectedStorageFile();
    }

    /**
     * Standard callback method by which composite in which data is being gathered (child of
     * this page) can notify when its content (user inputs, user interactions) update state.
     * Pattern used here to communicate error and informational messaging through the wizard
     * page
     * @see com.ibm.tpf.ztpf.migration.wizards.IVariableCompositeHandler
     */
    @Override
    public void handleCompositeUpdated(SystemMessagePackage errorMessage)
    {
        // A null message means the input is acceptable. Any non-null message blocks the page,
        // whether it is an error or only information.
        if (errorMessage == null)
        {
            this.setMessage(S_GENERAL_INSTRUCTION);
            setPageComplete(true);
        }
        else
        {
            // Display the error or information
            errorMessage.displayInTitleAreaDialog(this);
            setPageComplete(false);
        }

    }
    
    /**
     * Returns the variable list according to the template page
     * 
     * @return the current <code>ExpressionDataManager</code> according to the
     *         template page
     */
    @Override
    public ExpressionDataManager getCurrentVariableList()
    {
        // This has the same logic as the additional details page.
        ExpressionDataManager manager = null;

        // This returns null when no template has been chosen.
        if (parentWizard.templatePage.getCurrentTemplate() != null)
        {
            // Get a copy of the template variables
            manager = parentWizard.templatePage.getDetectionCollector().getDefinedVariableList();
        }

        return manager;
    }
    
    /**
     * Updates the button status of the underlying composite before
     * this page is shown or hidden
     */
    @Override
    public void setVisible(boolean isVisible)
    {
        // ok, make sure buttons are aligned with
        // new file types just selected on the previous
        // page
        detailsComposite.updateButtonStatus();
        // The composite buttons are refreshed on both show and hide, and before the superclass
        // changes visibility.
        super.setVisible(isVisible);
    }
}
