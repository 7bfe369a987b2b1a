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
 * 64 bit conversion half word instruction replacement rule
 * 
 */
public class ConvertHalfWordInstructions implements ITPFHLAsmMigrationParserRule
{
    /**
     * Rule ID for this rule
     */
    public static final String S_RULE_ID = "CVTHLFa"; //$NON-NLS-1$

    /**
     * Rule description
     */
    private static final String S_RULE_DESCRIPTION = SixtyFourBitRulesResources.getString("ConvertHalfWordInstructions.ruleDescription"); //$NON-NLS-1$

    /**
     * Rule fix description pattern
     */
    private static final String S_FIX_DESCRIPTION = SixtyFourBitRulesResources.getString("ConvertHalfWordInstructions.fixDescription"); //$NON-NLS-1$

    /**
     * Comparator for the array that needs to be binary searched
     */
    private static InstructionPairComparator HALF_WORD_COMPARATOR = new InstructionPairComparator();

    /**
     * Mapping of 32 bit half word instructions to new 64 bit instructions.
     */
    private static final InstructionPair[] HALF_WORD_INSTRUCTIONS =
    {
        new HalfWordInstructionPair("A",   "AGHI", "AHI"), //$NON-NLS-1$  //$NON-NLS-2$
        new HalfWordInstructionPair("AH",  "AGHI", "AHI"), //$NON-NLS-1$  //$NON-NLS-2$
        new HalfWordInstructionPair("C",   "CGHI", "GCHI"), //$NON-NLS-1$ //$NON-NLS-2$
        new HalfWordInstructionPair("CH",  "CGHI", "CHI"), //$NON-NLS-1$  //$NON-NLS-2$
        new HalfWordInstructionPair("L",   "LGHI", "LHI"), //$NON-NLS-1$  //$NON-NLS-2$
        new HalfWordInstructionPair("LA",  "LGHI", "AGHI"), //$NON-NLS-1$ //$NON-NLS-2$
        new HalfWordInstructionPair("LH",  "LGHI", "LHI"), //$NON-NLS-1$  //$NON-NLS-2$
        new HalfWordInstructionPair("MH",  "MGHI", "MHI"), //$NON-NLS-1$  //$NON-NLS-2$
        new HalfWordInstructionPair("S",   "AGHI", "AHI"), //$NON-NLS-1$  //$NON-NLS-2$
        new HalfWordInstructionPair("SH",  "AGHI", "AHI"), //$NON-NLS-1$ //$NON-NLS-2$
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
        // Lookup depends on HALF_WORD_INSTRUCTIONS staying sorted in HALF_WORD_COMPARATOR's order.
        // The entries run A, AH, C, CH, L, LA, LH, MH, S, SH, and one entry out of place can make
        // a listed opcode report no match.
        boolean match = false;

        // If we have an opcode
        if (opcode != null)
        {
            // check if it can be found
            int index = Arrays.binarySearch(HALF_WORD_INSTRUCTIONS, opcode, HALF_WORD_COMPARATOR);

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
        int index = Arrays.binarySearch(HALF_WORD_INSTRUCTIONS, opcode, HALF_WORD_COMPARATOR);

        // If we found it, we need to create a marker
        if (index >= 0)
        {
            // Fix info element is used to create the marker's persistable string
            match = HALF_WORD_INSTRUCTIONS[index];
            // The inclusive range covers only the opcode on the start line. "LH" at column 10
            // covers 10 to 11, so operands are outside the marked text.
            opcodeLocation = new HLASMSourceFileRangeLocation(instructionPositionIndex, startLineNumber, startColumn, startLineNumber, startColumn + opcode.length() - 1);
            // {0} and {1} are filled from the pair's getOriginalInstruction and
            // getReplacementInstruction.
            fixDescription = NLS.bind(S_FIX_DESCRIPTION, match.getOriginalInstruction(), match.getReplacementInstruction());
            fixInfo = new InlineReplaceResolutionInfo(fixDescription, match.getReplacementInstruction());
            // The fix is carried on the marker as a persistable string, together with the
            // resolution class name that handles it.
            marker = new MarkerInformation(file, this, opcodeLocation, S_RULE_DESCRIPTION, fixInfo.getPersistableString(), InlineReplaceResolultion.class.getName());
        }

        // Marker may be null since we are only checking one instruction at a time.
        RuleScanResult result = new RuleScanResult(marker);
        // The result is still built when the opcode was not found, wrapping a null marker.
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
