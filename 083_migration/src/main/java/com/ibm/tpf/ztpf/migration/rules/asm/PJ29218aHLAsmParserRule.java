/*
 * Flags HLASM statements whose operands contain the text CE1SVP, except statements the companion
 * PJ29218b rule already flags and those that
 * PJ29640hCSTKSaveHLAsmParserRule.isMatchingLoadInstruction accepts. isMatch runs the companion
 * rule first on every statement, so that rule's per-file state advances in step with the scan.
 * checkRule builds the marker through PJ29640gCE3OtherHlAsmParserRule.getObsoleteWordResult, and
 * fileParseCompleted passes the end of the file on to the companion rule.
 */
package com.ibm.tpf.ztpf.migration.rules.asm;

import com.ibm.tpf.connectionmgr.core.ConnectionPath;
import com.ibm.tpf.sourcescan.engine.util.MarkerInformation;
import com.ibm.tpf.sourcescan.engine.util.RuleScanResult;
import com.ibm.tpf.ztpf.sourcescan.engine.asmparser.rulesapi.ITPFHLAsmMigrationParserFileAdditionalInformationRule;
import com.ibm.tpf.ztpf.sourcescan.engine.asmparser.rulesapi.ITPFHLAsmMigrationParserRule;

/**
 * The rule, called PJ29218aHLAsmParserRule, is for checking for references to CE1SVP
 * that are not handled by PJ29218bHLAsmParserRule.
 *
 * No resolution generator is specified for this rule.
 *
 */
public class PJ29218aHLAsmParserRule implements ITPFHLAsmMigrationParserRule,ITPFHLAsmMigrationParserFileAdditionalInformationRule
{

    private static final String S_CE1SVP 		= "CE1SVP"; //$NON-NLS-1$

    private static final String S_MESSAGE    	= RulesResources.getString("PJ29218aHLAsmParserRule.messageText"); //$NON-NLS-1$
    private static final String S_PROBLEM_ID 	= "PJ29218a";
    private static final String S_DESCRIPTION 	= RulesResources.getString("PJ29218aHLAsmParserRule.description"); //$NON-NLS-1$

    /**
     * Companion rule, created on first use and kept for the life of this rule, so the state it
     * tracks across the statements of a file persists between isMatch calls.
     */
    private PJ29218bHLAsmParserRule loadRule;

    String pluginID = null;

   /**
    * Creates a new instance of PJ29218aHLAsmParserRule.
    */
    public PJ29218aHLAsmParserRule()
    {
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

   /**
    * Method getRuleDescription
    *
    * @return String
    */
    public String getRuleDescription()
    {
        return S_DESCRIPTION;
    }

    /**
     * Method getLanguageType
     *
     * @return String
     */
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

    /**
     * Lazily creates the companion rule; after the first call the same instance is returned, so
     * isMatch and fileParseCompleted share its state.
     */
    private PJ29218bHLAsmParserRule getLoadRule()
    {
        if (loadRule == null)
        {
            loadRule = new PJ29218bHLAsmParserRule();
        }

        return loadRule;
    }

    /**
     * @see com.ibm.tpf.ztpf.sourcescan.engine.asmparser.rulesapi.ITPFHLAsmMigrationParserRule#isMatch(
     *                  com.ibm.tpf.connectionmgr.core.ConnectionPath,
     *                  String, String)
     */
    public boolean isMatch(ConnectionPath file, String opcode, String operands)
    {
        boolean match = false;

        // The companion rule sees every statement, even ones it will not match, so its tracking
        // stays current. A statement it matches, such as L R1,CE1SVP, is left to that rule and not
        // flagged here; when it does not match, for example inside a BAL-written C function, the
        // statement falls through to the checks below.
        if (!getLoadRule().isMatch(file, opcode, operands))
        {
            if (operands != null)
            {
                // Plain case-sensitive substring test: ST R1,CE1SVP+4 qualifies, lower-case ce1svp
                // does not, and any operand text that merely contains CE1SVP counts.
                if (operands.indexOf(S_CE1SVP) >= 0)
                {
                    if (!PJ29640hCSTKSaveHLAsmParserRule.isMatchingLoadInstruction(opcode,
                                                                                   operands))
                    {
                        match = true;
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
     * @see com.ibm.tpf.ztpf.sourcescan.engine.asmparser.rulesapi.ITPFHLAsmMigrationParserRule#checkRule(
     *			com.ibm.tpf.connectionmgr.core.ConnectionPath,
     *			int, int, int, int, int, String, String, String, String[])
     */
    public RuleScanResult checkRule(ConnectionPath file, int instructionPosition, int startLineNumber,
                                    int startColumn, int endLineNumber, int endCol, String indent, String opcode,
                                    String operands, String[] originalLines)
    {
        // The marker location and text are worked out by the shared helper from the original
        // source lines, not from the column range passed in.
        MarkerInformation mi = PJ29640gCE3OtherHlAsmParserRule.getObsoleteWordResult(S_CE1SVP,
                                                                                     originalLines,
                                                                                     file,
                                                                                     instructionPosition,
                                                                                     startLineNumber,
                                                                                     this,
                                                                                     S_MESSAGE);

        RuleScanResult result = new RuleScanResult(mi);

        return result;
    }

    /**
     * Stores the plugin id of this rule.
     */
    public void setId(String id)
    {
        pluginID = id;
    }

    public RuleScanResult checkLabel(String labelText, int lineNumber)
    {
        RuleScanResult ruleResult = null;

        // no code specified for this
        return ruleResult;
    }

    public RuleScanResult fileParseCompleted()
    {
        RuleScanResult ruleResult = null;

        if (getLoadRule() != null)
        {
            // Lets the companion rule reset its per-file state so its tracking does not carry into
            // the next file.
            getLoadRule().fileParseCompleted();
        }

        return ruleResult;
    }

}
