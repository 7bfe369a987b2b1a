/*
 * Flags the load instruction L whose second operand is CE1SVP and offers an inline replacement
 * with the LBASEC macro using the same target register. isMatch feeds every statement to a
 * PreconditionBALWrittenCFunction instance before testing it, and only matches while that
 * precondition reports the scan is outside a BAL-written C function. checkRule then builds the
 * marker and the replacement text through getRepairedCode, and fileParseCompleted resets the
 * precondition so one instance can scan file after file.
 */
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

public class PJ29218bHLAsmParserRule implements ITPFHLAsmMigrationParserRule,ITPFHLAsmMigrationParserFileAdditionalInformationRule
{
    private static final String S_OPCODE     			= "L"; //$NON-NLS-1$

    private static final String S_OPERAND    			= "CE1SVP"; //$NON-NLS-1$

    private static final String S_MESSAGETEXT   		= RulesResources.getString("PJ29218bHLAsmParserRule.errorText"); //$NON-NLS-1$

    private static final String S_REPLACEMENT      		= RulesResources.getString("PJ29218bHLAsmParserRule.solutionText"); //$NON-NLS-1$

    public static final String S_LBASEC_REPLACEMENT_MACRO_NAME = "LBASEC"; //$NON-NLS-1$

    private static final String S_REPLACEMENT_REGISTER_KEYWORD = "REG="; //$NON-NLS-1$

    public static final String S_PROBLEM_ID = "PJ29218b"; //$NON-NLS-1$

    public static final String S_RULE_DESCRIPTION = RulesResources.getString("PJ29218bHLAsmParserRule.description"); //$NON-NLS-1$

    /**
     * Holds state across the statements of one file; isMatch feeds it and fileParseCompleted
     * clears it, so both must keep being called for its answer to be right.
     */
    private PreconditionBALWrittenCFunction precondition = new PreconditionBALWrittenCFunction();

    public PJ29218bHLAsmParserRule()
    {
    }

   /**
    * @see com.ibm.tpf.ztpf.sourcescan.engine.asmparser.rulesapi.ITPFHLAsmMigrationParserRule#isMatch(
    *                   com.ibm.tpf.connectionmgr.core.ConnectionPath,
    *                   String, String)
    */
    public boolean isMatch(ConnectionPath file, String opcode, String operands)
    {
        boolean match = false;

        // do not check for this if within a BAL-written C function
        precondition.checkStatement(opcode, operands);

        // checkStatement runs before this test and for every statement, including ones with a null
        // opcode, so the precondition sees each statement in order; calling it only for matching
        // statements would leave its state stale.
        if (!precondition.isBALWrittenCFunction())
        {
            if (opcode != null)
            {
                // The opcode comparison is exact and case sensitive, so only upper-case L
                // qualifies; LG or l do not.
                if (opcode.equals(S_OPCODE))
                {
                    String[] seperatedOperands = TPFHLAsmMigrationParser.separateOperands(operands);

                    if (seperatedOperands != null)
                    {
                        // At least two operands are needed; for R1,CE1SVP the split gives R1 and
                        // CE1SVP, and the entry at index 1 is compared to CE1SVP ignoring case.
                        // Operands beyond the second are not examined.
                        if (seperatedOperands.length >= 2)
                        {
                            String secondOperand = seperatedOperands[1];

                            // disregard case when checking operand
                            if (secondOperand.equalsIgnoreCase(S_OPERAND))
                            {
                                match = true;
                            }
                        }
                    }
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

   /**
    * Method getID
    *
    * @return String
    */
    public String getID()
    {
        return S_PROBLEM_ID;
    }

    public String getLanguageType()
    {
        return "HLASM"; //$NON-NLS-1$
    }

    /**
     * Method getRuleDescription
     *
     * @return String
     */
    public String getRuleDescription()
    {
        return S_RULE_DESCRIPTION;
    }

    /**
     * Method isFixable
     *
     * @return boolean
     */
    public boolean isFixable()
    {
        return true;
    }

    /**
     * @see com.ibm.tpf.ztpf.sourcescan.engine.asmparser.rulesapi.ITPFHLAsmMigrationParserRule#checkRule(
     *		  com.ibm.tpf.connectionmgr.core.ConnectionPath,
     *		  int, int, int, int, int, String, String, String, String[])
     */
    public RuleScanResult checkRule(ConnectionPath file, int instructionPosition, int startLineNumber,
                                    int startColumn, int endLineNumber, int endCol, String indent, String opcode,
                                    String operands, String[] originalLines)
    {
    	// Create an in-line resolution.
    	InlineReplaceResolutionInfo inline = new InlineReplaceResolutionInfo(S_REPLACEMENT,
                                                                             getRepairedCode(operands),
                                                                             true);
        // The marker covers the whole instruction range and carries the persisted inline
        // replacement, naming InlineReplaceResolultion as the class that applies it, which matches
        // isFixable returning true.
        MarkerInformation mi = new MarkerInformation(file, this,
                                                     new HLASMSourceFileRangeLocation(instructionPosition,
                                                                                      startLineNumber,
                                                                                      startColumn,
                                                                                      endLineNumber,
                                                                                      endCol),
                                                     S_MESSAGETEXT,
                                                     inline.getPersistableString(),
                                                     InlineReplaceResolultion.class.getName());

        RuleScanResult result = new RuleScanResult(mi);

        return result;
    }

      /**
     * Not needed for this rule
     *
     * @return null
     */
    public RuleScanResult checkLabel(String labelText, int lineNumber)
    {
        RuleScanResult ruleResult = null;

        // no code specified for this
        return ruleResult;
    }

      /**
     * Notification that the current file has completely parsed.  There are no
     * results to return.
     *
     * @return null results
     */
    public RuleScanResult fileParseCompleted()
    {
        RuleScanResult ruleResult = null;

        // Clears the BAL-written C function tracking so state left at the end of this file does
        // not suppress or allow matches in the next one.
        precondition.resetForNextFile();

        return ruleResult;
    }

    /**
     * Builds the replacement from the first operand: operands R1,CE1SVP give LBASEC REG=R1. If
     * operands is null or splits into no entries, the text Error is returned instead.
     */
    private String getRepairedCode(String operands)
    {
        StringBuffer buffer = null;

        String text = "Error"; //$NON-NLS-1$

        if (operands != null)
        {
            String[] seperatedOperands = TPFHLAsmMigrationParser.separateOperands(operands);

            if (seperatedOperands.length >= 1)
            {
                String register = seperatedOperands[0]; // R1

                buffer = new StringBuffer(S_LBASEC_REPLACEMENT_MACRO_NAME);
                buffer.append(" ");          //$NON-NLS-1$
                buffer.append(S_REPLACEMENT_REGISTER_KEYWORD); // REG=$$
                buffer.append(register); // R1

                text = buffer.toString();
            }
        }

        return text;
    }

}
