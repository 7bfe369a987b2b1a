/*
 * Describes the include-statement rule template. It supplies the composites that collect
 * include-rule settings and lists the fix templates that can be paired with it. It also turns the
 * collected settings plus a chosen fix into a CPPIncludeStatementRuleImplementation. Editing and
 * prepopulation reuse an existing rule's settings only when that rule is a
 * CPPIncludeStatementRuleImplementation.
 */
package com.ibm.tpf.sourcescan.ruleTemplates.cpp;

import com.ibm.tpf.sourcescan.composites.CollectCPPIncludeStatementDataComposite;
import com.ibm.tpf.sourcescan.templates.api.IFixTemplate;
import com.ibm.tpf.sourcescan.templates.api.IRuleTemplate;
import com.ibm.tpf.sourcescan.templates.api.ITemplateChangeListener;
import com.ibm.tpf.sourcescan.templates.api.ITemplateInformationCollector;
import com.ibm.tpf.sourcescan.templates.api.ITemplatedSourceScanRule;
import com.ibm.tpf.sourcescan.templates.api.SourceScanRuleGeneralProperties;
import com.ibm.tpf.ztpf.sourcescan.rules.api.ISourceScanRule;

import org.eclipse.swt.widgets.Composite;

public class CPPIncludeStatementTemplate implements IRuleTemplate {

	private static final String S_TEMPLATE_NAME =  CPPRuleTemplateResources.getString("CPPIncludeStatementTemplate.templateName"); //$NON-NLS-1$
	private static final String S_TEMPLATE_DESCRIPTION =  CPPRuleTemplateResources.getString("CPPIncludeStatementTemplate.templateDescription"); //$NON-NLS-1$
	
	/**
	 * Fix templates offered for this detection template, in this order; every call to
	 * getPossibleFixTemplates returns this same array instance.
	 */
	private IFixTemplate[] supportedFixes = new IFixTemplate[]{
		new CPPReplaceMatchedTextFixTemplate(),
		new CPPInsertAdditionalLineFixTemplate(),
		new CPPReplaceIncludeNameFixTemplate()
	};
		
	/**
	 * CPPIncludeStatementTemplate
	 */
	public CPPIncludeStatementTemplate() {
		super();
	}
	
	
	/**
	 * Returns null, with no controls created, when the existing rule is not an include-statement
	 * rule.
	 */
	public ITemplateInformationCollector createEditControls(Composite parent,ITemplateChangeListener listener, ISourceScanRule existingRuleInstance) {
		CollectCPPIncludeStatementDataComposite includeComp = null;
		
		if(existingRuleInstance instanceof CPPIncludeStatementRuleImplementation){
			includeComp = new CollectCPPIncludeStatementDataComposite(listener, (CPPIncludeStatementRuleImplementation)existingRuleInstance);
			includeComp.createControls(parent);		
		}
		
		return includeComp;
	}

	
	public ITemplateInformationCollector createInputControls(Composite parent, ITemplateChangeListener listener) {
		
		CollectCPPIncludeStatementDataComposite includeComp = new CollectCPPIncludeStatementDataComposite(listener);
		includeComp.createControls(parent);
		
		return includeComp;
	}

	
	public String getLanguageTypeID() {
		return "C\\CPP"; //$NON-NLS-1$
	}

	
	public String getName() {
		return S_TEMPLATE_NAME;
	}

	
	public IFixTemplate[] getPossibleFixTemplates(){
		return supportedFixes;
	}


	
	/**
	 * Unlike createEditControls, a rule of another type gets an empty collector rather than null,
	 * and no controls are created here.
	 */
	public ITemplateInformationCollector getPrepopulatedCollector(ITemplatedSourceScanRule existingRule) {
		
		CollectCPPIncludeStatementDataComposite includeComp = null;
		
		if(existingRule instanceof CPPIncludeStatementRuleImplementation){
			includeComp = new CollectCPPIncludeStatementDataComposite(null, (CPPIncludeStatementRuleImplementation)existingRule);
		}
		else {
			includeComp = new CollectCPPIncludeStatementDataComposite(null);
		}
		return includeComp;
	}

	
	/**
	 * Returns null when the collected information did not come from the include-statement
	 * composite.
	 */
	public ITemplatedSourceScanRule getRuleInstance(SourceScanRuleGeneralProperties properties, ITemplateInformationCollector templateInformation,
			IFixTemplate chosenFixTemplate, ITemplateInformationCollector associatedFixInformation) {
		
		CPPIncludeStatementRuleImplementation newRule = null;
				
		if(templateInformation instanceof CollectCPPIncludeStatementDataComposite){
			CollectCPPIncludeStatementDataComposite collectionComp = (CollectCPPIncludeStatementDataComposite)templateInformation;
			newRule = collectionComp.getHeaderFileNameRule(properties);
			// get the fix instance too if applicable
			if(chosenFixTemplate != null && chosenFixTemplate instanceof ICPPFixTemplate){
				ICPPFixTemplate fixTemplate = (ICPPFixTemplate)chosenFixTemplate;
				CPPGeneralFixImplemenation fix = fixTemplate.getFixInstance(associatedFixInformation);
				if(fix != null){
					newRule.setFix(fix);
				}
			}
			else if(chosenFixTemplate != null && (chosenFixTemplate instanceof CPPReplaceIncludeNameFixTemplate)){
				newRule.setReplaceDataFileNames(true);
			}
		}
		
		return newRule;
	}

	
	public String getTemplateDescription() {
		return S_TEMPLATE_DESCRIPTION;
	}

	
	/**
	 * Fixed at false whatever is passed to setForPreconditionOnly.
	 */
	public boolean isForPreconditionOnly() {
		// no.
		return false;
	}


	public void setForPreconditionOnly(boolean forPreconditionOnly) {
		
	}

}
