/*
 * Holds one rule's id, description and definite, fixable and error flags; the constructor sets all
 * five fields and nothing else assigns them, so the getters only read values fixed at
 * construction.
 */
package com.ibm.tpf.sourcescan.api.model;

public class AbstractCustomPluginRuleModelObject {

	private String ruleID = null;
	private String ruleDescription = null;
	private boolean isDefinite = false;
	private boolean isFixable = false;
	private boolean isError = false;

	/**
	 * Arguments are stored as given without checks, so a null id or description comes back as null
	 * from the getters.
	 */
	public AbstractCustomPluginRuleModelObject(String ruleId, String description, boolean definite, boolean fixable, boolean error) { 
		ruleID = ruleId;
		ruleDescription = description;
		isDefinite = definite;
		isFixable = fixable;
		isError = error;
	}

	public String getRuleID() {
		return ruleID;
	}

	public String getRuleDescription() {
		return ruleDescription;
	}

	public boolean isDefinite() {
		return isDefinite;
	}

	public boolean isFixable() {
		return isFixable;
	}
	
	public boolean isError() {
		return isError;
	}
}
