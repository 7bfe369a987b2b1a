package com.ibm.tpf.ztpf.migration.rules.cpp;

import com.ibm.tpf.sourcescan.engine.util.MarkerInformation;
import com.ibm.tpf.sourcescan.engine.util.RuleScanResult;
import com.ibm.tpf.ztpf.sourcescan.engine.cppparser.CPPIncludeStatement;
import com.ibm.tpf.ztpf.sourcescan.engine.cppparser.TPFCPPASTNodeUtility;
import com.ibm.tpf.ztpf.sourcescan.engine.cppparser.rulesapi.ICPPParserIncludeStatementRule;

/**
 * Rule to find source that includes 'collate.h'
 */
public class OtherLocalescIncludeCollatehRule implements ICPPParserIncludeStatementRule
{
    /** Rule ID */
    private static final String S_RULE_ID = "OTRLCALc" ; 

    /** Rule Description */
    private static final String S_RULE_DESCRIPTION = 
    	RulesResources.getString("OtherLocalescIncludeCollatehRule.ruleDescription"); 
    
    /** Message Text */
    private static final String S_ERROR_MSG = 
    	RulesResources.getString("OtherLocalescIncludeCollatehRule.ruleDescription"); 

    /** Specified include file */
    public static final String S_INCLUD_FILE_NAME = "collate.h" ;  
    
        
    /**
     * Returns the results of checking the include statement node
     * 
     * @param includeFileName  filename in the include (no quotes or angle brackets)
     * @param includeStatementNode the detailed information node for file including
     * @return RuleScanResult
     */
    public RuleScanResult checkIncludeStatement(String includeFileName, CPPIncludeStatement includeStatementNode) 
    { 
        MarkerInformation marker = null ;   	
    	
    	// Only the bare name "collate.h" matches exactly, so a path form such as "sys/collate.h"
    	// or a different case is not flagged. Nodes already fixed are skipped so the same include
    	// is not reported again.
    	if ((S_INCLUD_FILE_NAME.equals(includeFileName))&&!TPFCPPASTNodeUtility.isNodeAlreadyFixed(includeStatementNode)){   		
    		marker = new MarkerInformation( includeStatementNode.getParentFilePath(), this, 
        			includeStatementNode.getUnquotedLocation(), S_ERROR_MSG ); 
    	}
        // A result is built even when no marker was made; it then wraps a null marker instead of
        // the method returning null.
        return new RuleScanResult(marker);
    }  
        
	public String getID()
	{
		return S_RULE_ID; 
	}


	public String getRuleDescription() {
		return S_RULE_DESCRIPTION;
	}


	public String getLanguageType() {
		return "C\\CPP";
	}


	public boolean isFixable() {
		return false;
	}


	public int getErrorType() {
		return 1;
	}


	public boolean isDefinite() {
		return true;
	}
}
