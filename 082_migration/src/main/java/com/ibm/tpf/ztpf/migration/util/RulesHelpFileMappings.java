package com.ibm.tpf.ztpf.migration.util;

import com.ibm.tpf.ztpf.migration.rules.asm.ITPFHLAsmMigrationParserRule;
import com.ibm.tpf.ztpf.migration.rules.cpp.ICPPParserRule;

/**
 * Maps rule IDs to help page paths for every registered HLASM and C++ rule. The table is built
 * once, on first use, and then reused.
 */
public class RulesHelpFileMappings {

	private static final String RULE_HELP_PAGE_PREFIX = "/com.ibm.tpf.doc/html/ref/"; //$NON-NLS-1$
	private static final String RULE_HELP_PAGE_SUFFIX = ".html"; //$NON-NLS-1$
	
	// This data structure is used to map rule IDs to help page file names where these help page file
	// names are not the same as the rule IDs.  You must add to this array in pairs, where the first
	// element in the pair is the rule ID and the second element is the help page file name.
	private static String[] SPECIAL_IDS = {"OTRARINa",  "OTRARINa",
											"OTRDRDTa",  "OTRDRDTa", 
											"OTRLCALa", "OTRLCALa",  
											"OTRLCALb",  "OTRLCALb", 
											"OTRLONGa", "OTRLONGa",
											"OTRLONGb", "OTRLONGb",
											"OTRPACKa",  "OTRPACKa", 
											"OTRPACKb",  "OTRPACKb", 
											"OTRPRGCa", "OTRPGCa", 
											"OTRPRECa",  "OTRPRECa", 
											"OTRWDCTa",  "OTRWDCTa", 
											"OTRWDCTb",  "OTRWDCTb"}; 		

	// Static cache of rule ID / help page pairs.  This is lazy initialized when needed.
	public static RuleHelpPair[] helpPageMappings = null;
	
	/*
	 *  Returns the help page for this rule, as a resource-relative path, or null if none.
	 */
	public static String getHelpPage(String ruleID) {
		// Stays null when no pair matches the rule ID.
		String helpPage = null;
		// Only the first call builds the table; later calls reuse the cached array.
		getHelpPageMappings();
		if (helpPageMappings != null) {
			for (int i=0;i< helpPageMappings.length;i++) {
				if (helpPageMappings[i].isMatch(ruleID)) {
					helpPage = helpPageMappings[i].helpFile;
					break;
				}
			}
		}
		return helpPage;
	}
	
	private static RuleHelpPair[] getHelpPageMappings() {
		if (helpPageMappings == null) {
			buildHelpPageMappings();
		}
		return helpPageMappings;
	}
	
	private static void buildHelpPageMappings() {
		// Build it
		
		ITPFHLAsmMigrationParserRule[] allHlasmRules = ZTPFMigrationRuleRegistry.getAllHLASMRules(null);
		ICPPParserRule[] allCPPRules = ZTPFMigrationRuleRegistry.getAllCPPRules(null);		
		// The array is sized exactly for both rule lists, so every slot is filled: HLASM rules
		// first, then C++ rules.
		int helpPairSize = allHlasmRules.length + allCPPRules.length;
		helpPageMappings = new RuleHelpPair[helpPairSize];
		
		// Just take the rule ID and smash in lower-case to get the help page
		int helpMappingIndex = 0;
		for (int i=0;i<allHlasmRules.length;i++) {
			String ruleId = allHlasmRules[i].getID();
			// For example, rule ID "OTRLONGa" gives "/com.ibm.tpf.doc/html/ref/otrlonga.html".
			String helpPage = new StringBuffer(RULE_HELP_PAGE_PREFIX).append(ruleId.toLowerCase()).append(RULE_HELP_PAGE_SUFFIX).toString();
			helpPageMappings[helpMappingIndex++] = new RuleHelpPair(ruleId, helpPage);	
		}
		
		for (int i=0;i<allCPPRules.length;i++) {
			String ruleId = allCPPRules[i].getID();
			String helpPage = new StringBuffer(RULE_HELP_PAGE_PREFIX).append(ruleId.toLowerCase()).append(RULE_HELP_PAGE_SUFFIX).toString();
			helpPageMappings[helpMappingIndex++] = new RuleHelpPair(ruleId, helpPage);	
		}
		
		// Now take the special IDs into account.  Traverse the special data structure.
		for (int i=0;i<helpPageMappings.length;i++) {
			RuleHelpPair next = helpPageMappings[i];
			// Steps by two because SPECIAL_IDS holds (ID, file) pairs; an odd length would make
			// j+1 run past the end.
			for (int j=0;j<SPECIAL_IDS.length;j=j+2) {
				if (next.ruleID.equals(SPECIAL_IDS[j])) {
					next.helpFile = new StringBuffer(RULE_HELP_PAGE_PREFIX).append(SPECIAL_IDS[j+1]).append(RULE_HELP_PAGE_SUFFIX).toString();
					
				}
			}
		}
	}
	

	
	
}
