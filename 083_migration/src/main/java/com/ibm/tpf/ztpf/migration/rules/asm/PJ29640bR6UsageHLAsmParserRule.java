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

/**
 * This rule checks for R6 usages once a TMSPC with MIGRATION=YES has been seen in the file,
 * and offers to replace the register with R1.
 *
 */
public class PJ29640bR6UsageHLAsmParserRule implements ITPFHLAsmMigrationParserRule ,
                                                       ITPFHLAsmMigrationParserFileAdditionalInformationRule {
	
    /**
     * The unique identifier for this rule.
     */
    private static final String S_RULE_ID                      = "PJ29640b"; //$NON-NLS-1$

    /**
     * Register involved
     */
    private static final String S_REGISTER                     = "R6"; //$NON-NLS-1$

    /**
     * Register to replace with
     */
    private static final String S_REPLACE_REG                  = "R1"; //$NON-NLS-1$

    /**
     * The description of this rule (dynamically determined
     * at class load time).
     */
    private static final String S_RULE_DESCRIPTION             = RulesResources.getString("PJ29640R6UsageHLAsmParserRule.ruleDescription"); //$NON-NLS-1$
    
    /**
     * The error message given when the rule check fails.
     */
    private static final String S_ERROR_MESSAGE                = RulesResources.getString("PJ29640R6UsageHLAsmParserRule.errorMessage"); //$NON-NLS-1$

    /**
     * The fix description.
     */
    private static final String S_FIX_DESCRIPTION              = RulesResources.getString("PJ29640R6UsageHLAsmParserRule.fixDescription"); //$NON-NLS-1$
    
    /**
     * Rule to determine if file ever has a match
     */
    PJ29640MigrationYesHLAsmParserRule preconditionRule = new PJ29640MigrationYesHLAsmParserRule();	
	
	/**
	 * Checks for register usage.
	 */
	public boolean isMatch(ConnectionPath file, String opcode, String operands) {
		
		boolean match = false;

		// Registers are checked only once preconditionRule reports a match for this file or
		// matches this very statement. So the matching TMSPC line is itself scanned for R6.
		if(preconditionRule.hasBeenMatched(file) || preconditionRule.isMatch(file, opcode, operands)){
			match = isRegisterUsed(S_REGISTER, operands);
		}

		return match;
	}
	
	/**
	 * Checks to see if a register is used
	 * 
	 * @param	register
	 * 			The register to look for
	 * @param	operands
	 * 			The operands to check
	 * @return true if the register or one of its equates is used in the operands, false if not
	 */
	protected static boolean isRegisterUsed(String register, String operands) {
		
		boolean match = false;
		
		// A null register or null operands give false.
		if(operands != null && register != null){
			
			// first off, get the register number from the register string
			int regNumber = RegisterEquatesUtility.getEquivalentRegisterNumber(register);
			
			// need to check each operand for needed registers which may get modified
			String[] individualOperands = TPFHLAsmMigrationParser.separateOperands(operands);
			// match is never reset inside the loop, so a hit in any one operand makes the result
			// true.
			for(int i = 0; i < individualOperands.length; i++){

				// get the value of the operand.  Determine if it has a keyword
				String keywordValue = TPFHLAsmMigrationParser.getKeywordValue(individualOperands[i]);
				String[] operandPieces = null;
				
				// Positional operands are split into pieces and each piece is tested. For
				// keyword=value only the value is tested, so a keyword name is never taken for a
				// register.
				if(keywordValue == null){
					
					// There is no keyword=value definition.  Check each portion of the statement.
					operandPieces = TPFHLAsmMigrationParser.seperateMachineInstructions(individualOperands[i]);
					for(int j = 0; j < operandPieces.length; j++){

						if(RegisterEquatesUtility.isEquivalentToRegister(regNumber, operandPieces[j])){
							match = true;
						}
					}
				}
				else{
					
					if(RegisterEquatesUtility.isEquivalentToRegister(regNumber, keywordValue)){
						match = true;
					}
				}
			}
		}

		return match;
	}
	
	
	/**
	 * Obtains a HLASMSourceFileRangeLocation object by finding the location of the given register
	 * @param register
	 * @param originalLines
	 * @return the location of the first usage found, or null if none is found
	 */
	protected static HLASMSourceFileRangeLocation getRegisterUsageLocation(String register,
													  String[] originalLines,
													  int instructionPositionIndex, int startLineNumber){
		
		// generate the vector
		HLASMSourceFileRangeLocation location = null;

		// Returns null for a null register, null lines, or when no alias text appears in any line
		// (case ignored; on the first line, only after the label and opcode).
		if(register != null){

			boolean found = false;
			
			// first off, find where the registers are used.
			for(int i = 0; originalLines != null && i < originalLines.length; i++){
				
				String nextLine = originalLines[i].toUpperCase();
				
				// get all of the aliases for this register
				String[] registerEquates = 
					RegisterEquatesUtility.getAllRegisterAliases(RegisterEquatesUtility.getEquivalentRegisterNumber(register));
				
				// The search goes line first, then alias in the order returned, and the first
				// indexOf hit wins.
				for(int j = 0; j < registerEquates.length; j++){

					// find if any of the equates are used in the code.  Assume first one corresponds to usage
					int registerIndex = -1;
					
					registerIndex = nextLine.indexOf(registerEquates[j], i == 0 ? getOperandSearchStart(nextLine) : 0);
					if(registerIndex >= 0){
						// Line i of originalLines is source line startLineNumber + i. indexOf is
						// 0-based while columns are 1-based. Example: R6 at index 15 on the second
						// line gives line startLineNumber + 1, columns 16 to 17.
						int actualStartLine = startLineNumber + i;
						int actualStartColumn  = registerIndex + 1;
						
						location = new HLASMSourceFileRangeLocation(
								instructionPositionIndex,
										actualStartLine,
										actualStartColumn,
										actualStartLine,
										actualStartColumn + registerEquates[j].length() - 1);
						found = true;
						break;
					}		
				}
				
				if(found){
					break;
				}
			}
		}
		
		return location;
	}	
		
	
	/**
	 * Returns the index just past the label and opcode fields of the first statement line.
	 */
	static int getOperandSearchStart(String line) {
		int index = 0;
		while(index < line.length() && !Character.isWhitespace(line.charAt(index))) index++;
		while(index < line.length() && Character.isWhitespace(line.charAt(index))) index++;
		while(index < line.length() && !Character.isWhitespace(line.charAt(index))) index++;
		return index;
	}

	/**
	 * The replacement text is only R1 because the marker range covers just the register text that
	 * getRegisterUsageLocation found.
	 */
	public RuleScanResult checkRule(ConnectionPath file, int instructionPositionIndex, int startLineNumber,
									int startColumn, int endLineNumber, int endCol, String indent,
									String opcode, String operands, String[] originalLines) {
		
		// The inline replacement solution
		InlineReplaceResolutionInfo fixInfo =
			new InlineReplaceResolutionInfo(S_FIX_DESCRIPTION, S_REPLACE_REG);
		
		// find where the register is used
        HLASMSourceFileRangeLocation location =
        	getRegisterUsageLocation(S_REGISTER, originalLines, instructionPositionIndex,
        							 startLineNumber);
		
        // find which register was used
		String actualRegisterUsed = ""; //$NON-NLS-1$
        boolean found = false;
        String[] registerEquates =
			RegisterEquatesUtility.getAllRegisterAliases(RegisterEquatesUtility.getEquivalentRegisterNumber(S_REGISTER));
        // Repeats the location search in the same order, so the message names the same alias the
        // marker points at. It stays empty if none is found.
        for(int i = 0; i < originalLines.length; i++){
			
			String nextLine = originalLines[i].toUpperCase();

			for(int j = 0; j < registerEquates.length; j++){

				// find if any of the equates are used in the code.  Assume first one corresponds to usage
				int registerIndex = -1;
				
				registerIndex = nextLine.indexOf(registerEquates[j], i == 0 ? getOperandSearchStart(nextLine) : 0);
				if(registerIndex >= 0){
					actualRegisterUsed = registerEquates[j];
					found = true;
					break;
				}		
			}
			
			if(found){
				break;
			}
		}
		
        // error message denoting register used
        String errorMsg = NLS.bind(S_ERROR_MESSAGE, actualRegisterUsed);
        
        // build the marker information
		MarkerInformation marker =
			new MarkerInformation(file, this,
								  location,
								  errorMsg, fixInfo.getPersistableString(), InlineReplaceResolultion.class.getName());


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
	 * Part of the precondition cleanup
	 */
	public RuleScanResult fileParseCompleted(){
		
		// preconditionRule is owned by this rule, so its state is cleared here before the next
		// file is parsed.
		preconditionRule.fileParseCompleted();
		
		return null;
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
     * Error type of this rule
     */
    public int getErrorType() {
        return 1;
    }


    /**
     * The result of this rule is not definite
     */
    public boolean isDefinite() {
        return false;
    }


}
