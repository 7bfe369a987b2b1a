package com.ibm.tpf.ztpf.sourcescan.dialogs;

import com.ibm.tpf.sourcescan.templates.api.IRuleTemplate;
import com.ibm.tpf.sourcescan.templates.api.ITemplateInformationCollector;
import com.ibm.tpf.sourcescan.templates.api.ITemplatedSourceScanRule;

/**
 * This utility class just holds a template, an information collector for that template
 * and a templated rule instance
 */
class TemplateCollectorPair {
	/**
	 * Despite the name, three values are held. The fields are package-private and read directly.
	 */
	IRuleTemplate template;
	ITemplateInformationCollector collector;
	ITemplatedSourceScanRule ruleInstance;
	
	/**
	 * Constructor
	 * 
	 * @param template the IRuleTemplate instance
	 * @param collector the information collector instance associated with the template
	 * @param ruleInstance the rule (templated) that is an instance of the above
	 */
	public TemplateCollectorPair(
			IRuleTemplate template,
			ITemplateInformationCollector collector,
			ITemplatedSourceScanRule ruleInstance) {
		// Stores the references as given; null values are not checked.
		super();
		this.template = template;
		this.collector = collector;
		this.ruleInstance = ruleInstance;
	}
}
