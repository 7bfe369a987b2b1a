package com.ibm.tpf.ztpf.migration.rules.asm;

import com.ibm.tpf.connectionmgr.core.ConnectionPath;
import com.ibm.tpf.sourcescan.engine.util.MarkerInformation;
import com.ibm.tpf.sourcescan.engine.util.RuleScanResult;
import com.ibm.tpf.sourcescan.engine.util.SourceFileRangeLocation;
import com.ibm.tpf.ztpf.sourcescan.engine.asmparser.HLASMSourceFileRangeLocation;
import com.ibm.tpf.ztpf.sourcescan.engine.asmparser.TPFHLASMRemarkParser;
import com.ibm.tpf.ztpf.sourcescan.engine.asmparser.TPFHLAsmMigrationParser;
import com.ibm.tpf.ztpf.sourcescan.engine.asmparser.rulesapi.ITPFHLAsmMigrationParserFileAdditionalInformationRule;
import com.ibm.tpf.ztpf.sourcescan.engine.asmparser.rulesapi.ITPFHLAsmMigrationParserRuleRequiringOperandLocations;
import com.ibm.tpf.ztpf.sourcescan.results.api.InlineReplaceResolultion;
import com.ibm.tpf.ztpf.sourcescan.results.api.InlineReplaceResolutionInfo;

import java.util.Vector;

/**
 * Flags the EXEC=NORM parameter on CROSC macro calls and offers a fix
 * that rebuilds the call without it.
 *
 */
public class OTRCRSCa_FlagEXECParameterOnCROSCMacroAuto implements
		ITPFHLAsmMigrationParserRuleRequiringOperandLocations,
		ITPFHLAsmMigrationParserFileAdditionalInformationRule {

	private static final String S_RULE_ID = "OTRCRSCa"; //$NON-NLS-1$
	private static final String S_RULE_DESCRIPTION = RulesResources.getString("OTRCRSCa_FlagEXECParameterOnCROSCMacroAuto.ruleDescription"); //$NON-NLS-1$
	private static final String S_ERROR_MESSAGE = RulesResources.getString("OTRCRSCa_FlagEXECParameterOnCROSCMacroAuto.errorMessage"); //$NON-NLS-1$
	private static final String S_FIX_DESCRIPTION = RulesResources.getString("OTRCRSCa_FlagEXECParameterOnCROSCMacroAuto.fixMessage"); //$NON-NLS-1$

	private static final String S_CROSC_MACRO = "CROSC";
	private static final String S_EXEC_OPERAND = "EXEC=";
	private static final String S_NORM_VALUE = "NORM";
	
	/**
	 * checkRule reads this by the same position that separateOperands gives, so both must list
	 * operands in the same order. It is cleared at the end of each file.
	 */
	private Vector<SourceFileRangeLocation> operandLocations = null;
	
	/**
	 *  check for the EXEC=NORM operand in the argument list to the CROSC operation
	 */
	public RuleScanResult checkRule(ConnectionPath file,
			int instructionPosition, int startLineNumber, int startColumn,
			int endLineNumber, int endCol, String indent, String opcode,
			String operands, String[] originalLines) {
		MarkerInformation marker = null;
		if (opcode != null && operands != null) {
			// separate the operands
			String[] separatedOperands = TPFHLAsmMigrationParser.separateOperands(operands);
			if (separatedOperands != null) {
				SourceFileRangeLocation removedOperandLocation = null;
				Vector<String> newOperandsVec = new Vector<String>();
				StringBuffer removedOperands = new StringBuffer();
				boolean anyOperandsRemoved = false;
				for (int i = 0; i < separatedOperands.length; i++) {
					String curOperand = separatedOperands[i];
					if (curOperand != null) {
						// Any operand that starts with "EXEC=" and ends with "NORM" is removed,
						// for example "EXEC=NORM".
						if (curOperand.startsWith(S_EXEC_OPERAND) && curOperand.endsWith(S_NORM_VALUE)) {
							// match!
							anyOperandsRemoved = true;
							if (removedOperands.length() > 0) {
								removedOperands.append(", ");
							}
							removedOperands.append(curOperand);
							// When several operands match, the marker sits on the last one
							// removed.
							removedOperandLocation = operandLocations.elementAt(i);
						}
						else {
							// we want to put this and all it's physical lines on the new operand vector
							newOperandsVec.add(curOperand);
						}
					}
				}
				if (anyOperandsRemoved && removedOperandLocation != null) {
					// we want to add the fix because we've found something to fix
					String labelText = "";
					if (originalLines != null) {
						// we only care about the first line and it shouldn't end in a continuation
						if (originalLines[0] != null) {
							// Text before the opcode is kept as the label. startColumn is 1-based,
							// so startColumn 10 keeps the first 9 characters.
							labelText = originalLines[0].substring(0, startColumn-1);
						}
					}
					// now get the operands
					String[] newOperands = new String[newOperandsVec.size()];
					newOperands = newOperandsVec.toArray(newOperands);
					// now build the fix
					String[] fixedText = TPFHLAsmMigrationParser.buildMultiLineInstructionWithRemarks(labelText, opcode, 
							newOperands, TPFHLASMRemarkParser.fetchRemarks(originalLines));
					InlineReplaceResolutionInfo info = new InlineReplaceResolutionInfo(S_FIX_DESCRIPTION, fixedText);
					marker = new MarkerInformation(file, this, removedOperandLocation, S_ERROR_MESSAGE, info.getPersistableString(), InlineReplaceResolultion.class.getName());
					// The marker points at the removed operand, while the fix replaces the whole
					// instruction, from column 1 of the first line to endCol of the last.
					marker.setRealFixLocation(new HLASMSourceFileRangeLocation(instructionPosition, startLineNumber,
							1, endLineNumber, endCol));
				}
			}
		}
		// Null when nothing was removed.
		RuleScanResult result = null;
		if (marker != null) {
			result = new RuleScanResult(marker);
		}
		return result;
	}

	public boolean isMatch(ConnectionPath file, String opcode, String operands) {
		boolean result = false;
		// The opcode must match exactly, case included.
		if (opcode != null && S_CROSC_MACRO.equals(opcode)) {
			// this is a use of the CROSC macro, we'll get the rest of it in checkRule
			result = true;
		}
		return result;
	}

	public void setOperandLocations(Vector<SourceFileRangeLocation> operandLocations) {
		this.operandLocations = operandLocations;
	}

	public String getID() {
		return S_RULE_ID;
	}

	public String getRuleDescription() {
		return S_RULE_DESCRIPTION;
	}

	public String getLanguageType() {
		return "HLASM";
	}

	public boolean isFixable() {
		return true;
	}

	public int getErrorType() {
		return 1;
	}

	public boolean isDefinite() {
		return true;
	}

	/**
	 * Does nothing here.
	 */
	public RuleScanResult checkLabel(String labelText, int lineNumber) {
		return null;
	}

	public RuleScanResult fileParseCompleted() {
		// no file information left over to return
		if (operandLocations != null) {
			// Cleared so that locations from this file are not reused for the next file.
			operandLocations.clear();
		}
		return null;
	}

}
