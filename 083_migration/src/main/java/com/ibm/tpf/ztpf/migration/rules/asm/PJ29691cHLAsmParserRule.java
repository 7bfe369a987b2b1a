package com.ibm.tpf.ztpf.migration.rules.asm;

import com.ibm.tpf.connectionmgr.core.ConnectionPath;
import com.ibm.tpf.sourcescan.engine.util.MarkerInformation;
import com.ibm.tpf.sourcescan.engine.util.RuleScanResult;
import com.ibm.tpf.ztpf.sourcescan.engine.asmparser.HLASMSourceFileRangeLocation;
import com.ibm.tpf.ztpf.sourcescan.engine.asmparser.TPFHLAsmMigrationParser;
import com.ibm.tpf.ztpf.sourcescan.engine.asmparser.rulesapi.ITPFHLAsmMigrationParserRule;

/**
 * Implements the Migration Rule Interface to detect the PROGC macro coded with PARENT=NO.
 * 
 * -When the opcode for an instruction is PROGC and the PARENT keyword has the value NO, then this is triggered.
 * 
 */
public class PJ29691cHLAsmParserRule implements ITPFHLAsmMigrationParserRule
{

	/* Static strings representing the rule id, error message and rule description.
	 */
	private static final String S_RULE_ID = "PJ29691c"; //$NON-NLS-1$
	private static final String S_MACRO_NAME = "PROGC"; //$NON-NLS-1$
	private static final String S_PARENT_KEYWORD = "PARENT"; //$NON-NLS-1$
	private static final String S_PARENT_VALUE =  "NO"; //$NON-NLS-1$
	private static final String S_ERROR_MESSAGE = 
		RulesResources.getString("PJ29691cHLAsmParserRule.errorMessage"); //$NON-NLS-1$

	private static final String S_RULE_DESCRIPTION = 
		RulesResources.getString("PJ29691cHLAsmParserRule.ruleDescription"); //$NON-NLS-1$
	
	private static final String S_FIX_DESCRIPTION = 
		RulesResources.getString("PJ29691cHLAsmParserRule.solutionText"); //$NON-NLS-1$
	
	/**
	 * Matches only a PROGC whose PARENT keyword value equals NO in any case. A PROGC without
	 * PARENT, or with any other value, does not match, and a null opcode never matches.
	 */
	public boolean isMatch(ConnectionPath file, String opcode, String operands)
	{
		boolean match = false;
		if (opcode != null)
		{
			//if this is an PROGC macro parent=no we consider this a problem
			if ( opcode.compareToIgnoreCase(S_MACRO_NAME) == 0)
			{
				String value = TPFHLAsmMigrationParser.getKeywordValue(S_PARENT_KEYWORD, operands);
				// A null value means no PARENT keyword was found. The null test must come first,
				// because String.compareToIgnoreCase throws NullPointerException on a null
				// argument.
				if  (( value != null)  && (S_PARENT_VALUE.compareToIgnoreCase(value) == 0))
				{
					match = true;
				}
			}
		}
		return match;
	}

	
	public RuleScanResult checkRule(ConnectionPath file, int instructionPositionIndex, int startLineNumber,
			int startColumn, int endLineNumber, int endCol, String indent,
			String opcode, String operands, String[] originalLines)
	{
	    // Unlike the IDSPAT rule, the marker spans the whole instruction from its start to its end
	    // position, which may lie on a later line.
	    MarkerInformation marker = new MarkerInformation(file, this,
				new HLASMSourceFileRangeLocation(
						instructionPositionIndex, startLineNumber, 
						startColumn, endLineNumber, endCol),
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
		// Reported as definite, so every match is treated as a certain problem rather than a
		// questionable one.
		return true;
	}
}
