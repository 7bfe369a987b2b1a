/*
 * Fix template for replacing include names: each method builds a
 * CollectCPPReplaceIncludeNamesFixInfoComposite over the rule's variable list. It implements only
 * IFixTemplate and not ICPPFixTemplate. As a result, the plain-text rule template never obtains a
 * fix instance from it.
 */
package com.ibm.tpf.sourcescan.ruleTemplates.cpp;

import com.ibm.tpf.sourcescan.composites.CollectCPPReplaceIncludeNamesFixInfoComposite;
import com.ibm.tpf.sourcescan.templates.api.IFixTemplate;
import com.ibm.tpf.sourcescan.templates.api.ITemplateChangeListener;
import com.ibm.tpf.sourcescan.templates.api.ITemplateInformationCollector;
import com.ibm.tpf.sourcescan.templates.api.ITemplatedSourceScanRule;

import org.eclipse.swt.widgets.Composite;

public class CPPReplaceIncludeNameFixTemplate implements IFixTemplate {
	private static final transient String S_TEMPLATE_NAME = CPPRuleTemplateResources.getString("CPPReplaceIncludeNameFixTemplate.fixTemplateName"); //$NON-NLS-1$
	
	/**
	 * The variable list is taken from the detection details so the fix input can refer to
	 * variables defined for detection.
	 */
	public ITemplateInformationCollector creatInputControls(Composite parent, 
			ITemplateInformationCollector detectionTemplateDetails,
			ITemplateChangeListener listener) { 
		
		CollectCPPReplaceIncludeNamesFixInfoComposite collectReplaceComp = 
			new CollectCPPReplaceIncludeNamesFixInfoComposite(detectionTemplateDetails.getDefinedVariableList(),
					listener);
		collectReplaceComp.createControls(parent);
		return collectReplaceComp;
	}
		
	/**
	 * detectionTemplateDetails is not used; existingRuleInstance is dereferenced unconditionally,
	 * so it must not be null.
	 */
	public ITemplateInformationCollector createEditControls(Composite parent,
			ITemplateInformationCollector detectionTemplateDetails, ITemplateChangeListener listener,
			ITemplatedSourceScanRule existingRuleInstance) {
		
		CollectCPPReplaceIncludeNamesFixInfoComposite replaceComp = null;
		replaceComp =  new CollectCPPReplaceIncludeNamesFixInfoComposite(existingRuleInstance.getDefinedVariableList(), listener);
		replaceComp.createControls(parent);				
		return replaceComp;
	}

	public String getFixTemplateName() {
		return S_TEMPLATE_NAME;
	}

	/**
	 * Only the existing rule's variables carry over; no controls are created and no listener is
	 * attached.
	 */
	public ITemplateInformationCollector getPrepopulatedCollectionInformation(ITemplatedSourceScanRule existingRule) {
		
		ITemplateInformationCollector collectFixComp = null;		
		collectFixComp = new CollectCPPReplaceIncludeNamesFixInfoComposite(existingRule.getDefinedVariableList(), null);			
		return collectFixComp;
	}
}
