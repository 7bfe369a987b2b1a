package com.ibm.tpf.ztpf.migration.rules.asm;

import com.ibm.tpf.connectionmgr.core.ConnectionPath;
import com.ibm.tpf.sourcescan.engine.util.MarkerInformation;
import com.ibm.tpf.sourcescan.engine.util.RuleScanResult;
import com.ibm.tpf.ztpf.sourcescan.engine.asmparser.HLASMSourceFileRangeLocation;
import com.ibm.tpf.ztpf.sourcescan.engine.asmparser.rulesapi.ITPFHLAsmMigrationParserRule;

/**
 * The rule, called Other24BitbSAM24HLAsmParserRule, is for scanning for
 * occurrences of the SAM24 (Set Addressing Mode to 24 bit) instruction.
 * If this instruction is found within a source file it will be flagged.
 * 
 * No resolution generator is specified for this rule.  It can not be fixed automatically.
 * 
 */
public class Other24BitbSAM24HLAsmParserRule implements ITPFHLAsmMigrationParserRule
{

    private static final String S_RULE_ID = "OTR24BTb";
    private static final String S_RULE_DESCRIPTION = RulesResources.getString("Other24Bit_SAM24HLAsmParserRule.ruleDescription"); //$NON-NLS-1$
    private static final String S_RULE_ERROR_MESSAGE = RulesResources.getString("Other24Bit_SAM24HLAsmParserRule.errorMessage"); //$NON-NLS-1$
        
    private static final String S_SAM24_INSTRUCTION_NAME = "SAM24"; //$NON-NLS-1$ 
   
    
    /**
     * Matches only when the opcode is SAM24, compared ignoring case, so "sam24" also matches.
     * Operands are not looked at, and a null opcode never matches. No state is kept, so every
     * occurrence in a file is flagged on its own.
     */
    public boolean isMatch(ConnectionPath file, String opcode, String operands)
    {
    	boolean match = false;
      	
    	if (opcode != null)
    	{    		
	    	// compareToIgnoreCase returns 0 only for an exact match apart from case. An opcode
	    	// with surrounding blanks or a longer name such as "SAM24X" is not flagged.
	    	if (S_SAM24_INSTRUCTION_NAME.compareToIgnoreCase(opcode) == 0)
	    	{
	    		/* set the result to true */
	    		match = true;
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
    	
    	// checkRule builds the marker without testing the statement again. It relies on the caller
    	// reaching it only after isMatch returned true.
    	RuleScanResult result = null;
    	
    	//create new position and marker for the result with the location
        HLASMSourceFileRangeLocation position = new HLASMSourceFileRangeLocation(instructionPosition,
        		                                                                 startLineNumber,
        		                                                                 startColumn,
        		                                                                 endLineNumber,
        		                                                                 endCol);

        // A single fixed message is enough because this rule flags only one instruction. No
        // resolution data is passed, which matches isFixable returning false.
        MarkerInformation mi = new MarkerInformation(file, this, position, S_RULE_ERROR_MESSAGE);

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
        return true;
    }
    
}
