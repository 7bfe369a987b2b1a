package com.ibm.tpf.sourcescan.engine.util;

import com.ibm.tpf.sourcescan.engines.SourceScanEnginePlugin;
import com.ibm.tpf.ztpf.sourcescan.rules.api.ISourceScanRule;
import com.ibm.tpf.ztpf.sourcescan.rules.api.ISourceScanRuleRequiringOtherRuleResults;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Vector;

import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.osgi.util.NLS;
import org.eclipse.swt.widgets.Display;

/**
 * Singleton that sorts rules into passes according to the rules they depend on.
 * No methods are synchronized.
 */
public class RuleDependencyAnalyzer {
	
	/**
	 * One shared instance. Each distributeRulesIntoPasses call replaces the passes that every
	 * caller of getRulesForPass sees.
	 */
	private static final RuleDependencyAnalyzer instance = new RuleDependencyAnalyzer();
	private Vector<HashSet<ISourceScanRule>> rulesPerPass;
	private HashMap<String,ISourceScanRule> ruleIDToRuleHash;
	/**
	 * Requiring rules on the current path while sorting the current component; it is cleared before
	 * each root.
	 */
	private HashSet<ISourceScanRule> seen;
	
	
	/**
	 * Constructor.
	 */
	private RuleDependencyAnalyzer(){
		rulesPerPass = new Vector<HashSet<ISourceScanRule>>();
		ruleIDToRuleHash = new HashMap<String,ISourceScanRule>();
		seen = new HashSet<ISourceScanRule>();
	}
	
	/**
	 *  Returns the single instance of this class.
	 * 	@return instance
	 */
	public static RuleDependencyAnalyzer getInstance(){
		return instance;
	}
	
	/**
	 * Adds a single SPL rule to rulesByPass
	 * @param rulesByPass
	 * @param rule
	 * @param pass
	 */
	private void addRuleToPass(
			Vector<HashSet<ISourceScanRule>> rulesByPass, 
			ISourceScanRule rule, 
			int pass)
	{
		// Grows the vector so index pass exists. For example, size 1 and pass 3 gives size 4, with
		// slots 1 to 3 null, hence the null check below.
		if (rulesByPass.size() - 1 < pass){
			rulesByPass.setSize(pass + 1);
		}
		if (rulesByPass.get(pass) == null){
			rulesByPass.setElementAt(new HashSet<ISourceScanRule>(), pass);
		}
		rulesByPass.get(pass).add(rule);
	}
	
	/**
	 * Adds a set of SPL rules to rulesByPass
	 * @param rulesByPass
	 * @param rules
	 * @param pass
	 */
	private void addRulesToPass(
			Vector<HashSet<ISourceScanRule>> rulesByPass, 
			HashSet<ISourceScanRule> rules, 
			int pass)
	{ 
		if (rulesByPass.size() - 1 < pass){
			rulesByPass.setSize(pass + 1);
		}
		if (rulesByPass.get(pass) == null){
			rulesByPass.setElementAt(new HashSet<ISourceScanRule>(), pass);
		}
		// Merges into the pass set, so a rule already in this pass is not duplicated.
		rulesByPass.get(pass).addAll(rules);
	}
	
	/**
	 * Builds a hashmap from rule ID to rule from the Vector of rules passed in
	 * WARNING: Will not be able to handle rules with the same ID.
	 * @param rules
	 */
	private void createHashFromRuleIDToRule(Vector<ISourceScanRule> rules){
		// A later rule with a duplicate ID replaces the earlier one. Rules with a null ID cannot
		// be found as prerequisites.
		if (rules != null && rules.size() > 0){
			ISourceScanRule curRule;
			for (int i = 0; i < rules.size(); i++){
				curRule = rules.get(i);
				if (curRule != null && curRule.getID() != null){
					ruleIDToRuleHash.put(curRule.getID(), curRule);
				}
			}
		}
	}
	
	/**
	 * Explores the nodes given in the Vector to determine the in degree for each node in the connected graph.
	 * @param nodes
	 * @return inDegree
	 */
	private HashMap<ISourceScanRule, Integer> getNodeInDegrees(Vector<ISourceScanRuleRequiringOtherRuleResults> nodes){
		ISourceScanRuleRequiringOtherRuleResults curRule;
		ISourceScanRule childRule;
		int curDegree;
		// Every node starts at 0 so that rules no one requires still show up as roots. A required
		// rule that is not a node enters at 1 and can never be a root.
		HashMap<ISourceScanRule, Integer> inDegree = new HashMap<ISourceScanRule, Integer>();
		String[] childrenIDs;
		for (int i = 0; i < nodes.size(); i++){
			inDegree.put((ISourceScanRule) nodes.get(i), 0);
		}
		for (int i = 0; i < nodes.size(); i++){
			curRule = nodes.get(i);
			if (curRule != null){
				childrenIDs = curRule.getRequiredRuleIDs();
				if (childrenIDs != null && childrenIDs.length > 0){
					for (int j = 0; j < childrenIDs.length; j++){
						if (childrenIDs[j] != null){
							// Unknown prerequisite IDs are ignored, so a missing rule raises no
							// error.
							childRule = ruleIDToRuleHash.get(childrenIDs[j]);
							if (childRule != null){
								if (inDegree.containsKey(childRule)){
									curDegree = inDegree.get(childRule);
									inDegree.put(childRule, ++curDegree);
								} else {
									inDegree.put(childRule, 1);
								}
							}
						}
					}
				}
			}
		}
		
		return inDegree;
		
	}
	
