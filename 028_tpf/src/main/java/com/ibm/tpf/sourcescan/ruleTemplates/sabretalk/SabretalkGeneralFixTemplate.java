/*
 * Supplies the fix side of a SABRETalk rule. It builds SabretalkGeneralFixInfoComposite instances
 * for creating, editing or prepopulating a fix, and turns a filled composite back into a
 * SabretalkGeneralFixInfo. Creation and editing go ahead only when the detection collector is a
 * SabretalkGeneralRuleTemplateComposite; editing also needs a SabretalkGeneralRuleImplementation.
 * Otherwise null is returned.
 */
package com.ibm.tpf.sourcescan.ruleTemplates.sabretalk;

import com.ibm.tpf.sourcescan.ruleTemplates.cpp.CPPRuleTemplateResources;
import com.ibm.tpf.sourcescan.templates.api.IFixTemplate;
import com.ibm.tpf.sourcescan.templates.api.ITemplateChangeListener;
import com.ibm.tpf.sourcescan.templates.api.ITemplateInformationCollector;
import com.ibm.tpf.sourcescan.templates.api.ITemplatedSourceScanRule;

import org.eclipse.swt.widgets.Composite;

public class SabretalkGeneralFixTemplate implements IFixTemplate {

	/* (non-Javadoc)
	 * @see com.ibm.tpf.sourcescan.templates.api.IFixTemplate#creatInputControls(org.eclipse.swt.widgets.Composite, 
													com.ibm.tpf.sourcescan.templates.api.ITemplateInformationCollector, 
													com.ibm.tpf.sourcescan.templates.api.ITemplateChangeListener)
	 */
	@Override
	public ITemplateInformationCollector creatInputControls(Composite parent,
			ITemplateInformationCollector detectionTemplateDetails, ITemplateChangeListener listener) {
		
		// Stays null when the detection collector is of another type.
		SabretalkGeneralFixInfoComposite result = null;
		if (detectionTemplateDetails instanceof SabretalkGeneralRuleTemplateComposite) {
			
			// There is no existing fix, so both fields start empty; the detection collector's
			// variable list is passed in so variables defined there can be inserted into the fix.
			result = new SabretalkGeneralFixInfoComposite(detectionTemplateDetails.getDefinedVariableList(), null, listener);
			result.createControls(parent);
		}
		
		return result;
	}

	/* (non-Javadoc)
	 * @see com.ibm.tpf.sourcescan.templates.api.IFixTemplate#createEditControls(org.eclipse.swt.widgets.Composite, 
													com.ibm.tpf.sourcescan.templates.api.ITemplateInformationCollector, 
													com.ibm.tpf.sourcescan.templates.api.ITemplateChangeListener, 
													com.ibm.tpf.sourcescan.templates.api.ITemplatedSourceScanRule)
	 */
	@Override
	public ITemplateInformationCollector createEditControls(Composite parent,
			ITemplateInformationCollector detectionTemplateDetails,
			ITemplateChangeListener listener,
			ITemplatedSourceScanRule existingRuleInstance) {
		
		SabretalkGeneralFixInfoComposite result = null;

		if (detectionTemplateDetails instanceof SabretalkGeneralRuleTemplateComposite &&
				existingRuleInstance instanceof SabretalkGeneralRuleImplementation) {
			
			SabretalkGeneralRuleImplementation sabretalkRule = (SabretalkGeneralRuleImplementation)existingRuleInstance;
			SabretalkGeneralFixInfo fixInfo = sabretalkRule.getFixInfo();
			
			// Variables come from the saved rule, and its stored fix info fills the fields; a rule
			// without a fix passes null, so the fields start empty.
			result = new SabretalkGeneralFixInfoComposite(existingRuleInstance.getDefinedVariableList(), fixInfo, listener);
			result.createControls(parent);
		}
		
		return result;
	}

	/* (non-Javadoc)
	 * @see com.ibm.tpf.sourcescan.templates.api.IFixTemplate#getPrepopulatedCollectionInformation(com.ibm.tpf.sourcescan.templates.api.ITemplatedSourceScanRule)
	 */
	@Override
	public ITemplateInformationCollector getPrepopulatedCollectionInformation(
			ITemplatedSourceScanRule existingRule) {

		ITemplateInformationCollector collectFixComp = null;
		if (existingRule instanceof SabretalkGeneralRuleImplementation) {
			SabretalkGeneralFixInfo fixInfo = ((SabretalkGeneralRuleImplementation)existingRule).getFixInfo();
			// Has no listener and no controls: the composite only carries the saved values, which
			// its constructor copies.
			collectFixComp = new SabretalkGeneralFixInfoComposite(existingRule.getDefinedVariableList(), fixInfo, null);
		}

		return collectFixComp;
	}

	/* (non-Javadoc)
	 * @see com.ibm.tpf.sourcescan.templates.api.IFixTemplate#getFixTemplateName()
	 */
	@Override
	public String getFixTemplateName() {
		
		// The display name is read from the C++ rule template resources under this key.
		return CPPRuleTemplateResources.getString("CPPReplaceMatchedTextFixTemplate.fixTemplateName"); //$NON-NLS-1$
	}

	/**
	 * Builds the fix information from the values collected in the fix composite.
	 */
	public SabretalkGeneralFixInfo getFixInformation(ITemplateInformationCollector associatedFixInformation) {
		
		SabretalkGeneralFixInfo result = null;
		
		// Any other collector type, or null, yields null, which leaves the built rule without a
		// fix.
		if (associatedFixInformation != null && associatedFixInformation instanceof SabretalkGeneralFixInfoComposite) {
			SabretalkGeneralFixInfoComposite fixComp = (SabretalkGeneralFixInfoComposite)associatedFixInformation;
			// Values are stored unresolved; SabretalkGeneralFixInfo.setFixInformation substitutes
			// the variables in them for each match during a scan.
			result = new SabretalkGeneralFixInfo(fixComp.getReplacementText(), fixComp.getFixDescription());
		}
		
		return result;
	}
}
