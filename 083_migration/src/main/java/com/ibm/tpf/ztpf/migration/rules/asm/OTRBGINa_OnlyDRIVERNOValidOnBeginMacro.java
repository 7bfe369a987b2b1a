package com.ibm.tpf.ztpf.migration.rules.asm;

import com.ibm.tpf.connectionmgr.core.ConnectionPath;
import com.ibm.tpf.sourcescan.engine.util.MarkerInformation;
import com.ibm.tpf.sourcescan.engine.util.RuleScanResult;
import com.ibm.tpf.ztpf.sourcescan.engine.asmparser.HLASMSourceFileRangeLocation;
import com.ibm.tpf.ztpf.sourcescan.engine.asmparser.rulesapi.ITPFHLAsmMigrationParserFileAdditionalInformationRule;
import com.ibm.tpf.ztpf.sourcescan.engine.asmparser.rulesapi.ITPFHLAsmMigrationParserRule;

import java.util.Vector;

/**
 * Produces a marker wherever DRIVER=YES, DRIVER=SDS or DRIVER=CPS is coded;
 * only DRIVER=NO is valid on the BEGIN macro.
 *
 */
public class OTRBGINa_OnlyDRIVERNOValidOnBeginMacro implements
		ITPFHLAsmMigrationParserRule,
		ITPFHLAsmMigrationParserFileAdditionalInformationRule {
	
	private static final String S_RULE_ID = "OTRBGINa"; //$NON-NLS-1$
	private static final String S_RULE_DESCRIPTION = RulesResources.getString("OTRBGINa_OnlyDRIVERNOValidOnBeginMacro.ruleDescription"); //$NON-NLS-1$
	private static final String S_ERROR_MESSAGE = RulesResources.getString("OTRBGINa_OnlyDRIVERNOValidOnBeginMacro.errorMessage"); //$NON-NLS-1$
	
	/**
	 * These are plain substrings, checked on every line of every instruction because isMatch
	 * accepts all opcodes.
	 */
	private static final String[] S_INVALID_PARAMETERS = new String[]{"DRIVER=YES","DRIVER=SDS","DRIVER=CPS"};
	
	private Vector<MarkerInformation> fileResults = new Vector<MarkerInformation>();

	/**
	 * Check the lines of an instruction for one of the invalid driver types.
	 * Markers found are collected and returned when the file parse completes.
	 * 
	 * @return always null
	 */
	public RuleScanResult checkRule(ConnectionPath file,
			int instructionPosition, int startLineNumber, int startColumn,
			int endLineNumber, int endCol, String indent, String opcode,
			String operands, String[] originalLines) {
		if (originalLines != null) {
			// we need to check each line
			for (int i = 0; i < originalLines.length; i++) {
				String curLine = originalLines[i];
				if (curLine != null) {
					for (int j = 0; j < S_INVALID_PARAMETERS.length; j++) {
						// Only the first occurrence of each parameter on a line is marked.
						int index = curLine.indexOf(S_INVALID_PARAMETERS[j]);
						if (index >= 0) {
							// Columns are 1-based and inclusive. For "DRIVER=YES" at index 9,
							// columns 10 to 19 are marked.
							fileResults.add(new MarkerInformation(file, this, 
									new HLASMSourceFileRangeLocation(instructionPosition, startLineNumber+i, index+1, startLineNumber+i, index+S_INVALID_PARAMETERS[j].length()), 
									S_ERROR_MESSAGE));
						}
					}
				}
			}
		}
		// Markers are handed back at fileParseCompleted, not here.
		return null;
	}

	/**
	 * Match the opcode
	 * 
	 * @return true for every instruction
	 */
	public boolean isMatch(ConnectionPath file, String opcode, String operands) {
		// every instruction
		return true;
	}

	public int getErrorType() {
		return 1;
	}

	public String getID() {
		return S_RULE_ID;
	}

	public String getLanguageType() {
		return "HLASM";
	}

	public String getRuleDescription() {
		return S_RULE_DESCRIPTION;
	}

	public boolean isDefinite() {
		return true;
	}

	public boolean isFixable() {
		return false;
	}

	/**
	 * Does nothing
	 */
	public RuleScanResult checkLabel(String labelText, int lineNumber) {
		return null;
	}

	/** 
	 * Returns the markers collected for the file, or a result without markers
	 * if none were found, and clears the collected markers.
	 */
	public RuleScanResult fileParseCompleted() {
		// Markers stay null when none were found. The list is cleared so the next file starts
		// empty.
		MarkerInformation[] markers = null;
		if (fileResults != null && fileResults.size() > 0) {
			markers = new MarkerInformation[fileResults.size()];
			markers = fileResults.toArray(markers);
		}
		fileResults.clear();
		return new RuleScanResult(markers);
	}

}
