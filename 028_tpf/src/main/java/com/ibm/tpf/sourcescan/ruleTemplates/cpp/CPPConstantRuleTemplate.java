/*
 * Rule template for C/C++ constant rules: it builds the composite that collects a constant
 * pattern, and turns the collected data into a CPPConstantRuleImplementation. getRuleInstance
 * reads the pattern and variable list from a CollectCPPConstantRuleDataComposite. If the chosen
 * fix template is an ICPPFixTemplate that yields a fix, it attaches that fix with setFix. The edit
 * and prepopulation paths use an existing rule only when it is a CPPConstantRuleImplementation.
 */
package com.ibm.tpf.sourcescan.ruleTemplates.cpp;

import com.ibm.tpf.sourcescan.composites.CollectCPPConstantRuleDataComposite;
import com.ibm.tpf.sourcescan.templates.api.IFixTemplate;
import com.ibm.tpf.sourcescan.templates.api.IRuleTemplate;
import com.ibm.tpf.sourcescan.templates.api.ITemplateChangeListener;
import com.ibm.tpf.sourcescan.templates.api.ITemplateInformationCollector;
import com.ibm.tpf.sourcescan.templates.api.ITemplatedSourceScanRule;
import com.ibm.tpf.sourcescan.templates.api.SourceScanRuleGeneralProperties;
import com.ibm.tpf.ztpf.sourcescan.extensions.ExpressionSupportingString;
import com.ibm.tpf.ztpf.sourcescan.rules.api.ISourceScanRule;

import org.eclipse.swt.widgets.Composite;

public class CPPConstantRuleTemplate implements IRuleTemplate {
	
	/**
	 * The name of the constant rule template
	 */
	private static final String S_TEMPLATE_NAME = CPPRuleTemplateResources.getString("CPPConstantRuleTemplate.templateName");
	
	/**
	 * The description of the constant rule template
	 */
	private static final String S_TEMPLATE_DESCRIPTION = CPPRuleTemplateResources.getString("CPPConstantRuleTemplate.templateDescription");
	
	/**
	 * The supported fix templates
	 */
	private IFixTemplate[] supportedFixes = new IFixTemplate[]{
		new CPPReplaceMatchedTextFixTemplate(),
		new CPPInsertAdditionalLineFixTemplate()
	};
	
	/* (non-Javadoc)
	 * @see com.ibm.tpf.sourcescan.templates.api.IRuleTemplate#createEditControls(org.eclipse.swt.widgets.Composite, com.ibm.tpf.sourcescan.templates.api.ITemplateChangeListener, com.ibm.tpf.ztpf.sourcescan.rules.api.ISourceScanRule)
	 */
	public ITemplateInformationCollector createEditControls(
		Composite parent,
		ITemplateChangeListener changeListener, ISourceScanRule existingRuleInstance) {
			
			CollectCPPConstantRuleDataComposite includeComp = null;
			// For any other rule type, including null (instanceof is false for null), no controls
			// are created and null is returned.
			if( existingRuleInstance instanceof CPPConstantRuleImplementation )
			{
				includeComp = new CollectCPPConstantRuleDataComposite(
					changeListener,(CPPConstantRuleImplementation) existingRuleInstance);
				// The collector builds its widgets under parent and is returned so the caller can
				// read the entered values from it.
				includeComp.createControls(parent);
			}
			return includeComp;
			
	}
	
	/* (non-Javadoc)
	 * @see com.ibm.tpf.sourcescan.templates.api.IRuleTemplate#createInputControls(org.eclipse.swt.widgets.Composite, com.ibm.tpf.sourcescan.templates.api.ITemplateChangeListener)
	 */
	public ITemplateInformationCollector createInputControls(
		Composite parent,
		ITemplateChangeListener changeListener) {
			// A new rule is being entered, so the collector starts without an existing rule to
			// prefill from.
			CollectCPPConstantRuleDataComposite includeComp = new CollectCPPConstantRuleDataComposite(
				changeListener);
			includeComp.createControls(parent);
			return includeComp;
	}

	/* (non-Javadoc)
	 * @see com.ibm.tpf.sourcescan.templates.api.IRuleTemplate#getLanguageTypeID()
	 */
	public String getLanguageTypeID() {
		// This is the same language ID string that CPPConstantRuleImplementation.getLanguageType
		// returns.
		return "C\\CPP"; //$NON-NLS-1$
	}

