package com.ibm.tpf.ztpf.migration.rules.asm;

import com.ibm.tpf.connectionmgr.core.ConnectionPath;
import com.ibm.tpf.sourcescan.engine.util.MarkerInformation;
import com.ibm.tpf.sourcescan.engine.util.RuleScanResult;
import com.ibm.tpf.ztpf.sourcescan.engine.asmparser.HLASMSourceFileRangeLocation;
import com.ibm.tpf.ztpf.sourcescan.engine.asmparser.TPFHLAsmMigrationParser;
import com.ibm.tpf.ztpf.sourcescan.engine.asmparser.rulesapi.ITPFHLAsmMigrationParserRule;
import com.ibm.tpf.ztpf.sourcescan.results.api.InlineReplaceResolultion;
import com.ibm.tpf.ztpf.sourcescan.results.api.InlineReplaceResolutionInfo;

/**
 *        This rule checks for TMSPC macros that have MIGRATION=NO, and
 * removes the keyword from the file.
 *
 */
public class PJ29640dMigrationNoHLAsmParserRule implements ITPFHLAsmMigrationParserRule {
	
    /**
     * The unique identifier for this rule.
     */
    private static final String S_RULE_ID                      = "PJ29640d"; //$NON-NLS-1$
    
    /**
     * The description of this rule (dynamically determined
     * at class load time).
     */
    private static final String S_RULE_DESCRIPTION             = RulesResources.getString("PJ29640dMigrationNoHLAsmParserRule.description"); //$NON-NLS-1$
    
    /**
     * The error message given when the rule check fails.
     */
    private static final String S_ERROR_MESSAGE                = RulesResources.getString("PJ29640dMigrationNoHLAsmParserRule.errorMsg"); //$NON-NLS-1$
    
    /**
     * The solution text
     */
    private static final String S_SOLUTION_TEXT                = RulesResources.getString("PJ29640dMigrationNoHLAsmParserRule.fixDescription"); //$NON-NLS-1$
    
    /**
     * Macro keyword value associated with MIGRATION=NO
     */
    private static final String S_MIGRATION_NO                 = "NO"; //$NON-NLS-1$
	
	/**
	 * Checks the TMSPC macro migration parameter to see if the value is NO.
	 */
	public boolean isMatch(ConnectionPath file, String opcode, String operands) {
		
		boolean match = false;
		
		// Shares the opcode and keyword constants with the MIGRATION=YES rule, and both are
		// compared ignoring case.
		if(opcode != null && opcode.compareToIgnoreCase(PJ29640aMigrationYesHLAsmParserRule.S_OPCODE) == 0){
			
            // get the parameter and see if it is coded for migration purposes
			String migrationParameter = TPFHLAsmMigrationParser.getKeywordValue(PJ29640aMigrationYesHLAsmParserRule.S_MIGRATION_KEYWORD,
																			operands);
			
			// Unlike the MIGRATION=YES rule, this rule keeps no match history across lines.
			if(migrationParameter != null && migrationParameter.compareToIgnoreCase(S_MIGRATION_NO) == 0){
				match = true;
			}
		}
		
		return match;
	}
	
	
	public RuleScanResult checkRule(ConnectionPath file, int instructionPositionIndex, int startLineNumber,
									int startColumn, int endLineNumber, int endCol, String indent,
									String opcode, String operands, String[] originalLines) {

		// getReplacementText with NO looks for the operand MIGRATION=NO, ignoring case as
		// isMatch does. If it is absent, the fix holds an empty line array.
		MarkerInformation marker = null;
		
		// get the label text
		String labelText = ""; //$NON-NLS-1$
		// startColumn is 1-based and points at the opcode, so everything before it is the label.
		if(originalLines != null && originalLines[0] != null){
			labelText = originalLines[0].substring(0, startColumn - 1);
		}

		// the inline replace solution
		InlineReplaceResolutionInfo fixInfo =
			new InlineReplaceResolutionInfo(S_SOLUTION_TEXT, PJ29640aMigrationYesHLAsmParserRule.getReplacementText(labelText,
											opcode, operands, S_MIGRATION_NO, originalLines));
		
		// The range starts at column 1 because the replacement rebuilds the whole statement, label
		// included.
		marker = new MarkerInformation(file, this,
										new HLASMSourceFileRangeLocation(instructionPositionIndex, startLineNumber, 1,
									 endLineNumber, endCol),
									   S_ERROR_MESSAGE, fixInfo.getPersistableString(), InlineReplaceResolultion.class.getName());

		RuleScanResult result = new RuleScanResult(marker);

		return result;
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
     * The result of this rule is definite
     */
    public boolean isDefinite() {
        return true;
    }

}
