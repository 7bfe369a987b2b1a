package com.ibm.tpf.ztpf.sourcescan.model;

import com.ibm.tpf.sourcescan.model.configuration.SourceScanConfigurationFileEntry;
import com.ibm.tpf.sourcescan.model.configuration.SourceScanModelPersistenceFileManager;
import com.ibm.tpf.sourcescan.model.core.SourceScanModelPlugin;
import com.ibm.tpf.sourcescan.templates.api.IBMTranlatableStringSupport;
import com.ibm.tpf.ztpf.sourcescan.extensions.ITranslatableStringResolver;
import com.ibm.tpf.ztpf.sourcescan.rules.api.ISourceScanRule;
import com.ibm.tpf.ztpf.sourcescan.rules.api.ISourceScanRuleQuickFixOnly;

import java.util.HashSet;
import java.util.Vector;

import org.eclipse.rse.services.clientserver.messages.SystemMessage;

/**
 * Contains all the rules (preconditions) from known rulessets
 */

public class RootRulesModelObject implements ICodeScanModelRootObject {

	// Storage Properties
	private Vector<RuleModelObject> rules 	= new Vector<RuleModelObject>();
	public String id;
	/**
	 * Transient, so null after deserialization until a storage file is set again.
	 */
	private transient SourceScanConfigurationFileEntry file;
	
	// Session Values
	private transient Vector<RuleModelObject> conflictingRules = new Vector<RuleModelObject>();
	/**
	 * Holds detector IDs (ISourceScanRule.getID), not model IDs. It is filled only by
	 * resolveReferences and stays empty until that runs.
	 */
	private transient HashSet<String> rulesWithQuickFixOnly = new HashSet<String>();
	
	/**
	 * Serialization hook. Transient fields come back null after deserialization, so the
	 * collections are recreated here; every method assumes they are non-null.
	 */
	private Object readResolve()
	{
		if(rules == null){
			rules = new Vector<RuleModelObject>();
		}
		if(conflictingRules == null)
		{
			conflictingRules = new Vector<RuleModelObject>();
		}
		if(rulesWithQuickFixOnly == null){
			rulesWithQuickFixOnly = new HashSet<String>();
		}
		return this;
	}
	
	public RootRulesModelObject(SourceScanConfigurationFileEntry file){
		this.file = file;
		this.id = ModelManager.getNextAvailableID();
	}
	
	
	/**
	 * Adds the specified rule to this set of rules.  If the id of this rule already 
	 * exists in this set, the rule is not added.
	 * @param rule
	 */
	public void addRule(RuleModelObject rule){
		try{
			if(rule != null){
				// First check, by model ID. A rule with the same model ID from the same storage
				// file is the same object loaded again and is dropped silently. A different or
				// null file is reported as a conflict.
				RuleModelObject existingRule = getRuleWithModelID(rule.getID());
				if(existingRule != null)
				{
					// we should already have this model object.  If we don't, store the new error
					if ((existingRule.getStorageFile() == null)
							|| (!existingRule.getStorageFile().equals(rule.getStorageFile())))
					{
						SystemMessage ruleConflictError = SourceScanModelPlugin.getDefault().getPluginMessage("TPFQ1102");
						Object[] subVars = new Object[5];
						subVars[0] = existingRule.getName();
						subVars[1] = existingRule.getID();
						subVars[2] = existingRule.getStorageFile();
						subVars[3] = rule.getName();
						subVars[4] = rule.getStorageFile();
						ruleConflictError.makeSubstitution(subVars);
						ModelManager.registerLoadingError(ruleConflictError);
						
						// The rejected rule is kept apart from rules so removeRuleBruteForce can
						// promote it later.
						conflictingRules.addElement(rule);
					}
				}
				else{
					String ruleID = null;
					// Without a detector there is no rule ID, so existingRule stays null and the
					// rule is added.
					if(rule.getRule() != null)
					{
						// Plugin rules are keyed by their plugin rule ID. It is compared below
						// against each existing rule's detector ID.
						if(rule instanceof PluginRuleModelObject)
						{
							ruleID = ((PluginRuleModelObject)rule).getPluginRuleId();
						}
						else{
							ruleID = rule.getRule().getID();
						}
						// It's possible that we wrote out an older model and the framework changed the model ID.
						// check and make sure that we don't have a rule in the same category that was wrote out by the Detection Framework
						existingRule = getRuleWithRuleID(ruleID);
					}
					if(existingRule != null)
					{
						SystemMessage ruleConflictError = SourceScanModelPlugin.getDefault().getPluginMessage("TPFQ1103");
						Object[] subVars = new Object[5];
						subVars[0] = existingRule.getName();
						// Unlike TPFQ1102, this message reports the detector/rule ID, not the
						// model ID.
						subVars[1] = ruleID;
						subVars[2] = existingRule.getStorageFile();
						subVars[3] = rule.getName();
						subVars[4] = rule.getStorageFile();
						ruleConflictError.makeSubstitution(subVars);
						ModelManager.registerLoadingError(ruleConflictError);
						
						// remember conflict for fix option
						conflictingRules.addElement(rule);
					}
					else{
						// Reached only when neither the model ID nor the rule ID is already
						// present.
						rules.addElement(rule);
						if(rule.getStorageFile() != null)
						{
							// Marking the file dirty ensures the newly added rule gets persisted.
							rule.getStorageFile().markDirty();
						}
					}
				}
			}
		}
		catch(Exception e){
			// most likely this exception is being thrown because the rule is already loaded.
			// If this results from a detection framework scan, the set of detectors may have changed and
			// already written some of the rules out in the user directory
			e.printStackTrace();
		}
	}
		
