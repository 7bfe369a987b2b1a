/*
 * In source whose BEGIN statement marks it as a BAL-written C function, finds a PBASC
 * RESTORER8=YES statement that starts on the line directly below a PBASC SAVER8=YES statement, and
 * offers to remove the RESTORER8 line. isMatch feeds every statement to the shared precondition
 * and lets PBASC through only once that precondition holds. checkRule never returns markers itself
 * but stores each SAVER8 and RESTORER8 occurrence in pbascInfo. fileParseCompleted pairs the
 * stored entries, builds all markers at once and then clears the per-file state, so it must run
 * once at the end of each file.
 */
package com.ibm.tpf.ztpf.migration.rules.asm;

import com.ibm.tpf.connectionmgr.core.ConnectionPath;
import com.ibm.tpf.sourcescan.engine.util.MarkerInformation;
import com.ibm.tpf.sourcescan.engine.util.RuleScanResult;
import com.ibm.tpf.sourcescan.engine.util.SourceFileRangeLocation;
import com.ibm.tpf.ztpf.sourcescan.engine.asmparser.TPFHLAsmMigrationParser;
import com.ibm.tpf.ztpf.sourcescan.engine.asmparser.rulesapi.ITPFHLAsmMigrationParserFileAdditionalInformationRule;
import com.ibm.tpf.ztpf.sourcescan.engine.asmparser.rulesapi.ITPFHLAsmMigrationParserRule;
import com.ibm.tpf.ztpf.sourcescan.results.api.RemoveLineResolutionInfo;
import com.ibm.tpf.ztpf.sourcescan.results.api.RemoveLinesResolultion;

import java.util.Vector;

