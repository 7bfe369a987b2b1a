/*
 * Flags structured programming macros whose opcode is an old name in namePairs, offering an inline
 * replacement with the paired new name. isMatch rejects opcodes that are null or lack a leading
 * '#' before searching the table. checkRule repeats the lookup, fills the message and fix texts
 * with both names, and marks only the opcode's columns on its start line. The rule holds no state
 * besides the fixed table, so calls may come in any order.
 */
package com.ibm.tpf.ztpf.migration.rules.asm;

import com.ibm.tpf.connectionmgr.core.ConnectionPath;
import com.ibm.tpf.sourcescan.engine.util.MarkerInformation;
import com.ibm.tpf.sourcescan.engine.util.RuleScanResult;
import com.ibm.tpf.ztpf.sourcescan.engine.asmparser.HLASMSourceFileRangeLocation;
import com.ibm.tpf.ztpf.sourcescan.engine.asmparser.rulesapi.ITPFHLAsmMigrationParserRule;
import com.ibm.tpf.ztpf.sourcescan.results.api.InlineReplaceResolultion;
import com.ibm.tpf.ztpf.sourcescan.results.api.InlineReplaceResolutionInfo;

import org.eclipse.osgi.util.NLS;

/**
 * Rule to identify files that contain structured programming macros with
 * changed names.
 */
public class StructuredProgrammingMacrosHLAsmParserRule implements ITPFHLAsmMigrationParserRule {
    private static final String S_RULE_ID = "OTRSPMCa"; //$NON-NLS-1$
    private static final String S_RULE_DESCRIPTION = RulesResources.getString("StructuredProgrammingMacrosHLAsmParserRule.ruleDescription");
    private static final String S_ERROR_MESSAGE = RulesResources.getString("StructuredProgrammingMacrosHLAsmParserRule.errorMessage");  //$NON-NLS-1$
    private static final String S_FIX_DESRIPTION = RulesResources.getString("StructuredProgrammingMacrosHLAsmParserRule.fixDescription"); //$NON-NLS-1$

    /**
     * Each replacement is padded with blanks to the old name's length, for example "#CASENTR" (8
     * characters) to "#CAST   " (8 characters). Replacing the marked span therefore does not shift
     * the operands that follow.
     */
    ChangedNamePair namePairs[] = { //
            new ChangedNamePair("#CASENTR", "#CAST   "), //$NON-NLS-1$ //$NON-NLS-2$
                    new ChangedNamePair("#ECASE", "#ECAS "), //$NON-NLS-1$ //$NON-NLS-2$
                    new ChangedNamePair("#ELOOP", "#ELOP "), //$NON-NLS-1$ //$NON-NLS-2$
                    new ChangedNamePair("#ELSEIF", "#ELIF  "), //$NON-NLS-1$ //$NON-NLS-2$
                    new ChangedNamePair("#ESRCH", "#EDO  "), //$NON-NLS-1$ //$NON-NLS-2$
                    new ChangedNamePair("#ORELSE", "#OREL  "), //$NON-NLS-1$ //$NON-NLS-2$
                    new ChangedNamePair("#SRCEX", "#DOEX "), //$NON-NLS-1$ //$NON-NLS-2$
                    new ChangedNamePair("#STRTSRC", "#DO     ") //$NON-NLS-1$ //$NON-NLS-2$
            };

    /**
     * @see com.ibm.tpf.ztpf.sourcescan.engine.asmparser.rulesapi.ITPFHLAsmMigrationParserRule#isMatch(com.ibm.tpf.connectionmgr.core.ConnectionPath,
     *      java.lang.String, java.lang.String)
     */
    public boolean isMatch(ConnectionPath file, String opcode, String operands) {

        boolean match = false;
        // The '#' test is a quick filter that runs before the table scan. A null opcode is never a
        // match.
        if (opcode != null && opcode.startsWith("#") && //$NON-NLS-1$
            getMatchedPair(opcode) != null) {
            match = true;
        }
        return match;
    }

