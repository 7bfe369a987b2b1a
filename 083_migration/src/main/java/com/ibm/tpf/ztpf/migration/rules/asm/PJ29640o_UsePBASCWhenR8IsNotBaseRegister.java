package com.ibm.tpf.ztpf.migration.rules.asm;

import com.ibm.tpf.connectionmgr.core.ConnectionPath;
import com.ibm.tpf.sourcescan.engine.util.MarkerInformation;
import com.ibm.tpf.sourcescan.engine.util.RuleScanResult;
import com.ibm.tpf.ztpf.sourcescan.engine.asmparser.HLASMSourceFileRangeLocation;
import com.ibm.tpf.ztpf.sourcescan.engine.asmparser.TPFHLAsmMigrationParser;
import com.ibm.tpf.ztpf.sourcescan.engine.asmparser.rulesapi.ITPFHLAsmMigrationParserFileAdditionalInformationRule;
import com.ibm.tpf.ztpf.sourcescan.engine.asmparser.rulesapi.ITPFHLAsmMigrationParserRule;

/**
 * PJ29640o_UsePBASCWhenR8IsNotBaseRegister is a rule that flags the store of R8 in a BAL written
 * C function when a PRLGC or TMSPC instruction designates a BASE register other than R8.
 */
public class PJ29640o_UsePBASCWhenR8IsNotBaseRegister implements ITPFHLAsmMigrationParserRule, 
ITPFHLAsmMigrationParserFileAdditionalInformationRule
{
    private static final String S_RULE_ID = "PJ29640o";   
    private static final String S_RULE_DESCRIPTION = 
        RulesResources.getString("PJ29640o_UsePBASCWhenR8IsNotBaseRegister.ruleDescription");   
    private static final String S_ERROR_MESSAGE = 
        RulesResources.getString("PJ29640o_UsePBASCWhenR8IsNotBaseRegister.errorMessage");
    private static final String S_PRLGC_INSTRUCTION = "PRLGC";
    private static final String S_TMSPC_INSTRUCTION = "TMSPC";
    private static final String S_ST_INSTRUCTION = "ST";
    private static final String S_BASE = "BASE";
    
    private static final int I_REG_NUMBER = 8;
    
    /*
     * This instance of PreconditionBALWrittenCFunction will determine if it is a BAL written assembler function that
     * is part of a C program.
     * 
     * This rule should only flag this situation if the function is a BAL written function that 
     * is part of a C program. 
     */
    private PreconditionBALWrittenCFunction precondition = new PreconditionBALWrittenCFunction();
    
    /**
     * This variable will keep track of the location of the matching ST instruction.
     */
    private HLASMSourceFileRangeLocation locationOfSTMatch = null;
    /**
     * This variable will keep track of whether the TMSPC or PRLGC instruction with a BASE value other than
     * R8 was detected.
     */
    private boolean foundPRLGCorTMSPCInstruction = false;

    /**
     * This method will determine if a BASE parameter is present that indicates that the
     * base register is not R8.
     * @param operands: String containing the operands of the instruction to check
     * 
     * @return boolean: true if we detect a BASE parameter that indicates that the
     * base register is not R8 -> false otherwise
     */
    private boolean baseDoesNotEqualR8(String operands)
    {
        // No operands, no BASE keyword, or a BASE value equivalent to register 8 all leave this
        // false.
        boolean result = false;        
        
        if (operands != null)
        {
            String[] separatedOperands = TPFHLAsmMigrationParser.separateOperands(operands);

            if (separatedOperands != null && separatedOperands.length > 0)
            {
                /* look through the operands for the BASE keyword parameter */
                for (int i = 0; i < separatedOperands.length; i++)
                {
                    String curOperand = separatedOperands[i];
                    if (curOperand != null)
                    {
                        // Only an operand with exactly one '=' is considered. "BASE=R5" splits
                        // into two parts, while "BASE=A=B" gives three and is skipped. The keyword
                        // compare is case-sensitive.
                        String[] parts = curOperand.split("=");
                        
                        if (parts != null && parts.length == 2
                            && parts[0] != null
                            && S_BASE.equals(parts[0])
                            && parts[1] != null)
                        {                        
                            /* Now we want to determine if the value that BASE is set to is equivalent to 
                             * register R8 */ 
                            result = !RegisterEquatesUtility.isEquivalentToRegister(I_REG_NUMBER, parts[1]);

                            // Only the first BASE operand counts.
                            break;
                        }
                    }
                }
            }
        }
        
        return result;
    }
    
    public boolean isMatch(ConnectionPath file, String opcode, String operands)
	{
	    boolean match = false;
	    // The precondition sees every statement, matched or not, so its state follows the whole
	    // file.
	    precondition.checkStatement(opcode, operands);
	    
	    if (precondition.isBALWrittenCFunction())
	    {
	        /* check to see if the opcode/operands represent a matching store instruction of register R8 */
	        if (PJ29640hCSTKSaveHLAsmParserRule.isMatchingStoreInstruction(opcode, operands))
	        {
	            match = true;
	        }
	        
	        /* if a matching ST instruction was detected -> check for a matching load */
	        if (locationOfSTMatch != null)
	        {
	            if (PJ29640hCSTKSaveHLAsmParserRule.isMatchingLoadInstruction(opcode, operands))
	            {
	                /* this just means that the file has passed the precondition -> we have not yet established whether the 
	                 * file has any BASE parameters that indicate that the base register is not R8 */
	                match = true;
	            }
	        }
	        
	        // Any statement that is neither the store nor the following load clears the stored ST.
	        // The load must therefore come right after the store.
	        if (match == false)
	        {
	            /* we are no longer grouping this ST instruction as a match -> remove associated data for 
	             * resolving this match */
	            locationOfSTMatch = null;
	        }
	        
	        /* if this is a PRLGC instruction or TMSPC instruction -> check if the BASE parameter is present 
	         * and if so -> does it designate a base register other than R8 */
	        if (opcode != null && (opcode.equals(S_PRLGC_INSTRUCTION) || opcode.equals(S_TMSPC_INSTRUCTION)))
	        {
	            // Each PRLGC or TMSPC overwrites the flag, so only the latest one counts, and one
	            // without BASE clears it. The opcode compare here is case-sensitive.
	            foundPRLGCorTMSPCInstruction = baseDoesNotEqualR8(operands);
	        }
	    }
	    

		return match;
	}

    public RuleScanResult checkRule(ConnectionPath file, int instructionPositionIndex, int startLineNumber, int startColumn, int endLineNumber, int endCol, 
            String indent, String opcode, String operands, String[] originalLines)
    {
        MarkerInformation marker = null;
        
        // A matched statement whose opcode is ST is the store. Any other matched statement is the
        // load that closes the pair.
        if (opcode.compareToIgnoreCase(S_ST_INSTRUCTION) == 0)
        {
            /* remember the location of the matching ST instruction */
            locationOfSTMatch = new HLASMSourceFileRangeLocation(instructionPositionIndex, 
                    startLineNumber, startColumn, endLineNumber, endCol);
        }
        else if (foundPRLGCorTMSPCInstruction)
        {
            /* we found a PRLGC or TMSPC instruction with a BASE parameter that designates a base register
             * other than R8 -> flag the matching store of R8 */
            marker = new MarkerInformation(file, this, locationOfSTMatch, S_ERROR_MESSAGE);
            
            // Cleared so the same store is never flagged twice.
            locationOfSTMatch = null;
        }
        
		
		RuleScanResult result = null;
		if (marker != null)
        {
            result = new RuleScanResult(marker);
        }
		return result;
    }
    
	public RuleScanResult checkLabel(String labelText, int lineNumber)
	{
		return null;
	}

	public RuleScanResult fileParseCompleted()
	{
	    // Resetting here keeps a BASE setting or precondition state from one file from flagging
	    // stores in the next.
	    this.precondition.resetForNextFile();
	    this.foundPRLGCorTMSPCInstruction = false;
	    
		return null;
	}

	@Override
	public String getID()
	{
		return S_RULE_ID;
	}

	@Override
	public String getRuleDescription()
	{
		return S_RULE_DESCRIPTION;
	}

	public String getLanguageType()
	{
		return "HLASM";
	}

	public boolean isFixable()
	{
		return false;
	}

	public boolean isDefinite()
	{
		return true;
	}
		
    public int getErrorType()
    {
        return 1;
    }	
}