	/**
	 * Topologically sorts the subgraph rooted at curRule and puts the rules into appropriate passes.
	 * Algorithm is DFS, modified to push nodes into the return data structure once we have already visited its children...
	 * Essentially, when we visit a node, we add it to a slot which represents its depth 'below' the nodes in a later pass
	 * @param curRule
	 * @param depth
	 * @return
	 */
	private Vector<HashSet<ISourceScanRule>> topologicallySortComponent(ISourceScanRule curRule, int depth){
		
		Vector<HashSet<ISourceScanRule>> ret = new Vector<HashSet<ISourceScanRule>>();
		try {
		
			//If the currently visited node has been seen already, there is a circular graph...
			if (curRule != null && curRule instanceof ISourceScanRuleRequiringOtherRuleResults){
				// Meeting a requiring rule already on the current path aborts this branch. The dialog is posted
				// asynchronously to the UI thread, and null makes the caller drop this subtree.
				// Plain rules are not tracked because they have no prerequisites.
				if (seen.contains(curRule)){
					Display.getDefault().asyncExec(new Runnable(){
						public void run(){
							MessageDialog.openError(Display.getDefault().getActiveShell(), 
														"Rule Dependency Error", 
														"Circularity detected in rule dependencies.");}});
					return null;
				} else {
					seen.add(curRule);
				}
			}
			
			//getRequiredRuleIDs is only declared on ISourceScanRuleRequiringOtherRuleResults.
			if (curRule != null && curRule instanceof ISourceScanRuleRequiringOtherRuleResults)
			{
				String[] childrenIDs = ((ISourceScanRuleRequiringOtherRuleResults) curRule).getRequiredRuleIDs();
				String curChildID;
				
				Vector<HashSet<ISourceScanRule>> localRet;
				HashSet<ISourceScanRule> localCurPassRules;
				ISourceScanRule curChildRule;
				if (childrenIDs != null && childrenIDs.length > 0)
				{
					for (int i = 0; i < childrenIDs.length; i++)
					{
						curChildID = childrenIDs[i];
						if (curChildID != null)
						{
							curChildRule = ruleIDToRuleHash.get(curChildID);
							localRet = topologicallySortComponent(curChildRule, 
																depth + 1);
							if (localRet != null)
							{
								// Child results are indexed by depth from the root, so merging
								// slot j into slot j keeps depths aligned across siblings.
								for(int j = 0; j < localRet.size(); j++)
								{
									localCurPassRules = localRet.get(j);
									if (localCurPassRules != null)
									{
										addRulesToPass(ret, localCurPassRules, j);
									}
								}
							}
						}
					}
				}
			}
			
			seen.remove(curRule);
			if (curRule != null) {
				// The index is depth below the root: the root lands at 0 and its prerequisites
				// deeper, which is the reverse of run order.
				addRuleToPass(ret, curRule, depth);
			}
		}
		catch (Exception e) {
			// The error is traced and the partial result returned, so other components are still
			// sorted.
			e.printStackTrace();
			if (curRule != null)
				SourceScanEnginePlugin.writeTrace(getClass().getName(),NLS.bind("Error topologically sorting one component, rooted at rule: {0}.", curRule.getID()),20);
		}
		
		return ret;
	}
	
	/**
	 * Basically a topological sort of all of the prerequisites.
	 * The rules are sorted into passes, for each level.  The goal of this topological sort is
	 * to put these rules into passes in a top-down way:  the rules
	 * requiring all of the results from the other rules we want to make sure come later.
	 * 
	 * ALGORITHM DETAILS:  For each component, there is at least one node with in-degree 0.
	 * We need to do DFS and build the return data structure from the bottom up.  We continue to do this for 
	 * every component of the graph.  After we do the topological sort, we reverse the order of each component
	 * and dump them into the class's data structure.
	 * @param rules
	 */
	
