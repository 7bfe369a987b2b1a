package com.ibm.tpf.ztpf.sourcescan.util;

import com.ibm.tpf.sourcescan.engine.util.SingleSourceAndIgnoredErrors;
import com.ibm.tpf.sourcescan.engines.SourceScanEnginePlugin;
import com.ibm.tpf.util.ui.TPFCommonConsole;
import com.ibm.tpf.ztpf.migration.wizards.IParseOperationInformation;
import com.ibm.tpf.ztpf.sourcescan.model.GroupModelObject;
import com.ibm.tpf.ztpf.sourcescan.rules.api.ISourceScanRule;

import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;

import org.eclipse.rse.services.clientserver.messages.SystemMessage;

/**
 * Writes rule-specific scan problems (missing allocator, RIS status, OTRPACKx combinations) to the
 * common console; nothing is returned to the caller.
 */
public class SourceScanRuleErrorsUtility {
	
    /**
     * Public so rule code can report with this exact text. Matching is by exact, case-sensitive
     * equality, so any variation in wording is not detected.
     */
    public final static String S_ALLOCATOR_NOT_FOUND = "Allocator not found";
    
	private final static String S_PJ29640m_ID = "PJ29640m";
	private final static String S_PJ29640n_ID = "PJ29640n";
	private final static String S_PJ33086a_ID = "PJ33086a";
	private final static String S_OTRPRAGb_ID = "OTRPRAGb";
	
	/**
	 * Determines if the hash set contains an error described by S_ALLOCATOR_NOT_FOUND
	 * @param hs HashSet<String> to search for S_ALLOCATOR_NOT_FOUND
	 * @return true if S_ALLOCATOR_NOT_FOUND is found, false it is not found or the hash set is null
	 */
	private static boolean hasAllocatorNotFoundError(HashSet<String> hs) {
	    boolean hasAllocatorNotFoundError = false;
	    
	    if(hs != null && hs.iterator() != null) {
	        String curError;
	        Iterator<String> iter = hs.iterator();
	        
	        while(iter.hasNext()) {
	            curError = iter.next();
	            if(curError != null) {
	                if(S_ALLOCATOR_NOT_FOUND.equals(curError)) {
	                    hasAllocatorNotFoundError = true;
	                    break;
	                }
	            }
	        }
	    }
	    
	    return hasAllocatorNotFoundError;
	}
	
	/**
	 * Writes the TPFE1004 message to the console if rule OTRPRAGb or PJ33086a reported a missing allocator.
	 * @param errorsByRule hash map containing errors found for each rule
	 */
	private static void handleMissingAllocatorFile(HashMap<String, HashSet<String>> errorsByRule) {
	    if(errorsByRule != null) {
	        boolean isAllocatorFileMissing = false;

	        //look through OTRPRAGb first, then PJ33086a
	        isAllocatorFileMissing = hasAllocatorNotFoundError(errorsByRule.get(S_OTRPRAGb_ID));	        
	        
	        // PJ33086a is checked only when OTRPRAGb reported nothing, so TPFE1004 is written at
	        // most once per call even if both rules report it.
	        if(!isAllocatorFileMissing) {
	            isAllocatorFileMissing = hasAllocatorNotFoundError(errorsByRule.get(S_PJ33086a_ID));
	        }
	        
	        if(isAllocatorFileMissing) {
    		    SystemMessage allocatorFileMissing = SourceScanEnginePlugin.getDefault().getPluginMessage("TPFE1004");
    		    // If the message cannot be loaded, nothing is written and no error is raised.
    		    if(allocatorFileMissing != null) {
    		        TPFCommonConsole.write(allocatorFileMissing.getFullMessageID() + " - " + allocatorFileMissing.getLevelOneText()
    		                + "  " + allocatorFileMissing.getLevelTwoText());
    		    }
	        }
	    }
	}
	
	/**
	 * Writes any RIS errors which were found to the console.
	 * @param errorsByRule hash map containing errors found for each rule
	 */
	private static void handleRISErrors(HashMap<String, HashSet<String>> errorsByRule) {
		String status;
		
		//write the errors of rule PJ29640m together with those of rule PJ29640n
		if(errorsByRule != null) {
			HashSet<String> errors = errorsByRule.get(S_PJ29640m_ID);
			Iterator<String> iter;
			
			// PJ29640n errors are written only when PJ29640m has an entry; if PJ29640m is absent,
			// the PJ29640n errors are not written.
			if(errors != null) {
				//add in rule PJ29640n errors as well
				HashSet<String> nErrors = errorsByRule.get(S_PJ29640n_ID);
				if(nErrors != null) {
					// Merges into the set stored in the map for PJ29640m itself, so that entry
					// keeps the PJ29640n errors after this call. Duplicate texts are written once
					// because the set collapses them.
					errors.addAll(nErrors);
				}
				iter = errors.iterator();
				if(iter != null) {
					while(iter.hasNext()) {
						status = iter.next();
						TPFCommonConsole.write(status);
						}
				
					}
				}
			}
	}
	
