package com.ibm.tpf.ztpf.migration.rules.asm;

import com.ibm.tpf.connectionmgr.core.ConnectionPath;
import com.ibm.tpf.sourcescan.engine.util.MarkerInformation;
import com.ibm.tpf.sourcescan.engine.util.RuleScanResult;
import com.ibm.tpf.ztpf.sourcescan.engine.asmparser.HLASMSourceFileRangeLocation;
import com.ibm.tpf.ztpf.sourcescan.engine.asmparser.rulesapi.ITPFHLAsmMigrationParserFileAdditionalInformationRule;
import com.ibm.tpf.ztpf.sourcescan.engine.asmparser.rulesapi.ITPFHLAsmMigrationParserRule;
import com.ibm.tpf.ztpf.sourcescan.results.api.InlineReplaceResolultion;
import com.ibm.tpf.ztpf.sourcescan.results.api.InlineReplaceResolutionInfo;

/**
 * PJ29640l Restore of program base for CSTK without a preceding save HLASM Parser Rule
 */
public class PJ29640lSaveProgramBaseHLAsmParserRule implements ITPFHLAsmMigrationParserRule, ITPFHLAsmMigrationParserFileAdditionalInformationRule
{
	/**
	 * The rule id for problem string constant
	 */
	private static final String S_RULE_ID = "PJ29640l"; //$NON-NLS-1$

	/**
	 * The rule description
	 */
	private static final String S_RULE_DESCRIPTION = RulesResources.getString("PJ29640SaveProgramBaseHLAsmParserRule.ruleDescription"); //$NON-NLS-1$

	/**
	 * A descriptive message text for this problem
	 */
	private static final String S_ERROR_MESSAGE = RulesResources.getString("PJ29640SaveProgramBaseHLAsmParserRule.errorMessage"); //$NON-NLS-1$

	/**
	 * The description of how to fix this problem
	 */
	private static final String S_FIX_DESCRIPTION = RulesResources.getString("PJ29640SaveProgramBaseHLAsmParserRule.fixDescription"); //$NON-NLS-1$
	
    /**
     * The name of the TPF C Function Base Store/Restore Medium Macro (PBASC)
     */
    private static final String S_REPLACE_MACRO_NAME = "PBASC"; //$NON-NLS-1$

    /**
     * The parameters to replace on the PBASC medium macro
     */
    private static final String S_REPLACE_PARAMETERS = "SAVER8=NO"; //$NON-NLS-1$	
    
	/**
	 * The object used to determine whether the scope of the rule applies to the file
	 */
	private PreconditionBALWrittenCFunction precondition = new PreconditionBALWrittenCFunction();
	
	/**
	 * Flag to track whether the last statement we saw is the store instruction generated for the TPF C utilities
	 */
	private boolean lastStatementWasStore = false;
	
	/**
	 * @see com.ibm.tpf.ztpf.sourcescan.engine.asmparser.rulesapi.ITPFHLAsmMigrationParserRule#isMatch(com.ibm.tpf.connectionmgr.core.ConnectionPath, java.lang.String, java.lang.String)
	 */
	public boolean isMatch(ConnectionPath file, String opcode, String operands) {
		boolean match = false;

		precondition.checkStatement(opcode, operands);
		if (precondition.isBALWrittenCFunction()) {
			// A restore is flagged unless the statement just before it, among statements seen
			// inside a BAL-written C function, was the store.
			if (PJ29640hCSTKSaveHLAsmParserRule.isMatchingLoadInstruction(opcode, operands) && !lastStatementWasStore) {
				match = true;
			} else { // remember whether this statement is the store instruction
				// The flag is updated only when no restore is flagged. After a store followed by a
				// load, the flag becomes false, so a second load is flagged.
				lastStatementWasStore = PJ29640hCSTKSaveHLAsmParserRule.isMatchingStoreInstruction(opcode, operands);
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
        // This gives "PBASC  SAVER8=NO": the macro name, two spaces, then the keyword.
        String replacementText = S_REPLACE_MACRO_NAME + "  " + S_REPLACE_PARAMETERS; //$NON-NLS-1$
        InlineReplaceResolutionInfo fixInfo = new InlineReplaceResolutionInfo(S_FIX_DESCRIPTION, replacementText);
        MarkerInformation marker = new MarkerInformation(file, 
        												 this, 
        												 new HLASMSourceFileRangeLocation(instructionPositionIndex, 
        														 				          startLineNumber, 
        														 				          startColumn, 
        														 				          endLineNumber, 
        														 				          endCol), 
        												 S_ERROR_MESSAGE, 
        												 fixInfo.getPersistableString(),
        												 InlineReplaceResolultion.class.getName());
        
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
		return true;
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
