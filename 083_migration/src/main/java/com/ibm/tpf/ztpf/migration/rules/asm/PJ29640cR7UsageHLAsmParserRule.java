package com.ibm.tpf.ztpf.migration.rules.asm;

import com.ibm.tpf.connectionmgr.core.ConnectionPath;
import com.ibm.tpf.sourcescan.engine.util.MarkerInformation;
import com.ibm.tpf.sourcescan.engine.util.RuleScanResult;
import com.ibm.tpf.ztpf.sourcescan.engine.asmparser.HLASMSourceFileRangeLocation;
import com.ibm.tpf.ztpf.sourcescan.engine.asmparser.rulesapi.ITPFHLAsmMigrationParserFileAdditionalInformationRule;
import com.ibm.tpf.ztpf.sourcescan.engine.asmparser.rulesapi.ITPFHLAsmMigrationParserRule;
import com.ibm.tpf.ztpf.sourcescan.results.api.InlineReplaceResolultion;
import com.ibm.tpf.ztpf.sourcescan.results.api.InlineReplaceResolutionInfo;

import org.eclipse.osgi.util.NLS;

/**
 * This rule checks for R7 usages once a TMSPC with MIGRATION=YES has been seen in the file,
 * and offers to replace the register with R13.
 *
 */
public class PJ29640cR7UsageHLAsmParserRule implements ITPFHLAsmMigrationParserRule ,
														   ITPFHLAsmMigrationParserFileAdditionalInformationRule {
	
    /**
     * The unique identifier for this rule.
     */
    private static final String S_RULE_ID                      = "PJ29640c"; //$NON-NLS-1$

    /**
     * Register involved
     */
    private static final String S_REGISTER                     = "R7"; //$NON-NLS-1$

    /**
     * Register to replace with
     */
    private static final String S_REPLACE_REG                  = "R13"; //$NON-NLS-1$

    /**
     * The description of this rule (dynamically determined
     * at class load time).
     */
    private static final String S_RULE_DESCRIPTION             = RulesResources.getString("PJ29640R7UsageHLAsmParserRule.ruleDescription"); //$NON-NLS-1$
    
    /**
     * The error message given when the rule check fails.
     */
    private static final String S_ERROR_MESSAGE                = RulesResources.getString("PJ29640R7UsageHLAsmParserRule.errorMessage"); //$NON-NLS-1$

    /**
     * The fix description.
     */
    private static final String S_FIX_DESCRIPTION              = RulesResources.getString("PJ29640R7UsageHLAsmParserRule.fixDescription"); //$NON-NLS-1$
    
    /**
     * Rule to determine if file ever has a match
     */
    PJ29640MigrationYesHLAsmParserRule preconditionRule = new PJ29640MigrationYesHLAsmParserRule();	
	
	/**
	 * Checks for register usage.
	 */
	public boolean isMatch(ConnectionPath file, String opcode, String operands) {
		
		boolean match = false;

		// Same gate as the R6 rule: registers are checked only after preconditionRule reports a
		// match for this file or matches this statement.
		if(preconditionRule.hasBeenMatched(file) || preconditionRule.isMatch(file, opcode, operands)){
			// Reuses the R6 rule's operand check, with R7 as the register.
			match = PJ29640bR6UsageHLAsmParserRule.isRegisterUsed(S_REGISTER, operands);
		}

		return match;
	}
	
	/**
	 * The replacement text is only R13. It applies to the range getRegisterUsageLocation finds for
	 * the first R7 alias in the statement.
	 */
	public RuleScanResult checkRule(ConnectionPath file, int instructionPositionIndex, int startLineNumber,
									int startColumn, int endLineNumber, int endCol, String indent,
									String opcode, String operands, String[] originalLines) {
		
		// find where the register is used
        HLASMSourceFileRangeLocation location =
        	PJ29640bR6UsageHLAsmParserRule.getRegisterUsageLocation(S_REGISTER, originalLines, instructionPositionIndex,
        												   startLineNumber);

 		// The inline replacement solution
 		InlineReplaceResolutionInfo fixIno =
 			new InlineReplaceResolutionInfo(S_FIX_DESCRIPTION, S_REPLACE_REG);
 		
 		
 		// find which register was used
 		String actualRegisterUsed = ""; //$NON-NLS-1$
        boolean found = false;
        String[] registerEquates =
			RegisterEquatesUtility.getAllRegisterAliases(RegisterEquatesUtility.getEquivalentRegisterNumber(S_REGISTER));
        // Same line-then-alias search as getRegisterUsageLocation, so the message names the alias
        // the marker covers. It stays empty if none is found.
        for(int i = 0; i < originalLines.length; i++){
 			
 			String nextLine = originalLines[i].toUpperCase();

 			for(int j = 0; j < registerEquates.length; j++){

 				// find if any of the equates are used in the code.  Assume first one corresponds to usage
 				int registerIndex = -1;
 				
 				registerIndex = nextLine.indexOf(registerEquates[j], i == 0 ? PJ29640bR6UsageHLAsmParserRule.getOperandSearchStart(nextLine) : 0);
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
			new MarkerInformation(file, this, location, errorMsg, fixIno.getPersistableString(), InlineReplaceResolultion.class.getName());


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
		
		// Clears the state of this rule's own precondition instance before the next file.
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
