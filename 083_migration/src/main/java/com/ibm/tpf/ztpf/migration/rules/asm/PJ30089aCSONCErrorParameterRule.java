package com.ibm.tpf.ztpf.migration.rules.asm;

import com.ibm.tpf.connectionmgr.core.ConnectionPath;
import com.ibm.tpf.sourcescan.engine.util.MarkerInformation;
import com.ibm.tpf.sourcescan.engine.util.RuleScanResult;
import com.ibm.tpf.ztpf.sourcescan.engine.asmparser.HLASMSourceFileRangeLocation;
import com.ibm.tpf.ztpf.sourcescan.engine.asmparser.TPFHLAsmMigrationParser;
import com.ibm.tpf.ztpf.sourcescan.engine.asmparser.rulesapi.ITPFHLAsmMigrationParserRule;

/**
 * The rule that scans for CSONC macro without ERROR parameter
 */
public class PJ30089aCSONCErrorParameterRule implements ITPFHLAsmMigrationParserRule
{
	/**
	 * The ID which identifies this rule
	 */
	public static final String S_RULE_ID = "PJ30089a"; //$NON-NLS-1$

	/**
	 * The rule description.
	 */
	private static final String S_RULE_DESCRIPTION = RulesResources
			.getString("PJ30089_CSONCErrorParameterRule.ruleDesciption"); //$NON-NLS-1$

	/**
	 * The error message which will be associated with the error marker.
	 */
	private static final String S_RULE_ERROR_MESSAGE = RulesResources
			.getString("PJ30089_CSONCErrorParameterRule.errorMessage"); //$NON-NLS-1$
	/**
	 * the macro name
	 */
	private static final String S_CSONC_MACRO = "CSONC"; //$NON-NLS-1$
		
	/**
	 * The name of the keyword parameter that needs to be added.
	 */
	private static final String S_REPAIRED_PARAM_NAME  = "ERROR"; //$NON-NLS-1$
		
	/**
	 * Determines if the instruction is a match for this rule, i.e. this is a CSONC macro
	 * that does not have the ERROR parameter.
	 */
	public boolean isMatch(ConnectionPath file, String opcode, String operands)
	{
		boolean match = false;
		// A null opcode never matches, and the macro name is compared without regard to case.
		if (opcode != null && S_CSONC_MACRO.compareToIgnoreCase(opcode) == 0)
		{
			
  		    // Only absence counts: a match happens when getKeywordValue returns null for ERROR.
  		    // Any value it returns, whatever it is, suppresses the marker.
  		    String parameterValue = TPFHLAsmMigrationParser.getKeywordValue(S_REPAIRED_PARAM_NAME, operands); 
		
			if (parameterValue == null)
			{
				match = true;
			}
		}
		return match;
	}

	/**
	 * Do the work by creating a marker.
	 */
	public RuleScanResult checkRule(ConnectionPath file, int instructionPositionIndex, int startLineNumber, int startColumn,
			int endLineNumber, int endCol, String indent, String opcode, String operands, String[] originalLines)

	{

		
		MarkerInformation marker = new MarkerInformation(file, this,
				new HLASMSourceFileRangeLocation(instructionPositionIndex,
						startLineNumber, startColumn, endLineNumber, endCol),
						S_RULE_ERROR_MESSAGE); 
	
		return new RuleScanResult(marker);
	}
	
	/**
	 * Returns the rule ID.
	 */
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

	/**
	 * No inline replacement is offered; the marker only reports the missing ERROR keyword.
	 */
	public boolean isFixable()
	{
		return false;
	}

	/**
	 * This method returns the error type of this rule.
	 */
	public int getErrorType()
	{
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
		// Reported as not definite, so a missing ERROR parameter is presented as a questionable
		// situation rather than a certain problem.
		return false;
	}
}
