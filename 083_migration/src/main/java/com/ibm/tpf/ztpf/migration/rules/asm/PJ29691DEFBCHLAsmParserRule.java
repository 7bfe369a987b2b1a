package com.ibm.tpf.ztpf.migration.rules.asm;

import com.ibm.tpf.connectionmgr.core.ConnectionPath;
import com.ibm.tpf.sourcescan.engine.util.MarkerInformation;
import com.ibm.tpf.sourcescan.engine.util.RuleScanResult;
import com.ibm.tpf.ztpf.migration.results.PJ29691DEFBCMigrationResolution;
import com.ibm.tpf.ztpf.migration.results.PJ29691DEFBCResolutionInfo;
import com.ibm.tpf.ztpf.sourcescan.engine.asmparser.HLASMSourceFileRangeLocation;
import com.ibm.tpf.ztpf.sourcescan.engine.asmparser.rulesapi.ITPFHLAsmMigrationParserFileAdditionalInformationRule;
import com.ibm.tpf.ztpf.sourcescan.engine.asmparser.rulesapi.ITPFHLAsmMigrationParserRule;

import java.util.Vector;

/**
 * This rule will detect calls to the macros listed in POTENTIAL_MACRO_NAMES.
 * 
 * We will scan for the occurrence of any of these macros calls and then scan for wrapping DEFBC macros. 
 */