	/**
	 * This static method reports the allocator and RIS errors found by the scan to the console.
	 * @param parseOperation IParseOperationInformation holding the errors found for each rule.
	 */
	public static void handleSourceScanErrors(IParseOperationInformation parseOperation) {
	    if(parseOperation != null) {
	    	// Both overloads do the same work; they differ only in where the errors by rule come
	    	// from.
	    	handleMissingAllocatorFile(parseOperation.getErrorsByRule());
	    	handleRISErrors(parseOperation.getErrorsByRule());
	    }
	}
	
	/**
	 * This static method reports the allocator and RIS errors found by the scan to the console.
	 * @param parseOperation SingleSourceAndIgnoredErrors holding the errors found for each rule.
	 */
	public static void handleSourceScanErrors(SingleSourceAndIgnoredErrors parseOperation) {
	    if (parseOperation != null) {
	    	handleMissingAllocatorFile(parseOperation.getErrorsByRule());
	    	handleRISErrors(parseOperation.getErrorsByRule());
	    }
	}
	
	/**
	 * This method determines if OTRPACKe and one of OTRPACKc or OTRPACKd is enabled.
	 * @param rules the array of rules that were enabled
	 * @return true if OTRPACKe and at least one of OTRPACKc or OTRPACKd are among the rules
	 */
	private static boolean isOTRPACKeAndOneOfOTRPACKcOTRPACKdEnabled(ISourceScanRule[] rules) {
	    boolean isOTRPACKcEnabled = false;
	    boolean isOTRPACKdEnabled = false;
	    boolean isOTRPACKeEnabled = false;
	    
	    if(rules != null) {
	        String curRuleID;
	        
	        for(int i = 0; i < rules.length; i++) {
	            if(rules[i] != null) {
	                curRuleID = rules[i].getID();
	                
	                if(curRuleID != null) {
	                    if(!isOTRPACKcEnabled) {
	                        // IDs are compared case-insensitively. Once a flag is set, later rules
	                        // do not clear it.
	                        isOTRPACKcEnabled = "otrpackc".equalsIgnoreCase(curRuleID);
	                    }
	                    
	                    if(!isOTRPACKdEnabled) {
	                        isOTRPACKdEnabled = "otrpackd".equalsIgnoreCase(curRuleID);
	                    }
	                    
	                    if(!isOTRPACKeEnabled) {
	                        isOTRPACKeEnabled = "otrpacke".equalsIgnoreCase(curRuleID);
	                    }
	                }
	            }
	        }
	    }
	    
	    // Both OTRPACKe and at least one of OTRPACKc or OTRPACKd must be present. For example, {c,
	    // e} gives true, {c, d} gives false and {e} gives false.
	    if(!(isOTRPACKcEnabled || isOTRPACKdEnabled) || !isOTRPACKeEnabled) {
	        return false;
	    }
	    else {
	        return true;
	    }
	}
	
	/**
	 * This method writes the TPFE1005 message to the console. The method isOTRPACKeAndOneOfOTRPACKcOTRPACKdEnabled is used to verify it should
	 * be logged.
	 * @param parseOperation The parse operation that ran to help verify the type of rules that were enabled and if the OTRPACKx error needs
	 * to be logged
	 */
	public static void handleOTRPACKxError(IParseOperationInformation parseOperation) {
        if (parseOperation != null) {
	        if(isOTRPACKeAndOneOfOTRPACKcOTRPACKdEnabled(parseOperation.getApplicableRules())) {
	            SystemMessage OTRPACKxRulesMessage = SourceScanEnginePlugin.getDefault().getPluginMessage("TPFE1005");
	            if(OTRPACKxRulesMessage != null) {
	                TPFCommonConsole.write(OTRPACKxRulesMessage.getFullMessageID() + " - " + OTRPACKxRulesMessage.getLevelOneText()
		                	+ "  " + OTRPACKxRulesMessage.getLevelTwoText());
	            }
	        }
        }
	}
	
	/**
	 * This method writes the TPFE1005 message to the console at most once. The method isOTRPACKeAndOneOfOTRPACKcOTRPACKdEnabled is used
	 * to verify it should be logged.
	 * @param groupsToRescan a collection of GroupModelObjects that are enabled and were run
	 */
	public static void handleOTRPACKxError(Collection<GroupModelObject> groupsToRescan) {
	    if(groupsToRescan != null) {
	        Iterator<GroupModelObject> iter = groupsToRescan.iterator();
	        GroupModelObject curGroup;
	        boolean done = false;
	        
	        if(iter != null) {
	            while(!done && iter.hasNext()) {
	                curGroup = iter.next();
	                if(curGroup != null) {
	                    if(isOTRPACKeAndOneOfOTRPACKcOTRPACKdEnabled(curGroup.getRules())) {
            	            SystemMessage OTRPACKxRulesMessage = SourceScanEnginePlugin.getDefault().getPluginMessage("TPFE1005");
            	            if(OTRPACKxRulesMessage != null) {
            	                TPFCommonConsole.write(OTRPACKxRulesMessage.getFullMessageID() + " - " + OTRPACKxRulesMessage.getLevelOneText()
            	                    + "  " + OTRPACKxRulesMessage.getLevelTwoText());
            	            }
            	            // Stops at the first qualifying group so TPFE1005 is written at most
            	            // once. done is set even when the message could not be loaded, so
            	            // later groups are not tried.
            	            done = true;
            	        }
                    }
	            }
	        }
	    }
	}

}
