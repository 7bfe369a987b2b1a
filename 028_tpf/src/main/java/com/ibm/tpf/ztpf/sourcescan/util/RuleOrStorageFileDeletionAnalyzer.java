package com.ibm.tpf.ztpf.sourcescan.util;

import com.ibm.tpf.sourcescan.model.configuration.SourceScanConfigurationFileEntry;
import com.ibm.tpf.ztpf.sourcescan.core.SourceScanPlugin;
import com.ibm.tpf.ztpf.sourcescan.model.IDetectionPrecondition;
import com.ibm.tpf.ztpf.sourcescan.model.ModelManager;
import com.ibm.tpf.ztpf.sourcescan.model.PreconditionWrappedRule;
import com.ibm.tpf.ztpf.sourcescan.model.RootReferences;
import com.ibm.tpf.ztpf.sourcescan.model.RuleModelObject;
import com.ibm.tpf.ztpf.sourcescan.model.TemplateRuleModelObject;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Vector;

/**
 * Static helpers that cross-check the rules and wrapped preconditions held by the ModelManager
 * against a given root or storage file. The public methods trace any exception at level 40 and
 * return null instead of throwing.
 */
public class RuleOrStorageFileDeletionAnalyzer {
	
	/**
	 * Returns the rules defined in the passed in root that are referenced by any
	 * wrapped precondition known to the ModelManager, each mapped to the
	 * preconditions that reference it.
	 * 
	 * @param fileContent
	 * @param excludePreconsFromFile Preconditions stored in this file are not
	 * considered.  May be null.
	 * @return The rules mapped to the preconditions referencing them, or null if
	 * the root has no rules or an exception occurred.
	 */
	public static HashMap<RuleModelObject, Vector<PreconditionWrappedRule>> getRulesInFileReferencedByPreconditions(RootReferences fileContent, SourceScanConfigurationFileEntry excludePreconsFromFile) {
		HashMap<RuleModelObject, Vector<PreconditionWrappedRule>> ret = null;
		
		try {
			if ((fileContent != null) && (fileContent.rulesRoot != null) && (fileContent.rulesRoot.getRules() != null)) {
				RuleModelObject rules[] = fileContent.rulesRoot.getRules();
				// Null entries are dropped. If every entry is null, the delegate receives an empty
				// vector and returns null.
				Vector<RuleModelObject> rulesVec = new Vector<RuleModelObject>();
				for (int i = 0; i < rules.length; i++) {
					if (rules[i] != null) {
						rulesVec.add(rules[i]);
					}
				}
				
				ret = getPreconditionsReferencingRules(rulesVec, excludePreconsFromFile);
			}
		} catch (Exception e) {
			SourceScanPlugin.writeTrace(RuleOrStorageFileDeletionAnalyzer.class.getName(), "Exception occurred when analyzing rules: " + e.getMessage(), 40);
		}
		
		return ret;
	}
	
	/**
	 * Returns the preconditions defined in the passed in root that are referenced
	 * by at least one rule known to the ModelManager whose storage file differs
	 * from the excluded file.  Nothing is collected if no excluded file is given.
	 * 
	 * @param fileContent
	 * @param excludeRulesFromFile Rules stored in this file are not considered.
	 * @return The referenced preconditions, or null if the root has no
	 * preconditions or an exception occurred.
	 */
	public static Vector<IDetectionPrecondition> getPreconditionsInFileReferencedByRules(RootReferences fileContent, SourceScanConfigurationFileEntry excludeRulesFromFile) {
		Vector<IDetectionPrecondition> ret = null;
		
		try {
			// A missing root or precondition list gives null. A list with no referenced entries
			// gives an empty vector.
			if ((fileContent != null) && (fileContent.preconditions != null) && (fileContent.preconditions.getAllPreconditions() != null)) {
				Vector<IDetectionPrecondition> referencedPrecons = new Vector<IDetectionPrecondition>();
				Vector<IDetectionPrecondition> precons = fileContent.preconditions.getAllPreconditions();
				
				for (int i = 0; i < precons.size(); i++) {
					if (precons.elementAt(i) != null) {
						Vector<TemplateRuleModelObject> rules = ModelManager.getRulesRoot().getRulesThatPrecondition(precons.elementAt(i));
						if ((rules != null) && (rules.size() > 0)) {
							for (int j = 0; j < rules.size(); j++) {
								TemplateRuleModelObject curRule = rules.elementAt(j);
								if ((curRule != null) && (curRule.getStorageFile() != null)) {
									// With no excluded file given, nothing is ever added, so the
									// result is an empty vector rather than null. Rules with a
									// null storage file never count.
									if (excludeRulesFromFile != null) {
										if (curRule.getStorageFile().equals(excludeRulesFromFile) == false) {
											referencedPrecons.add(precons.elementAt(i));
											// Stops at the first qualifying rule, so each
											// precondition is added at most once even when several
											// rules in other files use it.
											break;
										}
									}
								}
							}
						}
					}
				}
				
				ret = referencedPrecons;
			}
		} catch (Exception e) {
			SourceScanPlugin.writeTrace(RuleOrStorageFileDeletionAnalyzer.class.getName(), "Exception occurred when analyzing rules ref\'d by precons in file: " + e.getMessage(), 40);
		}
		
		return ret;
	}
	
