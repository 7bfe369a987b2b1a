package com.ibm.tpf.sourcescan.ruleTemplates.cpp;

import com.ibm.tpf.sourcescan.composites.CollectCPPDirectiveStatementDataComposite;
import com.ibm.tpf.sourcescan.templates.api.IFixTemplate;
import com.ibm.tpf.sourcescan.templates.api.IRuleTemplate;
import com.ibm.tpf.sourcescan.templates.api.ITemplateChangeListener;
import com.ibm.tpf.sourcescan.templates.api.ITemplateInformationCollector;
import com.ibm.tpf.sourcescan.templates.api.ITemplatedSourceScanRule;
import com.ibm.tpf.sourcescan.templates.api.SourceScanRuleGeneralProperties;
import com.ibm.tpf.ztpf.sourcescan.rules.api.ISourceScanRule;

import org.eclipse.swt.widgets.Composite;

/**
 * A Rule Template based on C/CPP directives.
 */
public class CPPDirectiveRuleTemplate implements IRuleTemplate
{
    /**
     * Name and description are looked up in the resource bundle once, when the class is loaded.
     */
    private static final String S_TEMPLATE_NAME = CPPRuleTemplateResources.getString("CPPDirectiveRuleTemplate.templateName"); //$NON-NLS-1$

    private static final String S_TEMPLATE_DESCRIPTION = CPPRuleTemplateResources.getString("CPPDirectiveRuleTemplate.templateDescription"); //$NON-NLS-1$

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
        CollectCPPDirectiveStatementDataComposite includeComp = null ;

        // Edit controls are built only for rules of this implementation type. Any other rule
        // yields null, and nothing is added to parent.
        if (existingRuleInstance instanceof CPPDirectiveRuleImplementation)
        {
            includeComp = new CollectCPPDirectiveStatementDataComposite(listener, (CPPDirectiveRuleImplementation) existingRuleInstance);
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
        CollectCPPDirectiveStatementDataComposite includeComp;
        // New rules start from a blank collector that reports edits to the listener.
        includeComp = new CollectCPPDirectiveStatementDataComposite(listener);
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
        CollectCPPDirectiveStatementDataComposite includeComp = null;
        //ensure that this is the right type of collector
        if (existingRule instanceof CPPDirectiveRuleImplementation)
        {
        	includeComp = new CollectCPPDirectiveStatementDataComposite(null,
                    (CPPDirectiveRuleImplementation)existingRule);
        }
        //if it is not the right type of collector,
        //return a blank one
        else
        {
        	// A blank collector is returned for a mismatched rule, so this method never returns
        	// null.
        	includeComp = new CollectCPPDirectiveStatementDataComposite(null);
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
        CPPDirectiveRuleImplementation newRule = null ;

        //if the right type of collector is passed
        if (templateInformation instanceof CollectCPPDirectiveStatementDataComposite)
        {
            //get the collection right
        	CollectCPPDirectiveStatementDataComposite collectionComp = (CollectCPPDirectiveStatementDataComposite)templateInformation;
            // A rule is built only from this template's own collector type. Any other collector
            // leaves newRule null.
            CPPSimpleDirectiveScope directiveInfo = collectionComp.getDirectiveInfo();

            // The variable list comes from the collector, so the error message resolves against
            // the variables entered with the detection.
            newRule = new CPPDirectiveRuleImplementation(directiveInfo, properties, templateInformation.getDefinedVariableList());

            //if there is a fix to be set
            if (chosenFixTemplate != null && chosenFixTemplate instanceof ICPPFixTemplate)
            {
                //get the fix composite right
                ICPPFixTemplate fixTemplate = (ICPPFixTemplate) chosenFixTemplate;
                // The fix is attached only when the chosen template is an ICPPFixTemplate and it
                // yields a non-null fix. Otherwise the rule is created without a fix.
                CPPGeneralFixImplemenation fix = fixTemplate.getFixInstance(associatedFixInformation);

                //if the fix exists then set it up
                if (fix != null)
                {
                    newRule.setFix(fix);
                }
            }
        }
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
     * This is not a rule only used in preconditions, so this will always return false.
     * @return false, because this is not a rule template used in preconditions only.
     */
	public boolean isForPreconditionOnly() 
	{
		// This is a constant, so setForPreconditionOnly has no effect on it.
		return false;
	}

	/**
	 * As this is not a rule only used in preconditions, this does nothing.
	 */
	public void setForPreconditionOnly(boolean forPreconditionOnly)
	{
		
	}

	
}
