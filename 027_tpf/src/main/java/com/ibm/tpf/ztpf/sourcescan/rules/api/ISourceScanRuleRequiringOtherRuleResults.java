package com.ibm.tpf.ztpf.sourcescan.rules.api;

import com.ibm.tpf.sourcescan.engine.util.MarkerInformation;

/**
 * Interface ISourceScanRuleRequiringOtherRuleResults
 * 
 *             This is a special interface for the special case where some rule
 *             needs the results of another rule in order to do its processing.
 * 
 */
public interface ISourceScanRuleRequiringOtherRuleResults
{
	
	
	/**
	 * IDs of the other rules whose results this rule needs.
	 */
	public String[] getRequiredRuleIDs();
	
	
	/**
	 * Receives the markers produced by one rule, identified by ruleID.
	 */
	public void processResultsFromRule(String ruleID, MarkerInformation[] markerInfo);
	
	
}