public class RetrofitRule_10615_RemovePBASCRESTORER8Instruction implements
		ITPFHLAsmMigrationParserFileAdditionalInformationRule, ITPFHLAsmMigrationParserRule {

	private static final String S_RULE_ID = "RETT615a"; //$NON-NLS-1$
	private static final String S_RULE_DESCRIPTION = RulesResources
			.getString("RetrofitRule_10615_RemovePBASCRESTORER8Instruction.ruleDescription"); //$NON-NLS-1$
	private static final String S_ERROR_MESSAGE = RulesResources
			.getString("RetrofitRule_10615_RemovePBASCRESTORER8Instruction.errorMessage"); //$NON-NLS-1$
	private static final String S_FIX_DESCRIPTION = RulesResources
			.getString("RetrofitRule_10615_RemovePBASCRESTORER8Instruction.fixDescription"); //$NON-NLS-1$

	private static final String S_INSTRUCTION_NAME = "PBASC"; //$NON-NLS-1$
	private static final String S_SAVER8_PARAMETER_NAME = "SAVER8"; //$NON-NLS-1$
	private static final String S_RESTORER8_PARAMETER_NAME = "RESTORER8"; //$NON-NLS-1$
	private static final String S_PARAMETER_VALUE = "YES"; //$NON-NLS-1$

	/**
	 * Tracks BEGIN TPFISOC=YES for the current file and is reset only in fileParseCompleted.
	 */
	private PreconditionBALWrittenCFunction precondition = new PreconditionBALWrittenCFunction();
	private Vector<PBASCInfo> pbascInfo = new Vector<PBASCInfo>();
	/**
	 * The file is captured during checkRule because fileParseCompleted, which builds the markers,
	 * receives no file argument.
	 */
	private ConnectionPath cpFile = null;

	public RetrofitRule_10615_RemovePBASCRESTORER8Instruction() {
	}

	public RuleScanResult checkRule(ConnectionPath file, int instructionPosition, int startLineNumber,
			int startColumn, int endLineNumber, int endCol, String indent, String opcode, String operands,
			String[] originalLines) {
		// Only the first non-null file is kept, until fileParseCompleted sets this back to null.
		if (cpFile == null && file != null) {
			cpFile = file;
		}
		if (operands != null) {
			String[] separatedOperands = TPFHLAsmMigrationParser.separateOperands(operands);
			// Only a single-operand PBASC is recorded, so a statement such as SAVER8=YES,OTHER=X
			// with two operands is ignored; the opcode is not checked here and relies on isMatch
			// having matched PBASC.
			if (separatedOperands != null && separatedOperands.length == 1) {
				String operand = separatedOperands[0];
				if (operand != null) {
					
					// check for SAVER8=YES or RESTORER8=YES in the instruction
					// if present, store the location and the instruction type away -
					// they are paired up in the file parse completed method
					// to generate a marker for minimal PBASC.

					SourceFileRangeLocation location = new SourceFileRangeLocation(startLineNumber, startColumn,
							endLineNumber, endCol);

					// The comparison ignores case but needs the exact keyword and value, so
					// SAVER8=NO or RESTORER8=NO is not recorded.
					if ((S_SAVER8_PARAMETER_NAME + "=" + S_PARAMETER_VALUE).equalsIgnoreCase(operand)) {
						pbascInfo.add(new PBASCInfo(operands, S_SAVER8_PARAMETER_NAME, location));
					} else if ((S_RESTORER8_PARAMETER_NAME + "=" + S_PARAMETER_VALUE).equalsIgnoreCase(operand)) {
						pbascInfo.add(new PBASCInfo(operands, S_RESTORER8_PARAMETER_NAME, location));
					}

				}
			}

		}
		return null;
	}

	public boolean isMatch(ConnectionPath file, String opcode, String operands) {
		// A statement with a null opcode or null operands skips the precondition check, so a BEGIN
		// without operands never marks the file.
		if (opcode != null && operands != null) {
			precondition.checkStatement(opcode, operands);
			if (precondition.isBALWrittenCFunction() && S_INSTRUCTION_NAME.equalsIgnoreCase(opcode)) {
				return true;
			}
		}
		return false;
	}

	public RuleScanResult checkLabel(String labelText, int lineNumber) {
		return null;
	}

	public RuleScanResult fileParseCompleted() {
		Vector<MarkerInformation> markersVec = new Vector<MarkerInformation>();
		if (pbascInfo != null && pbascInfo.size() > 0) {

			// if you have a RESTORER8 that is preceded by SAVER8=YES,
			// you have found a minimal PBASC

			for (int i = 0; i < pbascInfo.size(); i++) {
				PBASCInfo curElement = pbascInfo.elementAt(i);

				if (curElement != null && curElement.getType() != null
						&& S_RESTORER8_PARAMETER_NAME.equalsIgnoreCase(curElement.getType())) {

					for (int j = 0; j < pbascInfo.size(); j++) {
						PBASCInfo otherElement = pbascInfo.elementAt(j);
						if (otherElement != null && otherElement.getType() != null
								&& S_SAVER8_PARAMETER_NAME.equalsIgnoreCase(otherElement.getType())) {

							// check that SAVER8=YES is right above RESTORER8

							if (otherElement.getLocation() != null
									&& curElement.getLocation() != null
									&& (otherElement.getLocation().getStartLineNumber() == curElement
											.getLocation().getStartLineNumber() - 1)) {
								// The marker is built with cpFile, which must still hold the file
								// here because the cleanup below sets it to null.
								RemoveLineResolutionInfo resInfo = new RemoveLineResolutionInfo(S_FIX_DESCRIPTION,
										false);
								markersVec
										.add(new MarkerInformation(cpFile, this,
												curElement.getLocation(), S_ERROR_MESSAGE, resInfo
														.getPersistableString(), RemoveLinesResolultion.class
														.getName()));
							}

						}
					}
				}
			}
		}

		// cleanup
		if (precondition != null) {
			// Resetting the precondition, the file and the list readies this rule instance for the
			// next file; without it, BEGIN state and stored entries would carry across files.
			precondition.resetForNextFile();
		}
		cpFile = null;
		if (pbascInfo != null) {
			pbascInfo.clear();
		}

		RuleScanResult ret = null;
		// When no pair was found, null is returned rather than an empty marker array.
		if (markersVec != null && markersVec.size() > 0) {
			MarkerInformation[] markers = new MarkerInformation[markersVec.size()];
			markers = markersVec.toArray(markers);
			ret = new RuleScanResult(markers);
		}
		return ret;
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

}
