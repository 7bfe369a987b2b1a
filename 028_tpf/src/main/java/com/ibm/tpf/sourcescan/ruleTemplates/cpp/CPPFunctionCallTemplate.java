package com.ibm.tpf.sourcescan.ruleTemplates.cpp;

import com.ibm.tpf.sourcescan.composites.CollectCPPFunctionCallRuleDataComposite;
import com.ibm.tpf.sourcescan.templates.api.IFixTemplate;
import com.ibm.tpf.sourcescan.templates.api.IRuleTemplate;
import com.ibm.tpf.sourcescan.templates.api.ITemplateChangeListener;
import com.ibm.tpf.sourcescan.templates.api.ITemplateInformationCollector;
import com.ibm.tpf.sourcescan.templates.api.ITemplatedSourceScanRule;
import com.ibm.tpf.sourcescan.templates.api.SourceScanRuleGeneralProperties;
import com.ibm.tpf.ztpf.sourcescan.extensions.ExpressionSupportingString;
import com.ibm.tpf.ztpf.sourcescan.rules.api.ISourceScanRule;

import org.eclipse.swt.widgets.Composite;

/**
 * A Rule Template based on function calls.
 */
public class CPPFunctionCallTemplate implements IRuleTemplate
{
    /**
     * Name and description are looked up in the resource bundle once, when the class is loaded.
     */
    private static final String S_TEMPLATE_NAME = CPPRuleTemplateResources.getString("CPPFunctionCallTemplate.templateName"); //$NON-NLS-1$

    private static final String S_TEMPLATE_DESCRIPTION = CPPRuleTemplateResources.getString("CPPFunctionCallTemplate.templateDescription"); //$NON-NLS-1$

    /**
     * The array of supported fixes.
     */
    private IFixTemplate[] supportedFixes =
                    {
                     new CPPReplaceMatchedTextFixTemplate(),
                     new CPPInsertAdditionalLineFixTemplate() };

    /**
     * @see com.ibm.tpf.sourcescan.templates.api.IRuleTemplate#createEditControls(org.eclipse.swt.widgets.Composite,
     *      com.ibm.tpf.sourcescan.templates.api.ITemplateChangeListener,
     *      com.ibm.tpf.ztpf.sourcescan.rules.api.ISourceScanRule)
     */
    public ITemplateInformationCollector createEditControls(Composite parent,
                                                            ITemplateChangeListener listener,
                                                            ISourceScanRule existingRuleInstance)
    {
        CollectCPPFunctionCallRuleDataComposite includeComp = null ;

        // Edit controls are built only for function call rules. Any other rule yields null, and
        // nothing is added to parent.
        if (existingRuleInstance instanceof CPPFunctionCallRuleImplementation)
        {
            includeComp =
                            new CollectCPPFunctionCallRuleDataComposite(
                                                                        listener,
                                                                        (CPPFunctionCallRuleImplementation) existingRuleInstance);
            //create the controls in the composite
            includeComp.createControls(parent);
        }

        return includeComp;
    }

    /**
     * @see com.ibm.tpf.sourcescan.templates.api.IRuleTemplate#createInputControls(org.eclipse.swt.widgets.Composite,
     *      com.ibm.tpf.sourcescan.templates.api.ITemplateChangeListener)
     */
    public ITemplateInformationCollector createInputControls(Composite parent,
                                                             ITemplateChangeListener listener)
    {
        CollectCPPFunctionCallRuleDataComposite includeComp;
        // New rules start from a blank collector that reports edits to the listener.
        includeComp = new CollectCPPFunctionCallRuleDataComposite(listener);
        includeComp.createControls(parent);
        return includeComp;
    }

    /**
     * @see com.ibm.tpf.sourcescan.templates.api.ITemplate#getLanguageTypeID()
     */
    public String getLanguageTypeID()
    {
        return "C\\CPP";
    }

    /**
     * @see com.ibm.tpf.sourcescan.templates.api.ITemplate#getName()
     */
    public String getName()
    {
        return S_TEMPLATE_NAME;
    }

    /**
     * @see com.ibm.tpf.sourcescan.templates.api.ITemplate#getPossibleFixTemplates()
     */
    public IFixTemplate[] getPossibleFixTemplates()
    {
        // The same array instance is returned on every call, so callers share it with this
        // template.
        return supportedFixes;
    }

