package com.ibm.tpf.ztpf.sourcescan.util;

import com.ibm.tpf.sourcescan.templates.api.IFixTemplate;
import com.ibm.tpf.sourcescan.templates.api.IRuleTemplate;
import com.ibm.tpf.sourcescan.templates.api.ITemplateInformationCollector;
import com.ibm.tpf.sourcescan.templates.api.ITemplatedSourceScanRule;
import com.ibm.tpf.sourcescan.templates.api.SourceScanRuleGeneralProperties;

/**
 * Pairs a detection template and its collector with an optional fix template and fix collector.
 * previousData starts as the given rule and is replaced by each built instance, so collectors
 * created later are prepopulated from the latest one.
 */
public class DetectionTemplateCollectorPair {
	public IRuleTemplate detectionTemplate;
	public ITemplateInformationCollector detectorCollector;

	private ITemplatedSourceScanRule previousData = null;
	private IFixTemplate fixTemplate;
	private ITemplateInformationCollector fixCollector;

	/**
	 * This will pair the detection template with its prepopulated collector.
	 * @param dectorTemlate - Which is the template used for the detector
	 * @param previousData - Which is any data used as its collector
	 * @param fixTemplate - Which is the fix template, can be null
	 */
	public DetectionTemplateCollectorPair(IRuleTemplate dectorTemlate,
			ITemplatedSourceScanRule previousData, IFixTemplate fixTemplate) {
		this.detectionTemplate = dectorTemlate;
		// The detection template must not be null, because it is used here to build the collector.
		this.detectorCollector = this.detectionTemplate
				.getPrepopulatedCollector(previousData);
		this.previousData = previousData;
		this.fixTemplate = fixTemplate;
		if (fixTemplate != null) {
			this.fixCollector = this.fixTemplate
					.getPrepopulatedCollectionInformation(previousData);
		}

	}

	/**
	 * This will get the interim instance, which is just an instance of
	 * this data that can be used for identification of problems.
	 * @return ITemplatedSourceScanRule 
	 */
	public ITemplatedSourceScanRule getInterimRuleInstance(
			SourceScanRuleGeneralProperties generalProperties) {
		if (this.detectionTemplate != null && this.detectorCollector != null) {

			// for a detection template, we only care about making it current
			// before we instantiate it.
			if (fixTemplate != null && fixCollector == null
					&& fixTemplate != null) {
				this.fixCollector = this.fixTemplate
						.getPrepopulatedCollectionInformation(previousData);
			}

			previousData = this.detectionTemplate.getRuleInstance(
					generalProperties, detectorCollector, fixTemplate,
					fixCollector);

		}
		// When either the detection template or its collector is missing, this returns
		// previousData unchanged, which may be null.
		return previousData;
	}

	/**
	 * This will get the fix template that is currently associated with this object.
	 * @return IFixTemplate 
	 */
	public IFixTemplate getCurrentFixTemplate() {
		return fixTemplate;
	}

	/**
	 * This will set the fix template to be active for this object instance.
	 * @param fixTemplate
	 */
	public void setCurrentFixTemplate(IFixTemplate fixTemplate) {

		// An equal template keeps the existing collector, so information already collected
		// survives. Null clears both the template and its collector.
		if (fixTemplate != null && !fixTemplate.equals(this.fixTemplate)) {
			// we really need to create a new instance of these, so that they stick around,
			// even if they are never used.
			this.fixTemplate = fixTemplate;
			this.fixCollector = this.fixTemplate
					.getPrepopulatedCollectionInformation(previousData);
		}
		else if (fixTemplate == null) {
			this.fixTemplate = null;
			this.fixCollector = null;
		}
	}

	/**
	 * This will set the fix template collector to the object specified
	 * @param collector - Which is the ITemplateInformationCollector to store
	 */
	public void setFixTemplateCollector(ITemplateInformationCollector collector) {
		// The collector is stored as given, with no check against the current fix template.
		this.fixCollector = collector;
	}

	/**
	 * This will get the fix template collector set for this object.
	 * @return ITemplateInformationCollector - Which is the template collector
	 */
	public ITemplateInformationCollector getFixCollector() {
		return fixCollector;
	}

	/**
	 * @return the previousData
	 */
	public ITemplatedSourceScanRule getPreviousData() {
		return previousData;
	}


}
