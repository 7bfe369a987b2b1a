/*
 * Fix template that replaces the matched text with new text. As an ICPPFixTemplate, getFixInstance
 * turns a filled CollectCPPReplaceFixInfoComposite into a CPPReplaceTextFixImplemenation, which
 * getRuleInstance then attaches to the rule. The create and prepopulate methods reuse an existing
 * replace-text fix when the rule has one, so editing shows its current values.
 */
package com.ibm.tpf.sourcescan.ruleTemplates.cpp;

import com.ibm.tpf.sourcescan.composites.CollectCPPReplaceFixInfoComposite;
import com.ibm.tpf.sourcescan.templates.api.IFixTemplate;
import com.ibm.tpf.sourcescan.templates.api.ITemplateChangeListener;
import com.ibm.tpf.sourcescan.templates.api.ITemplateInformationCollector;
import com.ibm.tpf.sourcescan.templates.api.ITemplatedSourceScanRule;

import org.eclipse.swt.widgets.Composite;

public class CPPReplaceMatchedTextFixTemplate implements IFixTemplate, ICPPFixTemplate {
	private static final transient String S_TEMPLATE_NAME = CPPRuleTemplateResources.getString("CPPReplaceMatchedTextFixTemplate.fixTemplateName"); //$NON-NLS-1$
	
	/**
	 * The detection collector's variable list is passed on so the replacement text can use
	 * variables defined in the detection pattern.
	 */
	public ITemplateInformationCollector creatInputControls(Composite parent, 
			ITemplateInformationCollector detectionTemplateDetails,
			ITemplateChangeListener listener) {
		
		CollectCPPReplaceFixInfoComposite collectReplaceComp = 
			new CollectCPPReplaceFixInfoComposite(detectionTemplateDetails.getDefinedVariableList(),
					listener);
		collectReplaceComp.createControls(parent);
		return collectReplaceComp;
	}
		
	/**
	 * Returns null without creating controls when the rule cannot carry a C/C++ fix. If the rule's
	 * current fix is some other fix type, null is passed as the existing fix.
	 */
	public ITemplateInformationCollector createEditControls(Composite parent,
			ITemplateInformationCollector detectionTemplateDetails, ITemplateChangeListener listener,
			ITemplatedSourceScanRule existingRuleInstance) {
		
		CollectCPPReplaceFixInfoComposite replaceComp = null;
		if (existingRuleInstance instanceof IFixableCPPRule) {
			CPPReplaceTextFixImplemenation existingFixInfo = null;
			CPPGeneralFixImplemenation fixInfo = ((IFixableCPPRule)existingRuleInstance).getFixInfo();
			if (fixInfo instanceof CPPReplaceTextFixImplemenation) {
				existingFixInfo = (CPPReplaceTextFixImplemenation)fixInfo;
			}
			replaceComp =  new CollectCPPReplaceFixInfoComposite(existingRuleInstance.getDefinedVariableList(), existingFixInfo, listener);
			replaceComp.createControls(parent);				
		}
		return replaceComp;
	}

	public String getFixTemplateName() {
		return S_TEMPLATE_NAME;
	}

	/**
	 * For a rule that already holds a replace-text fix, this delegates to that fix, which builds
	 * the collector around itself. Other fixable rules get a collector with no existing fix, and
	 * non-fixable rules get null.
	 */
	public ITemplateInformationCollector getPrepopulatedCollectionInformation(ITemplatedSourceScanRule existingRule) {
		
		ITemplateInformationCollector collectFixComp = null;
		if (existingRule instanceof IFixableCPPRule) {
			CPPGeneralFixImplemenation replaceTextInfo = ((IFixableCPPRule)existingRule).getFixInfo();
			if (replaceTextInfo != null && replaceTextInfo instanceof CPPReplaceTextFixImplemenation) {
				collectFixComp = replaceTextInfo.getPrepopulatedCollectionInformation(existingRule.getDefinedVariableList());
			}
			else {
				collectFixComp = new CollectCPPReplaceFixInfoComposite(existingRule.getDefinedVariableList(), null);
			}			
		}
		return collectFixComp;
	}

	/**
	 * Yields null for a null collector or one of another type; otherwise the result is whatever
	 * the composite's getFix returns.
	 */
	public CPPGeneralFixImplemenation getFixInstance(ITemplateInformationCollector associatedFixInformation) {
		
		CPPReplaceTextFixImplemenation fix = null;
		if (associatedFixInformation != null && associatedFixInformation instanceof CollectCPPReplaceFixInfoComposite) {
			CollectCPPReplaceFixInfoComposite fixComp = (CollectCPPReplaceFixInfoComposite)associatedFixInformation;
			fix = fixComp.getFix();
		}
		return fix;
	}
}
