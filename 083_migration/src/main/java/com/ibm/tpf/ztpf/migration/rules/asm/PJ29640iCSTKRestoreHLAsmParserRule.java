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
 * PJ29640i Required restore of program base for CSTK HLASM Parser Rule
 */
public class PJ29640iCSTKRestoreHLAsmParserRule implements ITPFHLAsmMigrationParserRule, ITPFHLAsmMigrationParserFileAdditionalInformationRule
{
	/**
	 * The rule id for problem string constant
	 */
	private static final String S_RULE_ID = "PJ29640i"; //$NON-NLS-1$

	/**
	 * The rule description
	 */
	private static final String S_RULE_DESCRIPTION = RulesResources.getString("PJ29640restoreProgramBaseHLAsmParserRule.description"); //$NON-NLS-1$

	/**
	 * A descriptive message text for this problem
	 */
	private static final String S_ERROR_MESSAGE = RulesResources.getString("PJ29640restoreProgramBaseHLAsmParserRule.messageText"); //$NON-NLS-1$

	/**
	 * The description of how to fix this problem
	 */
	private static final String S_FIX_DESCRIPTION = RulesResources.getString("PJ29640restoreProgramBaseHLAsmParserRule.solutionText"); //$NON-NLS-1$

	/**
	 * The opcode for a load instruction
	 */
	private static final String S_LOAD_OPCODE = "L"; //$NON-NLS-1$
	
	/**
	 * The register loaded by the restore instruction
	 */
	private static final String S_FIRST_REGISTER = "R8"; //$NON-NLS-1$
	
	/**
	 * The field the program base is restored from
	 */
	public static final String S_CSTKLBAS = "CSTKLBAS"; //$NON-NLS-1$
	
    /**
     * The name of the TPF C Function Base Store/Restore Medium Macro (PBASC)
     */
    private static final String S_REPLACE_MACRO_NAME = "PBASC"; //$NON-NLS-1$

    /**
     * The parameters to replace on the PBASC medium macro
     */
    private static final String S_REPLACE_PARAMETERS = "RESTORER8=YES"; //$NON-NLS-1$	
    
	/**
	 * The object used to determine whether the scope of the rule applies to the file
	 */
	private PreconditionBALWrittenCFunction precondition = new PreconditionBALWrittenCFunction();

	/**
	 * @see com.ibm.tpf.ztpf.sourcescan.engine.asmparser.rulesapi.ITPFHLAsmMigrationParserRule#isMatch(com.ibm.tpf.connectionmgr.core.ConnectionPath, java.lang.String, java.lang.String)
	 */
	public boolean isMatch(ConnectionPath file, String opcode, String operands) {
		// The precondition is fed every statement before any test, so its state follows the whole
		// file even when this statement cannot match.
		boolean match = false;
		
		precondition.checkStatement(opcode, operands);
		if (precondition.isBALWrittenCFunction()) {
			if (isMatchingLoadInstruction(opcode, operands)) {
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
        // The replacement text is the macro name, two spaces, then the keyword, giving "PBASC
        // RESTORER8=YES".
        String replacementText = S_REPLACE_MACRO_NAME + "  " + S_REPLACE_PARAMETERS; //$NON-NLS-1$
        InlineReplaceResolutionInfo fixInfo = new InlineReplaceResolutionInfo(S_FIX_DESCRIPTION, replacementText);
        // The fix text and the resolution class name go into the marker so the inline replacement
        // can be applied later from the stored marker alone.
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
		// The precondition keeps state across statements; it is cleared here so the next file is
		// judged only on its own statements.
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
	
	/**
	 * True if the instruction is a valid load instruction for restoring it
	 * @param opcode
	 * @param operands
	 * @return true if the instruction loads S_FIRST_REGISTER from S_CSTKLBAS, false otherwise
	 */
	public static boolean isMatchingLoadInstruction(String opcode, String operands) {
        boolean match = false;
        // The opcode comparison ignores case, so "l" matches as well as "L".
        if (S_LOAD_OPCODE.compareToIgnoreCase(opcode) == 0) {
        	// verify the first operand matches the S_FIRST_REGISTER
        	String[] separaratedOperands = TPFHLAsmMigrationParser.separateOperands(operands);
        	// At least two operands are required. The first must resolve to the same register
        	// number as R8 through the register equates, so an equated name for that register also
        	// counts. The second is uppercased and tested only as a prefix, so "cstklbas" and
        	// forms with text after CSTKLBAS match.
        	if ((separaratedOperands.length >= 2) &&
        		(RegisterEquatesUtility.isEquivalentToRegister(
        				RegisterEquatesUtility.getEquivalentRegisterNumber(S_FIRST_REGISTER),
        				separaratedOperands[0])) && 
        		(separaratedOperands[1].toUpperCase().startsWith(S_CSTKLBAS))) {
        		match = true;
        	}
        } 
        return match;
	}
	


}
