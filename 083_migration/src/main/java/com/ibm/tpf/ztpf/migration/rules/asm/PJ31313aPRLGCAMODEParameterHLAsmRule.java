/*
 * Reports PRLGC statements whose operands lack the AMODE keyword and offers an inline replacement
 * that appends AMODE=31. isMatch asks TPFHLAsmMigrationParser for the AMODE value and matches only
 * when it gets null. checkRule splits the existing operands and appends the new one. It rebuilds
 * the statement lines, keeping the text before the opcode and any remarks, and stores the
 * persisted fix in the marker along with the resolution class name. The rule keeps no state
 * between calls.
 */
package com.ibm.tpf.ztpf.migration.rules.asm;

import com.ibm.tpf.connectionmgr.core.ConnectionPath;
import com.ibm.tpf.sourcescan.engine.util.MarkerInformation;
import com.ibm.tpf.sourcescan.engine.util.RuleScanResult;
import com.ibm.tpf.ztpf.sourcescan.engine.asmparser.HLASMSourceFileRangeLocation;
import com.ibm.tpf.ztpf.sourcescan.engine.asmparser.TPFHLASMRemarkParser;
import com.ibm.tpf.ztpf.sourcescan.engine.asmparser.TPFHLAsmMigrationParser;
import com.ibm.tpf.ztpf.sourcescan.engine.asmparser.rulesapi.ITPFHLAsmMigrationParserRule;
import com.ibm.tpf.ztpf.sourcescan.results.api.InlineReplaceResolultion;
import com.ibm.tpf.ztpf.sourcescan.results.api.InlineReplaceResolutionInfo;

/**
 * <p>Title: PJ31313aPRLGCAMODEParameterHLAsmRule.java</p>
 * <p>Description: Reports PRLGC macro calls that do not specify
 * the AMODE parameter and offers adding AMODE=31.</p>
 */
