package com.ibm.tpf.ztpf.migration.util;

/**
 * This class holds the individual rule ID to help file name mappings
 *
 */
class RuleHelpPair {
	public String ruleID;
	public String helpFile;
	public RuleHelpPair(String ruleID, String helpFileName) {
		this.ruleID = ruleID;
		this.helpFile = helpFileName;
	}
	
	public boolean isMatch(String otherRuleId) {
		boolean match = false;
		
		// A null on either side never matches, and the comparison is case-sensitive.
		if (otherRuleId != null && ruleID != null && ruleID.equals(otherRuleId)) {
			match = true;
		}
		
		return match;
	}
}
