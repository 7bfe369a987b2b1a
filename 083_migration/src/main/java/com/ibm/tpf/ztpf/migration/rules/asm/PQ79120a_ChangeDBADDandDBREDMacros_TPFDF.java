/*
 * Flags DBADD statements whose operand list contains INLINE or FAST, and DBRED statements that
 * contain FAST. For each, it offers a rebuilt statement where DBADD gets NOKEY and DBRED gets
 * INLINE in that operand's place. isMatch picks DBADD and DBRED opcodes, and checkRule then builds
 * the marker. checkLabel records each line's label in labelForLine so checkRule can put the label
 * back at the start of the rebuilt statement. fileParseCompleted empties that map so labels from
 * one file are not applied to the next.
 */
package com.ibm.tpf.ztpf.migration.rules.asm;

import com.ibm.tpf.connectionmgr.core.ConnectionPath;
import com.ibm.tpf.sourcescan.engine.util.MarkerInformation;
import com.ibm.tpf.sourcescan.engine.util.RuleScanResult;
import com.ibm.tpf.ztpf.sourcescan.engine.asmparser.HLASMSourceFileRangeLocation;
import com.ibm.tpf.ztpf.sourcescan.engine.asmparser.TPFHLASMRemarkParser;
import com.ibm.tpf.ztpf.sourcescan.engine.asmparser.TPFHLAsmMigrationParser;
import com.ibm.tpf.ztpf.sourcescan.engine.asmparser.rulesapi.ITPFHLAsmMigrationParserFileAdditionalInformationRule;
import com.ibm.tpf.ztpf.sourcescan.engine.asmparser.rulesapi.ITPFHLAsmMigrationParserRule;
import com.ibm.tpf.ztpf.sourcescan.results.api.InlineReplaceResolultion;
import com.ibm.tpf.ztpf.sourcescan.results.api.InlineReplaceResolutionInfo;

import java.util.HashMap;

import org.eclipse.osgi.util.NLS;

