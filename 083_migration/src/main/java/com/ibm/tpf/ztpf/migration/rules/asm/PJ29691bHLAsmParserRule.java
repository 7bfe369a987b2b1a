package com.ibm.tpf.ztpf.migration.rules.asm;

import com.ibm.tpf.connectionmgr.core.ConnectionPath;
import com.ibm.tpf.sourcescan.engine.util.MarkerInformation;
import com.ibm.tpf.sourcescan.engine.util.RuleScanResult;
import com.ibm.tpf.ztpf.sourcescan.engine.asmparser.HLASMSourceFileRangeLocation;
import com.ibm.tpf.ztpf.sourcescan.engine.asmparser.rulesapi.ITPFHLAsmMigrationParserRule;

/**
 * Implements the Migration Rule Interface to detect uses of the IDSPAT macro.
 * 
 * This works as follows:
 * 
 * -When the opcode for an instruction is IDSPAT, this is triggered.
 * 
 */
public class PJ29691bHLAsmParserRule implements ITPFHLAsmMigrationParserRule
{

	/* Static strings representing the rule id, error message and rule description.
	 */
	private static final String S_RULE_ID = "PJ29691b"; //$NON-NLS-1$
	private static final String S_MACRO_NAME = "IDSPAT"; //$NON-NLS-1$
	
	private static final String S_ERROR_MESSAGE = 
		RulesResources.getString("PJ29691bHLAsmParserRule.errorMessage"); //$NON-NLS-1$

	private static final String S_RULE_DESCRIPTION = 
		RulesResources.getString("PJ29691bHLAsmParserRule.ruleDescription"); //$NON-NLS-1$
	
	private static final String S_FIX_DESCRIPTION = 
		RulesResources.getString("PJ29691bHLAsmParserRule.solutionText"); //$NON-NLS-1$
	
	/**
	 * Matches on the opcode alone, compared without regard to case. Operands are never examined,
	 * and a null opcode never matches.
	 */
	public boolean isMatch(ConnectionPath file, String opcode, String operands)
	{
		boolean match = false;
		if (opcode != null)
		{
			//if this is an IDSPAT macro we consider this a problem
			if ( opcode.compareToIgnoreCase(S_MACRO_NAME) == 0)
			{
				match = true;
			}
		}
		return match;
	}

	
	/**
	 * Builds one marker with no replacement attached. Its range stays on startLineNumber and ends
	 * at startColumn plus the macro length minus one. With startColumn 10 it spans columns 10
	 * through 15, leaving the operands and any continuation lines unmarked.
	 */
	public RuleScanResult checkRule(ConnectionPath file, int instructionPositionIndex, int startLineNumber,
			int startColumn, int endLineNumber, int endCol, String indent,
			String opcode, String operands, String[] originalLines)
	{
		//for the marker we will go the extra step and mark only the macro name
	    MarkerInformation marker = new MarkerInformation(file, this,
				new HLASMSourceFileRangeLocation(
						instructionPositionIndex, startLineNumber, 
						startColumn, startLineNumber, startColumn+S_MACRO_NAME.length()-1),
						S_ERROR_MESSAGE);
	    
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
	
	/**
	 * Indicates that this rule is intended for the HLASM parser - not the
	 * LLASM parser.
	 */
	public String getLanguageType()
	{
		return "HLASM"; //$NON-NLS-1$
	}

	public boolean isFixable()
	{
		return false;
	}

	/**
	 * This method returns the error type of this rule.
	 */
	public int getErrorType() {
		 return 1;
	}
	
	/**
	 * Returns true if this rule represents definite glitches, as opposed to questionable or infrequent
	 * situations.
	 * 
	 * @return true if this rule represents definite glitches, false if it represents questionable or infrequent situations
	 */
	public boolean isDefinite()
	{
		// Reported as not definite, unlike the PROGC PARENT=NO rule.
		return false;
	}
}