public class PJ31313aPRLGCAMODEParameterHLAsmRule implements
		ITPFHLAsmMigrationParserRule {
	public static final String S_RULE_ID = "PJ31313a"; //$NON-NLS-1$
	public static final String S_RULE_DESCRIPTION = RulesResources.getString(
			"PJ31313aPRLGCAMODEParameterHLAsmRule.ruleDescription"); //$NON-NLS-1$
	public static final String S_ERROR_MESSAGE =  RulesResources.getString(
			"PJ31313aPRLGCAMODEParameterHLAsmRule.errorMessage"); //$NON-NLS-1$
	public static final String S_FIX_DESCRIPTION = RulesResources.getString(
	"PJ31313aPRLGCAMODEParameterHLAsmRule.fixDescription"); //$NON-NLS-1$
	public static final String S_PRLGC_INSTRUCTION_NAME = "PRLGC"; //$NON-NLS-1$
	public static final String S_AMODE_KEYWORD_PARAMETER_NAME = "AMODE";//$NON-NLS-1$
	/**
	 * Appended as the last operand of the rebuilt statement.
	 */
	public static final String S_AMODE_KEYWORD_PARAMETER_WITH_VALUE = "AMODE=31"; //$NON-NLS-1$
	/** 
	 * @see com.ibm.tpf.ztpf.sourcescan.engine.asmparser.rulesapi.ITPFHLAsmMigrationParserRule#isMatch(com.ibm.tpf.connectionmgr.core.ConnectionPath, java.lang.String, java.lang.String)
	 */
	public boolean isMatch(ConnectionPath file, String opcode, String operands) {
		boolean match = false;
		// A null opcode never matches, and the name comparison ignores case, so "prlgc" is treated
		// like "PRLGC".
		if (opcode != null) {
			if (S_PRLGC_INSTRUCTION_NAME
					.compareToIgnoreCase(opcode) == 0) {							
				// Only a null result counts as missing. Any non-null value, even an empty one,
				// means the keyword is present and the statement is left unreported.
				String value = 
					TPFHLAsmMigrationParser.getKeywordValue(S_AMODE_KEYWORD_PARAMETER_NAME,operands);
				/* 
				 * If AMODE=XXX is not found in the operands
				 */
				if (value == null) {
					match = true;
				}
			}
		}
		return match;
	}
	
	/**
	 * @see com.ibm.tpf.ztpf.sourcescan.engine.asmparser.rulesapi.ITPFHLAsmMigrationParserRule#checkRule(
	 * com.ibm.tpf.connectionmgr.core.ConnectionPath, 
	 * int, int, int, int, int, java.lang.String, java.lang.String, java.lang.String, java.lang.String[])
	 */
	public RuleScanResult checkRule(
			ConnectionPath file, int instructionPositionIndex, int startLineNumber, int startColumn,
			int endLineNumber, int endCol, String indent, String opcode,
			String operands, String[] originalLines) {		
		MarkerInformation marker = null;		
		// The marker runs from column 1 of the first line to the length of the last original line,
		// so the replacement covers the whole statement, including its label and continuation
		// lines. For example, a last line of 71 characters gives an end column of 71. This assumes
		// originalLines is not empty.
		HLASMSourceFileRangeLocation instructionLocation
				= new HLASMSourceFileRangeLocation(
					instructionPositionIndex,
					startLineNumber,
					1,
					endLineNumber, 
					originalLines[originalLines.length-1].length()
				);
		String[] existingOperands = 
			TPFHLAsmMigrationParser.separateOperands(operands);
		/*
		 * Create the new set of operands.
		 */
		String[] fixedOperands = new String[existingOperands.length+1];
		for (int i= 0; i<existingOperands.length; i++) {
			fixedOperands[i] = existingOperands[i];
		}
		fixedOperands[existingOperands.length] = S_AMODE_KEYWORD_PARAMETER_WITH_VALUE;
		
		String firstLine = originalLines[0];
		// Keeps everything before the 1-based startColumn, so startColumn 10 keeps characters 0 to
		// 8. The opcode itself is rewritten as upper-case PRLGC.
		String firstLinePrefix = firstLine.substring(0, startColumn-1);
		// Remarks taken from the original lines are passed along so they carry over into the
		// rebuilt lines.
		String[] newInstructionLines
			= TPFHLAsmMigrationParser.buildMultiLineInstructionWithRemarks(
										firstLinePrefix,	//first line prefix
										S_PRLGC_INSTRUCTION_NAME,		//opcode
										fixedOperands,	//operands
										TPFHLASMRemarkParser
											.fetchRemarks(originalLines)); //remarks
		// The fix holds every rebuilt line, and its persistable string is what the marker stores
		// for InlineReplaceResolultion to apply.
		InlineReplaceResolutionInfo fixInfo = new InlineReplaceResolutionInfo(
				S_FIX_DESCRIPTION,
				newInstructionLines
		);
		
		/*
		 * Create a marker for the logic error.
		 */
		marker = new MarkerInformation(file, this, 
					instructionLocation,					//marker line location				
					S_ERROR_MESSAGE,						//error message
					fixInfo.getPersistableString(),			//resolution info
					InlineReplaceResolultion.class.getName()//resolution class
		);
		return new RuleScanResult(marker);
	}

	/**
	 * @see com.ibm.tpf.sourcescan.engine.util.ScanRule#getErrorType()	 
	 */
	public int getErrorType() {
		return 1;
	}

	/**
	 * @see com.ibm.tpf.sourcescan.engine.util.ScanRule#getLanguageType()
	 */
	public String getLanguageType() {
		return "HLASM"; //$NON-NLS-1$
	}

	/**
	 * @see com.ibm.tpf.ztpf.sourcescan.engine.asmparser.rulesapi.ITPFHLAsmMigrationParserRule#getRuleDescription()
	 */
	@Override
	public String getRuleDescription() {
		return S_RULE_DESCRIPTION;
	}

	/**
	 * @see com.ibm.tpf.sourcescan.engine.util.ScanRule#isDefinite()
	 */
	public boolean isDefinite() {
		// Reported as definite and fixable, which fits checkRule always attaching a replacement.
		return true;
	}

	/** 
	 * @see com.ibm.tpf.ztpf.sourcescan.engine.asmparser.rulesapi.ITPFHLAsmMigrationParserRule#isFixable()
	 */
	public boolean isFixable() {
		return true;
	}

	/**
	 * @see com.ibm.tpf.ztpf.sourcescan.engine.asmparser.rulesapi.ITPFHLAsmMigrationParserRule#getID()
	 */
	@Override
	public String getID() {
		return S_RULE_ID;
	}

}