	/* (non-Javadoc)
	 * @see com.ibm.tpf.sourcescan.templates.api.IRuleTemplate#getName()
	 */
	public String getName() {
		return S_TEMPLATE_NAME;
	}

	/* (non-Javadoc)
	 * @see com.ibm.tpf.sourcescan.templates.api.IRuleTemplate#getPossibleFixTemplates()
	 */
	public IFixTemplate[] getPossibleFixTemplates() {
		// The template's own array is returned, so a caller that changes its elements changes what
		// later callers see.
		return supportedFixes;
	}

	/* (non-Javadoc)
	 * @see com.ibm.tpf.sourcescan.templates.api.IRuleTemplate#getPrepopulatedCollector(com.ibm.tpf.sourcescan.templates.api.ITemplatedSourceScanRule)
	 */
	public ITemplateInformationCollector getPrepopulatedCollector(
			ITemplatedSourceScanRule existingRule) {
		CollectCPPConstantRuleDataComposite includeComp =  null;
		// Unlike createEditControls, this always returns a collector, with a null listener and no
		// controls built. For a rule of another type it falls back to an empty collector.
		if( existingRule instanceof CPPConstantRuleImplementation )
			includeComp = new CollectCPPConstantRuleDataComposite(null, (CPPConstantRuleImplementation) existingRule);
		else
			includeComp = new CollectCPPConstantRuleDataComposite(null);
		return includeComp;
	}

	/* (non-Javadoc)
	 * @see com.ibm.tpf.sourcescan.templates.api.IRuleTemplate#getRuleInstance(com.ibm.tpf.sourcescan.templates.api.SourceScanRuleGeneralProperties, com.ibm.tpf.sourcescan.templates.api.ITemplateInformationCollector, com.ibm.tpf.sourcescan.templates.api.IFixTemplate, com.ibm.tpf.sourcescan.templates.api.ITemplateInformationCollector)
	 */
	public ITemplatedSourceScanRule getRuleInstance(
		SourceScanRuleGeneralProperties properties,
		ITemplateInformationCollector templateInformation,
		IFixTemplate chosenFixTemplate,
		ITemplateInformationCollector associatedFixInformation) {
		
		// This stays null, and null is returned, when templateInformation is not a
		// CollectCPPConstantRuleDataComposite.
		CPPConstantRuleImplementation newRule = null;
		
		if( templateInformation instanceof CollectCPPConstantRuleDataComposite )
		{
			CollectCPPConstantRuleDataComposite collectionComp = (CollectCPPConstantRuleDataComposite) templateInformation;
			ExpressionSupportingString constantPattern = collectionComp.getCollectedConstantDescription();
			
			// The variable list comes from the collector, not from the properties. If the
			// collected pattern is null, the rule's isConstantMatched treats every constant as a
			// match.
			newRule = new CPPConstantRuleImplementation(constantPattern, properties, templateInformation.getDefinedVariableList());
			// A fix template that is not an ICPPFixTemplate is skipped, so the rule has no fix and
			// its isFixable returns false.
			if( chosenFixTemplate != null && chosenFixTemplate instanceof ICPPFixTemplate ){
				ICPPFixTemplate fixTemplate = (ICPPFixTemplate) chosenFixTemplate;
				CPPGeneralFixImplemenation fix = fixTemplate.getFixInstance(associatedFixInformation);
				// getFixInstance can return null, for example when the fix data is incomplete. The
				// rule then keeps fixInfo null and is reported as not fixable.
				if( fix != null ){
					newRule.setFix(fix);
				}
			}
		}
		return newRule;
	}

	/* (non-Javadoc)
	 * @see com.ibm.tpf.sourcescan.templates.api.IRuleTemplate#getTemplateDescription()
	 */
	public String getTemplateDescription() {
		return S_TEMPLATE_DESCRIPTION;
	}

	/* (non-Javadoc)
	 * @see com.ibm.tpf.sourcescan.templates.api.IRuleTemplate#isForPreconditionOnly()
	 */
	public boolean isForPreconditionOnly() {
		// Constant rules are always offered as full rules, never as precondition-only templates.
		return false;
	}
	
	/**
	 * The flag is not stored, so isForPreconditionOnly stays false whatever is passed here.
	 */
	public void setForPreconditionOnly(boolean flag){
	}
	
	
	
}