public class PQ79120a_ChangeDBADDandDBREDMacros_TPFDF implements
		ITPFHLAsmMigrationParserRule,
		ITPFHLAsmMigrationParserFileAdditionalInformationRule {

	private static final String S_RULE_ID = "PQ79120a"; //$NON-NLS-1$
	private static final String S_DBADD_MACRO_NAME = "DBADD"; //$NON-NLS-1$
	private static final String S_DBRED_MACRO_NAME = "DBRED"; //$NON-NLS-1$
	private static final String S_INLINE_ARGUMENT = "INLINE"; //$NON-NLS-1$
	private static final String S_FAST_ARGUMENT = "FAST"; //$NON-NLS-1$
	private static final String S_NOKEY_ARGUMENT = "NOKEY"; //$NON-NLS-1$
	// 9 spaces
	private static final String S_NINE_SPACES = "         "; //$NON-NLS-1$
	private static final String S_RULE_DESCRIPTION = RulesResources
			.getString("PQ79120a_ChangeDBADDandDBREDMacros_TPFDF.ruleDescription"); //$NON-NLS-1$

	private static final String S_ERROR_MESSAGE = RulesResources
			.getString("PQ79120a_ChangeDBADDandDBREDMacros_TPFDF.errorMessage"); //$NON-NLS-1$
	private static final String S_FIX_DESCRIPTION = RulesResources
			.getString("PQ79120a_ChangeDBADDandDBREDMacros_TPFDF.ruleDescription");

	/**
	 * Maps a start line number to the label text seen there; it is filled by checkLabel and read
	 * by checkRule, so a label is kept in the rebuilt text only when checkLabel ran for that line
	 * before checkRule.
	 */
	private HashMap<Integer, String> labelForLine = new HashMap<Integer, String>();

	public RuleScanResult checkRule(ConnectionPath file,
			int instructionPosition, int startLineNumber, int startColumn,
			int endLineNumber, int endCol, String indent, String opcode,
			String operands, String[] originalLines) {

		// Only the marker from the last matching operand survives the loop, but each match edits
		// separatedOperands in place, so that last marker's rebuilt text carries every replacement
		// made up to that point.
		MarkerInformation marker = null;
		if (opcode != null && operands != null && originalLines != null
				&& originalLines.length > 0) {
			String[] separatedOperands = TPFHLAsmMigrationParser
					.separateOperands(operands);
			if (separatedOperands != null && separatedOperands.length > 0) {
				if (S_DBADD_MACRO_NAME.equals(opcode)) {
					for (int i = 0; i < separatedOperands.length; i++) {
						String curOperand = separatedOperands[i];
						if (curOperand != null) {
							// Matching uses equals, so it is case-sensitive and needs the whole
							// operand to be the word; "inline", or a keyword form such as
							// X=INLINE, is left alone.
							if (S_INLINE_ARGUMENT.equals(curOperand)) {
								separatedOperands[i] = S_NOKEY_ARGUMENT;
								String label = labelForLine.get(startLineNumber);
								String spaces;
								// The label field is padded to nine columns: a label "LAB1" gets
								// five spaces for a total of nine, a label of nine or more
								// characters gets a single space, and no label gives nine spaces.
								if (label != null) {
									if (S_NINE_SPACES.length() > label
											.length()) {
										spaces = label
												+ S_NINE_SPACES
														.substring(label
																.length());
									} else {
										spaces = label + " "; //$NON-NLS-1$
									}
								} else {
									spaces = S_NINE_SPACES;
								}
								// NLS.bind fills the message placeholders with the old and new
								// operand names, and the remarks fetched from originalLines are
								// carried into the rebuilt multi-line statement.
								InlineReplaceResolutionInfo resolution = new InlineReplaceResolutionInfo(
										NLS.bind(S_FIX_DESCRIPTION,
												S_INLINE_ARGUMENT,
												S_NOKEY_ARGUMENT),
										TPFHLAsmMigrationParser
												.buildMultiLineInstructionWithRemarks(
														spaces, opcode,
														separatedOperands,
														TPFHLASMRemarkParser
																.fetchRemarks(originalLines)));
								// The range starts at column 1 rather than startColumn so that the
								// replacement covers the label field, which the rebuilt text now
								// includes.
								marker = new MarkerInformation(
										file,
										this,
										new HLASMSourceFileRangeLocation(
												instructionPosition,
												startLineNumber, 1,
												endLineNumber, endCol),
										NLS.bind(S_ERROR_MESSAGE,
												S_INLINE_ARGUMENT), resolution
												.getPersistableString(),
										InlineReplaceResolultion.class
												.getName());
							} else if (S_FAST_ARGUMENT.equals(curOperand)) {
								// FAST on DBADD is handled the same way as INLINE and also becomes
								// NOKEY.
								separatedOperands[i] = S_NOKEY_ARGUMENT;
								String label = labelForLine.get(startLineNumber);
								String spaces;
								if (label != null) {
									if (S_NINE_SPACES.length() > label
											.length()) {
										spaces = label
												+ S_NINE_SPACES
														.substring(label
																.length());
									} else {
										spaces = label + " "; //$NON-NLS-1$
									}
								} else {
									spaces = S_NINE_SPACES;
								}
								InlineReplaceResolutionInfo resolution = new InlineReplaceResolutionInfo(
										NLS.bind(
												S_FIX_DESCRIPTION,
												S_FAST_ARGUMENT,
												S_NOKEY_ARGUMENT),
										TPFHLAsmMigrationParser
												.buildMultiLineInstructionWithRemarks(
														spaces, opcode,
														separatedOperands,
														TPFHLASMRemarkParser
																.fetchRemarks(originalLines)));
								marker = new MarkerInformation(
										file,
										this,
										new HLASMSourceFileRangeLocation(
												instructionPosition,
												startLineNumber, 1,
												endLineNumber, endCol),
										NLS.bind(S_ERROR_MESSAGE,
												S_FAST_ARGUMENT), resolution
												.getPersistableString(),
										InlineReplaceResolultion.class
												.getName());
							}
						}
					}
				} else if (S_DBRED_MACRO_NAME.equals(opcode)) {
					// For DBRED only FAST is changed, and it becomes INLINE rather than NOKEY; the
					// padding and marker steps match the DBADD ones.
					for (int i = 0; i < separatedOperands.length; i++) {
						String curOperand = separatedOperands[i];
						if (curOperand != null
								&& S_FAST_ARGUMENT.equals(curOperand)) {
							separatedOperands[i] = S_INLINE_ARGUMENT;
							String label = labelForLine.get(startLineNumber);
							String spaces;
							if (label != null) {
								if (S_NINE_SPACES.length() > label.length()) {
									spaces = label
											+ S_NINE_SPACES.substring(label
													.length());
								} else {
									spaces = label + " "; //$NON-NLS-1$
								}
							} else {
								spaces = S_NINE_SPACES;
							}
							InlineReplaceResolutionInfo resolution = new InlineReplaceResolutionInfo(
									NLS.bind(S_FIX_DESCRIPTION,
											S_FAST_ARGUMENT,
											S_INLINE_ARGUMENT),
									TPFHLAsmMigrationParser
											.buildMultiLineInstructionWithRemarks(
													spaces, opcode,
													separatedOperands,
													TPFHLASMRemarkParser
															.fetchRemarks(originalLines)));
							marker = new MarkerInformation(
									file,
									this,
									new HLASMSourceFileRangeLocation(
											instructionPosition,
											startLineNumber, 1, endLineNumber,
											endCol), NLS.bind(S_ERROR_MESSAGE,
											S_FAST_ARGUMENT), resolution
											.getPersistableString(),
									InlineReplaceResolultion.class.getName());
						}
					}
				}
			}
		}
		// When no operand matched, marker is still null and null is returned instead of an empty
		// result.
		RuleScanResult result = null;
		if (marker != null) {
			result = new RuleScanResult(marker);
		}
		return result;
	}

	/**
	 * The comparison is case-sensitive, so lower-case dbadd or dbred statements are not matched.
	 */
	public boolean isMatch(ConnectionPath file, String opcode, String operands) {
		if (opcode != null
				&& (S_DBADD_MACRO_NAME.equals(opcode) || S_DBRED_MACRO_NAME
						.equals(opcode))) {
			return true;
		}
		return false;
	}

	public int getErrorType() {
		return 1;
	}

	public String getID() {
		return S_RULE_ID;
	}

	public String getLanguageType() {
		return "HLASM"; //$NON-NLS-1$
	}

	public String getRuleDescription() {
		return S_RULE_DESCRIPTION;
	}

	public boolean isDefinite() {
		return true;
	}

	public boolean isFixable() {
		return true;
	}

	public RuleScanResult checkLabel(String labelText, int lineNumber) {
		labelForLine.put(lineNumber, labelText);
		return null;
	}

	/**
	 * Replacing the map drops every label recorded for the finished file, so line numbers from the
	 * next file start with no labels.
	 */
	public RuleScanResult fileParseCompleted() {
		labelForLine = new HashMap<Integer, String>();
		return null;
	}

}
