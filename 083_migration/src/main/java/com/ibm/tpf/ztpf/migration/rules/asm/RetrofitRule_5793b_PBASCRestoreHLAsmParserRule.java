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

/**
 * Flags PBASC statements whose RESTORER8 value begins with YES, but only outside a BAL-written C
 * function as judged by the precondition. The inline fix replaces the statement with the fixed
 * load of R8 from CSTKLBAS.
 */
public class RetrofitRule_5793b_PBASCRestoreHLAsmParserRule
implements ITPFHLAsmMigrationParserRule, ITPFHLAsmMigrationParserFileAdditionalInformationRule
{
    private static final String S_RULE_ID = "RET5793b"; //$NON-NLS-1$
    
    private static final String S_RULE_DESCRIPTION = 
        RulesResources.getString("RetrofitRule_5793b_PBASCRestoreHLAsmParserRule.ruleDescription"); //$NON-NLS-1$
    
    private static final String S_ERROR_MESSAGE = 
        RulesResources.getString("RetrofitRule_5793b_PBASCRestoreHLAsmParserRule.errorMessage"); //$NON-NLS-1$
    
    private static final String S_FIX_DESCRIPTION =
        RulesResources.getString("RetrofitRule_5793b_PBASCRestoreHLAsmParserRule.fixDescription"); //$NON-NLS-1$
    
    private static final String S_RESTORER8_PARAMETER_NAME = "RESTORER8";
    
    private static final String S_RESTORER8_PARAMETER_VALUE = "YES";
    
    private static final String S_REPLACEMENT_TEXT = "L   R8,CSTKLBAS";
    
    /**
     * This holds state across all statements of one file. Only fileParseCompleted clears it, so
     * the same instance must not scan two files at once.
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
        MarkerInformation marker = null;
        // The fix info is built before the location is known. It is used only if a marker is
        // created.
        InlineReplaceResolutionInfo fixInfo = new InlineReplaceResolutionInfo(S_FIX_DESCRIPTION, S_REPLACEMENT_TEXT);
        
        HLASMSourceFileRangeLocation instructionLocation = 
            getInstructionLocation(instructionPositionIndex, statementStartLine, opcodeStartColumn, 
                                   originalLines);
        // With no original lines there is no location, so the result carries a null marker and
        // nothing is shown.
        if (null != instructionLocation)
        {
            marker = new MarkerInformation(file,                                    // connection path
                                           this,                                    // rule
                                           instructionLocation,                     // location 
                                           S_ERROR_MESSAGE,                         // error message
                                           fixInfo.getPersistableString(),          // resolution info
                                           InlineReplaceResolultion.class.getName() // resolution class name
                                          );
            // The underline stops at YES, but the fix replaces the whole statement, to the end of
            // its operands.
            marker.setRealFixLocation(new HLASMSourceFileRangeLocation(instructionPositionIndex,
                statementStartLine, opcodeStartColumn, operandsEndLine, operandsEndColumn));
        }

        RuleScanResult result = new RuleScanResult(marker);

        return result;
    }

    /**
     * The underline starts at the opcode and ends just after YES, on the statement line that holds
     * RESTORER8. For example, if RESTORER8 starts at index 15, YES is found at 25 and the end column
     * becomes 28.
     */
    private HLASMSourceFileRangeLocation getInstructionLocation(int instructionPositionIndex,
    	int statementStartLine, int opcodeStartColumn, String[] originalLines)
    {
    	HLASMSourceFileRangeLocation location = null;
        if (null != originalLines && originalLines.length > 0)
        {
        	int lineIndex = 0;
        	while (lineIndex < originalLines.length - 1
        		&& originalLines[lineIndex].indexOf(S_RESTORER8_PARAMETER_NAME) < 0)
        	{
        		lineIndex++;
        	}
        	String keywordLine = originalLines[lineIndex];
        	// we want to underline the RESTORER8=YES parameter
        	int adjustedEndColumn = keywordLine.indexOf(S_RESTORER8_PARAMETER_NAME);
        	// start just after that parameter, then get "YES"
        	adjustedEndColumn = keywordLine.indexOf(S_RESTORER8_PARAMETER_VALUE, adjustedEndColumn);
        	// The end column is the index one past the last character of YES.
        	adjustedEndColumn += S_RESTORER8_PARAMETER_VALUE.length();
        	location = new HLASMSourceFileRangeLocation(instructionPositionIndex, 
        		statementStartLine, opcodeStartColumn, statementStartLine + lineIndex, adjustedEndColumn);
        }
    	return location;
    }

    /* (non-Javadoc)
     * @see com.ibm.tpf.ztpf.sourcescan.engine.asmparser.rulesapi.ITPFHLAsmMigrationParserRule#isMatch(
     * ConnectionPath, java.lang.String, java.lang.String)
     */
    public boolean isMatch(ConnectionPath file, String opcode, String operands)
    {
        boolean match = false;
        
        // This must run for every statement, matching or not, before the opcode test. Otherwise
        // the precondition would lose track of where BAL-written C functions begin and end.
        this.precondition.checkStatement(opcode, operands);
        
        		
        // The opcode test ignores case, and a null opcode never matches. Inside a BAL-written C
        // function PBASC is left alone.
        if(!this.precondition.isBALWrittenCFunction() && null != opcode 
           && opcode.compareToIgnoreCase("PBASC") == 0)
        {
            String value = TPFHLAsmMigrationParser.getKeywordValue(S_RESTORER8_PARAMETER_NAME, operands);
            // The value is upper-cased first, so yes and Yes also match, as does any value that
            // begins with those letters.
            if (null != value && value.toUpperCase().startsWith(S_RESTORER8_PARAMETER_VALUE))
            {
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
