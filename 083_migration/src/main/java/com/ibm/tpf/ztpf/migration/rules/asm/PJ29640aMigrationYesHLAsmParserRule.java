package com.ibm.tpf.ztpf.migration.rules.asm;

import com.ibm.tpf.connectionmgr.core.ConnectionPath;
import com.ibm.tpf.sourcescan.engine.util.MarkerInformation;
import com.ibm.tpf.sourcescan.engine.util.RuleScanResult;
import com.ibm.tpf.ztpf.sourcescan.engine.asmparser.HLASMSourceFileRangeLocation;
import com.ibm.tpf.ztpf.sourcescan.engine.asmparser.TPFHLASMRemarkParser;
import com.ibm.tpf.ztpf.sourcescan.engine.asmparser.TPFHLAsmMigrationParser;
import com.ibm.tpf.ztpf.sourcescan.engine.asmparser.rulesapi.ITPFHLAsmMigrationParserFileAdditionalInformationRule;
import com.ibm.tpf.ztpf.sourcescan.engine.asmparser.rulesapi.ITPFHLAsmMigrationParserRule;
import com.ibm.tpf.ztpf.sourcescan.results.api.InlineReplaceResolultion;
import com.ibm.tpf.ztpf.sourcescan.results.api.InlineReplaceResolutionInfo;

/**
 *        This rule checks for TMSPC macros that have MIGRATION=YES, and
 * removes the keyword from the file.
 *
 */
