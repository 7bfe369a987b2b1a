/*
 * Bundles a rule array with a map of string ID pairs.
 */
package com.ibm.tpf.ztpf.sourcescan.actions;

import com.ibm.tpf.ztpf.sourcescan.rules.api.ISourceScanRule;

import java.util.HashMap;

class RulesAndGroupsResult {
	
	ISourceScanRule [] allRules;
	HashMap<String, String> ruleIDGroupIDPairs;
}
