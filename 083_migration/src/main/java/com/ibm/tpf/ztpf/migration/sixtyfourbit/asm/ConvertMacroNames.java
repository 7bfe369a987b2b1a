package com.ibm.tpf.ztpf.migration.sixtyfourbit.asm;

import com.ibm.tpf.connectionmgr.core.ConnectionPath;
import com.ibm.tpf.sourcescan.engine.util.MarkerInformation;
import com.ibm.tpf.sourcescan.engine.util.RuleScanResult;
import com.ibm.tpf.ztpf.sourcescan.engine.asmparser.HLASMSourceFileRangeLocation;
import com.ibm.tpf.ztpf.sourcescan.engine.asmparser.rulesapi.ITPFHLAsmMigrationParserRule;
import com.ibm.tpf.ztpf.sourcescan.results.api.InlineReplaceResolultion;
import com.ibm.tpf.ztpf.sourcescan.results.api.InlineReplaceResolutionInfo;

import java.util.Arrays;

import org.eclipse.osgi.util.NLS;

/**
 * 64 bit conversion macro name replacement rule
 * 
 */
public class ConvertMacroNames implements ITPFHLAsmMigrationParserRule
{
    /**
     * Rule ID for this rule
     */
    public static final String S_RULE_ID = "CVTMACa"; //$NON-NLS-1$

    /**
     * Rule description
     */
    private static final String S_RULE_DESCRIPTION = SixtyFourBitRulesResources.getString("ConvertMacroNames.ruleDescription"); //$NON-NLS-1$

    /**
     * Rule fix description pattern
     */
    private static final String S_FIX_DESCRIPTION = SixtyFourBitRulesResources.getString("ConvertMacroNames.fixDescription"); //$NON-NLS-1$

    /**
     * Comparator for the array that needs to be binary searched
     */
    private static final InstructionPairComparator MACRO_COMPARATOR = new InstructionPairComparator();

    /**
     * Mapping of 32 bit macro names to corresponding 64 bit macro names
     */
    public static final InstructionPair[] MACRO_NAMES =
    {
        new InstructionPair("$ADPC", "ADPC"), //$NON-NLS-1$  //$NON-NLS-2$
        new InstructionPair("$CCWBC", "CCWBC"), //$NON-NLS-1$  //$NON-NLS-2$
        new InstructionPair("$CCWTC", "CCWTC"), //$NON-NLS-1$  //$NON-NLS-2$
        new InstructionPair("$CPUC", "CPUC"), //$NON-NLS-1$  //$NON-NLS-2$
        new InstructionPair("$CRISC", "CRISC"), //$NON-NLS-1$  //$NON-NLS-2$
        new InstructionPair("$DCOLC", "DCOLC"), //$NON-NLS-1$  //$NON-NLS-2$
        new InstructionPair("$FINDC", "FINDC"), //$NON-NLS-1$  //$NON-NLS-2$
        new InstructionPair("$FORKC", "FORKC"), //$NON-NLS-1$  //$NON-NLS-2$
        new InstructionPair("$GCFBC", "GCFBC"), //$NON-NLS-1$  //$NON-NLS-2$
        new InstructionPair("$GETRC", "GETRC"), //$NON-NLS-1$  //$NON-NLS-2$
        new InstructionPair("$GEVAC", "GEVAC"), //$NON-NLS-1$  //$NON-NLS-2$
        new InstructionPair("$GIOBC", "GIOBC"), //$NON-NLS-1$  //$NON-NLS-2$
        new InstructionPair("$GSVAC", "GSVAC"), //$NON-NLS-1$  //$NON-NLS-2$
        new InstructionPair("$LCKRC", "LCKRC"), //$NON-NLS-1$  //$NON-NLS-2$
        new InstructionPair("$LOCKC", "LOCKC"), //$NON-NLS-1$  //$NON-NLS-2$
        new InstructionPair("$MASKC", "MASKC"), //$NON-NLS-1$  //$NON-NLS-2$
        new InstructionPair("$MOVEC", "MOVEC"), //$NON-NLS-1$  //$NON-NLS-2$
        new InstructionPair("$RCFBC", "RCFBC"), //$NON-NLS-1$  //$NON-NLS-2$
        new InstructionPair("$RECVC", "RECVC"), //$NON-NLS-1$  //$NON-NLS-2$
        new InstructionPair("$RELBC", "RELBC"), //$NON-NLS-1$  //$NON-NLS-2$
        new InstructionPair("$RELRC", "RELRC"), //$NON-NLS-1$  //$NON-NLS-2$
        new InstructionPair("$RETRC", "RETRC"), //$NON-NLS-1$  //$NON-NLS-2$
        new InstructionPair("$RIOBC", "RIOBC"), //$NON-NLS-1$  //$NON-NLS-2$
        new InstructionPair("$RSWBC", "RSWBC"), //$NON-NLS-1$  //$NON-NLS-2$
        new InstructionPair("$SWSPC", "SWSPC"), //$NON-NLS-1$  //$NON-NLS-2$
        new InstructionPair("$TCPLC", "TCPLC"), //$NON-NLS-1$  //$NON-NLS-2$
        new InstructionPair("$ULKRC", "ULKRC"), //$NON-NLS-1$  //$NON-NLS-2$
        new InstructionPair("$UNLKC", "UNLKC"), //$NON-NLS-1$  //$NON-NLS-2$
    };

