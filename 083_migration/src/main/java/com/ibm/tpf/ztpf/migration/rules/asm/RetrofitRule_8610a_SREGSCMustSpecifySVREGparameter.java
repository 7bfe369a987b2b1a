package com.ibm.tpf.ztpf.migration.rules.asm;

import com.ibm.tpf.connectionmgr.core.ConnectionPath;
import com.ibm.tpf.sourcescan.engine.util.MarkerInformation;
import com.ibm.tpf.sourcescan.engine.util.RuleScanResult;
import com.ibm.tpf.ztpf.sourcescan.engine.asmparser.HLASMSourceFileRangeLocation;
import com.ibm.tpf.ztpf.sourcescan.engine.asmparser.rulesapi.ITPFHLAsmMigrationParserRule;

/**
 * Checks for SREGSC instructions that do not specify the SVREG parameter and puts up a marker on the 
 * lines of the Source Scan results view.
 * 
 */
public class RetrofitRule_8610a_SREGSCMustSpecifySVREGparameter implements ITPFHLAsmMigrationParserRule {
    /**
     * String constant that specifies the unique ID of a rule.
     */
    private static final String S_RULE_ID = "RET8610a";

    /**
     * String constant representing the opcode SREGSC.
     */
    private static final String S_OPCODE_SREGSC = "SREGSC";

    /**
     * String constant that specifies the description of a rule.
     */
    private static final String S_RULE_DESCRIPTION 
        = RulesResources.getString("RetrofitRule_8610a_SREGSCMustSpecifySVREGparameter.ruleDescription");

    /**
     * String constant that specifies the error message, if an SREGSC instruction is present.
     */
    private static final String S_ERROR_MESSAGE 
        = RulesResources.getString("RetrofitRule_8610a_SREGSCMustSpecifySVREGparameter.errorMessage");
    
    /* (non-Javadoc)
     * @see com.ibm.tpf.ztpf.sourcescan.engine.asmparser.rulesapi.ITPFHLAsmMigrationParserRule#checkRule(
     * ConnectionPath, int, int, int, int, int, java.lang.String, java.lang.String, java.lang.String,
     * java.lang.String[])
     */
    public RuleScanResult checkRule(ConnectionPath file, int instructionPosition, 
        int startLineNumber, int startColumn, int endLineNumber, int endCol, String indent, 
        String opcode, String operands, String[] rawStatement)
    {
        // The marker covers the statement from the opcode start to the end of the operands.
        MarkerInformation marker = null;
        
        // No resolution info is passed, which matches isFixable returning false.
        marker = new MarkerInformation(file, 
                                       this,
                                       new HLASMSourceFileRangeLocation(instructionPosition, startLineNumber,
                                               startColumn, endLineNumber, endCol),
                                               S_ERROR_MESSAGE);

        RuleScanResult result = new RuleScanResult(marker);

        return result;
    }

    /* (non-Javadoc)
     * @see com.ibm.tpf.ztpf.sourcescan.engine.asmparser.rulesapi.ITPFHLAsmMigrationParserRule#isMatch(
     * ConnectionPath, java.lang.String, java.lang.String)
     */
    public boolean isMatch(ConnectionPath file, String opcode, String operands)
    {
        // The opcode comparison ignores case, and a null opcode returns false. Operands are
        // examined only for SREGSC.
        if (null != opcode && 0 == opcode.compareToIgnoreCase(S_OPCODE_SREGSC))
        {
            /* Check for 'SVREG=' parameter. If we have it, then don't give a marker */
            if (false == SVREGParameterUtility.hasSVREGParameterSpecified(operands))
            {
                // SREGSC without SVREG= is the only case that leads to a marker.
                return true;
            }
        }
        return false;
    }

    /* (non-Javadoc)
     * @see com.ibm.tpf.ztpf.sourcescan.engine.asmparser.rulesapi.ITPFHLAsmMigrationParserRule#getRuleDescription()
     */
    @Override
    public String getRuleDescription()
    {
        return S_RULE_DESCRIPTION;
    }

    /* (non-Javadoc)
     * @see com.ibm.tpf.ztpf.sourcescan.engine.asmparser.rulesapi.ITPFHLAsmMigrationParserRule#getLanguageType()
     */
    public String getLanguageType()
    {
        return "HLASM";
    }

    /* (non-Javadoc)
     * @see com.ibm.tpf.ztpf.sourcescan.engine.asmparser.rulesapi.ITPFHLAsmMigrationParserRule#isFixable()
     */
    public boolean isFixable()
    {
        // The user must add SVREG by hand, since checkRule supplies no replacement.
        return false;
    }

    /* (non-Javadoc)
     * @see com.ibm.tpf.ztpf.sourcescan.engine.asmparser.rulesapi.ITPFHLAsmMigrationParserRule#isDefinite()
     */
    public boolean isDefinite()
    {
        return false;
    }

    /* (non-Javadoc)
     * @see com.ibm.tpf.ztpf.sourcescan.engine.asmparser.rulesapi.ITPFHLAsmMigrationParserRule#checkLabel(java.lang.String, int)
     */
    public RuleScanResult checkLabel(String label, int lineNumber)
    {
            /* nothing to do here */
        
        return null;
    }
    
    /* (non-Javadoc)
     * @see com.ibm.tpf.ztpf.sourcescan.engine.asmparser.rulesapi.ITPFHLAsmMigrationParserRule#getID()
     */
    @Override
    public String getID()
    {
        return RetrofitRule_8610a_SREGSCMustSpecifySVREGparameter.S_RULE_ID;
    }

    /* (non-Javadoc)
     * @see com.ibm.tpf.ztpf.sourcescan.engine.asmparser.rulesapi.ITPFHLAsmMigrationParserRule#getErrorType()
     */
    public int getErrorType()
    {
        return 1;
    }
}