    /**
     * @see com.ibm.tpf.sourcescan.templates.api.IRuleTemplate#getPrepopulatedCollector(com.ibm.tpf.sourcescan.templates.api.ITemplatedSourceScanRule)
     */
    public ITemplateInformationCollector getPrepopulatedCollector(ITemplatedSourceScanRule existingRule)
    {
        // Prepopulated collectors get a null listener and no controls. They only carry data.
        CollectCPPFunctionCallRuleDataComposite includeComp = null;
        //ensure that this is the right type of collector
        if (existingRule instanceof CPPFunctionCallRuleImplementation)
        {
        	includeComp = new CollectCPPFunctionCallRuleDataComposite(null,
                    (CPPFunctionCallRuleImplementation)existingRule);
        }
        //if it is not the right type of collector,
        //return a blank one
        else
        {
        	// A blank collector is returned for a mismatched rule, so this method never returns
        	// null.
        	includeComp = new CollectCPPFunctionCallRuleDataComposite(null);
        }
        return includeComp;
    }

    /**
     * @see com.ibm.tpf.sourcescan.templates.api.ITemplate#getRuleInstance(SourceScanRuleGeneralProperties, com.ibm.tpf.sourcescan.templates.api.ITemplateInformationCollector, com.ibm.tpf.sourcescan.templates.api.IFixTemplate, com.ibm.tpf.sourcescan.templates.api.ITemplateInformationCollector)
     */
    public ITemplatedSourceScanRule getRuleInstance(SourceScanRuleGeneralProperties properties,
                                            ITemplateInformationCollector templateInformation,
                                            IFixTemplate chosenFixTemplate,
                                            ITemplateInformationCollector associatedFixInformation)
    {
        CPPFunctionCallRuleImplementation newRule = null ;

        //if the right type of collector is passed
        if (templateInformation instanceof CollectCPPFunctionCallRuleDataComposite)
        {
            //get the collection right
            CollectCPPFunctionCallRuleDataComposite collectionComp = (CollectCPPFunctionCallRuleDataComposite)templateInformation;
            //we are scanning for a specific function name (text field)
            if (collectionComp != null && collectionComp.isSpecificFunctionNameSpecified())
            {
            // When a specific name was entered, the pattern constructor is used. Any collected
            // file path is then ignored.
            ExpressionSupportingString functionNamePattern = collectionComp.getCollectedFunctionName();
             newRule =
                             new CPPFunctionCallRuleImplementation(functionNamePattern,
                                                                properties,
                                                                templateInformation.getDefinedVariableList());

            }
            //we are scanning for names contained in a resource
            else if (collectionComp != null)
            {
                    // Otherwise the rule reads its names from the collected file path. After the
                    // instanceof test, collectionComp is never null, so exactly one of the two
                    // constructors runs.
                    newRule =
                                  new CPPFunctionCallRuleImplementation(properties,
                                                                     collectionComp.getCollectedFunctionNamesFilePath(),
                                                                     templateInformation.getDefinedVariableList());
            }
            //if there is a fix to be set
            if (newRule != null && chosenFixTemplate != null && chosenFixTemplate instanceof ICPPFixTemplate)
            {
                //get the fix composite right
                ICPPFixTemplate fixTemplate = (ICPPFixTemplate) chosenFixTemplate;
                // The fix is attached only when a rule was built, the template is an
                // ICPPFixTemplate, and it returns a non-null fix.
                CPPGeneralFixImplemenation fix = fixTemplate.getFixInstance(associatedFixInformation);

                //if the fix exists then set it up
                if (fix != null)
                {
                    newRule.setFix(fix);
                }
            }
        }
        // This is null when the collector is not of this template's type.
        return newRule;
    }

    /**
     * @see com.ibm.tpf.sourcescan.templates.api.ITemplate#getTemplateDescription()
     */
    public String getTemplateDescription()
    {
        return S_TEMPLATE_DESCRIPTION;
    }

    /**
     * This is not a rule used only in preconditions, so this always returns false.
     * @return false, because this is not a rule template used in preconditions only.
     */
	public boolean isForPreconditionOnly() 
	{
		// This is a constant, so setForPreconditionOnly has no effect on it.
		return false;
	}

	/**
	 * As this is not a rule used in preconditions only, this does nothing.
	 */
	public void setForPreconditionOnly(boolean forPreconditionOnly)
	{
	}

}
