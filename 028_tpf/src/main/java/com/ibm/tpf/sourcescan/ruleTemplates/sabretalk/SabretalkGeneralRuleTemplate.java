/*
 * Defines the SABRETalk general text-match rule template. It names and describes the template,
 * builds SabretalkGeneralRuleTemplateComposite collectors for new, edited or prepopulated rules,
 * and assembles a SabretalkGeneralRuleImplementation from a filled collector. The rule takes the
 * collector's text pattern, variable list and match-in-source-only flag. It gets fix info only
 * when the chosen fix template is SabretalkGeneralFixTemplate, the single fix template this class
 * offers.
 */
package com.ibm.tpf.sourcescan.ruleTemplates.sabretalk;

import com.ibm.tpf.sourcescan.templates.api.IFixTemplate;
import com.ibm.tpf.sourcescan.templates.api.IRuleTemplate;
import com.ibm.tpf.sourcescan.templates.api.ITemplateChangeListener;
import com.ibm.tpf.sourcescan.templates.api.ITemplateInformationCollector;
import com.ibm.tpf.sourcescan.templates.api.ITemplatedSourceScanRule;
import com.ibm.tpf.sourcescan.templates.api.SourceScanRuleGeneralProperties;
import com.ibm.tpf.ztpf.sourcescan.rules.api.ISourceScanRule;

import org.eclipse.swt.widgets.Composite;

public class SabretalkGeneralRuleTemplate implements IRuleTemplate {

	/* (non-Javadoc)
	 * @see com.ibm.tpf.sourcescan.templates.api.IRuleTemplate#getName()
	 */
	@Override
	public String getName() {
		// The name and description come from SabretalkResources constants.
		return SabretalkResources.SabretalkGeneralRuleTemplate_name;
	}

	/* (non-Javadoc)
	 * @see com.ibm.tpf.sourcescan.templates.api.IRuleTemplate#getTemplateDescription()
	 */
	@Override
	public String getTemplateDescription() {
		return SabretalkResources.SabretalkGeneralRuleTemplate_description;
	}

	/* (non-Javadoc)
	 * @see com.ibm.tpf.sourcescan.templates.api.IRuleTemplate#getLanguageTypeID()
	 */
	@Override
	public String getLanguageTypeID() {
		// Matches the language type returned by
		// SabretalkGeneralRuleImplementation.getLanguageType.
		return "SABRETALK"; //$NON-NLS-1$
	}

	/* (non-Javadoc)
	 * @see com.ibm.tpf.sourcescan.templates.api.IRuleTemplate#createInputControls(org.eclipse.swt.widgets.Composite, com.ibm.tpf.sourcescan.templates.api.ITemplateChangeListener)
	 */
	@Override
	public ITemplateInformationCollector createInputControls(Composite parent, ITemplateChangeListener listener) {
		
		// A null existing rule gives an empty collector wired to the listener.
		SabretalkGeneralRuleTemplateComposite comp = new SabretalkGeneralRuleTemplateComposite(listener, null);
		comp.createComposite(parent);
		
		return comp;
	}

	/* (non-Javadoc)
	 * @see com.ibm.tpf.sourcescan.templates.api.IRuleTemplate#createEditControls(org.eclipse.swt.widgets.Composite, 
	                                                       com.ibm.tpf.sourcescan.templates.api.ITemplateChangeListener, 
	                                                       com.ibm.tpf.ztpf.sourcescan.rules.api.ISourceScanRule)
	 */
	@Override
	public ITemplateInformationCollector createEditControls(Composite parent, 
			                                                 ITemplateChangeListener listener, 
			                                                 ISourceScanRule existingRuleInstance) {
		ITemplateInformationCollector result = null;
		
		// Rules of any other type get no edit controls, and null is returned.
		if (existingRuleInstance != null && existingRuleInstance instanceof SabretalkGeneralRuleImplementation) {
			SabretalkGeneralRuleTemplateComposite comp = 
					new SabretalkGeneralRuleTemplateComposite(listener, (SabretalkGeneralRuleImplementation)existingRuleInstance);
			comp.createComposite(parent);
			
			result = comp;
		}
		
		return result;
	}

