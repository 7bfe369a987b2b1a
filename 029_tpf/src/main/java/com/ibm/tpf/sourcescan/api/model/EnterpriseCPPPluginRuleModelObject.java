package com.ibm.tpf.sourcescan.api.model;

import com.ibm.tpf.sourcescan.api.rules.manager.IEnterprisePluginRuleModelObject;
import com.ibm.tpf.sourcescan.api.rules.manager.SourceScanEnginesExtensionUtility;
import com.ibm.tpf.sourcescan.model.configuration.SourceScanConfigurationFileEntry;
import com.ibm.tpf.ztpf.sourcescan.model.CategoryReferenceModelObject;
import com.ibm.tpf.ztpf.sourcescan.rules.api.ISourceScanRule;

import java.util.Vector;

/**
 * 
 * Class for the representation of an Enterprise C/C++ Plug-in rule in the model package.
 *   
 */
public class EnterpriseCPPPluginRuleModelObject extends EnterprisePluginRuleModelObject {

	/**
	 * Constructor for this class
	 * @param pluginRule the ISourceScanRule instance to be added to the Source Scan model
	 * @param parentCategory the ModelObject representation of the category that the plugin rule should be placed under
	 * @param configurationFileEntry the SourceScanConfigurationFileEntry instance that the plugin rule will be added to
	 * @param iconID the id of the icon
	 * @param useIconDecorators true if the decorators have been turned on for the icon
	 */
	public EnterpriseCPPPluginRuleModelObject(ISourceScanRule pluginRule, CategoryReferenceModelObject parentCategory,
			SourceScanConfigurationFileEntry configurationFileEntry, 
			String iconID, boolean useIconDecorators) {
		super(pluginRule, parentCategory, configurationFileEntry, iconID, useIconDecorators);
	}

	/* (non-Javadoc)
	 * @see com.ibm.tpf.sourcescan.api.model.EnterprisePluginRuleModelObject#initializePluginRuleReference()
	 */
	public boolean initializePluginRuleReference() {
		// Returns true only when a registered C/C++ custom rule has the same ID as pluginRuleId.
		// The rule reference, image ID and decorator flag are then copied from that rule.
		boolean foundOriginalCustomRule = false;
		if (pluginRuleId != null) {
			foundOriginalCustomRule = false;
			
			//Get the list of all C/C++ custom plugin rules
			Vector<IEnterprisePluginRuleModelObject> customPluginRules = SourceScanEnginesExtensionUtility.getCPPCustomPluginRulesManager().getCustomCPPPluginRules();
			// A null list, null entries and entries without a rule are skipped. In those cases the
			// result stays false and the fields are left unchanged.
			if (customPluginRules != null) {
				for (int index = 0; index < customPluginRules.size(); index++) {
					// Assumes every entry is an EnterprisePluginRuleModelObject; any other
					// implementation throws ClassCastException.
					EnterprisePluginRuleModelObject curPluginRule = (EnterprisePluginRuleModelObject)(customPluginRules.elementAt(index));
					if (curPluginRule != null) {
						if (curPluginRule.getRule() != null) {
							//Attempt to find the match for the original plugin rule used to instantiate this model object
							if (pluginRuleId.equals(curPluginRule.getRule().getID())) {
								pluginRuleReference = curPluginRule.getRule();
								imageId = curPluginRule.getImageID();
								useDecorators = curPluginRule.useRuleImageDecorators();
								foundOriginalCustomRule = true;
								// The first match wins, and later entries with the same ID are
								// ignored.
								break;
							} 
						}
					}
				}
			} 
		} else {
			// Without an ID nothing can match, so the current reference stays as it was.
			foundOriginalCustomRule = false;
		}
		return foundOriginalCustomRule;
	}

}
