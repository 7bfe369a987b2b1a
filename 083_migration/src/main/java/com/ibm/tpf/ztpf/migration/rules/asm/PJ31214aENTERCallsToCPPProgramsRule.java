package com.ibm.tpf.ztpf.migration.rules.asm;

import com.ibm.tpf.connectionmgr.core.ConnectionPath;
import com.ibm.tpf.sourcescan.engine.util.MarkerInformation;
import com.ibm.tpf.sourcescan.engine.util.RuleScanResult;
import com.ibm.tpf.ztpf.sourcescan.engine.asmparser.HLASMSourceFileRangeLocation;
import com.ibm.tpf.ztpf.sourcescan.engine.asmparser.rulesapi.ITPFHLAsmMigrationParserRule;

import org.eclipse.osgi.util.NLS;

/**
 * <p>Title: PJ31214aENTERCallsToCPPProgramsRule.java</p>
 * <p>Description: Once a BEGIN or PGMID statement has been found in a file,
 * every following ENTER, ENTDC, ENTNC or ENTRC call in that file is reported.</p>
 */
public class PJ31214aENTERCallsToCPPProgramsRule implements ITPFHLAsmMigrationParserRule {

	private static final String S_RULE_ID = "PJ31214a"; //$NON-NLS-1$
	private static final String S_RULE_DESCIPTION = RulesResources.getString(
			"PJ29692_ENTERCallsToCPPProgramsRule.ruleDescription");
	private static final String S_ERROR_MESSAGE = RulesResources.getString(
			"PJ29692_ENTERCallsToCPPProgramsRule.errorMessage");
	private static final String S_BEGIN_MACRO_NAME = "BEGIN"; //$NON-NLS-1$
	private static final String S_PGMID_MACRO_NAME = "PGMID"; //$NON-NLS-1$
	private static final String[] S_ENTER_MACRO_NAMES = {"ENTER","ENTDC","ENTNC","ENTRC"}; //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$
	/**
	 * The per-file state below lives in the rule instance, so one instance must see one file's
	 * statements in order. checkSameFile resets the state when the path object changes.
	 */
	ConnectionPath currentFile;
	boolean beginFound = false;
	String lastMatchedEnter = null;

	/**
	 * Utility method to call at the beginning of each method to see if we have a new file.
	 * Checks a change in the path the engine gives us.  Upon change, will reset fields that
	 * need to be reset for each file.
	 * 
	 * @param file The ConnectionPath for the current file
	 */
	private void checkSameFile(ConnectionPath file) {
		// This compares object identity, not path text. A new ConnectionPath object for the same
		// file counts as a new file and clears beginFound.
		if (this.currentFile != file) {
			this.currentFile = file;
			this.beginFound = false;
			this.lastMatchedEnter = null;
		}
	}

	/**
	 * Method to determine if a parsed statement is a BEGIN or PGMID statement
	 * &ndash; if so, the statement itself is not reported, but it is remembered
	 * for the rest of the file.
	 * <p>
	 * Once such a statement has been found, report every macro with opcode ENTER*
	 * found later in the same file.
	 * <p>
	 * &nbsp;
	 * 
	 * @see com.ibm.tpf.ztpf.sourcescan.engine.asmparser.rulesapi.ITPFHLAsmMigrationParserRule#isMatch(com.ibm.tpf.connectionmgr.core.ConnectionPath, java.lang.String, java.lang.String)
	 */
	public boolean isMatch(ConnectionPath file, String opcode, String operands) {
		boolean match = false;
		// The file check runs first so that a BEGIN seen in an earlier file does not turn on
		// reporting in this one.
		this.checkSameFile(file);
		if (opcode != null && 
				(S_BEGIN_MACRO_NAME.compareToIgnoreCase(opcode) == 0 ||
				 S_PGMID_MACRO_NAME.compareToIgnoreCase(opcode) == 0)) {
			// The BEGIN or PGMID statement itself returns false. Only the flag is set, and it
			// stays set for the rest of the file.
			this.beginFound = true;
		}
		else if (this.beginFound && opcode != null) {
			// ENTER calls before the first BEGIN or PGMID are never reported. The test ignores
			// case, but the stored name is the uppercase table entry, so enter is reported as
			// ENTER.
			for (int i = 0; i < S_ENTER_MACRO_NAMES.length; i++) {
				if (S_ENTER_MACRO_NAMES[i].compareToIgnoreCase(opcode) == 0) {
					match = true;
					this.lastMatchedEnter = S_ENTER_MACRO_NAMES[i];
					break;
				}
			}
		}
		return match;
	}

	/**
	 * Method called to report a matched ENTER call.  The marker names the
	 * matched macro.
	 * <p>No fix is offered by this rule.</p>
	 * <p>&nbsp;</p>
	 * 
	 * @see com.ibm.tpf.ztpf.sourcescan.engine.asmparser.rulesapi.ITPFHLAsmMigrationParserRule#checkRule(com.ibm.tpf.connectionmgr.core.ConnectionPath, int, int, int, int, int, java.lang.String, java.lang.String, java.lang.String, java.lang.String[])
	 */
	public RuleScanResult checkRule(ConnectionPath file,
			int instructionPositionIndex, int startLineNumber, int startColumn,
			int endLineNumber, int endCol, String indent, String opcode,
			String operands, String[] originalLines) {
		RuleScanResult result;
		// The message names the macro from the latest isMatch call that returned true. checkRule
		// must therefore run for a statement before isMatch sees the next one. If nothing has
		// matched in this file, the argument is null.
		String errorMessage = NLS.bind(S_ERROR_MESSAGE,this.lastMatchedEnter);
		MarkerInformation marker = new MarkerInformation(file, this,
				new HLASMSourceFileRangeLocation(instructionPositionIndex,startLineNumber,
						startColumn,endLineNumber,endCol),errorMessage);
		result = new RuleScanResult(marker);
		return result;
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
		return S_RULE_DESCIPTION;
	}

	/* (non-Javadoc)
	 * @see com.ibm.tpf.sourcescan.engine.util.ScanRule#isDefinite()
	 */
	public boolean isDefinite() {
		return false;
	}

	/* (non-Javadoc)
	 * @see com.ibm.tpf.ztpf.sourcescan.engine.asmparser.rulesapi.ITPFHLAsmMigrationParserRule#isFixable()
	 */
	public boolean isFixable() {
		return false;
	}

}
