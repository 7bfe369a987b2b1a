package com.ibm.tpf.ztpf.migration.rules.asm;

import com.ibm.tpf.connectionmgr.core.ConnectionPath;
import com.ibm.tpf.sourcescan.engine.util.MarkerInformation;
import com.ibm.tpf.sourcescan.engine.util.RuleScanResult;
import com.ibm.tpf.ztpf.sourcescan.engine.asmparser.HLASMSourceFileRangeLocation;
import com.ibm.tpf.ztpf.sourcescan.engine.asmparser.TPFHLAsmMigrationParser;
import com.ibm.tpf.ztpf.sourcescan.engine.asmparser.rulesapi.ITPFHLAsmMigrationParserFileAdditionalInformationRule;
import com.ibm.tpf.ztpf.sourcescan.engine.asmparser.rulesapi.ITPFHLAsmMigrationParserRule;

/**
 * The rule, called Other64BitaAMODE64HLAsmParserRule, is for scanning source files whose
 * BEGIN macro specifies AMODE=64.  In such files, SAM31 (Set Addressing Mode to 31 bit)
 * instructions and MODEC instructions with MODE=31 are flagged.
 * 
 * No resolution generator is specified for this rule.  It can not be fixed automatically.
 * 
 */
public class Other64BitaAMODE64HLAsmParserRule 	implements ITPFHLAsmMigrationParserRule,
                                                            ITPFHLAsmMigrationParserFileAdditionalInformationRule
{

    private static final String S_RULE_ID = "OTR64BTa";
    private static final String S_RULE_DESCRIPTION = RulesResources.getString("Other24Bit_AMODE64HLAsmParserRule.ruleDesciption"); //$NON-NLS-1$
    private static final String S_RULE_ERROR_MESSAGE_SAM31 = RulesResources.getString("Other24Bit_AMODE64HLAsmParserRule.errorMessageSAM31"); //$NON-NLS-1$
    private static final String S_RULE_ERROR_MESSAGE_MODEC = RulesResources.getString("Other24Bit_AMODE64HLAsmParserRule.errorMessageMODEC"); //$NON-NLS-1$
    
    
    private static final String S_BEGIN_MACRO_NAME = "BEGIN";  //$NON-NLS-1$ 
    private static final String S_AMODE_PARAMETER_NAME = "AMODE"; //$NON-NLS-1$ 
    private static final String S_AMODE_INVALID_VALUE = "64"; //$NON-NLS-1$ 
    
    private static final String S_MODEC_INSTRUCTION_NAME = "MODEC"; //$NON-NLS-1$
    
    private static final String S_MODE_PARAMETER = "MODE"; //$NON-NLS-1$ 
    private static final String S_MODE_INVALID_VALUE = "31"; //$NON-NLS-1$
    
    private static final String S_SAM31_INSTRUCTION = "SAM31";
    
    
    /**
     * Per-file state. usingAMODE64 is set only by the first BEGIN whose AMODE value is 64.
     * beginFound keeps any later BEGIN from changing it. Both are cleared in fileParseCompleted,
     * so one instance can scan files one after another but not two at once.
     */
    boolean usingAMODE64 = false;
    boolean beginFound = false;
    
    /**
     * Set by isMatch just before it returns true and read by checkRule. checkRule must therefore
     * follow the matching isMatch call for the same statement; otherwise the marker gets null or
     * the message from an earlier match.
     */
    private String lastErrorMessage = null;
    
    
    /**
     * Order of statements matters. Anything before BEGIN is never flagged because usingAMODE64 is
     * still false, and the BEGIN statement itself never matches.
     */
    public boolean isMatch(ConnectionPath file, String opcode, String operands) 
    {    	
    	boolean match = false;
    	
    	// Note: We find the BEGIN macro first, so we know which AMODE
    	// is in effect for the following instructions.
       	
    	if (!beginFound && opcode != null && S_BEGIN_MACRO_NAME.compareToIgnoreCase(opcode) == 0)
    	{
    		beginFound = true;
    		
    		// With no AMODE keyword the value is null. The file is then treated as not AMODE=64
    		// and nothing in it is flagged. The same holds for any other value, such as 31.
    		String value = TPFHLAsmMigrationParser.getKeywordValue(S_AMODE_PARAMETER_NAME, operands);
    	
    	    if (value != null)
    	    {   	        
    	        if (S_AMODE_INVALID_VALUE.compareToIgnoreCase(value) == 0)
		     	{
    	        	usingAMODE64 = true;
		     	}
    	    }
    	}
    	else if (usingAMODE64)
    	{
    		/* check for MODEC 31 */
    		if (opcode != null && S_MODEC_INSTRUCTION_NAME.compareToIgnoreCase(opcode) == 0)
	    	{
	    		/* get the MODE value */
	    		String value = TPFHLAsmMigrationParser.getKeywordValue(S_MODE_PARAMETER, operands);
	    	
	    	    // A MODEC with no MODE keyword, or with any MODE value other than 31, is not
	    	    // flagged.
	    	    if (value != null)
	    	    {   	        
	    	        if (S_MODE_INVALID_VALUE.compareToIgnoreCase(value) == 0)
			     	{
	    	        	match = true;
	    	        	lastErrorMessage = S_RULE_ERROR_MESSAGE_MODEC;
			     	}
	    	    }
	    	}
	    	else if (opcode != null && S_SAM31_INSTRUCTION.compareToIgnoreCase(opcode) == 0)
	    	{
	    		match = true;
	    		lastErrorMessage = S_RULE_ERROR_MESSAGE_SAM31;
	    	}
    	}
    	
    	return match;
    }

    /**
     * The method for generating the result if there is a match.  The result will contain
     * information about the current source file and the problem, that is the instruction and its
     * location.
     *
     * @param file The file name.
     * @param instructionPosition the position in the file of the current instruction
     * @param startLineNumber the starting line number of the instruction
     * @param startColumn the starting column of the instruction
     * @param endLineNumber the ending line number of the instruction
     * @param endCol the ending column of the instruction
     * @param indent the indentation of the instruction
     * @param opcode the opcode of the instruction
     * @param operands the operands of the instruction
     * @param originalLines the original source lines of the instruction
     *
     * @return a rule scan result containing the result specific information
     */
    public RuleScanResult checkRule(ConnectionPath file, int instructionPosition, int startLineNumber,
    		                        int startColumn, int endLineNumber, int endCol, String indent, String opcode,
    		                        String operands, String[] originalLines)
    {
    	
    	RuleScanResult result = null;
    	
    	//create new position and marker for the result with the location
        HLASMSourceFileRangeLocation position = new HLASMSourceFileRangeLocation(instructionPosition,
        		                                                                 startLineNumber,
        		                                                                 startColumn,
        		                                                                 endLineNumber,
        		                                                                 endCol);

        // lastErrorMessage chooses between the SAM31 and MODEC texts according to the most recent
        // match.
        MarkerInformation mi = new MarkerInformation(file, this, position, lastErrorMessage);

        result = new RuleScanResult(mi);
           
        return result;
    }
    


   /**
    * Method getID
    * 
    * @return String
    */
    public String getID() 
    {
        return S_RULE_ID;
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
     * Method getErrorType
     *
     * @return int
     */
    public int getErrorType() 
    {
        return 1;
    }

    /**
     * Method isDefinite
     *
     * @return boolean
     */
    public boolean isDefinite() 
    {
        return false;
    }
    

    /**
     * This rule does no label checks, so it never returns a result here.
     */
    public RuleScanResult checkLabel (String labelText, int lineNumber)
    {
    	return null;
    }

    /**
     * Clears the per-file state. Without this reset, AMODE=64 from one file would carry into the
     * next, and that file's own BEGIN would be skipped because beginFound would still be true.
     */
    public RuleScanResult fileParseCompleted ()
    {
    	usingAMODE64 = false;
        beginFound = false;
        lastErrorMessage = null;
    	
    	return null;
    }
    
}
