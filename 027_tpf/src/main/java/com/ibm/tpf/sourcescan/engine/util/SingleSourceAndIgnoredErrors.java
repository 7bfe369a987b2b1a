package com.ibm.tpf.sourcescan.engine.util;

import java.util.HashMap;
import java.util.HashSet;

/**
 * holds the errors of a single source check together with the ignored errors
 *
 */
public class SingleSourceAndIgnoredErrors {
	private MarkerInformation[] singleSourceErrors;
	private MarkerInformation[] ignoredErrors;
	// map between a rule id and the errors found for that rule
	private HashMap<String, HashSet<String>> errorsByRule;
	
	
	/**
	 * This holder stores references as given; no getter or setter copies the arrays or the map.
	 */
	public MarkerInformation[] getSingleSourceErrors() {
		return singleSourceErrors;
	}
	public void setSingleSourceErrors(MarkerInformation[] singleSourceErrors) {
		this.singleSourceErrors = singleSourceErrors;
	}
	public MarkerInformation[] getIgnoredErrors() {
		return ignoredErrors;
	}
	public void setIgnoredErrors(MarkerInformation[] ignoredErrors) {
		this.ignoredErrors = ignoredErrors;
	}
	public HashMap<String, HashSet<String>> getErrorsByRule() {
		return errorsByRule;
	}

	/**
	 * @param errorsByRule
	 */
	public void setErrorsByRule(HashMap<String, HashSet<String>> errorsByRule) {
		this.errorsByRule = errorsByRule;
	}

	/**
	 * Get all the errors for a given rule ID
	 * @param ruleID
	 * @return HashSet<String> of errors for the rule or null
	 */
	public HashSet<String>getAllErrorsForRule(String ruleID){
		// only do something if we are handed good data
		if (errorsByRule != null && ruleID != null) {
			// Returns the stored set itself, so changing it changes the map. The result is null
			// for an unknown rule ID.
			return errorsByRule.get(ruleID);
		}
		return null;
	}


}
