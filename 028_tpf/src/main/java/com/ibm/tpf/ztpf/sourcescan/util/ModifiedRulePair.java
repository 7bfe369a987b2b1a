package com.ibm.tpf.ztpf.sourcescan.util;

import com.ibm.tpf.sourcescan.templates.api.ITemplatedSourceScanRule;

/**
 * Holds references only; nothing is copied, and the setters replace either half independently.
 */
public class ModifiedRulePair {
	
	/**
	 * Use this ID to locate the stored rule. The modified rule's own ID may already differ from
	 * it.
	 */
	private String originalRuleID;
	private ITemplatedSourceScanRule modifiedRule;
	
	/**
	 * This class stores the original rule ID and the modified rule
	 * in a pair object because there may be an inconsistency
	 * between the modified rule ID and the rule ID of the original
	 * ID if the ID has been changed.
	 * @param originalRuleID
	 * @param modifiedRule
	 */
	public ModifiedRulePair(String originalRuleID, ITemplatedSourceScanRule modifiedRule) {
		this.originalRuleID = originalRuleID;
		this.modifiedRule = modifiedRule;
	}
	
	public String getOriginalRuleID() {
		return originalRuleID;
	}
	
	public void setOriginalRuleID(String originalRule) {
		this.originalRuleID = originalRule;
	}
	
	public ITemplatedSourceScanRule getModifiedRule() {
		return modifiedRule;
	}
	
	public void setModifiedRule(ITemplatedSourceScanRule modifiedRule) {
		this.modifiedRule = modifiedRule;
	}
}