	/**
	 * Returns all of the rules that are specified in the rules array that are also referenced by
	 * any wrapped precondition defined in the ModelManager.
	 * 
	 * @param rules
	 * @param excludePreconsFromFile Preconditions stored in this file are not considered.
	 * May be null.
	 * @return The rules of the array mapped to the vector of preconditions referencing them,
	 * an empty hashmap if no rule is referenced, or null if the array is null or empty or an
	 * exception occurred.
	 */
	public static HashMap<RuleModelObject, Vector<PreconditionWrappedRule>> getPreconditionsReferencingRules(RuleModelObject rules[], SourceScanConfigurationFileEntry excludePreconsFromFile) {
		HashMap<RuleModelObject, Vector<PreconditionWrappedRule>> ret = null;
		
		try {
			// A non-empty array of only nulls also ends in null, because the filtered vector is
			// empty.
			if ((rules != null) && (rules.length > 0)) {
				Vector<RuleModelObject> rulesVec = new Vector<RuleModelObject>();
				for (int i = 0; i < rules.length; i++) {
					if (rules[i] != null) {
						rulesVec.add(rules[i]);
					}
				}
				
				ret = getPreconditionsReferencingRules(rulesVec, excludePreconsFromFile);
			}
		} catch (Exception e) {
			SourceScanPlugin.writeTrace(RuleOrStorageFileDeletionAnalyzer.class.getName(), "Exception occurred when analyzing rules: " + e.getMessage(), 40);
		}
		
		return ret;
	}
	
	/**
	 * Returns all of the rules that are specified in the rules vector that are also referenced by
	 * any wrapped precondition defined in the ModelManager.
	 * 
	 * @param rules
	 * @param excludePreconsFromFile Preconditions stored in this file are not considered.
	 * May be null.
	 * @return The rules of the vector mapped to the vector of preconditions referencing them,
	 * an empty hashmap if no rule is referenced, or null if the vector is null or empty or an
	 * exception occurred.
	 */
	public static HashMap<RuleModelObject, Vector<PreconditionWrappedRule>> getPreconditionsReferencingRules(Vector<RuleModelObject> rules, SourceScanConfigurationFileEntry excludePreconsFromFile) {	
		HashMap<RuleModelObject, Vector<PreconditionWrappedRule>> ret = null;
		
		try {
			if ((rules != null) && (rules.size() > 0)) {
				// Built once and shared across every rule in the loop, so the ModelManager is
				// scanned only once per call.
				Vector<PreconInfoTriple> wrappedPreconRuleIDs = getAllWrappedPrecondition(excludePreconsFromFile);
				HashMap<RuleModelObject, Vector<PreconditionWrappedRule>> preconsUsingRule = new HashMap<RuleModelObject, Vector<PreconditionWrappedRule>>();
				
				// Both branches return the same map. It is empty when no precondition qualifies,
				// which keeps "nothing referenced" distinct from the null returned for null or
				// empty input.
				if ((wrappedPreconRuleIDs != null) && (wrappedPreconRuleIDs.size() > 0)) {	
					// For each rule in the array passed in...
					for (int i = 0; i < rules.size(); i++) {
						// Review all of the previous precondition objects to see whether or not they reference
						// the current rule in the array passed in.
						if ((rules.elementAt(i) != null) && (rules.elementAt(i).getRule() != null) && (rules.elementAt(i).getRule().getID() != null)) {
							Vector<PreconditionWrappedRule> wrappedPrecons = internalGetPreconditionsReferencingRule(rules.elementAt(i), wrappedPreconRuleIDs, excludePreconsFromFile); 
							// Only rules with at least one referencing precondition become keys.
							if ((wrappedPrecons != null) && (wrappedPrecons.size() > 0)) {
								preconsUsingRule.put(rules.elementAt(i), wrappedPrecons);
							}
						}
					}
						
					ret = preconsUsingRule;
				} else {
					ret = preconsUsingRule;
				}
			}
		} catch (Exception e) {
			SourceScanPlugin.writeTrace(RuleOrStorageFileDeletionAnalyzer.class.getName(), "Exception occurred when analyzing rules: " + e.getMessage(), 40);
		}
		
		return ret;
	}
	
