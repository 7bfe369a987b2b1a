package com.ibm.tpf.ztpf.migration.rules.asm;

import com.ibm.tpf.connectionmgr.core.ConnectionPath;
import com.ibm.tpf.sourcescan.engine.util.MarkerInformation;
import com.ibm.tpf.sourcescan.engine.util.RuleScanResult;
import com.ibm.tpf.sourcescan.engine.util.SourceFileRangeLocation;
import com.ibm.tpf.ztpf.sourcescan.engine.asmparser.TPFHLAsmMigrationParser;
import com.ibm.tpf.ztpf.sourcescan.engine.asmparser.rulesapi.ITPFHLAsmMigrationParserFileAdditionalInformationRule;
import com.ibm.tpf.ztpf.sourcescan.engine.asmparser.rulesapi.ITPFHLAsmMigrationParserRuleRequiringOperandLocations;

import java.util.Vector;

/**
 * Scan rule that flags a CROSC macro whose EXEC= operand ends in OPTN; it reports a problem but
 * offers no quick fix.
 */
public class OTRCRSCb_FlagEXECParameterOnCROSCMacroManual implements ITPFHLAsmMigrationParserRuleRequiringOperandLocations,
														ITPFHLAsmMigrationParserFileAdditionalInformationRule
{
	 private static final String S_RULE_ID = "OTRCRSCb"; //$NON-NLS-1$
	 private static final String S_RULE_DESCRIPTION = RulesResources.getString("OTRCRSCb_FlagEXECParameterOnCROSCMacroManual.ruleDescription"); //$NON-NLS-1$
	 private static final String S_ERROR_MESSAGE = RulesResources.getString("OTRCRSCb_FlagEXECParameterOnCROSCMacroManual.errorMessage"); //$NON-NLS-1$
	 private static final String S_CROSC_MACRO = "CROSC"; //$NON-NLS-1$
	 private static final String S_EXEC_OPERAND = "EXEC="; //$NON-NLS-1$
	 private static final String S_OPTN_VALUE = "OPTN"; //$NON-NLS-1$
	 
	 private Vector<SourceFileRangeLocation> operandLocations= null;
	 /**
	  * Checks for issues.
	* @param file The connection path for the file being scanned.
	* @param instructionPosition The line in the file where the instruction starts.
	* @param startLineNumber The line number where the instruction starts.
	* @param startColumn The column in the start line where the instruction starts.
	* @param endLineNumber The line number where the instruction ends.
	* @param endCol The column in the end line where the instruction ends.
	* @param labelText The text of a label found on the line, if any.
	* @param opcodeText The text that identifies the operation to be performed 
	* by this instruction or an empty string if operation code data is missing.
	* @param operandsText The text that follows the opcode, representing the operands 
	* of this instruction or an empty string if operands data is missing.
	* @param allLines The complete set of text lines in the file being scanned.
	  * @return RuleScanResult
	  */
	 public RuleScanResult checkRule(ConnectionPath file, int instructionPosition, int startLineNumber, int startColumn, int endLineNumber, int endCol, String labelText, String opcodeText,
	 String operandsText, String[] allLines)
	 {
	         
		  MarkerInformation marker = null;
		  
		 // If the opcode or operand text is null, no operand is examined and the result is null.
		 if ((opcodeText != null) && (operandsText != null))
		 {
		         
	    	String [] operands = TPFHLAsmMigrationParser.separateOperands(operandsText);
		    if (operands != null)
		    {
		    	for (int i=0; i<operands.length; i++)
		        {
		         	String curOperand = operands[i];
			            
					 // The match is case-sensitive on both ends: "EXEC=OPTN" matches, while
					 // "exec=optn" or "EXEC=OPTN1" do not.
					 if ((curOperand != null) && (curOperand.startsWith(S_EXEC_OPERAND)) && 
					    	 (curOperand.endsWith(S_OPTN_VALUE))
					    	 )
			         {
					     // Relies on operandLocations being set for this instruction and being
					     // index-aligned with the separated operands, so operand i maps to
					     // location i. Each later match replaces the marker, so only the last
					     // matching operand is reported.
					     marker = new MarkerInformation(file, this, operandLocations.elementAt(i), S_ERROR_MESSAGE);
						     				     
			         }
			} 	        
		 }
			    			           			          		
		 }
	         
		 RuleScanResult result= null;
		 // A null result means this instruction produced no finding.
		 if (marker != null)
		 {
			 result = new RuleScanResult(marker);
		 }
		 return result;
	}

	 /**
	 * @param opcode The opcode found on a line being scanned
	 * @param operands The operands found on a line being scanned
	 * @return true if the rule object should evaluate the line, false if
	 * 			it is irrelevant to the rule.
	 */
	public boolean isMatch(ConnectionPath file, String opcode, String operands)
	{
	    boolean result = false;
	     if (opcode != null)
	    {
	        // Only an exact, case-sensitive opcode of CROSC selects the line; everything else is
	        // skipped before checkRule runs.
	        if (S_CROSC_MACRO.equals(opcode))
	        {
	             result=true;
	        }
	     }
	     return result;
	 }
	
	 /**
	 * Receives the operand locations of the instruction being scanned.
	 * @param operandLocations
	 */
	public void setOperandLocations(Vector<SourceFileRangeLocation> operandLocations)
	{
	    // The rule keeps the caller's vector rather than a copy, so the clear in
	    // fileParseCompleted empties that same vector.
	    this.operandLocations = operandLocations;
	}

	 /**
	 * This method checks for an error or warning in label text.
	 *
	 * @param label The label to be evaluated.
	 * @param lineNum The line number of the label.
	 */
	public RuleScanResult checkLabel(String label, int lineNum)
	 {
	         // Labels are never flagged by this rule.
	         return null;
	 }
    
    /**
     * A string that uniquely identifies this rule.  
     * @return String The String that uniquely identifies this rule.
    */
   public String getID()
   {
        return S_RULE_ID;
   }
   
   /**
    * A translatable string that represents a detailed description of the rule.  
    * @return String The string that describes this rule.
   */
  	public String getRuleDescription()
  	{
  	       return S_RULE_DESCRIPTION;
  	}

    
    /**
     * The language type this rule object scans for.  
     * @return String The language type this rule object scans for.
    */
   	public String getLanguageType()
   	{
   	      return "HLASM"; //$NON-NLS-1$
   	}

    
	/**
	 * Indicates whether the rule includes a "quick fix" to correct the problem.
	 * @return boolean true if a quick fix is available, false if not.
	 */
	public boolean isFixable()
	{
		return false;
	}
    
    /**
     * The error type used when an error marker is created from a 
     * RuleScanResult created by this rule object.  
     * @return int The error type used in creating an error marker from 
     * a RuleScanResult.  
    */
   public int getErrorType()
   {
   	   return 1;
   }
   /**
	 * This method indicates whether the rule is definite, that is, always applicable to the given solution type, or not.
	 * @return boolean true if always applicable, or false if the application depends on 
	 *                 other factors (such as information collected at parse time) and a solution will
	 *                 need to create the rule object individually.
	 */
	public boolean isDefinite(){
		// Always applies, so no per-solution setup is needed.
		return true;
	}   
  	
   /**
	   * This method is called when the parsing of a file is completed.  If the rule object
	   * is keeping track of anything, allowing it to perform cross-file rule processing
	   * once, this method should be implemented to resolve the issue.
	 * @return RuleScanResult An object that is returned by the scan since the call to fileParseCompleted should be
	 *                        interpreted as if the parser went all the way through the file.
	 */
	public RuleScanResult fileParseCompleted()
    {
        // reset for the next file
        if (operandLocations != null)
            operandLocations.clear();
        // No cross-file results are produced; the only work at file end is clearing the stored
        // locations.
        return null;
    }
}
