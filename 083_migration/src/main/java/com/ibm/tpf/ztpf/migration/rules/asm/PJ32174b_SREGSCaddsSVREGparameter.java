package com.ibm.tpf.ztpf.migration.rules.asm;

import com.ibm.tpf.connectionmgr.core.ConnectionPath;
import com.ibm.tpf.sourcescan.engine.util.MarkerInformation;
import com.ibm.tpf.sourcescan.engine.util.RuleScanResult;
import com.ibm.tpf.ztpf.sourcescan.engine.asmparser.HLASMSourceFileRangeLocation;
import com.ibm.tpf.ztpf.sourcescan.engine.asmparser.TPFHLAsmMigrationParser;
import com.ibm.tpf.ztpf.sourcescan.engine.asmparser.rulesapi.ITPFHLAsmMigrationParserRule;
import com.ibm.tpf.ztpf.sourcescan.results.api.InlineReplaceResolultion;
import com.ibm.tpf.ztpf.sourcescan.results.api.InlineReplaceResolutionInfo;

import org.eclipse.osgi.util.NLS;

/**
 * <p>Title: PJ32174b_SREGSCaddsSVREGparameter.java</p>
 * <p>Description: This rule reports ST and STM instructions that
 * SVREGParameterUtility considers a match, when the save area operand
 * (the third operand, or else the second) is a valid save area.
 * Fix: replaces the instruction with an SREGSC call built by
 * SVREGParameterUtility from the original operands.<p>
 */
public class PJ32174b_SREGSCaddsSVREGparameter implements ITPFHLAsmMigrationParserRule 
{
	private static final String S_RULE_ID = "PJ32174b";  //$NON-NLS-1$
	private static final String S_OPCODE_ST="ST";  //$NON-NLS-1$
	private static final String S_OPCODE_STM="STM";  //$NON-NLS-1$
	private static final String S_RULE_DESCRIPTION
			= RulesResources.getString(
			"PJ32174b_SREGSCaddsSVREGparameter.ruleDescription"); //$NON-NLS-1$
	private static final String S_ERROR_MESSAGE
			= RulesResources.getString("PJ32174b_SREGSCaddsSVREGparameter.errorMessage"); //$NON-NLS-1$
	private static final String S_FIX_DESCRIPTION
			= RulesResources.getString(
		"PJ32174b_SREGSCaddsSVREGparameter.fixDescription"); //$NON-NLS-1$
	private static final String S_REPLACEMENT_MACRO_NAME = "SREGSC"; //$NON-NLS-1$

	/* (non-Javadoc)
	 * @see com.ibm.tpf.ztpf.sourcescan.engine.asmparser.rulesapi.ITPFHLAsmMigrationParserRule#checkRule(
	 *  com.ibm.tpf.connectionmgr.core.ConnectionPath, int, int, int, int, int, 
	 *  java.lang.String, java.lang.String, java.lang.String, java.lang.String[])
	 */
	public RuleScanResult checkRule(
			ConnectionPath file, int instructionPosition, 
			int startLineNumber, int startColumn, int endLineNumber, int endCol,
			String indent, String opcode, String operands,
			String[] originalLines) 
	{
		MarkerInformation marker = null;
		String []separatedOperands
			= TPFHLAsmMigrationParser.separateOperands(operands);		
		// The save area is the third operand when there are three or more, and otherwise the
		// second: for A,B,C it is C, and for A,B it is B. With fewer than two operands, or a null
		// result from separateOperands, the name stays empty.
		String saveAreaName = ""; //$NON-NLS-1$
		if(separatedOperands!=null && separatedOperands.length >=3)
		{
			saveAreaName = separatedOperands[2];			
		}
		else if (separatedOperands!=null && separatedOperands.length >=2)
		{
			saveAreaName = separatedOperands[1];
		}
		// isMatch has already accepted this statement, but a marker is made only when the chosen
		// operand is a valid save area.
		if(SVREGParameterUtility.isValidSaveArea(saveAreaName))
		{
			/* 
			 * report the problem 
			 */
			String errorText = NLS.bind(
					S_ERROR_MESSAGE, 
					saveAreaName);
			// The replacement text is built from the full operand string, not only from the save
			// area operand.
			String replaceText 
					= SVREGParameterUtility.getLoadOrStoreRepairedText
										(S_REPLACEMENT_MACRO_NAME, operands);
			InlineReplaceResolutionInfo fixInfo
					= new InlineReplaceResolutionInfo(
							S_FIX_DESCRIPTION, replaceText, true);
			marker = new MarkerInformation(file, this,
					new HLASMSourceFileRangeLocation(instructionPosition,
						startLineNumber, startColumn, 
						endLineNumber, endCol),
						errorText,
						fixInfo.getPersistableString(),
						InlineReplaceResolultion.class.getName());
		}		
		
		// When the save area is not valid, marker is still null. The result then carries no
		// marker, even though isMatch returned true.
		return new RuleScanResult(marker);
	}

	/*
	 * (non-Javadoc)
	 * @see com.ibm.tpf.ztpf.sourcescan.engine.asmparser.rulesapi.ITPFHLAsmMigrationParserRule#isMatch(
	 * com.ibm.tpf.connectionmgr.core.ConnectionPath, java.lang.String, java.lang.String)
	 */
	public boolean isMatch(ConnectionPath file, String opcode, String operands) 
	{
		// Same shared match test as the L/LM rule, with ST and STM as the opcodes.
		return SVREGParameterUtility.isMatchForGivenInstruction(
				S_OPCODE_ST, S_OPCODE_STM, 
				opcode, operands);
	}

	/* (non-Javadoc)
	 * @see com.ibm.tpf.sourcescan.engine.util.ScanRule#getErrorType()
	 */
	public int getErrorType() 
	{
		return 1;
	}

	/* (non-Javadoc)
	 * @see com.ibm.tpf.ztpf.sourcescan.engine.asmparser.rulesapi.ITPFHLAsmMigrationParserRule#getID()
	 */
	@Override
	public String getID() 
	{
		return S_RULE_ID;
	}

	/* (non-Javadoc)
	 * @see com.ibm.tpf.sourcescan.engine.util.ScanRule#getLanguageType()
	 */
	public String getLanguageType() 
	{
		return "HLASM"; //$NON-NLS-1$
	}

	/* (non-Javadoc)
	 * @see com.ibm.tpf.ztpf.sourcescan.engine.asmparser.rulesapi.ITPFHLAsmMigrationParserRule#getRuleDescription()
	 */
	@Override
	public String getRuleDescription() 
	{
		return S_RULE_DESCRIPTION;
	}

	/* (non-Javadoc)
	 * @see com.ibm.tpf.sourcescan.engine.util.ScanRule#isDefinite()
	 */
	public boolean isDefinite() 
	{
		return true;
	}

	/* (non-Javadoc)
	 * @see com.ibm.tpf.ztpf.sourcescan.engine.asmparser.rulesapi.ITPFHLAsmMigrationParserRule#isFixable()
	 */
	public boolean isFixable() 
	{
		return true;
	}

}
