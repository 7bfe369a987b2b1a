package com.ibm.tpf.sourcescan.api.model;

import com.ibm.tpf.sourcescan.api.rules.manager.IEnterprisePluginRuleForModel;
import com.ibm.tpf.ztpf.sourcescan.rules.api.ISourceScanRule;

/**
 * 
 * Abstract class for the representation of an Enterprise Plug-in rule in the model package.
 * Represents the rule to be created in the combined rule tree in the model package.
 *   
 */
public class AbstractEnterprisePluginRuleForModel implements IEnterprisePluginRuleForModel, ISourceScanRule {

	/**
	 * The id
	 */
	private String ruleID = null;

	/**
	 * The rule's description
	 */
	private String ruleDescription = null;

	/**
	 * The language type
	 */
	private String languageType = null;
	
	/**
	 * True if the rule can be fixed by the Automatic Fix feature; false otherwise
	 */
	private boolean isFixable = false;

	/**
	 * The type of error that is validated for the rule in question.
	 */
	private int errorType;

	/**
	 * True if the rule is a definite rule; false if it is a potential rule
	 */
	private boolean isDefinite = false;

	/**
	 * Default constructor
	 */
	public AbstractEnterprisePluginRuleForModel() {
		// Leaves ID, description and language type null, both flags false and the error type 0.
		super();
	}

	/**
	 * Constructor for this AbstractEnterprisePluginRuleForModel class
	 * @param id the id of the plugin rule
	 * @param description the description of the plugin rule
	 * @param infrastructureType the language type
	 * @param hasFix true if the rule has an automatic refactor, or false if it doesn't
	 * @param errorLevelType the type of problem found if the rule is triggered.
	 * @param definite is true if the rule is a definite rule; false otherwise
	 */
	public AbstractEnterprisePluginRuleForModel(String id, String description, String infrastructureType, 
			boolean hasFix, int errorLevelType, boolean definite) {
		// Values are stored without checks. A null id never matches during
		// initializePluginRuleReference, because equals with null returns false.
		ruleID = id;
		ruleDescription = description;
		languageType = infrastructureType;
		isFixable = hasFix;
		errorType = errorLevelType;
		isDefinite = definite;
	}

	/* (non-Javadoc)
	 * @see com.ibm.tpf.sourcescan.api.rules.manager.IEnterprisePluginRuleForModel#getID()
	 */
	public String getID() {
		// EnterprisePluginRuleModelObject uses this ID as the model ID, and subclasses compare it
		// against pluginRuleId to find the registered rule.
		return ruleID;
	}
	
	public String getRuleDescription() {
		return ruleDescription;
	}

	/* (non-Javadoc)
	 * @see com.ibm.tpf.sourcescan.api.rules.manager.IEnterprisePluginRuleForModel#getLanguageType()
	 */
	public String getLanguageType() {
		return languageType;
	}
	
	public boolean isFixable() {
		return isFixable;
	}
	
	/**
	 * The error type is passed through as given; no range is enforced here.
	 */
	public int getErrorType() {
		return errorType;
	}
	
	public boolean isDefinite() {
		return isDefinite;
	}
	
}