public class PJ29640aMigrationYesHLAsmParserRule implements ITPFHLAsmMigrationParserRule , 
                                                            ITPFHLAsmMigrationParserFileAdditionalInformationRule {
	
    /**
     * The unique identifier for this rule.
     */
    private static final String S_RULE_ID                      = "PJ29640a"; //$NON-NLS-1$
    
    /**
     * The description of this rule (dynamically determined
     * at class load time).
     */
    private static final String S_RULE_DESCRIPTION             = RulesResources.getString("PJ29640aMigrationYesHLAsmParserRule.description"); //$NON-NLS-1$
    
    /**
     * The error message given when the rule check fails.
     */
    private static final String S_ERROR_MESSAGE                = RulesResources.getString("PJ29640aMigrationYesHLAsmParserRule.errorMsg"); //$NON-NLS-1$
    
    /**
     * The solution text
     */
    private static final String S_SOLUTION_TEXT                = RulesResources.getString("PJ29640aMigrationYesHLAsmParserRule.fixDescription"); //$NON-NLS-1$
    
    /**
     * Opcode involved
     */
    public static final String S_OPCODE                        = "TMSPC"; //$NON-NLS-1$
    
    /**
     * Macro keyword
     */
    public static final String S_MIGRATION_KEYWORD             = "MIGRATION"; //$NON-NLS-1$

    /**
     * Macro keyword value associated with MIGRATION=YES
     */
    private static final String S_MIGRATION_YES                = "YES"; //$NON-NLS-1$

    /**
     * Did the rule see a match
     */
    boolean matchHistory = false;
	
	/**
	 * Checks the TMSPC macro migration parameter to see if the value is YES.
	 */
	public boolean isMatch(ConnectionPath file, String opcode, String operands) {
		
		boolean match = false;
		
		// Opcode and MIGRATION value are compared ignoring case, so lower-case forms also match. A
		// TMSPC without the MIGRATION keyword never matches.
		if(opcode != null && opcode.compareToIgnoreCase(S_OPCODE) == 0){
			
            // get the parameter and see if it is coded for migration purposes
			String migrationParameter = TPFHLAsmMigrationParser.getKeywordValue(S_MIGRATION_KEYWORD,
																			operands);
			
			if(migrationParameter != null && migrationParameter.compareToIgnoreCase(S_MIGRATION_YES) == 0){
				match = true;
				// matchHistory is sticky: later non-matching lines never clear it. Only
				// fileParseCompleted resets it.
				matchHistory = true;
			}
		}
		
		return match;
	}	
	
	/**
	   * Get the text to replace the single line of code that matched at the given instruction position
	   * @param labelText the text for the label of the line of code that matched
	   * @param opcode
	   * @param operands
	   * @param matchString the text that must be removed from the operands field
	   * @param originalLines original lines of code if multi line
	   * @return the replacement text which can be string array or perhaps even an empty string array if nothing
	   * should be there
	   */
	  public static String[] getReplacementText(String labelText, String opcode, String operands, String matchString, String[] originalLines){

	      // build the new lines to replace the original lines
	      String[] ret = new String[0];

	      // break down the operands into the keywords and seperate them from each other
	      String[] separatedOperands = TPFHLAsmMigrationParser.separateOperands(operands);


	      // If the operands cannot be separated, the result stays an empty array, meaning no
	      // replacement lines.
	      if(separatedOperands != null && separatedOperands.length > 0){
	         
	         // find what needs to be removed from the operands
	         String operandToMatch = getEntireParameterString(matchString);

	         // iterate through all keyword pairs to see which one needs to be removed
	         int removalIndex = -1;
	         // Only the first operand equal to MIGRATION=<matchString> is removed. This
	         // comparison ignores case, as isMatch does.
	         for(int i = 0; i < separatedOperands.length; i++){
	            if(separatedOperands[i] != null && operandToMatch != null
	               && separatedOperands[i].equalsIgnoreCase(operandToMatch)){
	               removalIndex = i;
	               break;
	            }
	         }

	         
	         // if the parameter was found to remove, then remove it
	         if(removalIndex >= 0){
	  
	            // create a new operands list without the entry at removalIndex
	            String[] newOperands = new String[separatedOperands.length - 1];
	            // Copies every operand except the one at removalIndex and keeps their order.
	            // Example: pieces A, MIGRATION=YES, B with removalIndex 1 give A, B.
	            for(int i = 0, newOpsIndex = 0; i < separatedOperands.length; i++){
	               if(i != removalIndex){
	                  newOperands[newOpsIndex] = separatedOperands[i];
	                  newOpsIndex++;
	               }
	            }
	            
	            // reassemble this with the label, opcode, and operands then return
	            ret = TPFHLAsmMigrationParser.buildMultiLineInstructionWithRemarks(labelText, opcode, newOperands,
	            		TPFHLASMRemarkParser.fetchRemarks(originalLines));
	         }
	      }
	      
	      // Empty when no whole operand equal to the keyword pair was found.
	      return ret;
	   }
	
	
	
	public RuleScanResult checkRule(ConnectionPath file, int instructionPosition, int startLineNumber,
									int startColumn, int endLineNumber, int endCol, String indent,
									String opcode, String operands, String[] originalLines) {

		MarkerInformation marker = null;
		
		// get the label text
		String labelText = ""; //$NON-NLS-1$
		// startColumn is 1-based and points at the opcode, so the label is everything before it.
		// For example, startColumn 10 keeps the first 9 characters.
		if(originalLines != null && originalLines[0] != null){
			labelText = originalLines[0].substring(0, startColumn - 1);
		}

		// the inline replace solution
		InlineReplaceResolutionInfo fixInfo =
			new InlineReplaceResolutionInfo(S_SOLUTION_TEXT, getReplacementText(labelText, opcode, operands, S_MIGRATION_YES, originalLines));
		
		// The range starts at column 1 rather than startColumn because the replacement lines are
		// rebuilt with the label. This way the whole statement is replaced.
		marker = new MarkerInformation(file, this,
										new HLASMSourceFileRangeLocation(instructionPosition, startLineNumber, 1,
																	 endLineNumber, endCol),
										   S_ERROR_MESSAGE, fixInfo.getPersistableString(), InlineReplaceResolultion.class.getName());

		RuleScanResult result = new RuleScanResult(marker);

		return result;
	}

	/**
	 * Does nothing
	 */
	public RuleScanResult checkLabel(String labelText, int lineNumber) {
		return null;
	}	

	/**
	 * Resets the match history
	 */
	public RuleScanResult fileParseCompleted(){
		// Cleared at the end of each file so hasBeenMatched reports only on the file being parsed.
		matchHistory = false;
		
		return null;
	}
	
    /**
     * Builds the entire parameter string
     * 
     * @param value  the value found for the keyword
     * @return keyword=value
     */
    private static String getEntireParameterString(String value) {

    	// With value YES this builds MIGRATION=YES, the exact operand text getReplacementText
    	// searches for.
    	String text = new StringBuilder(S_MIGRATION_KEYWORD).append("="). //$NON-NLS-1$
    			append(value).toString();
    	
    	return text;
    }	

	/**
	 * Retrieves the unique ID for this rule.
	 */
	public String getID() {
		return S_RULE_ID;
	}

	/**
	 * Retrieves a description of this rule.
	 */
	public String getRuleDescription() {
		return S_RULE_DESCRIPTION;
	}

	public String getLanguageType() {
		return "HLASM"; //$NON-NLS-1$
	}
	
	/**
	 * This rule is always fixable
	 */
	public boolean isFixable(){
	    return true;
	}

	
	/**
	 * Whether this rule has matched since the last completed file parse
	 */
	public boolean hasBeenMatched() {
		return matchHistory;
	}

    /**
     * Error type of this rule
     */
    public int getErrorType() {
        return 1;
    }


    /**
     * The result of this rule is definite
     */
    public boolean isDefinite() {
        return true;
    }

}
