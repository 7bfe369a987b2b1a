package com.ibm.tpf.ztpf.migration.rules.asm;

import com.ibm.tpf.connectionmgr.core.ConnectionPath;
import com.ibm.tpf.sourcescan.engine.util.MarkerInformation;
import com.ibm.tpf.sourcescan.engine.util.RuleScanResult;
import com.ibm.tpf.ztpf.sourcescan.engine.asmparser.HLASMSourceFileRangeLocation;
import com.ibm.tpf.ztpf.sourcescan.engine.asmparser.rulesapi.ITPFHLAsmMigrationParserRule;
import com.ibm.tpf.ztpf.sourcescan.results.api.InlineReplaceResolultion;
import com.ibm.tpf.ztpf.sourcescan.results.api.InlineReplaceResolutionInfo;

/**
 * Flags each $LOCKC macro call and offers an inline fix that renames it to LOCKC. Matching looks
 * only at the opcode; the operands are never examined.
 */
public class PJ29218eLOCKHLAsmParserRule implements ITPFHLAsmMigrationParserRule
{
   
   private static final String S_LOCKC_OLD_NAME = "$LOCKC"; //$NON-NLS-1$
   /**
    * The leading blank keeps the replacement six characters long, the same length as "$LOCKC".
    * That way the operands after it stay in their columns.
    */
   private static final String S_LOCKC_NEW_NAME = " LOCKC"; //$NON-NLS-1$
   private static final String S_RULE_ID = "PJ29218e"; //$NON-NLS-1$
   private static final String S_PROBLEM_DESCRIPTION = RulesResources.getString("PJ29218fHLAsmParserRule.messageText"); //$NON-NLS-1$
   private static final String S_RULE_DESCRIPTION = RulesResources.getString("PJ29218fHLAsmParserRule.description"); //$NON-NLS-1$

	/**
	 * Check the rule to see if the file and the parsed positions match up with what we need to see if they 
	 * do, return the RuleScanResult.
	 * 
     * @param file
     *           The ConnectionPath instance of the file with which the matched substring is associated.
     * @param instructionPosition
     *           The index into the array of parsed instructions denoting the instruction at which the match
     *           occurred.
     * @param startLineNumber
     *           The 1-based startLineNumber
     * @param startColumn
     *           The startColumn
     * @param endLineNumber
     * 		    The 1-based endLineNumber
     * @param endCol
     * 		    The endColumn of the matched string
     * @param indent
     *           The leading white space at the beginning of the line.
     * @param opcode
     *           The opcode in the line that matched (could be a macro name, an assembler opcode,
     *           or the empty string).
     * @param operands
     *           The operands in the command.
     * @param originalLines
     *           The entire text for the line, including the label, opcode, and operands with all 
     *           continuation characters but without whole-line comments This is a String[] because
     *           the instruction could be continued on more than one line.
	 * @return RuleScanResult containing the MarkerInformation for the match.
	 */
	public RuleScanResult checkRule(ConnectionPath file, 
									        int instructionPosition,
									        int startLineNumber,
									        int startColumn,
									        int endLineNumber,
									        int endCol,
									        String indent,
									        String opcode,
									        String operands,
									        String[] originalLines)
	{		
		// The marker covers only the opcode, not the end position passed in. It stays on
		// startLineNumber and ends at startColumn + 6 - 1, the last character of "$LOCKC". A match
		// starting at column 10 is marked through column 15, and only that text is replaced.
		MarkerInformation marker = new MarkerInformation(file, 
                                                         this,
                                                         new HLASMSourceFileRangeLocation(instructionPosition,
                                                                                          startLineNumber,
                                                                                          startColumn,
                                                                                          startLineNumber,
                                                                                          startColumn+S_LOCKC_OLD_NAME.length()-1),
                                                         S_PROBLEM_DESCRIPTION,
                                                         new InlineReplaceResolutionInfo(S_RULE_DESCRIPTION,
                                                        		 						S_LOCKC_NEW_NAME).getPersistableString(),
                                                         InlineReplaceResolultion.class.getName());
        return new RuleScanResult(marker);

	}

	/**
	 * Get the unique ID for this rule.
	 * 
	 * @return The unique ID, without the language type.
	 */
	public String getID()
	{
		return S_RULE_ID;
	}

	/**
	 * Get the description of the rule (not the particular problem instance, but the general, overall
	 * rule.)
	 * 
	 * @return The rule's description.
	 */
	public String getRuleDescription()
	{
		return S_RULE_DESCRIPTION;
	}

	/**
	 * Get the language type of this rule: C/C++, Cobol, or HLASM.
	 * 
	 * @return This rule's language type.
	 */
	public String getLanguageType()
	{
		return "HLASM"; //$NON-NLS-1$
	}

	/**
	 * Get whether or not this rule can be auto-fixed.
	 * 
	 * @return <code>true</code> if this rule is auto-fixable,
	 * <code>false</code> if it isn't.
	 */
	public boolean isFixable()
	{
		return true;
	}

	/**
	 * Check to see if the given line information matches the input rule.
	 * 
	 * @param file
	 *           The ConnectionPath instance of the file with which the assembler instruction 
    *           to evaluate is associated.
	 * @param opcode
	 *           The opcode in the line that matched (can be a macro name, an assembler opcode,
	 *           or the empty string).
	 * @param operands
	 *           The operands in the command.
	 * @return <code>true</code> if the strings match the input rule, <code>false</code> if they don't.
	 */
	public boolean isMatch(ConnectionPath file, String opcode, String operands)
	{
		boolean match = false;
		
		// The comparison ignores case, so $lockc also matches. A null opcode never matches.
		if (opcode != null && opcode.compareToIgnoreCase(S_LOCKC_OLD_NAME) == 0)
		{
			match = true;
		}
		
		return match;
	}


	/**
	 * Get the type of whatever error this is: mostly whether it is a BUG or FEATURE. 
	 * @return The error type of this rule.
	 */
	public int getErrorType()
	{
		return 1;
	}

	/**
	 * Get whether or not this is absolutely definitely going to produce bad
	 * results.
	 *
	 * @return <code>true</code> if this is definitely going to produce bad results,
	 * <code>false</code> if it isn't.
	 */
	public boolean isDefinite()
	{
		return true;
	}
}
