/*
 * Flags PBASC statements with SAVER8=YES (compared ignoring case) outside BAL-written C functions,
 * and offers to replace each statement with a store of R8 into CSTKLBAS. isMatch runs every
 * statement through the precondition so that the BEGIN statement is seen, and it does all the
 * matching; checkRule then builds the marker without checking again. fileParseCompleted resets the
 * precondition for the next file. The opposite precondition case is matched by
 * RetrofitRule_10615_RemovePBASCRESTORER8Instruction.
 */
package com.ibm.tpf.ztpf.migration.rules.asm;

import com.ibm.tpf.connectionmgr.core.ConnectionPath;
import com.ibm.tpf.sourcescan.engine.util.MarkerInformation;
import com.ibm.tpf.sourcescan.engine.util.RuleScanResult;
import com.ibm.tpf.ztpf.sourcescan.engine.asmparser.HLASMSourceFileRangeLocation;
import com.ibm.tpf.ztpf.sourcescan.engine.asmparser.TPFHLAsmMigrationParser;
import com.ibm.tpf.ztpf.sourcescan.engine.asmparser.rulesapi.ITPFHLAsmMigrationParserFileAdditionalInformationRule;
import com.ibm.tpf.ztpf.sourcescan.engine.asmparser.rulesapi.ITPFHLAsmMigrationParserRule;
import com.ibm.tpf.ztpf.sourcescan.results.api.InlineReplaceResolultion;
import com.ibm.tpf.ztpf.sourcescan.results.api.InlineReplaceResolutionInfo;

/**
 * This rule finds PBASC SAVER8=YES calls and suggests to change them
 *
 */
public class RetrofitRule_5793a_PBASCSaveHLAsmParserRule implements
		ITPFHLAsmMigrationParserRule, ITPFHLAsmMigrationParserFileAdditionalInformationRule {

	private static final String S_RULE_ID					= "RET5793a"; //$NON-NLS-1$
	private static final String S_RULE_DESCRIPTION	= RulesResources.getString("RetrofitRule_5793a_PBASCSaveHLAsmParserRule.ruleDescription"); //$NON-NLS-1$
	private static final String S_ERROR_MESSAGE 		= RulesResources.getString("RetrofitRule_5793a_PBASCSaveHLAsmParserRule.errorMessage"); //$NON-NLS-1$
	private static final String S_FIX_DESCRIPTION 	= RulesResources.getString("RetrofitRule_5793a_PBASCSaveHLAsmParserRule.fixDescription"); //$NON-NLS-1$

	private static final String S_SAVER8_PARAMETER_NAME 	= "SAVER8"; //$NON-NLS-1$
	private static final String S_SAVER8_PARAMETER_VALUE 	= "YES"; //$NON-NLS-1$

	/**
	 * The replacement text is used as is, with no label field or indent added to it.
	 */
	private static final String S_REPLACEMENT_TEXT = "ST   R8,CSTKLBAS";

	private PreconditionBALWrittenCFunction precondition = new PreconditionBALWrittenCFunction();

	
	public RuleScanResult checkRule(ConnectionPath file, int instructionPositionIndex, int startLineNumber, int startColumn, 
			int endLineNumber, int endCol, String indent, String opcode,String operands, 
			String[] originalLines) {

		// Every call yields exactly one marker covering the whole instruction range, so checkRule
		// relies on isMatch having accepted the statement.
		InlineReplaceResolutionInfo fixInfo = new InlineReplaceResolutionInfo(S_FIX_DESCRIPTION, S_REPLACEMENT_TEXT);
		
		HLASMSourceFileRangeLocation instructionLocation = new HLASMSourceFileRangeLocation(instructionPositionIndex, startLineNumber, startColumn, endLineNumber, endCol);
		MarkerInformation marker = new MarkerInformation(file, this, instructionLocation, S_ERROR_MESSAGE, fixInfo.getPersistableString(), InlineReplaceResolultion.class.getName());

		return new RuleScanResult (marker);
		
	}

	public boolean isMatch(ConnectionPath file, String opcode, String operands) {
		boolean match = false;
		// The precondition is checked before the PBASC test so the first BEGIN is seen even though
		// it is never matched; a PBASC that appears before any BEGIN is still flagged, because the
		// precondition stays false until then.
		precondition.checkStatement(opcode, operands);

		// if BAL Written C Function, do not flag
		// we'll handle these in a separate rule
		
		if (!precondition.isBALWrittenCFunction()){
			//If operation is the PBASC
			if (opcode != null && opcode.compareToIgnoreCase("PBASC") == 0) { //$NON-NLS-1$
				//If SAVER8=YES
				String value =	TPFHLAsmMigrationParser.getKeywordValue(S_SAVER8_PARAMETER_NAME, operands);
				// A null value, or any value other than YES ignoring case, leaves match false.
				if (value != null && value.compareToIgnoreCase(S_SAVER8_PARAMETER_VALUE) == 0) {
					match = true;
				}
			}		
		}
		return match;		
	}

	public RuleScanResult checkLabel(String labelText, int lineNumber) {
		return null;
	}

	public RuleScanResult fileParseCompleted() {
		precondition.resetForNextFile();
		return null;
	}

	public int getErrorType() {
		return 1;
	}

	public boolean isFixable() {
		return true;
	}

	public String getID() {
		return S_RULE_ID;
	}


	public String getLanguageType() {
		return "HLASM"; //$NON-NLS-1$
	}

	public boolean isDefinite() {
		return true;
	}

	public String getRuleDescription() {
		return S_RULE_DESCRIPTION;
	}
}
