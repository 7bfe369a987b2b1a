package com.ibm.tpf.ztpf.migration.rules.asm;

import com.ibm.tpf.connectionmgr.core.ConnectionPath;
import com.ibm.tpf.sourcescan.engine.util.MarkerInformation;
import com.ibm.tpf.sourcescan.engine.util.RuleScanResult;
import com.ibm.tpf.ztpf.sourcescan.engine.asmparser.HLASMSourceFileRangeLocation;
import com.ibm.tpf.ztpf.sourcescan.engine.asmparser.rulesapi.ITPFHLAsmMigrationParserRule;

/**
 * Flags LREGSC statements that do not specify an SVREG= parameter. The marker has no resolution,
 * and the rule is neither fixable nor definite.
 */
public class RetrofitRule_8609a_LREGSCMustSpecifySVREGparameter implements ITPFHLAsmMigrationParserRule {
    /**
     * String constant that specifies the unique ID of a rule.
     */
    private static final String S_RULE_ID = "RET8609a";

    /**
     * String constant representing the opcode LREGSC.
     */
    private static final String S_OPCODE_LREGSC = "LREGSC";

    /**
     * String constant that specifies the description of a rule.
     */
    private static final String S_RULE_DESCRIPTION 
        = RulesResources.getString("RetrofitRule_8609a_LREGSCMustSpecifySVREGparameter.ruleDescription");

    /**
     * String constant that specifies the error message for a rule.
     */
    private static final String S_ERROR_MESSAGE 
        = RulesResources.getString("RetrofitRule_8609a_LREGSCMustSpecifySVREGparameter.errorMessage");

    /* (non-Javadoc)
     * @see com.ibm.tpf.ztpf.sourcescan.engine.asmparser.rulesapi.ITPFHLAsmMigrationParserRule#checkRule(
     * ConnectionPath, int, int, int, int, int, java.lang.String, java.lang.String, java.lang.String, 
     * java.lang.String[])
     */
    public RuleScanResult checkRule(ConnectionPath file, int instructionPosition, 
        int startLineNumber, int startColumn, int endLineNumber, int endCol, String indent, 
    	String opcode, String operands, String[] rawStatement)
    {
        MarkerInformation marker = null;

        // This constructor takes no resolution info, which matches isFixable returning false. The
        // marker spans the whole statement.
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

        // The opcode test ignores case, and a null opcode never matches. The SVREG check itself is
        // shared with the SREGSC rule.
        if (null != opcode && 0 == opcode.compareToIgnoreCase(S_OPCODE_LREGSC))
        {
            /* Check for 'SVREG=' parameter. If we have it, then don't give a marker */
            if (false == SVREGParameterUtility.hasSVREGParameterSpecified(operands))
            {
                // A marker is raised only when SVREG is absent. When SVREG is present, the method
                // falls through to false.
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
        // There is no automatic fix, so checkRule attaches no resolution to its marker.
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
    	return RetrofitRule_8609a_LREGSCMustSpecifySVREGparameter.S_RULE_ID;
    }

    /* (non-Javadoc)
     * @see com.ibm.tpf.ztpf.sourcescan.engine.asmparser.rulesapi.ITPFHLAsmMigrationParserRule#getErrorType()
     */
    public int getErrorType()
    {
    	return 1;
    }
}