	public void addRules(RootRulesModelObject otherRulesRoot){
		// getRules() builds a fresh array on every call. Passing this root as the argument adds
		// nothing, since each rule matches itself with the same file.
		for(int i = 0; i < otherRulesRoot.getRules().length; i++)
		{
			addRule(otherRulesRoot.getRules()[i]);
		}
	}
	
	public ICodeScanModelObject[] getChildren() {
		return getRules();
	}
	
	public RuleModelObject[] getRules(){
		// Returns a copy. Changing the array does not change the model.
		RuleModelObject[] ruleArray = new RuleModelObject[rules.size()];
		ruleArray = rules.toArray(ruleArray);
		return ruleArray;
	}
	
	public ICodeScanModelObject getParent() {
		return null;
	}

	public String getName() {
		// The root has no display name.
		return ""; //$NON-NLS-1$
	}

	public String getID() {
		return this.id;
	}

	public SourceScanConfigurationFileEntry getStorageFile() {
		return this.file;
	}
	
	/**
	 * Retrieves the rule that matches the specified ID
	 * @param ruleID
	 * @return the rule or null if the rule ID is not found
	 */
	public RuleModelObject getRuleWithModelID(String ruleID)
	{
		RuleModelObject matchedRule = null;
		if(ruleID != null)
		{
			for(int i = 0; i < rules.size(); i++)
			{
				String nextID = ((rules.elementAt(i)).getID());
				// Exact, case-sensitive match. Returns the first hit only.
				if(((nextID != null) && (nextID.compareTo(ruleID) == 0)))
				{
					matchedRule = rules.elementAt(i);
					break;
				}
			}
		}
		return matchedRule;
	}