	public void distributeRulesIntoPasses(Vector<ISourceScanRule> rules) {
		try {
			if (rules != null) {
				// State is reset only for non-null input; a null list keeps the previous passes.
				rulesPerPass.clear();
				ruleIDToRuleHash.clear();
				//Initialize the map from the ID of the rule 
				//to its implementation class.
				createHashFromRuleIDToRule(rules);

				ISourceScanRule curRule;
				//First, get all of the ISourceScanRuleRequiringOtherRuleResults
				Vector<ISourceScanRuleRequiringOtherRuleResults> nodes = new Vector<ISourceScanRuleRequiringOtherRuleResults>();
				for (int i = 0; i < rules.size(); i++) {
					curRule = rules.get(i);
					if (curRule != null) {
						if (curRule instanceof ISourceScanRuleRequiringOtherRuleResults) {
							nodes.add((ISourceScanRuleRequiringOtherRuleResults) curRule);
						} else {
							//Put curRule into the 0th pass
							addRuleToPass(rulesPerPass, curRule, 0);
						}
					}
				}
				// Roots are the entries with in-degree 0. A graph where every node is required by
				// another has no root and adds nothing to the passes.
				HashMap<ISourceScanRule, Integer> inDegree = getNodeInDegrees(nodes);
				Vector<HashSet<ISourceScanRule>> curSort;
		
				for (ISourceScanRule rule : inDegree.keySet()) {
					if (inDegree.containsKey(rule)
							&& inDegree.get(rule).intValue() == 0 ) {
						// No other rule requires this one, so it roots a component
						// and is placed in the last pass of that component.
						seen.clear();
						curSort = topologicallySortComponent(rule, 0);
						if (curSort != null && curSort.size() > 0) {
							int numPasses = curSort.size();
							// Reverses depth into pass order. With 3 depths, depth 2 goes to pass
							// 0, depth 1 to pass 1 and the root to pass 2, so prerequisites run
							// first.
							for (int i = numPasses - 1; i >= 0; i--) {
								addRulesToPass(rulesPerPass, curSort.get(i), numPasses - i - 1);
							}
						}
					}
				}
			}
		}
		catch (Exception e) {
			e.printStackTrace();
			SourceScanEnginePlugin.writeTrace(getClass().getName(),"Error distributing rules into passes.",20);
		}
	}
	
	/**
	 * Returns the number of passes the rules have been distributed into.
	 * 
	 * @return the number of passes
	 */
	public int getNumberOfPasses(){
		// Returns 0 until rules have been distributed.
		if (rulesPerPass != null){
			return rulesPerPass.size();
		} else {
			return 0;
		}
	}
	
	/**
	 * Retrieves the rules scheduled for this pass.
	 * @param pass
	 * @return HashSet<ISourceScanRule>
	 */
	public HashSet<ISourceScanRule> getRulesForPass(int pass){
		HashSet<ISourceScanRule> ret = null;
		// Returns null for a negative or out-of-range pass.
		if (rulesPerPass != null && pass >= 0 && pass < rulesPerPass.size()){
			ret = rulesPerPass.get(pass);
		}
		return ret;
	} 
	
	/**
	 * Returns all of the rules given to the method, segregated by what pass we executed each
	 * 	at.
	 * WARNING: Heavyweight method.
	 * @param rules
	 * @return Vector<HashSet<ISourceScanRule>>
	 */
	public Vector<HashSet<ISourceScanRule>> getRulesDistributedByPass(ISourceScanRule[] rules)
	{
		Vector<HashSet<ISourceScanRule>> ret = new Vector<HashSet<ISourceScanRule>>();
		try {
			// Returns an empty vector when nothing has been distributed yet.
			int numPasses = getNumberOfPasses();
			if (rules != null && numPasses > 0){
				ISourceScanRule curRule;
				for (int i = 0; i < rules.length; i++)
				{
					if (rules[i] != null) {
						boolean processed = false;
						for (int j = 0; j < numPasses; j++){
							if (rulesPerPass.elementAt(j) != null){
								for(ISourceScanRule rule : rulesPerPass.elementAt(j)){
									curRule = rule;
									// Matches by case-insensitive ID rather than identity, so
									// different instances of the same rule are placed. The first
									// pass holding the ID wins, and the cost is rules times all
									// scheduled rules.
									if (curRule != null && curRule.getID() != null && curRule.getID().equalsIgnoreCase(rules[i].getID())){
										addRuleToPass(ret, rules[i], j);
										processed = true;
										break;
									}
								}
							}
							if (processed){
								break;
							}
						}
						if (!processed){
							// Rules that were never scheduled are treated as having no
							// prerequisites and go to pass 0.
							addRuleToPass(ret,rules[i], 0);
						}
					}
				}
			}
		}
		catch (Exception e) {
			e.printStackTrace();
			SourceScanEnginePlugin.writeTrace(getClass().getName(),"Error retrieving rules from each pass for parser.",20);
		}
		return ret;
	}	
}
