/*
 * Reports each ECAS macro call written without the leading #, but only in files that also call
 * #CAST somewhere, before or after it. isMatch sets containsCast when it sees #CAST and matches
 * ECAS statements. checkRule builds a marker for each match and stores it instead of returning it.
 * fileParseCompleted releases the stored markers only if containsCast is set, then clears both the
 * list and the flag for the next file.
 */
package com.ibm.tpf.ztpf.migration.rules.asm;

import com.ibm.tpf.connectionmgr.core.ConnectionPath;
import com.ibm.tpf.sourcescan.engine.util.MarkerInformation;
import com.ibm.tpf.sourcescan.engine.util.RuleScanResult;
import com.ibm.tpf.ztpf.sourcescan.engine.asmparser.HLASMSourceFileRangeLocation;
import com.ibm.tpf.ztpf.sourcescan.engine.asmparser.rulesapi.ITPFHLAsmMigrationParserFileAdditionalInformationRule;
import com.ibm.tpf.ztpf.sourcescan.engine.asmparser.rulesapi.ITPFHLAsmMigrationParserRule;
import com.ibm.tpf.ztpf.sourcescan.results.api.InlineReplaceResolultion;
import com.ibm.tpf.ztpf.sourcescan.results.api.InlineReplaceResolutionInfo;

import java.util.Vector;

public class RetrofitRule_6149a_ECASHLAsmParserRule
implements ITPFHLAsmMigrationParserRule, ITPFHLAsmMigrationParserFileAdditionalInformationRule
{
    private static final String S_RULE_ID = "RET6149a"; //$NON-NLS-1$
    
    private static final String S_RULE_DESCRIPTION = 
        RulesResources.getString("RetrofitRule_6149a_ECASHLAsmParserRule.ruleDescription"); //$NON-NLS-1$
    
    private static final String S_ERROR_MESSAGE = 
        RulesResources.getString("RetrofitRule_6149a_ECASHLAsmParserRule.errorMessage"); //$NON-NLS-1$
    
    private static final String S_FIX_DESCRIPTION =
        RulesResources.getString("RetrofitRule_6149a_ECASHLAsmParserRule.fixDescription"); //$NON-NLS-1$
    
    private static final String S_CAST_MACRO_NAME = "#CAST";
    private static final String S_ECAS_MACRO_NAME = "#ECAS";
    private static final String S_BAD_ECAS_MACRO_NAME = "ECAS";
    
    /**
     * Markers built by checkRule for the current file. They are held back because whether they
     * apply depends on statements that may not have been parsed yet.
     */
    Vector accumulatedResults = new Vector();
    
    /**
     * Set by isMatch at the first #CAST statement and stays true until fileParseCompleted resets
     * it.
     */
    boolean containsCast = false;
    
    /* (non-Javadoc)
     * @see com.ibm.tpf.ztpf.sourcescan.engine.asmparser.rulesapi.ITPFHLAsmMigrationParserRule#checkRule(
     * ConnectionPath, int, int, int, int, int, java.lang.String, java.lang.String, java.lang.String,
     * java.lang.String[])
     */
    public RuleScanResult checkRule(ConnectionPath file, int instructionPositionIndex, 
        int statementStartLine, int opcodeStartColumn, int operandsEndLine, 
        int operandsEndColumn, String indent, String opcode, String operands, String[] originalLines)
    {
        // The fix text is only #ECAS, because it replaces just the opcode range built below and
        // leaves the operands as they are.
        InlineReplaceResolutionInfo fixInfo = new InlineReplaceResolutionInfo(S_FIX_DESCRIPTION, S_ECAS_MACRO_NAME);
        
        // The range covers only the opcode. With the opcode at column 9, the end column is 9 + 4 -
        // 1 = 12.
        HLASMSourceFileRangeLocation macroLocation = new HLASMSourceFileRangeLocation(instructionPositionIndex, 
        		statementStartLine, opcodeStartColumn, statementStartLine, opcodeStartColumn + S_BAD_ECAS_MACRO_NAME.length() - 1);
        
        MarkerInformation ecasResult = new MarkerInformation(file,                                    // connection path
                                           this,                                    // rule
                                           macroLocation,                     // location 
                                           S_ERROR_MESSAGE,                         // error message
                                           fixInfo.getPersistableString(),          // resolution info
                                           InlineReplaceResolultion.class.getName() // resolution class name
                                          );
        
        accumulatedResults.addElement(ecasResult);
        // Null means nothing is reported now. The stored marker comes out, if at all, from
        // fileParseCompleted.
        return null;
    }

    /* (non-Javadoc)
     * @see com.ibm.tpf.ztpf.sourcescan.engine.asmparser.rulesapi.ITPFHLAsmMigrationParserRule#isMatch(
     * ConnectionPath, java.lang.String, java.lang.String)
     */
    public boolean isMatch(ConnectionPath file, String opcode, String operands)
    {
        boolean match = false;
        
        // The !containsCast test only skips the comparison once the flag is set. The match ignores
        // case, so #cast also counts.
        if (!containsCast && null != opcode && 0 == opcode.compareToIgnoreCase(S_CAST_MACRO_NAME))
        {
        	containsCast = true;
        }
        
        // Only the opcode ECAS matches; #ECAS differs in its first character and is not flagged.
        if (null != opcode && 0 == opcode.compareToIgnoreCase(S_BAD_ECAS_MACRO_NAME))
        {
        	match = true;
        }

        return match;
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

	public RuleScanResult checkLabel(String label, int lineNumber) {
		return null;
	}

	public RuleScanResult fileParseCompleted() {
		MarkerInformation[] results = null;
		// With no #CAST call anywhere in the file, every collected ECAS marker is dropped and
		// results stays null.
		if (containsCast)
		{
			results = new MarkerInformation[accumulatedResults.size()];
			// toArray fills the presized array, so the cast to MarkerInformation[] holds even
			// though the Vector is raw.
			results = (MarkerInformation[])accumulatedResults.toArray(results);
		}
		// now reset
		accumulatedResults = new Vector();
		// Resetting both fields keeps one file's markers and #CAST state out of the next file.
		containsCast = false;
		
        RuleScanResult result = new RuleScanResult(results);
        
		return result;
	}

}
