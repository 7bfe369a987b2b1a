package com.ibm.tpf.ztpf.migration.rules.asm;

import com.ibm.tpf.connectionmgr.core.ConnectionPath;
import com.ibm.tpf.sourcescan.engine.util.MarkerInformation;
import com.ibm.tpf.sourcescan.engine.util.RuleScanResult;
import com.ibm.tpf.ztpf.sourcescan.engine.asmparser.rulesapi.ITPFHLAsmMigrationParserFileAdditionalInformationRule;
import com.ibm.tpf.ztpf.sourcescan.engine.asmparser.rulesapi.ITPFHLAsmMigrationParserRule;

/**
 * <p>HLASM parser rule that detects use of CSTKLBAS that is not matched by a prior set or retrieve of CSTKLBAS</p>
 */
public class PJ29640jCSTKOtherHlAsmParserRule implements ITPFHLAsmMigrationParserRule, ITPFHLAsmMigrationParserFileAdditionalInformationRule
{
	/**
	 * The rule id for problem string constant
	 */
	private static final String S_RULE_ID = "PJ29640j"; //$NON-NLS-1$

	/**
	 * The rule description
	 */
	private static final String S_RULE_DESCRIPTION = RulesResources.getString("PJ29640cstklbasObsoleteHLAsmParserRule.description"); //$NON-NLS-1$

	/**
	 * A descriptive message text for this problem
	 */
	private static final String S_ERROR_MESSAGE = RulesResources.getString("PJ29640cstklbasObsoleteHLAsmParserRule.errorMessage"); //$NON-NLS-1$
	
	/**
	 * The object used to determine whether the scope of the rule applies to the file
	 */
	private PreconditionBALWrittenCFunction precondition = new PreconditionBALWrittenCFunction();

	/**
	 * @see com.ibm.tpf.ztpf.sourcescan.engine.asmparser.rulesapi.ITPFHLAsmMigrationParserRule#isMatch(com.ibm.tpf.connectionmgr.core.ConnectionPath, java.lang.String, java.lang.String)
	 */
	public boolean isMatch(ConnectionPath file, String opcode, String operands) {
		boolean match = false;
		
		// The precondition is fed every statement, including ones that never mention CSTKLBAS, so
		// it sees the whole file.
		precondition.checkStatement(opcode, operands);
		// Null operands never match. The search is a case-insensitive substring test, so any
		// mention such as "cstklbas+4" is caught.
		if ((operands != null) &&
			(operands.toUpperCase().indexOf(PJ29640iCSTKRestoreHLAsmParserRule.S_CSTKLBAS) >= 0)) {
			// Outside a BAL-written C function, every CSTKLBAS use is flagged. Inside one, the
			// exact store and load forms are left to rules h and i. Changing their match helpers
			// therefore changes what this rule reports.
			if ((!precondition.isBALWrittenCFunction())  || // This just rejects using CSTKLBAS in this file (and all related assembly language files)
				((!PJ29640hCSTKSaveHLAsmParserRule.isMatchingStoreInstruction(opcode, operands)) && // These 2 checks exclude the store/retrieve instructions that other rules handle.
				 (!PJ29640iCSTKRestoreHLAsmParserRule.isMatchingLoadInstruction(opcode, operands)))) {
				match = true;
			}
		}
		return match;
	}
	
	/**
	 * @see com.ibm.tpf.ztpf.sourcescan.engine.asmparser.rulesapi.ITPFHLAsmMigrationParserRule#checkRule(com.ibm.tpf.connectionmgr.core.ConnectionPath, int, int, int, int, int, java.lang.String, java.lang.String, java.lang.String, java.lang.String[])
	 */
	public RuleScanResult checkRule(ConnectionPath file, 
									int instructionPositionIndex,
									int startLineNumber, 
									int startColumn, 
									int endLineNumber, 
									int endCol, 
									String indent,
									String opcode, 
									String operands, 
									String[] originalLines) {
        // The shared obsolete-word helper gets the original lines so it can place the marker on
        // the CSTKLBAS word itself.
        MarkerInformation marker = PJ29640gCE3OtherHlAsmParserRule.getObsoleteWordResult(PJ29640iCSTKRestoreHLAsmParserRule.S_CSTKLBAS, 
        																				 originalLines, 
        																				 file, 
        																				 instructionPositionIndex, 
        																				 startLineNumber, 
        																				 this, 
        																				 PJ29640jCSTKOtherHlAsmParserRule.S_ERROR_MESSAGE);
		return new RuleScanResult(marker);
	}

	/**
	 * @see com.ibm.tpf.ztpf.sourcescan.engine.asmparser.rulesapi.ITPFHLAsmMigrationParserRule#checkLabel(java.lang.String, int)
	 */
	public RuleScanResult checkLabel(String labelText, int lineNumber) {
		return null;
	}

	/**
	 * @see com.ibm.tpf.ztpf.sourcescan.engine.asmparser.rulesapi.ITPFHLAsmMigrationParserFileAdditionalInformationRule#fileParseCompleted()
	 */
	public RuleScanResult fileParseCompleted() {
		// This clears the precondition state so it does not carry into the next file.
		precondition.resetForNextFile();
		return null;
	}

	/**
	 * @see com.ibm.tpf.sourcescan.engine.util.IRule#getID()
	 */
	public String getID()
	{
		return S_RULE_ID;
	}

	/**
	 * @see com.ibm.tpf.sourcescan.engine.util.IRule#getRuleDescription()
	 */
	public String getRuleDescription()
	{
		return S_RULE_DESCRIPTION;
	}

	/**
	 * @see com.ibm.tpf.sourcescan.engine.util.IRule#getLanguageType()
	 */
	public String getLanguageType()
	{
		return "HLASM"; //$NON-NLS-1$
	}

	/**
	 * @see com.ibm.tpf.sourcescan.engine.util.IRule#isFixable()
	 */
	public boolean isFixable()
	{
		return false;
	}

	/**
	 * @see com.ibm.tpf.sourcescan.engine.util.IRule#getErrorType()
	 */
	public int getErrorType()
	{
		return 1;
	}

	/**
	 * @see com.ibm.tpf.sourcescan.engine.util.IRule#isDefinite()
	 */
	public boolean isDefinite()
	{
		return true;
	}
	

}