    /**
     * @see com.ibm.tpf.ztpf.sourcescan.engine.asmparser.rulesapi.ITPFHLAsmMigrationParserRule#checkRule(com.ibm.tpf.connectionmgr.core.ConnectionPath,
     *      int, int, int, int, int, java.lang.String, java.lang.String, java.lang.String, java.lang.String[])
     */
    public RuleScanResult checkRule(ConnectionPath file, int instructionPositionIndex, int startLineNumber,
                                    int startColumn, int endLineNumber, int endCol, String indent, String opcode,
                                    String operands, String originalLines[]) {

        MarkerInformation marker = null;
        // The pair is looked up again here rather than carried over from isMatch. If nothing
        // matches, the marker stays null.
        ChangedNamePair matchedPair = getMatchedPair(opcode);
        if (matchedPair != null) {
            // NLS.bind fills the message's placeholders with the old name first and the new name
            // second. The fix description on the next line is built the same way.
            String errorMessage = NLS.bind(S_ERROR_MESSAGE, matchedPair.originalName, matchedPair.changedName);
            String fixDescription = NLS.bind(S_FIX_DESRIPTION, matchedPair.originalName, matchedPair.changedName);

            InlineReplaceResolutionInfo fixInfo = new InlineReplaceResolutionInfo(fixDescription, matchedPair.changedName);
            // The span starts and ends on startLineNumber, and its end column is inclusive. An
            // opcode "#CASENTR" at column 10 covers columns 10 to 10 + 8 - 1 = 17.
            marker = new MarkerInformation(file, this, new HLASMSourceFileRangeLocation(instructionPositionIndex,
                                                                                                                         startLineNumber,
                                                                                                                         startColumn,
                                                                                                                         startLineNumber,
                                                                                                                         startColumn
                                                                                                                                 + matchedPair.originalName.length()
                                                                                                                                 - 1),
                                           errorMessage, fixInfo.getPersistableString(),
                                           InlineReplaceResolultion.class.getName());
        }
        // A null marker here means the opcode had no entry in the table.
        return new RuleScanResult(marker);
    }

    /**
     * Scans namePairs in order and returns the first entry whose isOriginalNameMatch accepts the
     * opcode. It returns null if no entry does.
     */
    private ChangedNamePair getMatchedPair(String opcode) {

        ChangedNamePair pair = null;
        for (int i = 0; i < namePairs.length; i++) {
            if (namePairs[i].isOriginalNameMatch(opcode)) {
                pair = namePairs[i];
                // Stopping at the first match means that entry order decides which pair wins if
                // more than one could accept the opcode.
                break;
            }
        }
        return pair;
    }

    /**
     * @see com.ibm.tpf.ztpf.sourcescan.engine.asmparser.rulesapi.ITPFHLAsmMigrationParserRule#getID()
     */
    public String getID() {

        return (S_RULE_ID);
    }

    /**
     * @see com.ibm.tpf.ztpf.sourcescan.engine.asmparser.rulesapi.ITPFHLAsmMigrationParserRule#getRuleDescription()
     */
    public String getRuleDescription() {

        return S_RULE_DESCRIPTION;
    }

    /**
     * @see com.ibm.tpf.ztpf.sourcescan.engine.asmparser.rulesapi.ITPFHLAsmMigrationParserRule#getLanguageType()
     */
    public String getLanguageType() {

        return "HLASM"; //$NON-NLS-1$
    }

    /**
     * @see com.ibm.tpf.ztpf.sourcescan.engine.asmparser.rulesapi.ITPFHLAsmMigrationParserRule#isFixable()
     */
    public boolean isFixable() {

        // Every marker this rule produces carries an inline replacement fix.
        return true;
    }

    /**
     * @see com.ibm.tpf.ztpf.sourcescan.engine.asmparser.rulesapi.ITPFHLAsmMigrationParserRule#isDefinite()
     */
    public boolean isDefinite() {

        return true;
    }

    /**
     * @see com.ibm.tpf.sourcescan.engine.rulesapi.IRule#getErrorType()
     */
    public int getErrorType() {

        return 1;
    }

}
