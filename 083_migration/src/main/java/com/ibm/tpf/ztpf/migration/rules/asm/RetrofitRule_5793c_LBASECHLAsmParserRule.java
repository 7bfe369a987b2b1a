/*
 * Flags LBASEC statements that carry a REG keyword, but only while the shared
 * BAL-written-C-function precondition reports true, and offers to replace the whole statement with
 * a load from CE1SVP into that same register. isMatch passes every statement to the precondition
 * so it can track state across the file, then tests the opcode and keeps the REG value in
 * lastRegisterValue. checkRule reads that stored value to build the replacement, so it must follow
 * the isMatch call that matched the same statement. fileParseCompleted resets the precondition
 * once per file, and lastRegisterValue is overwritten at the next match.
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

import org.eclipse.osgi.util.NLS;

public class RetrofitRule_5793c_LBASECHLAsmParserRule
implements ITPFHLAsmMigrationParserRule, ITPFHLAsmMigrationParserFileAdditionalInformationRule
{
    private static final String S_RULE_ID = "RET5793c"; //$NON-NLS-1$
    
    private static final String S_RULE_DESCRIPTION = 
        RulesResources.getString("RetrofitRule_5793c_LBASECHLAsmParserRule.ruleDescription"); //$NON-NLS-1$
    
    private static final String S_ERROR_MESSAGE = 
        RulesResources.getString("RetrofitRule_5793c_LBASECHLAsmParserRule.errorMessage"); //$NON-NLS-1$
    
    private static final String S_FIX_DESCRIPTION =
        RulesResources.getString("RetrofitRule_5793c_LBASECHLAsmParserRule.fixDescription"); //$NON-NLS-1$
    
    private static final String S_REG_PARAMETER_NAME = "REG";
    
    private static final String S_REPLACEMENT_TEXT = "L   {0},CE1SVP";
    
    /**
     * Written by isMatch on each match and read by checkRule to fill the {0} placeholder of the
     * replacement. It starts empty and fileParseCompleted does not clear it.
     */
    String lastRegisterValue = "";
    
    /**
     * Holds state that spans statements, so it must see every statement through isMatch and be
     * reset by fileParseCompleted before the next file.
     */
    private PreconditionBALWrittenCFunction precondition = new PreconditionBALWrittenCFunction();

    /* (non-Javadoc)
     * @see com.ibm.tpf.ztpf.sourcescan.engine.asmparser.rulesapi.ITPFHLAsmMigrationParserRule#checkRule(
     * ConnectionPath, int, int, int, int, int, java.lang.String, java.lang.String, java.lang.String,
     * java.lang.String[])
     */
    public RuleScanResult checkRule(ConnectionPath file, int instructionPositionIndex, 
        int statementStartLine, int opcodeStartColumn, int operandsEndLine, 
        int operandsEndColumn, String indent, String opcode, String operands, String[] originalLines)
    {
    	// NLS.bind puts the stored REG value into {0}. For example, a REG value of R5 gives "L
    	// R5,CE1SVP".
    	String replacementInstruction = NLS.bind(S_REPLACEMENT_TEXT, lastRegisterValue);
        InlineReplaceResolutionInfo fixInfo = new InlineReplaceResolutionInfo(S_FIX_DESCRIPTION, replacementInstruction);
        
        // The marker runs from the start of the opcode to the end of the operands, which may sit
        // on a later continuation line, so the inline fix replaces the entire statement.
        HLASMSourceFileRangeLocation instructionLocation = new HLASMSourceFileRangeLocation(instructionPositionIndex,
        		statementStartLine, opcodeStartColumn, operandsEndLine, operandsEndColumn);

        // The persistable fix string and the resolution class name go into the marker so the
        // inline-replace resolution can be built from the marker itself.
        MarkerInformation marker = new MarkerInformation(file,                                    // connection path
                                           this,                                    // rule
                                           instructionLocation,                     // location 
                                           S_ERROR_MESSAGE,                         // error message
                                           fixInfo.getPersistableString(),          // resolution info
                                           InlineReplaceResolultion.class.getName() // resolution class name
                                          );

        RuleScanResult result = new RuleScanResult(marker);

        return result;
    }

    /* (non-Javadoc)
     * @see com.ibm.tpf.ztpf.sourcescan.engine.asmparser.rulesapi.ITPFHLAsmMigrationParserRule#isMatch(
     * ConnectionPath, java.lang.String, java.lang.String)
     */
    public boolean isMatch(ConnectionPath file, String opcode, String operands)
    {
        boolean match = false;
        
        // Runs before the opcode test on every call, even for statements that are not LBASEC, so
        // the precondition sees the whole statement stream in order.
        this.precondition.checkStatement(opcode, operands);
        
        		
        // Applies only inside code the precondition identifies as a BAL-written C function.
        // compareToIgnoreCase accepts any letter case, such as lbasec.
        if(this.precondition.isBALWrittenCFunction() && null != opcode && 0 == opcode.compareToIgnoreCase("LBASEC"))
        {
            String value = TPFHLAsmMigrationParser.getKeywordValue(S_REG_PARAMETER_NAME, operands);
            // An LBASEC with no REG keyword is not matched, so a fix is never built without a
            // known register.
            if (null != value)
            {
            	lastRegisterValue = value;
                match = true;
            }
        }

        return match;
    }

    /* (non-Javadoc)
     * @see com.ibm.tpf.ztpf.sourcescan.engine.asmparser.rulesapi.ITPFHLAsmMigrationParserRule#checkLabel(java.lang.String, int)
     */
    public RuleScanResult checkLabel(String label, int lineNumber)
    {
        return null;
    }

    /* (non-Javadoc)
     * @see com.ibm.tpf.ztpf.sourcescan.engine.asmparser.rulesapi.ITPFHLAsmMigrationParserFileAdditionalInformationRule#fileParseCompleted()
     */
    public RuleScanResult fileParseCompleted()
    {
        // this is here just to clear up the information stored in the precondition
        // this method is called one time at the end of processing a file
        this.precondition.resetForNextFile();
        // Null means this rule adds nothing at end of file, because its markers are all returned
        // from checkRule.
        return null;
    }
    
    /* (non-Javadoc)
     * @see com.ibm.tpf.ztpf.sourcescan.engine.asmparser.rulesapi.ITPFHLAsmMigrationParserRule#getErrorType()
     */
    public int getErrorType()
    {
        return 1;
    }

    /* (non-Javadoc)
     * @see com.ibm.tpf.ztpf.sourcescan.engine.asmparser.rulesapi.ITPFHLAsmMigrationParserRule#getID()
     */
    @Override
    public String getID()
    {
        return S_RULE_ID;
    }

    /* (non-Javadoc)
     * @see com.ibm.tpf.ztpf.sourcescan.engine.asmparser.rulesapi.ITPFHLAsmMigrationParserRule#getLanguageType()
     */
    public String getLanguageType()
    {
        return "HLASM";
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
     * @see com.ibm.tpf.ztpf.sourcescan.engine.asmparser.rulesapi.ITPFHLAsmMigrationParserRule#isDefinite()
     */
    public boolean isDefinite()
    {
        return true;
    }

    /* (non-Javadoc)
     * @see com.ibm.tpf.ztpf.sourcescan.engine.asmparser.rulesapi.ITPFHLAsmMigrationParserRule#isFixable()
     */
    public boolean isFixable()
    {
        return true;
    }

}
