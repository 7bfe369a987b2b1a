/*
 * Implements the HLASM migration parser rule interface without flagging anything: isMatch always
 * returns false, checkRule returns null, and every descriptive getter returns null, 0 or false.
 */
package com.ibm.tpf.ztpf.migration.sixtyfourbit.asm;

import com.ibm.tpf.connectionmgr.core.ConnectionPath;
import com.ibm.tpf.sourcescan.engine.util.RuleScanResult;
import com.ibm.tpf.ztpf.sourcescan.engine.asmparser.rulesapi.ITPFHLAsmMigrationParserRule;

/**
 * This rule is not implemented.
 *
 */
public class BranchesFollowingICMRule implements ITPFHLAsmMigrationParserRule
{
    public boolean isMatch( ConnectionPath file, String opcode, String operands )
    {
        return false;
    }

    /**
     * Returns null rather than an empty RuleScanResult, although isMatch returning false means no
     * instruction is selected for it.
     */
    public RuleScanResult checkRule( ConnectionPath file, int instructionPositionIndex, int startLineNumber, int startColumn, int endLineNumber, int endCol, String indent, String opcode, String operands, String[] originalLines )
    {
        return null;
    }

    public int getErrorType()
    {
        return 0;
    }

    @Override
    public String getID()
    {
        return null;
    }

    public String getLanguageType()
    {
        return null;
    }

    @Override
    public String getRuleDescription()
    {
        return null;
    }

    public boolean isDefinite()
    {
        return false;
    }

    public boolean isFixable()
    {
        return false;
    }

}
