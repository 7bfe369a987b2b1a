package com.ibm.tpf.ztpf.migration.rules.asm;

import com.ibm.tpf.connectionmgr.core.ConnectionPath;
import com.ibm.tpf.sourcescan.engine.util.MarkerInformation;
import com.ibm.tpf.sourcescan.engine.util.RuleScanResult;
import com.ibm.tpf.ztpf.sourcescan.engine.asmparser.HLASMSourceFileRangeLocation;
import com.ibm.tpf.ztpf.sourcescan.engine.asmparser.rulesapi.ITPFHLAsmMigrationParserRule;

import org.eclipse.osgi.util.NLS;

/**
 * The rule, called PJ29218cHLAsmParserRule, is for scanning for any mention
 * of a register save area field, unless the statement is handled by
 * PJ29218dHLAsmParserRule or PJ29969SREGSCHLAsmParserRule.
 *
 * No resolution generator is specified for this rule.
 *
 */
public class PJ29218cHLAsmParserRule implements ITPFHLAsmMigrationParserRule
{

    private static final String S_MESSAGE_TEXT      	= RulesResources.getString("PJ29218cHLAsmParserRule.messageText"); //$NON-NLS-1$

    private static final String S_DESCRIPTION       	= RulesResources.getString("PJ29218cHLAsmParserRule.description"); //$NON-NLS-1$

    private static final String S_RULE_ID 				= "PJ29218c"; //$NON-NLS-1$

    /**
     * Array order decides the result. getSaveRegisterIndex reports the first name in this list
     * found anywhere in the text, not the leftmost one. For "CE1S00,CE1SVR" it reports CE1SVR at
     * index 7. Matching is by substring, so longer names that contain one of these also match.
     */
    protected static final String[] S_REGISTER_SAVE_AREA_NAMES = new String[]
                                                                            {
        "CE1SVR", //$NON-NLS-1$
        "CE1S00", //$NON-NLS-1$
        "CE1S01", //$NON-NLS-1$
        "CE1S02", //$NON-NLS-1$
        "CE1S03", //$NON-NLS-1$
        "CE1S04", //$NON-NLS-1$
        "CE1S05", //$NON-NLS-1$
        "CE1S06", //$NON-NLS-1$
        "CE1S07", //$NON-NLS-1$
        "CE1S14", //$NON-NLS-1$
        "CE1RDA", //$NON-NLS-1$

        "CE1S15", //$NON-NLS-1$
        "CE1RDB", //$NON-NLS-1$

        "CE1SV1", //$NON-NLS-1$
        "CE1SVA", //$NON-NLS-1$
        "CE1SVB", //$NON-NLS-1$
        "CE1SVC", //$NON-NLS-1$
        "CE1SVD", //$NON-NLS-1$
        "CE1SVE", //$NON-NLS-1$
        "CE1SVF", //$NON-NLS-1$
};

      // these will be initialized later
    private PJ29218dHLAsmParserRule LMRule;
    /**
     * Both delegates are created on first use and serve only to exclude statements that they flag
     * themselves.
     */
    private PJ29969SREGSCHLAsmParserRule STMRule;

    /**
     * A null operands string yields the default, unmatched MatchPair. The text is uppercased so
     * case is ignored, and the index is the 0-based position within that string.
     */
    protected static MatchPair getSaveRegisterIndex(String operands)
    {
        MatchPair matchPair = new MatchPair();

        if (operands != null)
        {
            // compare without regard to case
            String sUpper = operands.toUpperCase();

            for (int x = 0; x < S_REGISTER_SAVE_AREA_NAMES.length; x++)
            {
                int index = sUpper.indexOf(S_REGISTER_SAVE_AREA_NAMES[x]);

                if (index >= 0)
                {

                    // return the first one found in the string
                    matchPair = new MatchPair(index, S_REGISTER_SAVE_AREA_NAMES[x]);

                    // found first one; quit
                    break;
                }
            }
        }

        return matchPair;
    }