	/* (non-Javadoc)
	 * @see com.ibm.tpf.sourcescan.templates.api.IRuleTemplate#getPrepopulatedCollector(com.ibm.tpf.sourcescan.templates.api.ITemplatedSourceScanRule)
	 */
	@Override
	public ITemplateInformationCollector getPrepopulatedCollector(
			ITemplatedSourceScanRule existingRule) {
		
		SabretalkGeneralRuleTemplateComposite result = null;
		// Unlike createEditControls, this always returns a collector: a null rule or a rule of
		// another type gets an empty one. No listener is attached and no controls are created.
		if (existingRule instanceof SabretalkGeneralRuleImplementation) {
			result = new SabretalkGeneralRuleTemplateComposite(null, (SabretalkGeneralRuleImplementation)existingRule);
		}
		else {
			result = new SabretalkGeneralRuleTemplateComposite(null, null);
		}
		
		return result;
	}

	/* (non-Javadoc)
	 * @see com.ibm.tpf.sourcescan.templates.api.IRuleTemplate#getRuleInstance(com.ibm.tpf.sourcescan.templates.api.SourceScanRuleGeneralProperties, 
	                                                       com.ibm.tpf.sourcescan.templates.api.ITemplateInformationCollector, 
	                                                       com.ibm.tpf.sourcescan.templates.api.IFixTemplate, 
	                                                       com.ibm.tpf.sourcescan.templates.api.ITemplateInformationCollector)
	 */
	@Override
	public ITemplatedSourceScanRule getRuleInstance(SourceScanRuleGeneralProperties properties, 
			                                         ITemplateInformationCollector templateInfo, 
	                                                 IFixTemplate chosenFixTemplate, 
	                                                 ITemplateInformationCollector associatedFixInformation) {

		ITemplatedSourceScanRule result = null;
		
		// Returns null unless properties are given and the collector came from this template.
		if (properties != null && templateInfo != null && templateInfo instanceof SabretalkGeneralRuleTemplateComposite) {
			
			SabretalkGeneralRuleTemplateComposite comp = (SabretalkGeneralRuleTemplateComposite)templateInfo;
			
			// The variable list comes from the detection collector's getDefinedVariableList, the
			// same getter the fix template used to build its input composite.
			result = new SabretalkGeneralRuleImplementation(properties, comp.getTextPatternToMatch(), 
					                                            comp.getDefinedVariableList(), comp.isMatchInSourceOnly());
			// Without a matching fix template, fixInfo stays null, so the rule reports isFixable
			// false and has no associated fix template; getFixInformation can also return null,
			// with the same effect.
			if (chosenFixTemplate != null && chosenFixTemplate instanceof SabretalkGeneralFixTemplate) {
				SabretalkGeneralFixTemplate fixTemplate = (SabretalkGeneralFixTemplate)chosenFixTemplate;
				((SabretalkGeneralRuleImplementation)result).setFixInfo(fixTemplate.getFixInformation(associatedFixInformation));
			}
		}
		
		return result;
	}

	/* (non-Javadoc)
	 * @see com.ibm.tpf.sourcescan.templates.api.IRuleTemplate#getPossibleFixTemplates()
	 */
	@Override
	public IFixTemplate[] getPossibleFixTemplates() {
		// A new fix template instance is created on each call.
		return new IFixTemplate[] {
				new SabretalkGeneralFixTemplate()
		};
	}

	/* (non-Javadoc)
	 * @see com.ibm.tpf.sourcescan.templates.api.IRuleTemplate#isForPreconditionOnly()
	 */
	@Override
	public boolean isForPreconditionOnly() {
		// No preconditions for SABRETalk rules
		return false;
	}

	/* (non-Javadoc)
	 * @see com.ibm.tpf.sourcescan.templates.api.IRuleTemplate#setForPreconditionOnly(boolean)
	 */
	public void setForPreconditionOnly(boolean forPreconditionOnly) {
		// Do nothing
	}
}