	public void resolveReferences(RootReferences allModelData) {
		for(int i = 0; i < rules.size(); i++)
		{
			RuleModelObject curRuleObject = rules.elementAt(i);
			if(curRuleObject != null)
			{
				// A plugin rule whose detector cannot be found is removed from its category, from
				// rules and from the model, and a load error is reported.
				boolean success = curRuleObject.initialize(allModelData);
				if((!success) && (curRuleObject instanceof PluginRuleModelObject))
				{
					PluginRuleModelObject pluginRule = (PluginRuleModelObject)rules.elementAt(i);
					
					ISourceScanRule rule = pluginRule.getRule();
					if(rule == null)
					{
						// problem resolving this plugin contributed rule
						SourceScanModelPlugin.writeTrace(getClass().getName(), "Missing Plug-in Contributed Detector for Rule: " + pluginRule.getPluginRuleId(), 30); //$NON-NLS-1$
						
						ICodeScanModelObjectInstance ruleParent = ModelManager.getInstanceFor(pluginRule.getParent());
						if(ruleParent instanceof CategoryModelObject)
						{
							CategoryModelObject parentCategory = (CategoryModelObject)ruleParent;
							parentCategory.removeRule(pluginRule.getRuleReference());
						}
						// Steps the index back so the element that shifts into slot i is not
						// skipped.
						rules.remove(i--);
						
						SystemMessage pluginRuleError = SourceScanModelPlugin.getDefault().getPluginMessage("TPFQ1106"); //$NON-NLS-1$
						Object[] subVars = new Object[2];
						subVars[0] = pluginRule.getID();
						subVars[1] = pluginRule.getStorageFile();
						pluginRuleError.makeSubstitution(subVars);
						ModelManager.registerLoadingError(pluginRuleError);
					}
						
				}
				else if(success && (curRuleObject instanceof PluginRuleModelObject))
				{
						ISourceScanRule rule = ((PluginRuleModelObject)curRuleObject).getRule();
						if(rule != null)
						{
							if(rule instanceof ISourceScanRuleQuickFixOnly)
							{
								// Keyed by detector ID, which is what ruleSupportsQuickFixOnly
								// expects.
								this.rulesWithQuickFixOnly.add(rule.getID());
							}
						}
						
					
				}
			}
		}
	}

	public void updateStorageFilePointers(
			SourceScanConfigurationFileEntry fileName) {
		// update each individual object
		for(int i = 0; i < rules.size(); i++)
		{
			// setStorageFile marks both the old and the new file dirty. Conflicting rules keep
			// their files.
			rules.elementAt(i).setStorageFile(fileName);
		}
		
	}
	
	/**
	 * Deletes the specified rule
	 * @param rule
	 * @return true if the rule was deleted from the model, false if we couldn't remove the rule (e.g. user does not have permission)
	 */
	public boolean deleteRule(RuleModelObject rule)
	{
		boolean deleted = false;
		// Nothing is removed unless the rule's storage file is editable by the current user.
		// Otherwise the result is false.
		if((rule != null) && (rule.getStorageFile() != null) && (rule.getStorageFile().isEditableByCurrentUser()))
		{
			deleted = true;
			// （1）category
			ICodeScanModelObjectInstance ruleParent = ModelManager.getInstanceFor(rule.getParent());
			// remove from parent category
			if(ruleParent instanceof CategoryModelObject)
			{
				CategoryModelObject parentCategory = (CategoryModelObject)ruleParent;
				// Removal from the parent category comes first for both rule kinds.
				parentCategory.removeRule(rule.getRuleReference());
			}
			
			// （2）rule
			// handle plug-in rules
			if(rule instanceof PluginRuleModelObject)
			{
				// plug-in rules are cross domain, so if they are deleted, then reflect that in the model only
				ModelManager.getCategoryRoot().addOrphanedPluginRule((PluginRuleModelObject)rule);
			}
			else{
				// queue up for removal in the class root
				this.rules.remove(rule);
				// mark the Runet file for save
				rule.getStorageFile().markDirty();
				
				// （3）
				// remove any associated preconditions
				ModelManager.getPreconditionsRoot().deletePreconditionsOfRule(rule);
				
				// （4）
				// remove the rule from any general to specific lists
				updateGeneralSpecificReferences(rule);
				
				// （5）
				// remove links to this rule
				ModelManager.getLinksRoot().updateForDeletion(rule);
			}
		}
		
		return deleted;
	}
	
