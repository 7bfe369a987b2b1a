/*
 * Flags IDSPNL macro calls, matched ignoring case, with a marker over the macro name. No operands
 * are examined and no state is kept between calls.
 */
package com.ibm.tpf.ztpf.migration.rules.asm;

import com.ibm.tpf.connectionmgr.core.ConnectionPath;
import com.ibm.tpf.sourcescan.engine.util.MarkerInformation;
import com.ibm.tpf.sourcescan.engine.util.RuleScanResult;
import com.ibm.tpf.ztpf.sourcescan.engine.asmparser.HLASMSourceFileRangeLocation;
import com.ibm.tpf.ztpf.sourcescan.engine.asmparser.rulesapi.ITPFHLAsmMigrationParserRule;

/**
 * Will detect the use of the IDSPNL macro
 */
public class PJ29691aHLAsmParserRule implements ITPFHLAsmMigrationParserRule
{
    private static final String S_RULE_ID = "PJ29691a";
    
    private static final String S_MACRO_NAME = "IDSPNL";
    
    private static final String S_ERROR_MESSAGE = 
        RulesResources.getString("PJ29691aHLAsmParserRule.errorMessage");

    private static final String S_RULE_DESCRIPTION = 
        RulesResources.getString("PJ29691aHLAsmParserRule.ruleDescription");   
        
    private static final String S_FIX_DESCRIPTION = 
        RulesResources.getString("PJ29691aHLAsmParserRule.solutionText");
        
	public boolean isMatch(ConnectionPath file, String opcode, String operands)
	{
		boolean match = false;
		
		// compareToIgnoreCase accepts idspnl and any other casing; a null opcode never matches.
		if(opcode != null && opcode.compareToIgnoreCase(S_MACRO_NAME)==0)
		{
			match=true;
		}
		
		return match;
	}

	public RuleScanResult checkRule(ConnectionPath file, int instructionPositionIndex, int startLineNumber, int startColumn, int endLineNumber, int endCol, String indent, String opcode, String operands, String[] originalLines)
	{
		// The range stays on the start line and covers only the six characters of the name: for
		// startColumn 1 it runs from column 1 to 1 + 6 - 1 = 6.
		MarkerInformation marker = new MarkerInformation(file, this, new HLASMSourceFileRangeLocation(instructionPositionIndex, startLineNumber, startColumn, startLineNumber, startColumn + S_MACRO_NAME.length()-1), S_ERROR_MESSAGE);

		// The marker built above is never null, so each call here yields a finding.
		RuleScanResult result = new RuleScanResult(marker);

		return result;
	}
	
	@Override
	public String getID()
	{
		return S_RULE_ID;
	}

	@Override
	public String getRuleDescription()
	{
		return S_RULE_DESCRIPTION;
	}

	public String getLanguageType()
	{
		return "HLASM";
	}
	
	public boolean isFixable()
	{
		return false;
	}

	public boolean isDefinite()
	{
		return true;
	}
	    
    public int getErrorType()
    {
        return 1;
    }		
		
}
