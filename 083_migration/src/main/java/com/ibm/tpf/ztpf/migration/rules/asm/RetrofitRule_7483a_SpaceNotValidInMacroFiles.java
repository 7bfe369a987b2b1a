/*
 * Detects a macro file that opens with a SPACE statement and offers to remove that line. isMatch
 * counts the statements it is given: it matches when the first one is SPACE, and it sets
 * isMacroFile when the second one is MACRO. checkRule only records where the SPACE statement sits
 * and which file it belongs to. No marker exists until fileParseCompleted, because only the second
 * statement shows whether the file is a macro file. fileParseCompleted emits at most one marker
 * and then clears all four state fields for the next file.
 */
package com.ibm.tpf.ztpf.migration.rules.asm;

import com.ibm.tpf.connectionmgr.core.ConnectionPath;
import com.ibm.tpf.sourcescan.engine.util.MarkerInformation;
import com.ibm.tpf.sourcescan.engine.util.RuleScanResult;
import com.ibm.tpf.ztpf.sourcescan.engine.asmparser.HLASMSourceFileRangeLocation;
import com.ibm.tpf.ztpf.sourcescan.engine.asmparser.rulesapi.ITPFHLAsmMigrationParserFileAdditionalInformationRule;
import com.ibm.tpf.ztpf.sourcescan.engine.asmparser.rulesapi.ITPFHLAsmMigrationParserRule;
import com.ibm.tpf.ztpf.sourcescan.results.api.RemoveLineResolutionInfo;
import com.ibm.tpf.ztpf.sourcescan.results.api.RemoveLinesResolultion;

public class RetrofitRule_7483a_SpaceNotValidInMacroFiles implements ITPFHLAsmMigrationParserRule, ITPFHLAsmMigrationParserFileAdditionalInformationRule
{
    private static final String S_RULE_ID = "RET7483a"; //$NON-NLS-1$
    
    private static final String S_RULE_DESCIPTION = 
        RulesResources.getString("RetrofitRule_7483a_SpaceNotValidInMacroFiles.ruleDescription"); //$NON-NLS-1$
    
    private static final String S_ERROR_MESSAGE = 
        RulesResources.getString("RetrofitRule_7483a_SpaceNotValidInMacroFiles.errorMessage"); //$NON-NLS-1$
    
    private static final String S_FIX_DESCIPTION =
        RulesResources.getString("RetrofitRule_7483a_SpaceNotValidInMacroFiles.fixDescription"); //$NON-NLS-1$
    
    private static final String SPACE_INSTRUCTION = "SPACE";
    
    private static final String MACRO_INSTRUCTION = "MACRO";
    
    /**
     * Number of isMatch calls since the last reset. A value of 1 means the first statement and 2
     * means the second.
     */
    private int instructionCount = 0;
    
    /**
     * Start of a SPACE statement passed to checkRule, or null if there is none yet. Together with
     * isMacroFile it decides whether a marker is made.
     */
    private HLASMSourceFileRangeLocation firstSpaceLocation = null;
    
    /**
     * Kept here because fileParseCompleted receives no file argument, yet the marker needs one.
     */
    private ConnectionPath currentFile = null;
    
    /**
     * Set only when the second statement is MACRO.
     */
    boolean isMacroFile = false;

    /* (non-Javadoc)
     * @see com.ibm.tpf.ztpf.sourcescan.engine.asmparser.rulesapi.ITPFHLAsmMigrationParserRule#checkRule(
     * ConnectionPath, int, int, int, int, int, java.lang.String, java.lang.String, java.lang.String,
     * java.lang.String[])
     */
    public RuleScanResult checkRule(ConnectionPath file, int instructionPositionIndex, 
        int statementStartLine, int opcodeStartColumn, int operandsEndLine, 
        int operandsEndColumn, String indent, String opcode, String operands, String[] originalLines)
    {
    	// Records a location only for SPACE. A later SPACE passed here would replace the earlier
    	// location and file.
    	if( opcode.equalsIgnoreCase("SPACE")){
    		// This location carries only the instruction position and the start line, with no
    		// columns, because the remove-line fix acts on the line as a whole.
    		firstSpaceLocation = new HLASMSourceFileRangeLocation(instructionPositionIndex, statementStartLine);
    		currentFile = file;
    	}
        // Null defers the report, since the SPACE matters only once the next statement shows the
        // file is a macro file.
        return null;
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

    	MarkerInformation[] markers = null;
    	// For example, SPACE followed by MACRO as the first two statements yields one marker.
    	// SPACE followed by any other statement yields none, because isMacroFile stays false.
    	if( isMacroFile && firstSpaceLocation != null)
    	{
    		 RemoveLineResolutionInfo fixInfo = new RemoveLineResolutionInfo(S_FIX_DESCIPTION, false);
    	        
    	        	  
    	        MarkerInformation marker = new MarkerInformation(currentFile,                                    // connectionpath
    	                                           this,                                    // rule name
    	                                           firstSpaceLocation,                                            // location
    	                                           S_ERROR_MESSAGE,                                   // error message
    	                                           fixInfo.getPersistableString(),          // resolution info
    	                                           RemoveLinesResolultion.class.getName()   // resolution class name
    	                                          );
    			
    			markers = new MarkerInformation[]{marker};
    	}
    
    	// The reset runs whether or not a marker was made, so counting starts again at the first
    	// statement of the next file.
    	firstSpaceLocation = null;
    	instructionCount = 0;
    	isMacroFile = false;
    	currentFile = null;
        RuleScanResult result = new RuleScanResult(markers);
        
		return result;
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
     * @see com.ibm.tpf.ztpf.sourcescan.engine.asmparser.rulesapi.ITPFHLAsmMigrationParserRule#getRuleDescription()
     */
    @Override
    public String getRuleDescription()
    {
        return S_RULE_DESCIPTION;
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
        return true;
    }

    /* (non-Javadoc)
     * @see com.ibm.tpf.ztpf.sourcescan.engine.asmparser.rulesapi.ITPFHLAsmMigrationParserRule#isMatch(
     * ConnectionPath, java.lang.String, java.lang.String)
     */
    public boolean isMatch(ConnectionPath file, String opcode, String operands)
    {
        boolean match = false;
        
        instructionCount ++;
        
        // Only the first two statements are examined. The counter keeps rising after that, so
        // neither branch can fire again until the reset.
        if(instructionCount==1 && null != opcode && 0 == opcode.compareToIgnoreCase(SPACE_INSTRUCTION) )
        	match = true;
        else if(instructionCount==2 && null != opcode && 0 == opcode.compareToIgnoreCase(MACRO_INSTRUCTION))
        	isMacroFile = true;
       
        
        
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
     * @see com.ibm.tpf.ztpf.sourcescan.engine.asmparser.rulesapi.ITPFHLAsmMigrationParserRule#isDefinite()
     */
    public boolean isDefinite()
    {
        return true;
    }
    
   
}
