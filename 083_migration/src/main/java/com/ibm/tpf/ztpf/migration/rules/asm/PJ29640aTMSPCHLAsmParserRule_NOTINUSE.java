package com.ibm.tpf.ztpf.migration.rules.asm;

import com.ibm.tpf.connectionmgr.core.ConnectionPath;
import com.ibm.tpf.sourcescan.engine.util.MarkerInformation;
import com.ibm.tpf.sourcescan.engine.util.RuleScanResult;
import com.ibm.tpf.ztpf.sourcescan.engine.asmparser.HLASMSourceFileRangeLocation;
import com.ibm.tpf.ztpf.sourcescan.engine.asmparser.rulesapi.ITPFHLAsmMigrationParserRule;

/**
 * This rule checks for TMSPC macros.
 * 
 * This is an information only rule; it offers no fix.
 *
 */
public class PJ29640aTMSPCHLAsmParserRule_NOTINUSE implements ITPFHLAsmMigrationParserRule {
	
    /**
     * The unique identifier for this rule.
     */
    private static final String S_RULE_ID                      = "PJ29640a"; //$NON-NLS-1$

    /**
     * Opcode involved
     */
    private static final String S_OPCODE                       = "TMSPC"; //$NON-NLS-1$

    /**
     * The description of this rule (dynamically determined
     * at class load time).
     */
    private static final String S_RULE_DESCRIPTION             = RulesResources.getString("PJ29640aHLAsmParserRule.description"); //$NON-NLS-1$
    
    /**
     * The error message given when the rule check fails.
     */
    private static final String S_ERROR_MESSAGE                = RulesResources.getString("PJ29640aHLAsmParserRule.messageText"); //$NON-NLS-1$

    /**
     * The fix description.
     */
    private static final String S_FIX_DESCRIPTION              = RulesResources.getString("PJ29640aHLAsmParserRule.solutionText"); //$NON-NLS-1$
    
    /**
     * MigrationYes solution
     */
    private PJ29640MigrationYesHLAsmParserRule migrationYesRule = new PJ29640MigrationYesHLAsmParserRule();
    	
	/**
	 * Information only: the marker carries just the message, with no fix data or resolution class.
	 */
	public RuleScanResult checkRule(ConnectionPath file, int instructionPositionIndex, int startLineNumber,
									int startColumn, int endLineNumber, int endCol, String indent,
									String opcode, String operands, String[] originalLines) {

		// Marks only the opcode on the first line. Example: startColumn 10 with TMSPC gives
		// columns 10 to 14.
		MarkerInformation marker =
			new MarkerInformation(file, this,
							 new HLASMSourceFileRangeLocation(instructionPositionIndex, startLineNumber, startColumn,
							 startLineNumber, startColumn + S_OPCODE.length() - 1), // vector location
							 S_ERROR_MESSAGE);

		RuleScanResult result = new RuleScanResult(marker);

		return result;
	}

	/**
	 * Returns the same ID as PJ29640aMigrationYesHLAsmParserRule.
	 */
	public String getID() {
		return S_RULE_ID;
	}

	public String getLanguageType() {
		return "HLASM"; //$NON-NLS-1$
	}

	public String getRuleDescription() {
		return S_RULE_DESCRIPTION;
	}

	
	public boolean isFixable(){
	    return false;
	}

	public boolean isMatch(ConnectionPath file, String opcode, String operands) {
		boolean match = false;

		// Any TMSPC matches whatever its operands, ignoring case.
		if(opcode != null && S_OPCODE.compareToIgnoreCase(opcode) == 0){
			match = true;
		}
		
		return match;
	}
	
    /**
     * Error type of this rule
     */
    public int getErrorType() {
        return 1;
    }


    /**
     * The result of this rule is definite
     */
    public boolean isDefinite() {
        return true;
    }

}
