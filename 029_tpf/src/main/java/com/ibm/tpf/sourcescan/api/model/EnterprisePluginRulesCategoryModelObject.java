package com.ibm.tpf.sourcescan.api.model;

import com.ibm.tpf.ztpf.sourcescan.model.CategoryModelObject;

/**
 * Represents the category in which to place the enterprise plug-in rules.
 *   
 */
public class EnterprisePluginRulesCategoryModelObject extends CategoryModelObject { 

	//The name of the category to create for all enterprise plug-in rules
	private static final String S_CATEGORY_NAME = APIModelResources.getString("EnterprisePluginRulesCategoryModelObject.categoryName"); //$NON-NLS-1$

	//The id of the category in which to place all enterprise plug-in rules
	private static final String S_ENTERPRISE_PLUGIN_RULES_ID = "enterprisePluginRules"; //$NON-NLS-1$
	
	/**
	 * Default constructor
	 */
	public EnterprisePluginRulesCategoryModelObject() {
		// A null parent makes this a top-level category. A missing bundle key shows as the key in
		// exclamation marks.
		super(S_CATEGORY_NAME, null); //This category has no parent
		// A fixed id, so every instance has the same id.
		id = S_ENTERPRISE_PLUGIN_RULES_ID;
	}

}