	/**
	 * Gets all of the precondition objects that reference rules in the
	 * precondition location root.
	 * 
	 * @param excludePreconsFromFile This can be null if no precondition objects
	 * from any files are excluded, but if specified, the precondition objects
	 * from the passed in file will be excluded from the returned list.
	 * @return A list of PreconInfoTriple instances, or an empty
	 * vector if no precondition referenced an object or an exception occurred.
	 * Will not ever return null.
	 */
	private static Vector<PreconInfoTriple> getAllWrappedPrecondition(SourceScanConfigurationFileEntry excludePreconsFromFile) {
		Vector<PreconInfoTriple> ret = new Vector<PreconInfoTriple>();
		
		try {
			// If this throws part way, the catch below returns whatever triples were collected so
			// far, not an empty list.
			Vector<IDetectionPrecondition> curPrecons = ModelManager.getPreconditionsRoot().getAllPreconditions();
			
			for (int i = 0; i < curPrecons.size(); i++) {
				// If this precondition is a rule object.  Let's keep
				// track of it's ID and which rule it references,
				// we'll use this information to determine
				// if any of the rules passed in are rules references.
				if ((curPrecons.elementAt(i) != null) && (curPrecons.elementAt(i) instanceof PreconditionWrappedRule)) {
					PreconditionWrappedRule curWrappedPrecon = (PreconditionWrappedRule)curPrecons.elementAt(i);
					
					// A precondition with no storage file is never excluded, even when an excluded
					// file is given.
					if ((excludePreconsFromFile == null) || (curWrappedPrecon.getStorageFile() == null) || (excludePreconsFromFile.equals(curWrappedPrecon.getStorageFile()) == false)) {
						// Preconditions lacking a name or any link down to a rule ID are left out,
						// since they cannot be matched by ID.
						if ((curWrappedPrecon.getName() != null) && (curWrappedPrecon.getReferencedRule() != null) &&
							(curWrappedPrecon.getReferencedRule().getRuleReference() != null) && (curWrappedPrecon.getReferencedRule().getRuleReference().getRule() != null) &&
							(curWrappedPrecon.getReferencedRule().getRuleReference().getRule().getID() != null)) {	
							
							// The triple records the precondition, the ID of the rule it
							// references, and the storage file of that rule reference. The storage
							// file may be null.
							ret.add(new PreconInfoTriple(curWrappedPrecon, curWrappedPrecon.getReferencedRule().getRuleReference().getRule().getID(), curWrappedPrecon.getReferencedRule().getRuleReference().getStorageFile()));
						}
					}
				}
			}
		} catch (Exception e) {
			SourceScanPlugin.writeTrace(RuleOrStorageFileDeletionAnalyzer.class.getName(), "Exception occurred when getting all wrapped preconditions: " + e.getMessage(), 40);
		}
		
		return ret;
	}
	
	/**
	 * For the pass in rule, gets all of the precondition objects that
	 * reference it.  
	 * 
	 * @param rule Required not to be null.
	 * @param wrappedPreconRuleIDs The results of calling the 
	 * getAllWrappedPrecondition() method. 
	 * @param fileToBeRemoved If not null and the storage file of the rule
	 * referenced by a precondition is known, that precondition is only
	 * returned when the referenced rule resides in this file.
	 * @return The precondition objects that reference the rule, or an empty
	 * vector if no precondition references the rule.  Will not be null.
	 */
	private static Vector<PreconditionWrappedRule> internalGetPreconditionsReferencingRule(RuleModelObject rule, Vector<PreconInfoTriple> wrappedPreconRuleIDs, SourceScanConfigurationFileEntry fileToBeRemoved) {
		// Gather up all the preconditions that reference the current rule,
		// but be sure to use a hashset as a rule could be referenced multiple
		// times by a precondition and a precondition could be referenced 
		// multiple times by different rules.
		HashSet<PreconditionWrappedRule> wrappedPrecons = new HashSet<PreconditionWrappedRule>();
		
		if ((rule != null) && (rule.getRule() != null) && (rule.getRule().getID() != null)) {
			String ruleID = rule.getRule().getID();
			for (int i = 0; i < wrappedPreconRuleIDs.size(); i++) {
				if (wrappedPreconRuleIDs.elementAt(i) != null) {
					PreconInfoTriple pair = wrappedPreconRuleIDs.elementAt(i);
					PreconditionWrappedRule wrappedPrecon = pair.getWrappedPrecondition();
					String curPreconRuleID = pair.getRefRuleID();
					SourceScanConfigurationFileEntry refRuleStorageFile = pair.getStorageFile();
					
					// Matching is by rule ID string only. Rules with the same ID in different
					// files all match here, and only the storage-file check below tells them
					// apart.
					if ((wrappedPrecon != null) && (curPreconRuleID != null) && (curPreconRuleID.equals(ruleID))) {
						// If either file is unknown, the match is kept, so a precondition whose
						// rule reference has no storage file is always reported.
						if ((fileToBeRemoved != null) && (refRuleStorageFile != null)) {
							// Only add the wrapped precondition when the rule it
							// references resides in the file to be removed.
							if (fileToBeRemoved.equals(refRuleStorageFile)) {
								wrappedPrecons.add(wrappedPrecon);
							}
						} else {
							wrappedPrecons.add(wrappedPrecon);
						}
					}
				}
			}
		}
		
		// Order follows the HashSet and is unspecified. Callers must not rely on it.
		Vector<PreconditionWrappedRule> ret = new Vector<PreconditionWrappedRule>();
		Iterator<PreconditionWrappedRule> iter = wrappedPrecons.iterator();
		if (iter != null) {
			while (iter.hasNext()) {
				ret.add(iter.next());
			}
				
			return ret;
		}
				
		return ret;
	}
}