    /**
     * @see com.ibm.tpf.ztpf.sourcescan.engine.asmparser.rulesapi.ITPFHLAsmMigrationParserRule#checkRule(
     *				com.ibm.tpf.connectionmgr.core.ConnectionPath,
     *				int, int, int, int, int, String, String, String, String[])
     */
    public RuleScanResult checkRule(ConnectionPath file, int instructionPosition, int startLineNumber,
                                    int startColumn,int endLineNumber, int endCol, String indent, String ignoreOpcode,
                                    String operands, String[] originalLines)
    {
        // The full original lines are searched, not only the operands, so the reported name can
        // come from any text on those lines.
        MarkerInformation mi = null;

        // make sure we incrementing lines, not characters, when going through this
        // for loop after the first iteration because originalLines contains
        // lines across several source lines
        int actualStartLine = -1;
        // These stay -1 when no line matches, but in that case no marker is built.
        int actualStartColumn = -1;

        MatchPair sr = null;

        for (int x = 0; x < originalLines.length; x++)
        {
            sr = getSaveRegisterIndex(originalLines[x]);

            // Only the first matching line is used. Its line number is startLineNumber plus the
            // loop index, because each entry of originalLines is one source line.
            if (sr.isMatched())
            {
                actualStartColumn = sr.getStartColumn();

                // x is the increment for the lines
                actualStartLine = startLineNumber + x;
                break;
            }
        }

        // sr is null only when originalLines is empty. Then, or when no line matches, mi stays
        // null and the result wraps a null marker.
        if (sr != null)
        {
            if (sr.isMatched())
            {
                // The end column is inclusive: start + length - 1. CE1SVR found at index 7 spans
                // columns 7 to 12. NLS.bind places the matched name into the message.
                mi = new MarkerInformation(file,
                                           this,
                                           new HLASMSourceFileRangeLocation(instructionPosition,
                                                                           actualStartLine,
                                                                           actualStartColumn,
                                                                           actualStartLine,
                                                                           actualStartColumn + sr.getSaveRegister().length() - 1),
                                           NLS.bind(S_MESSAGE_TEXT, sr.getSaveRegister()));
            }
        }

        RuleScanResult result = new RuleScanResult(mi);

        return result;
    }

   /**
    * Method getID
    *
    * @return String
    */
    public String getID()
    {
        return S_RULE_ID;
    }

    /**
     * Method getRuleDescription
     *
     * @return String
     */
    public String getRuleDescription()
    {
        return S_DESCRIPTION;
    }

      public String getLanguageType()
    {
        return "HLASM"; //$NON-NLS-1$
    }

    /**
     * Method isFixable
     *
     * @return boolean
     */
    public boolean isFixable()
    {
        return false;
    }

    private PJ29218dHLAsmParserRule getLMRule()
    {
        if (LMRule == null)
        {
            LMRule = new PJ29218dHLAsmParserRule();
        }

        return LMRule;
    }

    private PJ29969SREGSCHLAsmParserRule getSTMRule()
    {
        if (STMRule == null)
        {
            STMRule = new PJ29969SREGSCHLAsmParserRule();
        }

        return STMRule;
    }

    /**
     * @see com.ibm.tpf.ztpf.sourcescan.engine.asmparser.rulesapi.ITPFHLAsmMigrationParserRule#isMatch(
     *				com.ibm.tpf.connectionmgr.core.ConnectionPath,
     *				String, String)
     */
    public boolean isMatch(ConnectionPath file, String opcode, String operands)
    {
        boolean match = false;

        // The order is LM rule, then STM rule, then the save-area scan. Each later check runs only
        // if the earlier ones did not match, so the STM rule's isMatch is not called for
        // statements the LM rule matched.
        if (!getLMRule().isMatch(file, opcode, operands))
        {
            if (!getSTMRule().isMatch(file, opcode, operands))
            {
                if (
                		getSaveRegisterIndex(operands).isMatched()
                   )
                {
                    match = true;
                }
            }
        }

        return match;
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
