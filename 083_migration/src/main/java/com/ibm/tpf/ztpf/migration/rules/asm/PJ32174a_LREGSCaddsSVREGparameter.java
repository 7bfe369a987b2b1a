package com.ibm.tpf.ztpf.migration.rules.asm;

import com.ibm.tpf.connectionmgr.core.ConnectionPath;
import com.ibm.tpf.sourcescan.engine.util.MarkerInformation;
import com.ibm.tpf.sourcescan.engine.util.RuleScanResult;
import com.ibm.tpf.ztpf.sourcescan.engine.asmparser.HLASMSourceFileRangeLocation;
import com.ibm.tpf.ztpf.sourcescan.engine.asmparser.rulesapi.ITPFHLAsmMigrationParserRule;
import com.ibm.tpf.ztpf.sourcescan.results.api.InlineReplaceResolultion;
import com.ibm.tpf.ztpf.sourcescan.results.api.InlineReplaceResolutionInfo;

/**
 * <p>Title: PJ32174a_LREGSCaddsSVREGparameter.java</p>
 * <p>Description: This rule reports L and LM instructions that
 * SVREGParameterUtility considers a match.
 * Fix: replaces the instruction with an LREGSC call built by
 * SVREGParameterUtility from the original operands.
 * </p>
 */
public class PJ32174a_LREGSCaddsSVREGparameter implements
		ITPFHLAsmMigrationParserRule {

	private static final String S_RULE_ID = "PJ32174a"; //$NON-NLS-1$
	private static final String S_OPCODE_L = "L"; //$NON-NLS-1$
	private static final String S_OPCODE_LM = "LM"; //$NON-NLS-1$
	private static final String S_RULE_DESCRIPTION = RulesResources.getString(
			"PJ32174a_LREGSCaddsSVREGparameter.ruleDescription"); //$NON-NLS-1$
	private static final String S_ERROR_MESSAGE = RulesResources.getString(
			"PJ32174a_LREGSCaddsSVREGparameter.errorMessage"); //$NON-NLS-1$
	private static final String S_FIX_DESCRIPTION = RulesResources.getString(
		"PJ32174a_LREGSCaddsSVREGparameter.fixDescription"); //$NON-NLS-1$
	/**
	 * Only the macro name is fixed here; the replacement statement text comes from
	 * SVREGParameterUtility.
	 */
	private static final String S_REPLACEMENT_MACRO_NAME = "LREGSC"; //$NON-NLS-1$

	/* (non-Javadoc)
	 * @see com.ibm.tpf.ztpf.sourcescan.engine.asmparser.rulesapi.ITPFHLAsmMigrationParserRule#checkRule(com.ibm.tpf.connectionmgr.core.ConnectionPath, int, int, int, int, int, java.lang.String, java.lang.String, java.lang.String, java.lang.String[])
	 */
	public RuleScanResult checkRule(ConnectionPath file,
			int instructionPosition, int startLineNumber, int startColumn,
			int endLineNumber, int endCol, String indent, String opcode,
			String operands, String[] originalLines) {
		MarkerInformation marker = null;

		// The replacement is built from the operands alone; the opcode L or LM only decides the
		// match. The marker range uses the columns passed in, not column 1 as in the PRLGC rule.
		String replaceText 
			= SVREGParameterUtility.getLoadOrStoreRepairedText(
				S_REPLACEMENT_MACRO_NAME, operands);
		/* 
		 * create the marker 
		 */
		marker = new MarkerInformation(file, this,
				new HLASMSourceFileRangeLocation(
						instructionPosition,
					    startLineNumber, startColumn, endLineNumber, endCol),
					    S_ERROR_MESSAGE,
					    new InlineReplaceResolutionInfo(S_FIX_DESCRIPTION, 
															replaceText,
															true)
					    					.getPersistableString(),
					    InlineReplaceResolultion.class.getName());
		return new RuleScanResult(marker);
	}

	/* (non-Javadoc)
	 * @see com.ibm.tpf.ztpf.sourcescan.engine.asmparser.rulesapi.ITPFHLAsmMigrationParserRule#isMatch(com.ibm.tpf.connectionmgr.core.ConnectionPath, java.lang.String, java.lang.String)
	 */
	public boolean isMatch(ConnectionPath file, String opcode, String operands) {	
		// The shared utility handles both opcodes and the operand test. The ST/STM rule calls it
		// too, with its own opcodes.
		return SVREGParameterUtility.isMatchForGivenInstruction(
				S_OPCODE_L, S_OPCODE_LM, 
				opcode, operands);
	}

	/* (non-Javadoc)
	 * @see com.ibm.tpf.sourcescan.engine.util.ScanRule#getErrorType()
	 */
	public int getErrorType() {
		return 1;
	}

	/* (non-Javadoc)
	 * @see com.ibm.tpf.ztpf.sourcescan.engine.asmparser.rulesapi.ITPFHLAsmMigrationParserRule#getID()
	 */
	@Override
	public String getID() {
		return S_RULE_ID;
	}

	/* (non-Javadoc)
	 * @see com.ibm.tpf.sourcescan.engine.util.ScanRule#getLanguageType()
	 */
	public String getLanguageType() {
		return "HLASM"; //$NON-NLS-1$
	}

	/* (non-Javadoc)
	 * @see com.ibm.tpf.ztpf.sourcescan.engine.asmparser.rulesapi.ITPFHLAsmMigrationParserRule#getRuleDescription()
	 */
	@Override
	public String getRuleDescription() {
		return S_RULE_DESCRIPTION;
	}

	/* (non-Javadoc)
	 * @see com.ibm.tpf.sourcescan.engine.util.ScanRule#isDefinite()
	 */
	public boolean isDefinite() {
		return true;
	}

	/* (non-Javadoc)
	 * @see com.ibm.tpf.ztpf.sourcescan.engine.asmparser.rulesapi.ITPFHLAsmMigrationParserRule#isFixable()
	 */
	public boolean isFixable() {
		return true;
	}

}
