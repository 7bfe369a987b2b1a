/*
 * Defines the general HLASM rule template. It creates the detection-data composite for entering or
 * editing a rule and offers a single fix template. It also turns the collected detection and fix
 * data into an HLASMGeneralRuleImplementation. getRuleInstance first copies the instruction,
 * label, positional and keyword matches, their AND flags and the variable list from the detection
 * composite. It then copies the fix details through HLASMGeneralFixTemplate and sets the general
 * properties last.
 */
package com.ibm.tpf.sourcescan.ruleTemplates.hlasm;

import com.ibm.tpf.sourcescan.composites.CollectGeneralHLASMDetectionTemplateDataComposite;
import com.ibm.tpf.sourcescan.composites.CollectHLASMGeneralFixInfoComposite;
import com.ibm.tpf.sourcescan.templates.api.IFixTemplate;
import com.ibm.tpf.sourcescan.templates.api.IRuleTemplate;
import com.ibm.tpf.sourcescan.templates.api.ITemplateChangeListener;
import com.ibm.tpf.sourcescan.templates.api.ITemplateInformationCollector;
import com.ibm.tpf.sourcescan.templates.api.ITemplatedSourceScanRule;
import com.ibm.tpf.sourcescan.templates.api.SourceScanRuleGeneralProperties;
import com.ibm.tpf.ztpf.sourcescan.rules.api.ISourceScanRule;

import org.eclipse.swt.widgets.Composite;

public class HLASMGeneralRuleTemplate implements IRuleTemplate {
	private static final String S_TEMPLATE_NAME = RuleTemplateResources.getString("HLASMGeneralRuleTemplate.templateName"); //$NON-NLS-1$
	private static final String S_TEMPLATE_DESCRIPTION = RuleTemplateResources.getString("HLASMGeneralRuleTemplate.templateDescription"); //$NON-NLS-1$

	/**
	 * This is the only fix template offered. getPossibleFixTemplates returns this same array
	 * instance, so any change a caller makes to it is seen here too.
	 */
	IFixTemplate possibleFixes[] = new IFixTemplate[]{new HLASMGeneralFixTemplate()};
	
	public String getName() {
		return S_TEMPLATE_NAME;
	}
	public String getTemplateDescription() {
		return S_TEMPLATE_DESCRIPTION;
	}
	public String getLanguageTypeID() {
		return "HLASM"; //$NON-NLS-1$
	}
	/**
	 * Returns null unless properties are given and the detection data comes from the general HLASM
	 * composite.
	 */
	public ITemplatedSourceScanRule getRuleInstance(SourceScanRuleGeneralProperties properties,
			ITemplateInformationCollector templateInformation, IFixTemplate chosenFixTemplate, ITemplateInformationCollector associatedFixInformation) {
		HLASMGeneralRuleImplementation ruleImplementation = null;
		if(properties != null && templateInformation != null &&
				(templateInformation instanceof CollectGeneralHLASMDetectionTemplateDataComposite))
		{
			CollectGeneralHLASMDetectionTemplateDataComposite composite = (CollectGeneralHLASMDetectionTemplateDataComposite)templateInformation;
			ruleImplementation = new HLASMGeneralRuleImplementation();
			ruleImplementation.setInstructionName(composite.getInstructionValue());
			ruleImplementation.setLabelName(composite.getLabelLineValue());
			ruleImplementation.setPositionalMatches(composite.getPositionalParameterMatches());
			ruleImplementation.setUseAndForPositionals(composite.useAndForPositionals());
			ruleImplementation.setKeywordMatches(composite.getKeywordParameterMatches());
			ruleImplementation.setUseAndForKeywords(composite.useAndForKeywords());
			ruleImplementation.setUseAndForAllOperands(composite.useAndForAllOperands());
			ruleImplementation.setVariableList(composite.getDefinedVariableList());
			
			// setFixInfo is called only when both the chosen template and the fix collector are
			// the general HLASM types. In any other case the rule carries detection criteria only.
			if(chosenFixTemplate != null && chosenFixTemplate instanceof HLASMGeneralFixTemplate &&
					(associatedFixInformation instanceof CollectHLASMGeneralFixInfoComposite))
			{
				CollectHLASMGeneralFixInfoComposite fixComp = (CollectHLASMGeneralFixInfoComposite)associatedFixInformation;
				HLASMGeneralFixTemplate fixTemplate = (HLASMGeneralFixTemplate)chosenFixTemplate;
				ruleImplementation.setFixInfo(fixTemplate.getFixInstanceName(fixComp), fixTemplate.getReplacementInstructionText(fixComp), 
						fixTemplate.getReplaceAllOperandsWithText(fixComp), fixTemplate.getOperandChanges(fixComp), fixTemplate.areWeRemovingLabel(fixComp),
						fixTemplate.getReplacementLabelText(fixComp));
			}
			
			// The general properties are applied after the detection and fix data are copied.
			if(ruleImplementation != null)
				ruleImplementation.setGeneralProperties(properties);
		}		
		return ruleImplementation;
	}
	public ITemplateInformationCollector createInputControls(Composite parent, ITemplateChangeListener listener) {
		CollectGeneralHLASMDetectionTemplateDataComposite composite = new CollectGeneralHLASMDetectionTemplateDataComposite(listener);
		composite.createComposite(parent);
		return composite;
	}
	/**
	 * Any other rule, including null, gets a composite built with two null arguments, so the
	 * result is never null.
	 */
	public ITemplateInformationCollector getPrepopulatedCollector(ITemplatedSourceScanRule existingRule) {
		CollectGeneralHLASMDetectionTemplateDataComposite composite = null;
		if(existingRule instanceof HLASMGeneralRuleImplementation)
			composite = new CollectGeneralHLASMDetectionTemplateDataComposite((HLASMGeneralRuleImplementation)existingRule);
		else
			composite = new CollectGeneralHLASMDetectionTemplateDataComposite(null, null);
		
		return composite;
	}
	/**
	 * The cast is unchecked: a rule of a different type throws ClassCastException, while null
	 * passes through to the composite.
	 */
	public ITemplateInformationCollector createEditControls(Composite parent,
			ITemplateChangeListener listener, ISourceScanRule existingRuleInstance) {
		CollectGeneralHLASMDetectionTemplateDataComposite composite = new CollectGeneralHLASMDetectionTemplateDataComposite(listener, (HLASMGeneralRuleImplementation)existingRuleInstance);
		composite.createComposite(parent);
		return composite;
	}
	public IFixTemplate[] getPossibleFixTemplates() {
		return possibleFixes;
	}
	/**
	 * Always false, and the setter below ignores its argument, so this template can never be made
	 * precondition-only.
	 */
	public boolean isForPreconditionOnly() {
		return false;
	}
	public void setForPreconditionOnly(boolean isVisibleInUI) {
		//does nothing--can't turn off
	}	
}
