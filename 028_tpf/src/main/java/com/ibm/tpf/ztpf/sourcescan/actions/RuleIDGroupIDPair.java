/*
 * Holds one rule ID together with a group ID as public fields.
 */
package com.ibm.tpf.ztpf.sourcescan.actions;

class RuleIDGroupIDPair {
	
	public String ruleID;
	public String groupID;
	
	public RuleIDGroupIDPair(String ruleID, String groupID)
	{
		this.ruleID = ruleID;
		this.groupID = groupID;
	}
}