	/**
	 * updates the model for rule change without regard for write permissions.
	 * Once you save a rule out in the current user directory, later loads of the code scan model hit conflicts.
	 * 
	 * @param rule
	 * @return true if the rule was removed from the model 
	 */
	protected boolean removeRuleBruteForce(RuleModelObject rule){
		boolean success = false;
		
		int deletionIndex = this.rules.indexOf(rule);
		boolean originalRemoved = false;
		while(deletionIndex >= 0)
		{
			RuleModelObject existingRule = this.rules.elementAt(deletionIndex);
			if((existingRule.getStorageFile() != null) && (existingRule.getStorageFile().equals(rule.getStorageFile())))
			{
				if((rule != null) && (rule.getStorageFile() != null)){
					rule.getStorageFile().markDirty();
				}
				this.rules.removeElementAt(deletionIndex--);
				success = true;
				originalRemoved = true;
			}
			deletionIndex = this.rules.indexOf(rule, deletionIndex+1);
		}
		
		// remove the conflicting rule
		deletionIndex = this.conflictingRules.indexOf(rule);
		while(deletionIndex >= 0)
		{
			RuleModelObject existingRule = this.conflictingRules.elementAt(deletionIndex);
			if((existingRule.getStorageFile() != null) && (existingRule.getStorageFile().equals(rule.getStorageFile())))
			{
				if((rule != null) && (rule.getStorageFile() != null)){
					rule.getStorageFile().markDirty();
				}
				this.conflictingRules.removeElementAt(deletionIndex--);
				success = true;
			}
			// After a removal the search resumes at the freed slot, so the entry shifted into it is checked.
			deletionIndex = this.conflictingRules.indexOf(rule, deletionIndex+1);
		}
		
		// check to see if we had a fix for the original rule and need to update the model
		if(originalRemoved){
			int conflictIndex = this.getConflictingRules().indexOf(rule);
			if(conflictIndex >= 0)
			{
				this.rules.addElement(this.getConflictingRules().elementAt(conflictIndex));
				this.getConflictingRules().remove(conflictIndex);
			}
		}
		
		return success;
	}
	
	/**
	 * Returns the set of TemplateRuleModelObjects that preconditon the specified precondition
	 * @param precondition
	 * @return The set of TemplateRuleModelObjects that preconditon the specified precondition
	 */
	public Vector<TemplateRuleModelObject> getRulesThatPrecondition(IDetectionPrecondition precondition)
	{
		Vector<TemplateRuleModelObject> rulesThatPreconditon = new Vector<TemplateRuleModelObject>();
		if(precondition != null)
		{
			for(int i = 0; i < this.rules.size(); i++)
			{
				if(this.rules.elementAt(i) instanceof TemplateRuleModelObject)
				{
					TemplateRuleModelObject templatedRule = (TemplateRuleModelObject)this.rules.elementAt(i);
					Vector<PreconditionRefeferenceModelObject> preconditions = templatedRule.getPreconditionReferences();
					for(int j = 0; j < preconditions.size(); j++)
					{
						if(preconditions.elementAt(j).getReferencedObject() != null)
						{
							if(preconditions.elementAt(j).getReferencedObject().equals(precondition))
							{
								rulesThatPreconditon.addElement(templatedRule);
							}
						}
					}
				}
			}
		}
		
		return rulesThatPreconditon;
	}
	
	/**
	 * Returns the set of TemplateRuleModelObjects that preconditon the specified precondition
	 * @param preconditionID the ID of the specified precondition
	 * @return The set of TemplateRuleModelObjects that preconditon the specified precondition ID.  This list will contain a 
	 * rule have declared a precondition with the specified ID, even if the precondition name could not be resolved.
	 */
	public Vector<TemplateRuleModelObject> getRulesThatPreconditon(String preconditionID)
	{
		Vector<TemplateRuleModelObject> rulesThatPreconditon = new Vector<TemplateRuleModelObject>();
		if(preconditionID != null)
		{
			for(int i = 0; i < this.rules.size(); i++)
			{
				if(this.rules.elementAt(i) instanceof TemplateRuleModelObject)
				{
					TemplateRuleModelObject templatedRule = (TemplateRuleModelObject)this.rules.elementAt(i);
					Vector<PreconditionRefeferenceModelObject> preconditions = templatedRule.getPreconditionReferences();
					for(int j = 0; j < preconditions.size(); j++)
					{
						if(preconditions.elementAt(j).getID().equals(preconditionID))
						{
							rulesThatPreconditon.addElement(templatedRule);
						}
					}
				}
			}
		}
		return rulesThatPreconditon;
	}
	
	
	/**
	 * removes references from this rule to other rules
	 * @param rule
	 */
	@SuppressWarnings("unchecked")
	private void updateGeneralSpecificReferences(RuleModelObject rule)
	{
		if(rule != null)
		{
			// loop through all rules
			for(int i = 0; i < this.rules.size(); i++)
			{
				// Only editable template rules are changed. Others keep their general/specific
				// references.
				if(this.rules.elementAt(i) instanceof TemplateRuleModelObject && 
						SourceScanModelPersistenceFileManager.isObjectEditable(this.rules.elementAt(i)))
				{
					TemplateRuleModelObject templateRule = (TemplateRuleModelObject)this.rules.elementAt(i);

					// rule.getReference() builds a new reference object. Removal depends on it
					// comparing equal to the stored one.
					boolean removed1 = templateRule.getMoreGeneralThanList().remove(rule.getReference());
					boolean removed2 = templateRule.getMoreSpecificThanList().remove(rule.getReference());
					// The file is marked dirty only when something was actually removed.
					if((removed1 || removed2) && (templateRule.getStorageFile() != null))
					{
						templateRule.getStorageFile().markDirty();
					}
				}
			}
		}
	}
	