public class PJ29691DEFBCHLAsmParserRule implements ITPFHLAsmMigrationParserRule,
                                                    ITPFHLAsmMigrationParserFileAdditionalInformationRule 
{
    public static final String S_RULE_ID = "PJ29691d";
    private static final String S_ERROR_MESSAGE = 
        RulesResources.getString("PJ29691DEFBCMigrationResult.errorMessage");    
    private static final String S_RULE_DESCRIPTION = 
        RulesResources.getString("PJ29691DEFBCHLAsmParserRule.ruleDescription");   
    
    /**
     * Set only by a DEFBC statement and cleared by any other, so only the statement directly after
     * DEFBC counts as wrapped.
     */
    private boolean nextIsWrapped = false;
    
    private static final String S_DEFBC_INSTRUCTION_NAME = "DEFBC";
    
	/**
	 * This vector should hold all of the labels in this file
	 */
	private Vector labelList = new Vector();
	/**
	 * This vector should hold all of the labels from the Branch instructions in this file
	 */
	private Vector branchList = new Vector();
	
	/** An array of MarkerInformation objects which will hold all of the results that were
	 * found by this rule during this file's parsing
	 */
	private MarkerInformation[] accumulatedResults = new MarkerInformation[0];
    
    /** This array holds all of the macro names to look for. They are compared ignoring case.
     */
    private static final String[] POTENTIAL_MACRO_NAMES = new String[]
	{
        "amssc",
        "cebic",
        "csonc",
        "decbc",
        "enqc",		
        "evinc",
        "evnqc",
        "evntc",
        "evnwc",
        "fa4x4c",
        "findc",
        "finwc",
        "fiwhc",
        "ftstc",
        "getkc",
        "gevac",
        "gsvac",
        "ifrvtc",
        "ilsdc",
        "inqrc",
        "levta",
        "lodic",
        "plnac",
        "plnsc",
        "postc",
        "qasnc",
        "rcatc",
        "rcssc",
        "sanqc",
        "sawnc",
        "syncc",
        "tamcc",
        "tbspc",
        "tcplc",
        "tmslc",
        "trewc",
        "uatbc",
        "unfrc",
        "updkc",
        "usurc",
        "waitc",
        "wtopc"
	};
	

	/**
	 * This is an array of valid branch instruction(s) in HLASM assembly. For each branch instruction
	 * we also have a value that resembles the number of defining operands required for that type of 
	 * branching instruction. This value is used in determining for those instructions named differently - 
	 * the operand that is the label. For example - in a 2 operand instruction, we know that operand 2 
	 * is the branching label while in a 3 operand instruction operand 3 is the branching label.
	 * 
	 * The resulting label locations are the following ...
	 * 
	 * Instruction ...... Location of Label (Index)
	 * B ................. 0
	 * BC ................ 1
	 * BH ................ 0
	 * BL ................ 0
	 * BE ................ 0
	 * BM ................ 0
	 * BO ................ 0
	 * BNO ............... 0
	 * BAL ............... 1
	 * BAS ............... 1
	 * BCT ............... 1
	 * BXH ............... 2
	 * BXLE .............. 2
	 * 
	 */
	private static final BranchInstructionDefintition[] BRANCH_INSTRUCTION_NAMES = new BranchInstructionDefintition[]
	{
	    new BranchInstructionDefintition("B", 1),
		new BranchInstructionDefintition("BC", 2), 
		new BranchInstructionDefintition("BH", 1),
		new BranchInstructionDefintition("BL", 1),
		new BranchInstructionDefintition("BE", 1),
		new BranchInstructionDefintition("BM", 1),
		new BranchInstructionDefintition("BO", 1),
		new BranchInstructionDefintition("BNO", 1),
		new BranchInstructionDefintition("BAL", 2),
		new BranchInstructionDefintition("BAS", 2),
		new BranchInstructionDefintition("BCT", 2),
		new BranchInstructionDefintition("BXH", 3),
		new BranchInstructionDefintition("BXLE", 3)
	};

	public boolean isMatch(ConnectionPath file, String opcode, String operands)
	{
		boolean match = false;
		
		if (opcode != null)
		{
		    // Skipped when the previous statement was DEFBC. For "DEFBC" followed by "WAITC", the
		    // WAITC is not matched, but a WAITC one statement later would be.
		    if (nextIsWrapped == false)
		    {
		        /* we want to allow for checking to see if the first match after a DEFBC macro name
		         * is in fact one of our macro names we are using for matching. We want to return false
		         * for this first macro name after a DEFBC since we will not issue a marker for that case */
		        
			    // check if the opcode is one we are looking for	
				for (int i = 0; i < POTENTIAL_MACRO_NAMES.length; i++)
				{
				    // The list holds lowercase names, so the compare must ignore case.
				    if (opcode.compareToIgnoreCase(POTENTIAL_MACRO_NAMES[i]) == 0)
				    {
				        // we have matched -> this is the macro we are searching for
				        match = true;
				        break;
				    }
				}
		    }
		    
		    // This is updated for every non-null opcode, so any statement between DEFBC and the
		    // macro breaks the wrap.
		    if (opcode.compareToIgnoreCase(S_DEFBC_INSTRUCTION_NAME) == 0)
		    {
		        /* this macro name is the DEFBC macro name -> set field to true, this will make the 
		         * next call of this method return false */
		        nextIsWrapped = true;
		    }
		    else
		    {
		        /* this macro name is not the DEFBC macro name -> the next macro name is not wrapped */
		        nextIsWrapped = false;
		    }
		    
		    // Also want to check if this line contains a branching instruction
			checkBranchInstruction(opcode, operands);
		}
		
		return match;
	}

	public RuleScanResult checkRule(ConnectionPath file, int instructionPositionIndex, int startLineNumber, int startColumn, int endLineNumber, int endCol, 
			String indent, String opcode, String operands, String[] originalLines)
	{
        PJ29691DEFBCResolutionInfo fixInfo = new PJ29691DEFBCResolutionInfo(originalLines);
        
        // need to determine the last column of the last line of the macro call
        int endOfLastLine = endCol;
        if (originalLines != null && originalLines.length > 0)
        {
            String lastLine = originalLines[originalLines.length - 1]; 
            endOfLastLine = lastLine.length(); 
        }
        
        MarkerInformation result = new MarkerInformation(file, this, new HLASMSourceFileRangeLocation(instructionPositionIndex, 
                startLineNumber, startColumn, endLineNumber, endOfLastLine), S_ERROR_MESSAGE, 
                fixInfo.getPersistableString(), PJ29691DEFBCMigrationResolution.class.getName());
		
		/* add this match to the list held by this rule object so that we can filter these results to determine
		 * which results do not refer to a label defined by this file */
        addResult(result);
		
		return null; //since this rule object is managing returning RuleScanResults the parser should not
		             //receive a marker.
	}
	
	public RuleScanResult checkLabel(String labelText, int lineNumber)
	{
		// Add label to list of labels we have seen
		if (labelText != null && labelText.length() > 0)
		{
		    // Empty labels are not recorded, so they can never satisfy a branch target.
		    labelList.addElement(labelText);
		}
		
		return null;
	}

	public RuleScanResult fileParseCompleted()
	{
	    MarkerInformation[] markers = null;
	    // The held markers are reported only if some branch target is not defined in this file.
	    // Otherwise, including when there are no branches at all, they are all dropped.
	    if (isUnmatchedBranchInstruction())
	    {
	        /* there was a branch instruction with a branch label that was unmatched in the local file.  Return the set of marker
	         * results that were discovered for this file, since we cannot tell which of them relate to the unmatched 
	         * branching instruction. */
	        markers = this.accumulatedResults;
	    }

	    /* since parsing of this file is complete we should reset all variables used for detecting a matching branching 
	     * instruction properly to their initial state */
	    this.nextIsWrapped = false;
	    // Fresh collections make each file start with no labels, branches or held markers.
	    this.labelList = new Vector();
	    this.branchList = new Vector();
	    this.accumulatedResults = new MarkerInformation[0];	     
	    
	    RuleScanResult results = new RuleScanResult(markers); // if markers is null -> no error is generated
	    
		return results;
	}

	/**
	 * Records the label of a branch instruction.
	 * 
	 * @param opcode The opcode to check
	 * @param operands The operands of the opcode
	 */
	private void checkBranchInstruction(String opcode, String operands)
	{
	    // First check to see if we could be branching
		if(opcode != null && (opcode.startsWith("B") || opcode.startsWith("b")))
		{
		    for (int i = 0; i < BRANCH_INSTRUCTION_NAMES.length; i++)
		    {
		        // Check to see if this is one of our branch instructions
				if(BRANCH_INSTRUCTION_NAMES[i].isMatch(opcode))
				{
				    String label = BRANCH_INSTRUCTION_NAMES[i].getLabel(operands);
				    
				    // A null label adds nothing, so that branch cannot make the file unmatched.
				    if (label != null)
				    {
				        branchList.addElement(label);
				    }
				}
		    }
		}
	}
	
	/**
	 * For each branch instruction that we encounter in the program file we need to determine if
	 * that label is also defined in the program file.
	 * 
	 * Scan through branchList and determine if there is a matching label for each one in
	 * labelList.
	 * 
	 * Returns true if the current file has a branching instruction without a matching label 
	 * in that file -> false otherwise
	 * 
	 * @return Returns true if branching label is not defined in this file.
	 */
	private boolean isUnmatchedBranchInstruction()
	{
	    // An empty branch list leaves this true, so the method returns false.
	    boolean allMatched = true;

	    for (int i = 0; i < branchList.size(); i++)
	    {
	        String nextBranchLabel = (String)branchList.elementAt(i);
	        
	        // Now we see if we can find a matching label in this file, otherwise we have to flag it as a potential problem
	        boolean matched = false;
	        for (int j = 0; j < labelList.size(); j++)
	        {
	            String nextDefinedLabel = (String)labelList.elementAt(j);

	            // Labels are compared ignoring case, so a branch to "LOOP" matches a label "loop".
	            if(nextBranchLabel.compareToIgnoreCase(nextDefinedLabel) == 0)
				{
					matched = true;
					break;
				}
	        }
	        
	        if (matched == false)
	        {
	            /* we found at least one instruction that branches with a label that is not defined in this file ->
	             * so break out of the for loop */
	            allMatched = false;
	            break;
	        }
		}
		return !allMatched;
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
		return true;
	}

	public boolean isDefinite()
	{
		return false;
	}
	    
    public int getErrorType()
    {
        return 1;
    }
    
    private void addResult(MarkerInformation result)
    {
        if (result != null)
        {
	        int oldSize = accumulatedResults.length;
	        // The array grows by one for each result, copying the old entries. Three held results
	        // become a new array of four. A null result is ignored.
	        MarkerInformation[] updatedResults = new MarkerInformation[oldSize + 1];
	        
	        for (int i = 0; i < oldSize; i++)
	        {
	            updatedResults[i] = accumulatedResults[i];
	        }
	        
	        updatedResults[oldSize] = result;
	        
	        accumulatedResults = updatedResults;
        }
    }
}
