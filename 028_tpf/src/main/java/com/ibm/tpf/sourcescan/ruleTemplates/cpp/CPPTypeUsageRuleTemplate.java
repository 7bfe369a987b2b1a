package com.ibm.tpf.sourcescan.ruleTemplates.cpp;

import com.ibm.tpf.sourcescan.composites.CollectCPPTypeUsageRuleDataComposite;
import com.ibm.tpf.sourcescan.templates.api.IFixTemplate;
import com.ibm.tpf.sourcescan.templates.api.IRuleTemplate;
import com.ibm.tpf.sourcescan.templates.api.ITemplateChangeListener;
import com.ibm.tpf.sourcescan.templates.api.ITemplateInformationCollector;
import com.ibm.tpf.sourcescan.templates.api.ITemplatedSourceScanRule;
import com.ibm.tpf.sourcescan.templates.api.SourceScanRuleGeneralProperties;
import com.ibm.tpf.ztpf.sourcescan.rules.api.ISourceScanRule;

import org.eclipse.swt.widgets.Composite;

/**
 * Builds CPPTypeRuleImplementation rules and the composites that collect or show their type data.
 */
public class CPPTypeUsageRuleTemplate implements IRuleTemplate
{
    private static final String S_TEMPLATE_NAME = CPPRuleTemplateResources.getString("CPPTypeUsageRuleTemplate.templateName"); //$NON-NLS-1$

    private static final String S_TEMPLATE_DESCRIPTION = CPPRuleTemplateResources.getString("CPPTypeUsageRuleTemplate.templateDescription"); //$NON-NLS-1$
    
    /**
     * Fixes that can be chosen for rules of this template. The same array is handed out by
     * getPossibleFixTemplates, so changes made by callers affect this template.
     */
    private IFixTemplate[] supportedFixes = new IFixTemplate[] 
                                               {new CPPReplaceMatchedTextFixTemplate(), 
                                                new CPPInsertAdditionalLineFixTemplate()}; 

    /**
     * Create the edit UI for an existing rule of this template. 
     * 
     * @param parent The parent control. 
     * @param listener The listener for the UI. 
     * @param existingRuleInstance The rule being edited. 
     * @return The custom control containing UI components with the information. 
     */
    public ITemplateInformationCollector createEditControls(Composite parent,
                                                            ITemplateChangeListener listener,
                                                            ISourceScanRule existingRuleInstance)
    {
        // Returns null when the rule was not created by this template.
        CollectCPPTypeUsageRuleDataComposite includeComp = null; 
        
        if (existingRuleInstance instanceof CPPTypeRuleImplementation)
        {
            includeComp =  new CollectCPPTypeUsageRuleDataComposite(listener, (CPPTypeRuleImplementation)existingRuleInstance); 
            includeComp.createControls(parent);
        }
        
        return includeComp;
    }

    /**
     * Create the input UI for the rule template. 
     * 
     * @param parent The parent control. 
     * @param listener The listener for the UI. 
     * @return The custom control containing UI components with the information. 
     */
    public ITemplateInformationCollector createInputControls(Composite parent,
                                                             ITemplateChangeListener listener)
    {
        CollectCPPTypeUsageRuleDataComposite includeComp =  new CollectCPPTypeUsageRuleDataComposite(listener); 
        includeComp.createControls(parent);
        return includeComp;
    }

    /**
     * Get the type of language that the rule looks for. 
     * 
     * @return The language type.
     */
    public String getLanguageTypeID()
    {
        return "C\\CPP"; //$NON-NLS-1$
    }

    /**
     * Get the unique name for the type of rule. 
     * 
     * @return The unique sub group display name. 
     */
    public String getName()
    {
        return S_TEMPLATE_NAME; 
    }

    /**
     * This lists all of the possible fixes that can be used in 
     * conjunction with the template. 
     * 
     * @return The possible fix templates. 
     */
    public IFixTemplate[] getPossibleFixTemplates()
    {
        return supportedFixes; 
    }

    /**
     * Get an information collector, filled from the existing rule 
     * if it was created with this template. 
     * 
     * @return The information collector. 
     */
    public ITemplateInformationCollector getPrepopulatedCollector(ITemplatedSourceScanRule existingRule)
    {
        // Unlike createEditControls, no controls are created here. A rule from another template
        // gets an empty collector instead of null.
        CollectCPPTypeUsageRuleDataComposite includeComp = null; 
        
        if (existingRule instanceof CPPTypeRuleImplementation)
        {
            includeComp = new CollectCPPTypeUsageRuleDataComposite(null, (CPPTypeRuleImplementation)existingRule); 
        }
        else 
        {
            includeComp = new CollectCPPTypeUsageRuleDataComposite(null); 
        }
        
        return includeComp; 
    }

    /**
     * Get the rule with the defined control information and the specified 
     * general properties. 
     * 
     * @param properties The general properties. 
     * @param templateInformation The control information. 
     * @return The rule. 
     */
    public ITemplatedSourceScanRule getRuleInstance(
            SourceScanRuleGeneralProperties properties,
            ITemplateInformationCollector templateInformation,
            IFixTemplate chosenFixTemplate,
            ITemplateInformationCollector associatedFixInformation)
    {
        // Returns null when the collector did not come from this template.
        CPPTypeRuleImplementation newRule = null; 
        
        if (templateInformation instanceof CollectCPPTypeUsageRuleDataComposite)
        {
            CollectCPPTypeUsageRuleDataComposite collectionComp = (CollectCPPTypeUsageRuleDataComposite)templateInformation;
            newRule = new CPPTypeRuleImplementation(collectionComp.getCollectedTypeRuleData(),
                                                    properties,
                                                    templateInformation.getDefinedVariableList()); 
            // A fix is attached only when the chosen template can build a C/C++ fix and actually
            // returns one. Otherwise the rule has no fix.
            if (chosenFixTemplate != null && chosenFixTemplate instanceof ICPPFixTemplate)
            {
                ICPPFixTemplate fixTemplate = (ICPPFixTemplate)chosenFixTemplate; 
                CPPGeneralFixImplemenation fix = fixTemplate.getFixInstance(associatedFixInformation);
                
                if (fix != null)
                {
                	newRule.setFix(fix); 
                }
            } 
        }
        
        return newRule; 
    }

    /**
     * Get a description of the rule. 
     * 
     * @return The rule description. 
     */
    public String getTemplateDescription()
    {
        return S_TEMPLATE_DESCRIPTION; 
    }

    /**
     * Specifies if the template can only be used for a precondition. 
     * False is the default and this is to be overridden if templates are to
     * be allowed to be used only for preconditions. 
     * 
     * @return True: The template can only be used to implement a precondition. 
     *         False: The template can be used for either a regular rule, or a precondition. 
     */
    public boolean isForPreconditionOnly()
    {
        // Always false; setForPreconditionOnly ignores its value.
        return false;
    }

    /**
     * Specifies if the rules created using the template can only be used by 
     * precondition rules.
     * 
     * @param forPreconditionOnly 
     *        The value to set. 
     */
	public void setForPreconditionOnly(boolean forPreconditionOnly)
	{
	}
}
