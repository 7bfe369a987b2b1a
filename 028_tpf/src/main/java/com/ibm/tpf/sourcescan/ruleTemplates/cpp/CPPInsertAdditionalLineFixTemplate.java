/*
 * Provides the fix template that inserts extra lines into a source file. It creates the composite
 * that collects the lines and the insertion point, then turns that composite into a
 * CPPInsertLineFixImplementation. For editing or prepopulating, it takes the fix from an existing
 * IFixableCPPRule only when that fix is an insert-line fix. Otherwise the composite starts without
 * fix data.
 */
package com.ibm.tpf.sourcescan.ruleTemplates.cpp;

import com.ibm.tpf.sourcescan.composites.CollectCPPInsertLineFixInfoComposite;
import com.ibm.tpf.sourcescan.templates.api.IFixTemplate;
import com.ibm.tpf.sourcescan.templates.api.ITemplateChangeListener;
import com.ibm.tpf.sourcescan.templates.api.ITemplateInformationCollector;
import com.ibm.tpf.sourcescan.templates.api.ITemplatedSourceScanRule;

import org.eclipse.swt.widgets.Composite;

public class CPPInsertAdditionalLineFixTemplate implements IFixTemplate, ICPPFixTemplate {
	private static final String S_FIX_TEMPLATE_NAME = CPPRuleTemplateResources.getString("CPPInsertAdditionalLineFixTemplate.fixTemplateName"); //$NON-NLS-1$

	/**
	 * Takes the variable list from the detection collector, so the new fix resolves the same
	 * variables as the detection settings.
	 */
	public ITemplateInformationCollector creatInputControls(Composite parent, ITemplateInformationCollector detectionTemplateDetails, ITemplateChangeListener listener) {
		CollectCPPInsertLineFixInfoComposite fixComp = new CollectCPPInsertLineFixInfoComposite(detectionTemplateDetails.getDefinedVariableList(), listener);
		fixComp.createControls(parent);
		return fixComp;
	}

	
	public ITemplateInformationCollector createEditControls(Composite parent, ITemplateInformationCollector detectionTemplateDetails,
			ITemplateChangeListener listener, ITemplatedSourceScanRule existingRuleInstance) {
		
		// grab the existing fix information if it's available
		CPPInsertLineFixImplementation existingFixInfo = null;
		// A rule with no fix or another kind of fix leaves existingFixInfo null, so the composite
		// is built without prior values.
		if(existingRuleInstance instanceof IFixableCPPRule){
			CPPGeneralFixImplemenation generalFix =  ((IFixableCPPRule)existingRuleInstance).getFixInfo();
			if(generalFix instanceof CPPInsertLineFixImplementation){
				existingFixInfo = (CPPInsertLineFixImplementation)generalFix;
			}
		}	
		
		// Here the variable list comes from the existing rule, not from detectionTemplateDetails.
		CollectCPPInsertLineFixInfoComposite fixComp = new CollectCPPInsertLineFixInfoComposite(existingRuleInstance.getDefinedVariableList(), existingFixInfo, listener);
		fixComp.createControls(parent);
		return fixComp;
	}

	
	public String getFixTemplateName() {
		return S_FIX_TEMPLATE_NAME;
	}

	
	public ITemplateInformationCollector getPrepopulatedCollectionInformation(ITemplatedSourceScanRule existingRule) {
		
		// grab the existing fix information
		CPPInsertLineFixImplementation existingFixInfo = null;
		if(existingRule instanceof IFixableCPPRule){
			CPPGeneralFixImplemenation generalFix =  ((IFixableCPPRule)existingRule).getFixInfo();
			if(generalFix instanceof CPPInsertLineFixImplementation){
				existingFixInfo = (CPPInsertLineFixImplementation)generalFix;
			}
		}	
		
		// Built without controls or a listener, so it only carries the existing values.
		return new CollectCPPInsertLineFixInfoComposite(existingRule.getDefinedVariableList(), existingFixInfo, null);
	}

	
	public CPPGeneralFixImplemenation getFixInstance(ITemplateInformationCollector associatedFixInformation) {
		CPPInsertLineFixImplementation fix = null;
		
		// Returns null when no insert-line composite is supplied.
		if((associatedFixInformation != null) && (associatedFixInformation instanceof CollectCPPInsertLineFixInfoComposite)){
			CollectCPPInsertLineFixInfoComposite fixComp = (CollectCPPInsertLineFixInfoComposite)associatedFixInformation;
			fix = fixComp.getFix();
		}
		
		return fix;
	}

}
