package com.ibm.tpf.sourcescan.api.model;

import com.ibm.tpf.sourcescan.api.rules.manager.IEnterprisePluginRuleModelObject;
import com.ibm.tpf.sourcescan.model.configuration.SourceScanConfigurationFileEntry;
import com.ibm.tpf.ztpf.sourcescan.model.CategoryReferenceModelObject;
import com.ibm.tpf.ztpf.sourcescan.model.PluginRuleModelObject;
import com.ibm.tpf.ztpf.sourcescan.rules.api.ISourceScanRule;

/**
 * 
 * Class for the representation of an Enterprise Plug-in rule in the model package.
 *   
 */
public class EnterprisePluginRuleModelObject extends PluginRuleModelObject implements
		IEnterprisePluginRuleModelObject { 

	/**
	 * Protected constructor for this class
	 * @param pluginRule the ISourceScanRule instance to be added to the Source Scan model
	 * @param parentCategory the ModelObject representation of the category that the plugin rule should be placed under
	 * @param configurationFileEntry the SourceScanConfigurationFileEntry instance that the plugin rule will be added to
	 * @param iconID the id of the icon
	 * @param useIconDecorators true if the decorators have been turned on for the icon
	 */
	protected EnterprisePluginRuleModelObject(ISourceScanRule pluginRule, CategoryReferenceModelObject parentCategory,
			SourceScanConfigurationFileEntry configurationFileEntry, String iconID, boolean useIconDecorators) {
		// pluginRule must not be null, because getID is called on it below.
		super(pluginRule, parentCategory, configurationFileEntry);
		
		// These start as the given icon settings. The subclasses' initializePluginRuleReference
		// overwrites them from the matching registered rule.
		imageId = iconID;
		useDecorators = useIconDecorators;
		// The model ID is the rule's own ID, not anything taken from the category or the
		// configuration entry.
		setModelID(pluginRule.getID());
	}

	/* (non-Javadoc)
	 * @see com.ibm.tpf.sourcescan.api.rules.manager.IEnterprisePluginRuleModelObject#reset()
	 */
	public void reset() { }
}
