package com.ibm.tpf.ztpf.migration.wizards;

import com.ibm.tpf.util.SystemMessagePackage;
import com.ibm.tpf.ztpf.sourcescan.core.SourceScanF1HelpConstants;
import com.ibm.tpf.ztpf.sourcescan.core.SourceScanPlugin;
import com.ibm.tpf.ztpf.sourcescan.extensions.ExpressionDataManager;
import com.ibm.tpf.ztpf.sourcescan.model.RuleReferenceModelObject;

import java.util.Vector;

import org.eclipse.jface.wizard.WizardPage;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.help.IWorkbenchHelpSystem;

/**
 * 
 * This is a <code>WizardPage</code> used to capture additional information about
 * a rule being edited or created.  Gathers rule 'more specific' or 'more general'
 * rule relationships
 *
 */
public class RuleAdditionalDetailsPage extends WizardPage implements IVariableCompositeHandler
{
    private static final String S_PAGE_TITLE = WizardsResources.getString("RuleAdditionalDetailsPage.pageTitle");  //$NON-NLS-1$
    private static final String S_GENERAL_INSTRUCTION = WizardsResources.getString("RuleAdditionalDetailsPage.pageGeneralInstruction");  //$NON-NLS-1$
    
    // parent wizard
    SourceScanRuleCreationWizard parentWizard;
    
    // underlying UI
    RuleAdditionalDetailsComposite detailsComposite;

    /**
     * Constructor
     * @param parentWizard the rule creation wizard
     */
    public RuleAdditionalDetailsPage(SourceScanRuleCreationWizard parentWizard)
    {
        // The title string is also used as the page name.
        super(S_PAGE_TITLE);
        this.parentWizard = parentWizard;
        // The language is read once, when this page is constructed, so the type selection page
        // must already exist. This constructor never sets edit mode, so the lists start empty.
        detailsComposite = new RuleAdditionalDetailsComposite(this, parentWizard.getTypeSelectionPage().getSelectedLanguage());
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
        this.setImageDescriptor(SourceScanPlugin.getDefault().getImageDescriptor("icons/wizban/templat_rule_wizban.gif"));  //$NON-NLS-1$
        // The composite is built before the message is set. No status callback happens during
        // creation, so the page stays complete until the first event.
        Composite details = detailsComposite.createComposite(parent);

        this.setMessage(S_GENERAL_INSTRUCTION);

        IWorkbenchHelpSystem helpSystem = PlatformUI.getWorkbench().getHelpSystem();
        helpSystem.setHelp(details, SourceScanF1HelpConstants.getHelpResourceString("ruleExtraInfoPage")); //$NON-NLS-1$

        this.setControl(details);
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
        // The composite always passes null, so in practice this page is always complete.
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
        ExpressionDataManager manager = null;

        // This returns null when no template has been chosen, and callers must allow for that.
        if (parentWizard.templatePage.getCurrentTemplate() != null)
        {
            // Get a copy of the template variables
            manager = parentWizard.templatePage.getDetectionCollector().getDefinedVariableList();
        }

        return manager;
    }
    
    /**
     * @return rule relationships tracked in this page - 'more general than'
     */
    public Vector<RuleReferenceModelObject> getMoreGeneralThanList()
    {
        // This returns the composite's live vector, not a snapshot.
        return detailsComposite.getMoreGeneralThanRuleList();
    }

    /**
     * @return rule relationships tracked in this page - 'more specific than'
     */
    public Vector<RuleReferenceModelObject> getMoreSpecificThanList()
    {
        // This also returns the composite's live vector.
        return detailsComposite.getMoreSpecificThanRuleList();
    }
}
