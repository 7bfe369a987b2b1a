package com.ibm.tpf.ztpf.migration.sixtyfourbit.asm;

import com.ibm.tpf.connectionmgr.core.ConnectionPath;
import com.ibm.tpf.sourcescan.engine.util.MarkerInformation;
import com.ibm.tpf.sourcescan.engine.util.RuleScanResult;
import com.ibm.tpf.ztpf.sourcescan.engine.asmparser.HLASMSourceFileRangeLocation;
import com.ibm.tpf.ztpf.sourcescan.engine.asmparser.rulesapi.ITPFHLAsmMigrationParserRule;

/**
 * This rule does not apply any fixes to the source.  Instead it highlights instances
 * of the LM and STM instructions for the programmer to examine the working source files and determine
 * if a fix is required.
 */
public class ExamineLMandSTMInstructions implements ITPFHLAsmMigrationParserRule
{
    /**
     * Identifier returned by getID for the markers of this rule.
     */
    private static final String S_RULE_ID = "LMSTMRa";

    /**
     * The description string
     */
    private static final String S_RULE_DESCRIPTION = SixtyFourBitRulesResources.getString(
            "ExamineLMandSTMInstructions.ruleDescription");
    
    private static final String LM_INSTRUCTION = "LM";
    private static final String STM_INSTRUCTION = "STM";
    
    
    
    /**
     * {@inheritDoc} 
     * <p>
     * Implements a check for the instructions that this rule
     * can deal with.<br />
     * The opcode is checked against a String of valid mnemonics.<br />
     * If a valid opcode is detected then this rule applies.  Otherwise it does not.
     * </p>
     */
    public boolean isMatch(ConnectionPath file, String opcode, String operands) {
        boolean match = false;
        
        // Only an exact, case-insensitive LM or STM matches; LMG or STMH do not. The opcode must
        // be non-null here because it is the receiver of the comparison.
        if (opcode.compareToIgnoreCase(ExamineLMandSTMInstructions.LM_INSTRUCTION) == 0
            ||
            opcode.compareToIgnoreCase(ExamineLMandSTMInstructions.STM_INSTRUCTION) == 0) {
            match = true;
        }
        
        return match;
    }
    
    /**
     * Flags the LM or STM opcode for the programmer to examine.
     */
    public RuleScanResult checkRule(
        ConnectionPath file,
        int instructionPositionIndex,
        int startLineNumber,
        int startColumn,
        int endLineNumber,
        int endColumn,
        String indent,
        String opcode,
        String operands,
        String[] originalLines) {
        
        MarkerInformation marker = null;
        
        // No opcode check is made here, so any opcode passed in is marked; the end column is
        // inclusive, e.g. STM at column 10 spans 10 to 12.
        HLASMSourceFileRangeLocation opcodeLocation = new HLASMSourceFileRangeLocation(
                instructionPositionIndex,
                startLineNumber,
                startColumn,
                startLineNumber,
                startColumn + opcode.length() - 1);

        // This marker has no fix info, consistent with isFixable returning false.
        marker = new MarkerInformation(
                file,
                this,
                opcodeLocation,
                S_RULE_DESCRIPTION);

        RuleScanResult result = new RuleScanResult(marker);
        
        return result;     
    }

    /**
     *  {@inheritDoc}
     */
    @Override
    public String getID() {
        return S_RULE_ID;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public String getRuleDescription() {
        return S_RULE_DESCRIPTION;
    }

    /**
     * {@inheritDoc}
     */
    public String getLanguageType() {
        return "HLASM";
    }

    /**
     * {@inheritDoc}
     */
    public boolean isFixable() {
        return false;
    }

   /**
    * {@inheritDoc}
    */
    public int getErrorType() {
        return 1;
    }

    /**
     * {@inheritDoc}
     */
    public boolean isDefinite() {
        // Not definite: each flagged LM or STM still needs a person to decide whether it must
        // change.
        return false;
    }

}
