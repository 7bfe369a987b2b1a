/*
 * Defines the C/C++ plain-text detection template, which builds the UI collector for a text-match
 * rule and turns the collected data into a CPPPlainTextRuleImplementation. createInputControls
 * starts an empty CollectPlainMatchTextDataComposite, while createEditControls and
 * getPrepopulatedCollector fill one from an existing plain-text rule. getRuleInstance reads the
 * pattern, the source-only flag and the variable list from that collector. It then attaches a fix
 * only when the chosen fix template can produce a C/C++ fix. Two fix templates are offered:
 * replacing the matched text and inserting an additional line.
 */
package com.ibm.tpf.sourcescan.ruleTemplates.cpp;

import com.ibm.tpf.sourcescan.composites.CollectPlainMatchTextDataComposite;
import com.ibm.tpf.sourcescan.templates.api.IFixTemplate;
import com.ibm.tpf.sourcescan.templates.api.IRuleTemplate;
import com.ibm.tpf.sourcescan.templates.api.ITemplateChangeListener;
import com.ibm.tpf.sourcescan.templates.api.ITemplateInformationCollector;
import com.ibm.tpf.sourcescan.templates.api.ITemplatedSourceScanRule;
import com.ibm.tpf.sourcescan.templates.api.SourceScanRuleGeneralProperties;
import com.ibm.tpf.ztpf.sourcescan.extensions.ExpressionSupportingString;
import com.ibm.tpf.ztpf.sourcescan.rules.api.ISourceScanRule;

/** 
 * This rule template defines a simple rule which looks for a simple textual
 * pattern in the source file.
 */
public class CPPPlainTextMatchRuleTemplate implements IRuleTemplate {
	
	/**
	 * Both strings are looked up once, at class initialisation; a missing key yields the key
	 * wrapped in exclamation marks rather than an exception.
	 */
	private static final String S_RULE_TEMPLATE_NAME = CPPRuleTemplateResources.getString("CPPPlainTextMatchRuleTemplate.templateName"); //$NON-NLS-1$
	private static final String S_RULE_TEMPLATE_DESCRIPTION = CPPRuleTemplateResources.getString("CPPPlainTextMatchRuleTemplate.templateDescription"); //$NON-NLS-1$
	/**
	 * getPossibleFixTemplates hands out this same array instance each time, so every caller sees
	 * the same fix template objects.
	 */
	private IFixTemplate[] supportedFixes = new IFixTemplate[] {new CPPReplaceMatchedTextFixTemplate(), new CPPInsertAdditionalLineFixTemplate()};
	
	/**
	 * Returns null, and creates no controls, when the existing rule is not a plain-text rule, so
	 * callers must handle a null collector.
	 */
	public ITemplateInformationCollector createEditControls(org.eclipse.swt.widgets.Composite parent, ITemplateChangeListener listener,
			ISourceScanRule existingRuleInstance) {
		CollectPlainMatchTextDataComposite includeComp = null;
		if (existingRuleInstance instanceof CPPPlainTextRuleImplementation) {
			includeComp = new CollectPlainMatchTextDataComposite(listener, (CPPPlainTextRuleImplementation)existingRuleInstance);
			includeComp.createControls(parent);
		}		
		return includeComp;
	}

	/**
	 * The composite builds its widgets under parent immediately, so parent must already exist.
	 */
	public ITemplateInformationCollector createInputControls(org.eclipse.swt.widgets.Composite parent, ITemplateChangeListener listener) {		
		CollectPlainMatchTextDataComposite includeComp = new CollectPlainMatchTextDataComposite(listener);
		includeComp.createControls(parent);
		return includeComp;
	}

	public String getLanguageTypeID() {		
		// The Java literal is the five characters C\CPP, the same ID the rule implementation
		// reports from getLanguageType.
		return "C\\CPP"; //$NON-NLS-1$
	}

	public String getName() {		
		return S_RULE_TEMPLATE_NAME;
	}

	public IFixTemplate[] getPossibleFixTemplates() {		
		return supportedFixes;
	}

	/**
	 * No widgets are created here and no listener is attached; the collector is filled from the
	 * existing rule only when that rule is a plain-text rule, otherwise it starts empty.
	 */
	public ITemplateInformationCollector getPrepopulatedCollector(ITemplatedSourceScanRule existingRule) {		
		CollectPlainMatchTextDataComposite includeComp = null;
		if (existingRule instanceof CPPPlainTextRuleImplementation) {
			includeComp = new CollectPlainMatchTextDataComposite(null, (CPPPlainTextRuleImplementation)existingRule);
		}
		else {
			includeComp = new CollectPlainMatchTextDataComposite(null);
		}
		return includeComp;
	}

	/**
	 * Returns null when templateInformation is not the plain-match composite. A fix is attached
	 * only when the chosen template implements ICPPFixTemplate and yields a non-null fix. For
	 * example, CPPReplaceIncludeNameFixTemplate implements only IFixTemplate, so choosing it
	 * produces a rule with no fix.
	 */
	public ITemplatedSourceScanRule getRuleInstance(SourceScanRuleGeneralProperties properties,
			ITemplateInformationCollector templateInformation, IFixTemplate chosenFixTemplate,
			ITemplateInformationCollector associatedFixInformation) {
		
		CPPPlainTextRuleImplementation newRule = null;		
		if (templateInformation instanceof CollectPlainMatchTextDataComposite) {
			CollectPlainMatchTextDataComposite collectionComp = (CollectPlainMatchTextDataComposite)templateInformation;
			ExpressionSupportingString textToMatch = collectionComp.getTextPatternToMatch();
			boolean matchInSourceOnly = collectionComp.isMatchingInSourceOnly();
			// The variable list comes from the detection collector, so variables captured while
			// matching are the same ones the fix later resolves against.
			newRule = new CPPPlainTextRuleImplementation(textToMatch, properties, templateInformation.getDefinedVariableList(), matchInSourceOnly);
			
			//fix information
			if (chosenFixTemplate != null) {
				if (chosenFixTemplate instanceof ICPPFixTemplate) {
					ICPPFixTemplate fixTemplate = (ICPPFixTemplate)chosenFixTemplate;
					CPPGeneralFixImplemenation fix = fixTemplate.getFixInstance(associatedFixInformation);
					if (fix != null) {
						newRule.setFix(fix);
					}
				}
			}							
		}		
		return newRule;
	}

	public String getTemplateDescription() {		
		return S_RULE_TEMPLATE_DESCRIPTION;
	}

	/**
	 * Always false; setForPreconditionOnly has no effect, so this value cannot change.
	 */
	public boolean isForPreconditionOnly() {		
		return false;
	}
	
	public void setForPreconditionOnly(boolean forPreconditionOnly) {
		//this type can't be a precondition type rule, therefore ignore this
	}	

}
