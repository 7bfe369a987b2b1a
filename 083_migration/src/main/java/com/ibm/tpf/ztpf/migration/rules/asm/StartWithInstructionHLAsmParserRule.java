package com.ibm.tpf.ztpf.migration.rules.asm;

import com.ibm.tpf.connectionmgr.core.ConnectionPath;
import com.ibm.tpf.sourcescan.engine.util.MarkerInformation;
import com.ibm.tpf.sourcescan.engine.util.RuleScanResult;
import com.ibm.tpf.ztpf.sourcescan.engine.asmparser.HLASMSourceFileRangeLocation;
import com.ibm.tpf.ztpf.sourcescan.engine.asmparser.rulesapi.ITPFHLAsmMigrationParserFileAdditionalInformationRule;
import com.ibm.tpf.ztpf.sourcescan.engine.asmparser.rulesapi.ITPFHLAsmMigrationParserRule;
import com.ibm.tpf.ztpf.sourcescan.results.api.InsertAdditionalCodeResolution;
import com.ibm.tpf.ztpf.sourcescan.results.api.InsertAdditionalCodeResolutionInfo;

/**
 * Flags the first instruction of a file when it is not on the first line, offering
 * to insert a SPACE statement.
 */
public class StartWithInstructionHLAsmParserRule implements ITPFHLAsmMigrationParserRule, ITPFHLAsmMigrationParserFileAdditionalInformationRule {

    private static final String S_RULE_ID = "OTRSTRTa"; //$NON-NLS-1$
    private static final String S_RULE_DESCIPTION = RulesResources.getString("StartWithInstructionHLAsmParserRule.ruleDescription"); //$NON-NLS-1$
    private static final String S_ERROR_MESSAGE = RulesResources.getString("StartWithInstructionHLAsmParserRule.errorMessage"); //$NON-NLS-1$
    private static final String S_FIX_DESCIPTION = RulesResources.getString("StartWithInstructionHLAsmParserRule.fixDescription"); //$NON-NLS-1$
    /**
     * The leading blanks keep SPACE out of the name field, since a nonblank first column in
     * assembler source starts a label.
     */
    private static final String S_FIX_INSTRUCTION = "               SPACE"; //$NON-NLS-1$

	/**
	 * Set by the first isMatch call for a file and cleared only by fileParseCompleted. It starts
	 * false so the very first file is checked too.
	 */
	private boolean firstInstFound = false;

	/**
	 * @see com.ibm.tpf.ztpf.sourcescan.engine.asmparser.rulesapi.ITPFHLAsmMigrationParserRule#checkRule(com.ibm.tpf.connectionmgr.core.ConnectionPath,
     *      int, int, int, int, int, java.lang.String, java.lang.String, java.lang.String, java.lang.String[])
	 */
	public RuleScanResult checkRule(ConnectionPath file, int instructionPositionIndex, int startLineNumber,
			int startColumn, int endLineNumber, int endCol, String indent, String opcode, String operands, String originalLines[]) {

		MarkerInformation marker = null;
		if (startLineNumber != 1) {
			// The fix info pairs the fix description with the SPACE text and is stored in the
			// marker through getSaveInfo.
			InsertAdditionalCodeResolutionInfo fixInfo = new InsertAdditionalCodeResolutionInfo(0, S_FIX_DESCIPTION, S_FIX_INSTRUCTION);
			// The marker is tied to this instruction's position index, and
			// InsertAdditionalCodeResolution is named as the class that applies the fix.
			marker = new MarkerInformation(file, this, new HLASMSourceFileRangeLocation(instructionPositionIndex, 1), S_ERROR_MESSAGE, fixInfo.getSaveInfo(), InsertAdditionalCodeResolution.class.getName());
		}
		// A result is returned in both cases. A null marker inside it means nothing was flagged.
		return new RuleScanResult(marker);
	}

    /**
	 * @see com.ibm.tpf.ztpf.sourcescan.engine.asmparser.rulesapi.ITPFHLAsmMigrationParserFileAdditionalInformationRule#checkLabel(java.lang.String,
     *      int)
	 */
	public RuleScanResult checkLabel(String labelText, int lineNumber) {
		// Labels play no part in this rule, so no result is produced for them.
		return null;
	}

    /**
	 * @see com.ibm.tpf.ztpf.sourcescan.engine.asmparser.rulesapi.ITPFHLAsmMigrationParserFileAdditionalInformationRule#fileParseCompleted()
	 */
	public RuleScanResult fileParseCompleted() {
		// Clearing the flag lets the next file's first instruction match again.
		firstInstFound = false;
		return null;
	}

    /**
	 * @see com.ibm.tpf.ztpf.sourcescan.engine.asmparser.rulesapi.ITPFHLAsmMigrationParserRule#getID()
	 */
	public String getID() {
		return S_RULE_ID;
	}

    /**
	 * @see com.ibm.tpf.ztpf.sourcescan.engine.asmparser.rulesapi.ITPFHLAsmMigrationParserRule#getRuleDescription()
	 */
	public String getRuleDescription() {
		return S_RULE_DESCIPTION;
	}

    /**
	 * @see com.ibm.tpf.ztpf.sourcescan.engine.asmparser.rulesapi.ITPFHLAsmMigrationParserRule#getLanguageType()
	 */
	public String getLanguageType() {

        return "HLASM"; //$NON-NLS-1$
	}

    /**
	 * @see com.ibm.tpf.ztpf.sourcescan.engine.asmparser.rulesapi.ITPFHLAsmMigrationParserRule#isFixable()
	 */
	public boolean isFixable() {

        return true;
	}

    /**
	 * @see com.ibm.tpf.ztpf.sourcescan.engine.asmparser.rulesapi.ITPFHLAsmMigrationParserRule#isMatch(com.ibm.tpf.connectionmgr.core.ConnectionPath,
     *      java.lang.String, java.lang.String)
	 */
	public boolean isMatch(ConnectionPath file, String opcode, String operands) {

		boolean match = false;
		// For a file, the first call returns true and sets the flag. Every later call returns
		// false until the flag is reset.
		if (!firstInstFound) {
			firstInstFound = true;
			match = true;
		}
		return match;
	}

    /**
	 * @see com.ibm.tpf.ztpf.sourcescan.engine.asmparser.rulesapi.ITPFHLAsmMigrationParserRule#getErrorType()
	 */
	public int getErrorType() {

        return 1;
	}

    /**
	 * @see com.ibm.tpf.ztpf.sourcescan.engine.asmparser.rulesapi.ITPFHLAsmMigrationParserRule#isDefinite()
	 */
	public boolean isDefinite() {

        return true;
	}
}
