/*
 * Builds and reads the input controls for HLASM general fixes. These controls work only alongside
 * the general HLASM detection-data composite. The create and edit paths build a
 * CollectHLASMGeneralFixInfoComposite from that detection collector and call createControls on the
 * parent. The getters forward to that composite, so the rule template can copy its description,
 * replacement instruction, operand changes, all-operand text and label settings into a rule.
 */
package com.ibm.tpf.sourcescan.ruleTemplates.hlasm;

import com.ibm.tpf.sourcescan.composites.CollectGeneralHLASMDetectionTemplateDataComposite;
import com.ibm.tpf.sourcescan.composites.CollectHLASMGeneralFixInfoComposite;
import com.ibm.tpf.sourcescan.templates.api.IFixTemplate;
import com.ibm.tpf.sourcescan.templates.api.ITemplateChangeListener;
import com.ibm.tpf.sourcescan.templates.api.ITemplateInformationCollector;
import com.ibm.tpf.sourcescan.templates.api.ITemplatedSourceScanRule;

import org.eclipse.swt.widgets.Composite;

public class HLASMGeneralFixTemplate implements IFixTemplate {

	private static final String S_TEMPLATE_NAME = RuleTemplateResources.getString("HLASMGeneralFixTemplate.fixTemplateName"); //$NON-NLS-1$

	/**
	 * Returns null when the detection collector is any other type, so callers must allow for
	 * having no fix collector.
	 */
	public ITemplateInformationCollector creatInputControls(Composite parent,
			ITemplateInformationCollector detectionTemplateDetails, ITemplateChangeListener listener) {
		CollectHLASMGeneralFixInfoComposite fixInfo = null;
		if(detectionTemplateDetails instanceof CollectGeneralHLASMDetectionTemplateDataComposite)
		{
			fixInfo = new CollectHLASMGeneralFixInfoComposite((CollectGeneralHLASMDetectionTemplateDataComposite)detectionTemplateDetails, listener);
			fixInfo.createControls(parent);
		}
		return fixInfo;
	}

	public ITemplateInformationCollector createEditControls(Composite parent,
			ITemplateInformationCollector detectionTemplateDetails, ITemplateChangeListener listener,
			ITemplatedSourceScanRule existingRuleInstance) {
		
		// Edit mode needs both an existing general HLASM rule and the matching detection
		// collector. Otherwise it falls back to the blank creation path, which itself may return
		// null.
		if(existingRuleInstance != null &&
				(existingRuleInstance instanceof HLASMGeneralRuleImplementation) && 
				detectionTemplateDetails != null && detectionTemplateDetails instanceof CollectGeneralHLASMDetectionTemplateDataComposite)
		{
			CollectHLASMGeneralFixInfoComposite fixInfo = new CollectHLASMGeneralFixInfoComposite((CollectGeneralHLASMDetectionTemplateDataComposite)detectionTemplateDetails, listener, (HLASMGeneralRuleImplementation)existingRuleInstance);
			fixInfo.createControls(parent);
			return fixInfo;
		}
		return creatInputControls(parent,detectionTemplateDetails,listener);
	}

	public String getFixTemplateName() {
		return S_TEMPLATE_NAME;
	}
	
	/**
	 * Builds a composite from the existing rule without creating controls. It returns null for a
	 * null rule or a rule of a different type.
	 */
	public ITemplateInformationCollector getPrepopulatedCollectionInformation(
			ITemplatedSourceScanRule existingRule) {
		CollectHLASMGeneralFixInfoComposite fixInfo = null;
		if(existingRule != null && (existingRule instanceof HLASMGeneralRuleImplementation))
		{
			fixInfo = new CollectHLASMGeneralFixInfoComposite((HLASMGeneralRuleImplementation)existingRule);
		}
		return fixInfo;
	}
	
	/**
	 * The four getters from here on call straight into fixInfo, so each needs a non-null argument.
	 */
	public String getFixInstanceName(CollectHLASMGeneralFixInfoComposite fixInfo)
	{
		return fixInfo.getFixDescription();
	}
	
	public String getReplacementInstructionText(CollectHLASMGeneralFixInfoComposite fixInfo)
	{
		return fixInfo.getReplacementInstructionName();
	}
	
	public HLASMOperandFixInformation[] getOperandChanges(CollectHLASMGeneralFixInfoComposite fixInfo)
	{
		return fixInfo.getOperandChanges();
	}
	
	public String getReplaceAllOperandsWithText(CollectHLASMGeneralFixInfoComposite fixInfo)
	{
		return fixInfo.getAllOperandReplacementText();
	}
	/**
	 * For a null fixInfo this returns null instead of calling into it.
	 */
	public String getReplacementLabelText(CollectHLASMGeneralFixInfoComposite fixInfo)
	{
		if(fixInfo!= null)
			return fixInfo.getReplacementLabelText();
		else
			return null;
	}
	/**
	 * For a null fixInfo this returns false instead of calling into it.
	 */
	public boolean areWeRemovingLabel(CollectHLASMGeneralFixInfoComposite fixInfo)
	{
		if(fixInfo!= null)
			return fixInfo.areWeRemovingLabel();
		else
			return false;
	}
}
