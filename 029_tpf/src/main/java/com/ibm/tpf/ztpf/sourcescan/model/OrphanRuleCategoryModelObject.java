package com.ibm.tpf.ztpf.sourcescan.model;

import com.ibm.tpf.sourcescan.model.core.SourceScanModelPlugin;
import com.ibm.tpf.util.SystemMessagePackage;

import java.util.HashMap;

import org.eclipse.rse.services.clientserver.messages.SystemMessage;

/**
 * Instances of this class represent category objects that act as placeholders for rules that no longer have 
 * reference category objects in the model.  This can occur because the model is regenerated based on local definition files,
 * which can contain reference to categories that don't actually exist in the model.
 * 
 * Orphaned rules are places in this category so the user has the option of doing something with them.
 *
 */
public class OrphanRuleCategoryModelObject  extends CategoryModelObject {

	//The display name of the uncategorized category
	private static final transient String S_CATEGORY_NAME = ModelStringResources.getString("OrphanRuleCategoryModelObject.categoryName"); //$NON-NLS-1$

	/**
	 * The display name of the "uncategorized" sub-category for plug-in rules.
	 */
	public static final transient String S_PLUGIN_RULE_SUBCATEGORY_NAME = ModelStringResources.getString("OrphanRuleCategoryModelObject.pluginRuleSubcategory"); //$NON-NLS-1$

	/**
	 * The display name of the "deprecated rules" category for rules orphaned during a model update.
	 */
	public static final transient String S_DEPRECATED_RULES_CATEGORY_NAME = ModelStringResources.getString("OrphanRuleCategoryModelObject.deprecatedRulesCategoryName"); //$NON-NLS-1$

	/**
	 * The ID of the uncategorized category.
	 */
	public static final transient String S_UNCATEGORIZED_CAT_ID = "Uncategorized"; //$NON-NLS-1$

	/**
	 * The ID of the "uncategorized plug-in rules" category.
	 */
	public static final transient String S_UNCATEGORIZED_PLUGINS_CAT_ID = "UnusedPluginDetectors"; //$NON-NLS-1$

	/**
	 * The ID of the "deprecated rules" category.
	 */
	public static final transient String S_DEPRECATED_RULES_CAT_ID = "DeprecatedRules"; //$NON-NLS-1$

	/**
	 * The message is fetched once when the class loads and is shared by every instance's refusal
	 * to hide.
	 */
	private static final SystemMessage SM_CANT_HIDE = 
		SourceScanModelPlugin.getDefault().getPluginMessage("TPFQ1003"); //$NON-NLS-1$

	//Maps rule and category IDs to the IDs of their real (non-orphan) owners. 
	//These can be used if the model is restructured, to attempt re-establish relationships.
	private static transient HashMap<String, String> originalParentIDMap = new HashMap<String, String>();
	
	/**
	 * Constructor that creates the uncategorized category.
	 */
	public OrphanRuleCategoryModelObject() {
		// This constructor builds the main orphan category. Its fixed ID is assigned after the
		// superclass constructor runs, so every such instance carries S_UNCATEGORIZED_CAT_ID.
		super(S_CATEGORY_NAME, null);
		id = S_UNCATEGORIZED_CAT_ID;
	}
	
	/**
	 * Constructor used to create additional uncategorized sub categories to contain plug-in rules.
	 * 
	 * @param subCategoryName The name of the sub category.
	 * @param subCatID The ID of the sub category.
	 */
	public OrphanRuleCategoryModelObject(String subCategoryName, String subCatID) {
		// Sub categories take their ID from the caller. Callers pass constants such as
		// S_UNCATEGORIZED_PLUGINS_CAT_ID or S_DEPRECATED_RULES_CAT_ID.
		super(subCategoryName, null);
		id = subCatID;
	}
	

	/**
	 * Overridden to restrict the ability to hide this category object.
	 *
	 *@return An error package indicating that this category cannot be hidden.
	 */
	public SystemMessagePackage setHidden(boolean hidden){
		// Only hiding is refused. Un-hiding returns null, meaning no error, and changes nothing.
		if (hidden){
			return new SystemMessagePackage(SM_CANT_HIDE, null);
		}
		return null;
	}
	
	/**
	 * Records the ID of the rule's current parent in a static map keyed by rule ID, so reset can
	 * hand the rule back to that category. A rule without a parent is not recorded. A repeated
	 * rule ID overwrites the earlier entry.
	 */
	public void addRule(RuleReferenceModelObject rule){
		super.addRule(rule);
		if (rule != null){
			String originalParentId = 
				rule.getParent() == null ? null : rule.getParent().getID();
			if (originalParentId != null){
				String ruleID = rule.getID();
				originalParentIDMap.put(ruleID, originalParentId);
			}
		}
	}
	
	/**
	 * Sub categories share the map with rules, so a category and a rule with the same ID overwrite
	 * each other's entry. The map is static and never cleared here, so entries outlive this
	 * instance.
	 */
	public void addSubCategory(CategoryReferenceModelObject subCategory){
		super.addSubCategory(subCategory);
		if (subCategory != null){
			String originalParentId = 
				subCategory.getParent() == null ? null : subCategory.getParent().getID();
			if (originalParentId != null){
				originalParentIDMap.put(subCategory.getID(), originalParentId);
			}
		}
	}
	
	/**
	 * Restores the original parents of the contained rules and categories before resetting this category.
	 */
	public void reset(){
		// Restoring walks getChildren(), so it runs before the superclass reset.
		restoreOriginalParents();
		super.reset();
	}
	
	/**
	 * A child is reparented only if it resolves to an instance and has a recorded ID. Only rules
	 * and categories are reparented. The new parent is a reference built from the stored ID alone,
	 * so it must be resolved later.
	 */
	protected void restoreOriginalParents(){
		ICodeScanModelObject[] ruleChildren = getChildren();
		
		for (int i = 0; i < ruleChildren.length; i++){
			ICodeScanModelObjectInstance instance =
				ModelManager.getInstanceFor(ruleChildren[i]);
			String originalParentID = null;
			if (instance != null){
				originalParentID = originalParentIDMap.get(
					instance.getID());
				
				if (originalParentID != null){
					if (instance instanceof RuleModelObject){
						RuleModelObject rule = (RuleModelObject)instance;
						rule.setParent(new CategoryReferenceModelObject(originalParentID, rule));
					} else if (instance instanceof CategoryModelObject){
						CategoryModelObject category = (CategoryModelObject)instance;
						category.setParent(new CategoryReferenceModelObject(originalParentID, category));
					}
				}
			}
		}
	}
	
	/**
	 * Re-establishes the uncategorized rule parents to maintain logical model relationships.
	 */
	protected void reestablishUncategorizedParents(){
		// The inverse of restoreOriginalParents: every resolvable rule or category child points
		// back at this category. This happens whether or not it has a recorded original parent.
		ICodeScanModelObject[] ruleChildren = getChildren();
		
		for (int i = 0; i < ruleChildren.length; i++){
			ICodeScanModelObjectInstance instance =
				ModelManager.getInstanceFor(ruleChildren[i]);
			if (instance != null){
				if (instance instanceof RuleModelObject){
					RuleModelObject rule = (RuleModelObject)instance;
					CategoryReferenceModelObject parentCat = new CategoryReferenceModelObject(this);
					rule.setParent(parentCat);
				} else if (instance instanceof CategoryModelObject){
					CategoryModelObject category = (CategoryModelObject)instance;
					CategoryReferenceModelObject parentCat = new CategoryReferenceModelObject(this);
					category.setParent(parentCat);
				}
			}
		}
	}
}
