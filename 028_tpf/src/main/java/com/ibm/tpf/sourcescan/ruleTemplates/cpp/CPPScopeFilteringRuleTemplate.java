/*
 * Builds and edits C/C++ scope-limiting rules. A CollectCPPScopeLimitingDataComposite gathers the
 * scope and variables, and getRuleInstance turns them into a CPPScopeLimitingRuleImplementation.
 * createInputControls builds an empty collector for a new rule. createEditControls and
 * getPrepopulatedCollector seed the collector from an existing rule. A chosen C++ fix template
 * turns its own collected data into a fix that is attached to the new rule.
 */
package com.ibm.tpf.sourcescan.ruleTemplates.cpp;

import com.ibm.tpf.sourcescan.composites.CollectCPPScopeLimitingDataComposite;
import com.ibm.tpf.sourcescan.templates.api.IFixTemplate;
import com.ibm.tpf.sourcescan.templates.api.IRuleTemplate;
import com.ibm.tpf.sourcescan.templates.api.ITemplateChangeListener;
import com.ibm.tpf.sourcescan.templates.api.ITemplateInformationCollector;
import com.ibm.tpf.sourcescan.templates.api.ITemplatedSourceScanRule;
import com.ibm.tpf.sourcescan.templates.api.SourceScanRuleGeneralProperties;
import com.ibm.tpf.ztpf.sourcescan.rules.api.ISourceScanRule;

import org.eclipse.swt.widgets.Composite;

public class CPPScopeFilteringRuleTemplate implements IRuleTemplate 
{
	private static final String S_TEMPLATE_NAME = CPPRuleTemplateResources.getString("CPPScopeFilteringRuleTemplate.templateName");//$NON-NLS-1$
	
	private static final String S_TEMPLATE_DESCRIPTION = CPPRuleTemplateResources.getString("CPPScopeFilteringRuleTemplate.templateDescription");//$NON-NLS-1$
	
	/**
	 * Created once per template and returned as-is by getPossibleFixTemplates.
	 */
	private IFixTemplate[] supportedFixes = new IFixTemplate[]{new CPPReplaceMatchedTextFixTemplate(), new CPPInsertAdditionalLineFixTemplate() };
	
	/**
	 * Only stored and reported; no method here acts on it.
	 */
	private boolean forPreconditionOnly = false;
	
	public ITemplateInformationCollector createEditControls(
			Composite parent, ITemplateChangeListener listener,
			ISourceScanRule existingRuleInstance) 
	{
		CollectCPPScopeLimitingDataComposite includeComp = null;
		// For any other rule type no controls are built and null is returned.
		if(existingRuleInstance instanceof CPPScopeLimitingRuleImplementation) 
		{
			includeComp = new CollectCPPScopeLimitingDataComposite(listener,(CPPScopeLimitingRuleImplementation)existingRuleInstance);
			includeComp.createControls(parent);
		}
		return includeComp;
	}

	public ITemplateInformationCollector createInputControls(Composite parent,
			ITemplateChangeListener listener) 
	{
		CollectCPPScopeLimitingDataComposite includeComp = new CollectCPPScopeLimitingDataComposite(listener);
		includeComp.createControls(parent);
		return includeComp;
	}

	public String getLanguageTypeID() 
	{
		return "C\\CPP";//$NON-NLS-1$
	}

	public String getName() 
	{
		return S_TEMPLATE_NAME;
	}

	public IFixTemplate[] getPossibleFixTemplates() 
	{
		return supportedFixes;
	}

	public ITemplateInformationCollector getPrepopulatedCollector(
			ITemplatedSourceScanRule existingRule) 
	{
		CollectCPPScopeLimitingDataComposite includeComp = null;
		if(existingRule instanceof CPPScopeLimitingRuleImplementation) 
		{
			// A null listener is passed because no controls are created here; the collector only
			// supplies data, seeded from the rule or left empty.
			includeComp = new CollectCPPScopeLimitingDataComposite(null,(CPPScopeLimitingRuleImplementation)existingRule);
		}
		else 
		{
			includeComp = new CollectCPPScopeLimitingDataComposite(null);
		}
		return includeComp;		
	}

	public ITemplatedSourceScanRule getRuleInstance(
			SourceScanRuleGeneralProperties properties,
			ITemplateInformationCollector templateInformation,
			IFixTemplate chosenFixTemplate,
			ITemplateInformationCollector associatedFixInformation) 
	{
		CPPScopeLimitingRuleImplementation newRule = null;
		// A collector of any other type yields no rule, and null is returned.
		if(templateInformation instanceof CollectCPPScopeLimitingDataComposite) 
		{
			CollectCPPScopeLimitingDataComposite collectionComp = (CollectCPPScopeLimitingDataComposite)templateInformation;
			ICPPScopeDescription scopeInfo = collectionComp.getScope();
			
			newRule = new CPPScopeLimitingRuleImplementation(scopeInfo,properties,templateInformation.getDefinedVariableList());
			
			// A non-C++ fix template, or one that gives no fix, leaves the rule without a fix, so
			// its isFixable returns false.
			if (chosenFixTemplate != null && chosenFixTemplate instanceof ICPPFixTemplate) 
			{
				ICPPFixTemplate fixTemplate = (ICPPFixTemplate)chosenFixTemplate;
				CPPGeneralFixImplemenation fix = fixTemplate.getFixInstance(associatedFixInformation);
				if(fix != null) 
				{
					newRule.setFix(fix);
				}
			}
		}
		return newRule;
	}

	public String getTemplateDescription() 
	{
		return S_TEMPLATE_DESCRIPTION;
	}

	public boolean isForPreconditionOnly() 
	{
		return forPreconditionOnly;
	}
	
	public void setForPreconditionOnly(boolean forPreconditionOnly)
	{
		this.forPreconditionOnly = forPreconditionOnly;
	}
	
}
