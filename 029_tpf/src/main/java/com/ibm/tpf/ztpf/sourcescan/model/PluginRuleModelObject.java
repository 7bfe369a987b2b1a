package com.ibm.tpf.ztpf.sourcescan.model;

import com.ibm.tpf.sourcescan.model.configuration.SourceScanConfigurationFileEntry;
import com.ibm.tpf.sourcescan.model.util.SourceScanImageInformation;
import com.ibm.tpf.sourcescan.model.util.SourceScanRuleImageManager;
import com.ibm.tpf.ztpf.sourcescan.extensions.PluginDetectorList;
import com.ibm.tpf.ztpf.sourcescan.extensions.SourceScanExtensionUtility;
import com.ibm.tpf.ztpf.sourcescan.rules.api.ISourceScanRule;

import java.util.Vector;

/**
 * Instances of this class represent informational instances of plug-in rules in the UI model.  
 * It basically acts as a wrapper for rules defined by plug-in extensions to the 
 * Code Scan plug-in so they can be displayed in the Code Scan model.
 *
 */
public class PluginRuleModelObject 
extends 
RuleModelObject {
	
	/**
	 * Only the ID is persisted. The detector, image and decorator fields are transient and are
	 * rebuilt from the ID by initializePluginRuleReference.
	 */
	protected String pluginRuleId;
	protected transient ISourceScanRule pluginRuleReference;
	
	protected transient SourceScanImageInformation image;
	
	protected transient boolean useDecorators = true;
	
	protected transient String imageId;
	
	/**
	 * Creates a new instance that is wrapped around the specified plug-in rule, located in the 
	 * specified category.
	 * 
	 * @param pluginRule The detector to encapsulate.
	 * @param parentCategory The parent category for this detector.
	 * @param storageFile The file in which this rule will be stored.
	 */
	public PluginRuleModelObject(ISourceScanRule pluginRule, 
				              CategoryReferenceModelObject parentCategory, 
				              SourceScanConfigurationFileEntry storageFile){
		super(parentCategory, storageFile);
		pluginRuleReference = pluginRule;
		// pluginRule must not be null; its ID is read immediately.
		pluginRuleId = pluginRule.getID();
		
		boolean included = false;
		Vector<PluginDetectorList> lists = 
			SourceScanExtensionUtility.getContributedDetectors();
		for (int i = 0; i < lists.size(); i++){
			// The first contributed list that contains the rule supplies the icon and decorator
			// setting. If none does, imageId stays null and useDecorators stays true.
			included = lists.elementAt(i).getDetectors().contains(pluginRule);
			if (included){
				imageId = lists.elementAt(i).getIconId();
				useDecorators = lists.elementAt(i).isUseDecorators();
				break;
			}
		}
	}
	
	/**
	 * Gets the detector encapsulated by this rule object.
	 * 
	 * @return The detector.
	 */
	public ISourceScanRule getRule(){
		return pluginRuleReference;
	}
	
	protected void setRule(ISourceScanRule rule){
		pluginRuleReference = rule;
		// rule must not be null. Replacing the detector changes the persisted ID, so the storage
		// file is marked dirty.
		pluginRuleId = rule.getID();
		markDirty();
	}
	
	/**
	 * Initializes this object's plug-in detector by looking up its ID among the contributed detectors.
	 * 
	 * @return whether a plug-in detector was found with the same ID as this object's detector.
	 */
	public boolean initializePluginRuleReference(){
		boolean success = false;
		if (pluginRuleId != null){
			success = false;
			Vector<PluginDetectorList> lists = SourceScanExtensionUtility.getContributedDetectors();
			for (int i = 0; i < lists.size(); i++){
				// The lookup is by ID because the detector reference is transient and may be
				// missing after loading or reset.
				int ruleIndex = lists.elementAt(i).getRuleIndex(pluginRuleId);
				if (ruleIndex >= 0){
					success = true;
					this.pluginRuleReference = 
						lists.elementAt(i).getDetectors().
							elementAt(ruleIndex);
					imageId = lists.elementAt(i).getIconId();
					useDecorators = lists.elementAt(i).isUseDecorators();
					break;
				}
				else{
					continue;
				}
			}
		}
		else{
			success = false;
		}
		
		
		return success;
	}
	
	
	public boolean initialize(RootReferences allModelData) {
		boolean success = super.initialize(allModelData);
		// The returned value reflects only the plug-in lookup. The superclass result is
		// overwritten.
		success = initializePluginRuleReference();
	
		return success;
	}
	
	
	public void reset(){
		super.reset();
		// After reset the detector is null until initialize or initializePluginRuleReference runs
		// again.
		pluginRuleReference = null;
	}
	
	public SourceScanImageInformation getRuleImage() {
		// The image is resolved from imageId on first use and cached.
		if (image == null) {
			image = SourceScanRuleImageManager.getSourceScanImage(
					imageId, true);
		}
		
		return image;
	}
	
	public boolean useRuleImageDecorators() { 
		return useDecorators;
	}
	
	
	public String getImageID() { 
		return imageId;
	}
	
	public String getPluginRuleId(){
		return pluginRuleId;
	}
}
