package com.ibm.tpf.ztpf.migration.sixtyfourbit.asm;

import com.ibm.tpf.connectionmgr.core.ConnectionPath;
import com.ibm.tpf.sourcescan.engine.util.MarkerInformation;
import com.ibm.tpf.sourcescan.engine.util.RuleScanResult;
import com.ibm.tpf.ztpf.sourcescan.engine.asmparser.HLASMSourceFileRangeLocation;
import com.ibm.tpf.ztpf.sourcescan.engine.asmparser.rulesapi.ITPFHLAsmMigrationParserRule;
import com.ibm.tpf.ztpf.sourcescan.results.api.InlineReplaceResolultion;
import com.ibm.tpf.ztpf.sourcescan.results.api.InlineReplaceResolutionInfo;

import java.util.Arrays;
import java.util.Comparator;

import org.eclipse.osgi.util.NLS;

/**
 * 64 bit conversion branch instruction rule
 * 
 */
public class ConvertBranchInstructions implements ITPFHLAsmMigrationParserRule
{
    private static final String S_RULE_ID = "CVTBRCa"; //$NON-NLS-1$
    private static final String S_RULE_DESCRIPTION = SixtyFourBitRulesResources.getString("ConvertBranchInstructions.ruleDescription"); //$NON-NLS-1$
    private static final String S_FIX_DESCRIPTION = SixtyFourBitRulesResources.getString("ConvertBranchInstructions.fixDescription"); //$NON-NLS-1$
    private static final Comparator BRANCH_COMPARATOR = new InstructionPairComparator();
    /**
     * Arrays.binarySearch needs this table sorted in the order BRANCH_COMPARATOR uses, and the
     * entries are kept in ascending order of the original opcode. A pair inserted out of place can
     * make a present opcode report no match. Several originals share a replacement; BAL and BAS
     * both become BRAS.
     */
    private static final InstructionPair[] BRANCH_INSTRUCTIONS = 
    {
        new InstructionPair("B",   "J"   ), //$NON-NLS-1$ //$NON-NLS-2$
        new InstructionPair("BAL", "BRAS"), //$NON-NLS-1$ //$NON-NLS-2$
        new InstructionPair("BAS", "BRAS"), //$NON-NLS-1$ //$NON-NLS-2$
        new InstructionPair("BC",  "BRC" ), //$NON-NLS-1$ //$NON-NLS-2$
        new InstructionPair("BE",  "JE"  ), //$NON-NLS-1$ //$NON-NLS-2$
        new InstructionPair("BH",  "JH"  ), //$NON-NLS-1$ //$NON-NLS-2$
        new InstructionPair("BL",  "JL"  ), //$NON-NLS-1$ //$NON-NLS-2$
        new InstructionPair("BM",  "JM"  ), //$NON-NLS-1$ //$NON-NLS-2$
        new InstructionPair("BNE", "JNE" ), //$NON-NLS-1$ //$NON-NLS-2$
        new InstructionPair("BNH", "JNH" ), //$NON-NLS-1$ //$NON-NLS-2$
        new InstructionPair("BNL", "JNL" ), //$NON-NLS-1$ //$NON-NLS-2$
        new InstructionPair("BNM", "JNM" ), //$NON-NLS-1$ //$NON-NLS-2$
        new InstructionPair("BNO", "JNO" ), //$NON-NLS-1$ //$NON-NLS-2$
        new InstructionPair("BNP", "JNP" ), //$NON-NLS-1$ //$NON-NLS-2$
        new InstructionPair("BNZ", "JNZ" ), //$NON-NLS-1$ //$NON-NLS-2$
        new InstructionPair("BO",  "JO"  ), //$NON-NLS-1$ //$NON-NLS-2$
        new InstructionPair("BP",  "JP"  ), //$NON-NLS-1$ //$NON-NLS-2$
        new InstructionPair("BZ",  "JZ"  ), //$NON-NLS-1$ //$NON-NLS-2$
    };

    /**
     * Return true if the instruction is a branch instruction.
     * 
     * @param file parent file
     * @param opcode opcode to check
     * @param operands instruction operands
     * @return true if instruction is a branch
     */
    public boolean isMatch(ConnectionPath file, String opcode,
            String operands)
    {
        boolean match = false;
        if (opcode != null)
        {
            // The opcode String itself is the search key. A negative index means it is not in the
            // table.
            int index = Arrays.binarySearch(BRANCH_INSTRUCTIONS, opcode, BRANCH_COMPARATOR);
            if (index >= 0)
            {
                match = true;
            }
        }

        return match;
    }

    /**
     * Check the branch instruction 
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
     * @return the scan result check result
     */
    public RuleScanResult checkRule(ConnectionPath file, int instructionPositionIndex, int startLineNumber, int startColumn, int endLineNumber, int endCol, String indent, String opcode,
            String operands, String[] originalLines)
    {
        MarkerInformation marker = null;
        InstructionPair match = null;
        HLASMSourceFileRangeLocation opcodeLocation = null;
        InlineReplaceResolutionInfo fixInfo = null;
        String fixDescription = null;
        // opcode is not null-checked here; null is screened out only in isMatch.
        int index = Arrays.binarySearch(BRANCH_INSTRUCTIONS, opcode, BRANCH_COMPARATOR);
        if (index >= 0)
        {
            match = BRANCH_INSTRUCTIONS[index];
            // The range covers just the opcode on the start line, inclusive at both ends. "BNE" at
            // column 10 covers 10 to 12, so the fix targets the mnemonic and leaves the operands
            // alone.
            opcodeLocation = new HLASMSourceFileRangeLocation(instructionPositionIndex, startLineNumber, startColumn, startLineNumber, startColumn + opcode.length() - 1);
            // {0} receives the original opcode and {1} its replacement.
            fixDescription = NLS.bind(S_FIX_DESCRIPTION, match.getOriginalInstruction(), match.getReplacementInstruction());
            fixInfo = new InlineReplaceResolutionInfo(fixDescription, match.getReplacementInstruction());
            
            // The fix is stored on the marker as a persistable string, together with the
            // resolution class name that handles it.
            marker = new MarkerInformation(file, this, opcodeLocation, S_RULE_DESCRIPTION, fixInfo.getPersistableString(), InlineReplaceResolultion.class.getName());
        }

        // With no match, the result wraps a null marker instead of the method returning null.
        return new RuleScanResult(marker);
    }

    //----------------------------------------------------------------------
    //
    //    Methods required by base interface
    //
    //----------------------------------------------------------------------

    public int getErrorType()
    {
        return 1;
    }

    @Override
    public String getID()
    {
        return S_RULE_ID;
    }

    public String getLanguageType()
    {
        return "HLASM"; //$NON-NLS-1$
    }

    @Override
    public String getRuleDescription()
    {
        return S_RULE_DESCRIPTION;
    }

    public boolean isDefinite()
    {
        return true;
    }

    public boolean isFixable()
    {
        return true;
    }

}