    /**
     * Check if an instruction is a potential correct candidate for this rule
     * 
     * @param file parent file
     * @param opcode opcode to check
     * @param operands instruction operands
     * @return true if the instruction is a candidate for this rule
     */
    public boolean isMatch(ConnectionPath file, String opcode,
            String operands)
    {
        // Lookup depends on MACRO_NAMES staying sorted in MACRO_COMPARATOR's order. Every entry
        // maps "$NAME" to "NAME", and all share the leading '$', so the order is set by the rest
        // of the name. The array is public, so code elsewhere sees and relies on this same order.
        boolean match = false;

        // If we have an opcode
        if (opcode != null)
        {
            // check if it can be found
            int index = Arrays.binarySearch(MACRO_NAMES, opcode, MACRO_COMPARATOR);

            // if it can be found, we have a match
            if (index >= 0)
            {
                match = true;
            }
        }

        return match;
    }

    /**
     * Scan the instruction for the rule
     * 
     * @param file the parent file
     * @param instructionPositionIndex character offset in the file
     * @param startLineNumber line number the instruction starts on
     * @param startColumn column the instruction starts in
     * @param endLineNumber line number the instruction ends on
     * @param endCol column the instruction ends in
     * @param indent the indent between the start of the line and the instruction
     * @param opcode instruction opcode
     * @param operands the instruction operands
     * @param originalLines the full text lines for the instruction
     * @return the scan result
     */
    public RuleScanResult checkRule(ConnectionPath file, int instructionPositionIndex, int startLineNumber, int startColumn, int endLineNumber, int endCol, String indent, String opcode,
            String operands, String[] originalLines)
    {
        // opcode is not null-checked here; null is screened out only in isMatch.
        MarkerInformation marker = null;
        InstructionPair match = null;
        HLASMSourceFileRangeLocation opcodeLocation = null;
        InlineReplaceResolutionInfo fixInfo = null;
        String fixDescription = null;

        // Try to find the instruction if it is a match
        int index = Arrays.binarySearch(MACRO_NAMES, opcode, MACRO_COMPARATOR);

        // If we found it, we need to create a marker
        if (index >= 0)
        {
            // Fix info element is used to create the marker's persistable string
            match = MACRO_NAMES[index];
            // The inclusive range covers just the macro name on the start line. "$LOCKC" at column
            // 10 covers 10 to 15, six characters, while its replacement "LOCKC" has five.
            opcodeLocation = new HLASMSourceFileRangeLocation(instructionPositionIndex, startLineNumber, startColumn, startLineNumber, startColumn + opcode.length() - 1);
            // {0} receives the "$" name and {1} the name without it.
            fixDescription = NLS.bind(S_FIX_DESCRIPTION, match.getOriginalInstruction(), match.getReplacementInstruction());
            fixInfo = new InlineReplaceResolutionInfo(fixDescription, match.getReplacementInstruction());
            // The fix is stored on the marker as a persistable string, together with the
            // resolution class name that handles it.
            marker = new MarkerInformation(file, this, opcodeLocation, S_RULE_DESCRIPTION, fixInfo.getPersistableString(), InlineReplaceResolultion.class.getName());
        }

        // Marker may be null since we are only checking one instruction at a time.
        RuleScanResult result = new RuleScanResult(marker);
        // With no match, the result wraps a null marker instead of the method returning null.
        return result;
    }

    //----------------------------------------------------------------------
    //
    //    Methods required by base interface
    //
    //----------------------------------------------------------------------

    @Override
    public String getID()
    {
        return S_RULE_ID;
    }

    @Override
    public String getRuleDescription()
    {
        return S_RULE_DESCRIPTION;
    }

    public String getLanguageType()
    {
        return "HLASM"; //$NON-NLS-1$
    }

    public boolean isFixable()
    {
        return true;
    }

    public int getErrorType()
    {
        return 1;
    }

    public boolean isDefinite()
    {
        return true;
    }
}