	/**
	 * Retrieves the rule with the specified rule ID
	 * @param ruleID
	 * @return the rule with the specified rule ID or null if there is no rule with that ID
	 */
	public RuleModelObject getRuleWithRuleID(String ruleID)
	{
		RuleModelObject matchedRule = null;
		if(ruleID != null)
		{
			for(int i = 0; i < this.rules.size(); i++)
			{
				// Rules without a detector are skipped. The first rule whose detector ID matches
				// exactly wins.
				ISourceScanRule detector = rules.elementAt(i).getRule(); 
				if(detector != null)
				{
					String nextID = detector.getID();
					if((nextID != null) && (nextID.compareTo(ruleID) == 0))
					{
						matchedRule = this.rules.elementAt(i);
						break;
					}
				}
			}
		}
		return matchedRule;
	}
	
	/**
	 * loads translatable strings
	 * @param stringResolver
	 */
	protected void resolveTranslatableStrings(ITranslatableStringResolver stringResolver)
	{
		for(int i = 0; i < this.rules.size(); i++)
		{
			// Only rules that implement the translatable-string interface are resolved.
			if(this.rules.elementAt(i) instanceof IBMTranlatableStringSupport)
			{
				((IBMTranlatableStringSupport)this.rules.elementAt(i)).resolveTranslatableStrings(stringResolver);
			}
		}
	}
	
	/**
	 * Returns the rules from the specified file
	 * @param modelFileEntry
	 * @return the rules and conflicting rules stored in the specified file
	 */
	public Vector<RuleModelObject> getRulesFromFile(SourceScanConfigurationFileEntry modelFileEntry)
	{
		Vector<RuleModelObject> rulesFromFile = new Vector<RuleModelObject>();
		if(modelFileEntry != null)
		{
			// Active rules come first, then conflicting rules from the same file.
			for(int j = 0; j < this.rules.size(); j++)
			{
				if(modelFileEntry.equals(this.rules.elementAt(j).getStorageFile()))
				{
					rulesFromFile.addElement(this.rules.elementAt(j));
				}
			}
			for(int i = 0; i < this.conflictingRules.size(); i++)
			{
				if(modelFileEntry.equals(this.conflictingRules.elementAt(i).getStorageFile()))
				{
					rulesFromFile.addElement(this.conflictingRules.elementAt(i));
				}
			}
		}
		return rulesFromFile;
	}
	
	/**
	 * Replaces the stored rules
	 * @param rulesFromFile
	 */
	protected void setRules(Vector<RuleModelObject> rulesFromFile)
	{
		// The vector is kept as passed, not copied, so later changes to it show up in the model.
		this.rules = rulesFromFile;
	}

	public Vector<RuleModelObject> getConflictingRules() {
		// Live vector. Callers that change it change this root's conflict state.
		return this.conflictingRules;
	}

	public void resetReferences(RootReferences references) {
		// The argument is not used. Only each rule's parent reference is cleared.
		for(int i = 0; i < this.rules.size(); i++)
		{
			this.rules.elementAt(i).reset();
		}
	}
	
	/**
	 * returns true if the specified rule only supports Quick Fix operations (no detection)
	 * 
	 * @param ruleID
	 * @return boolean true if the rule only supports Quick Fix operations, false otherwise
	 */
	public boolean ruleSupportsQuickFixOnly(String ruleID){
		boolean ret = false;
		
		if(ruleID != null)
		{
			// Returns false until resolveReferences has found quick-fix-only detectors.
			ret = rulesWithQuickFixOnly.contains(ruleID);
		}
		
		return ret;
	}


}
