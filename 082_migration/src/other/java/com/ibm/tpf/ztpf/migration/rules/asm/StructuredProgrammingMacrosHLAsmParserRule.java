package com.ibm.tpf.ztpf.migration.rules.asm;

import com.ibm.tpf.connectionmgr.core.ConnectionPath;
import com.ibm.tpf.util.ExtendedString;
import com.ibm.tpf.ztpf.migration.results.InlineReplaceMigrationResolutionInfo;
import com.ibm.tpf.ztpf.migration.results.InlineReplaceResolultion;
import com.ibm.tpf.ztpf.migration.util.MarkerInformation;
import com.ibm.tpf.ztpf.migration.util.SourceFileRangeLocation;

/**
 * Parser Rule that checks the that says that statement has old name of 
 * structured programming macro that needs to be changed.
 * <ul>
 * <li>Rule ID: OTRSPMCa</li>
 * <li>Language: HLASM</li>
 * </ul>
 */
public class StructuredProgrammingMacrosHLAsmParserRule implements ITPFHLAsmMigrationParserRule {

	/** Rule ID */
	private static final String S_RULE_ID = "OTRSPMCa"; //$NON-NLS-1$

	
	/** Rule Description */
	private static final String S_RULE_DESCRIPTION =
		RulesResources.getString("StructuredProgrammingMacrosHLAsmParserRule.ruleDescription"); //$NON-NLS-1$

	/** Rule Error message */
	private static final String S_ERROR_MESSAGE = RulesResources.getString("StructuredProgrammingMacrosHLAsmParserRule.errorMessage");//$NON-NLS-1$

	/** Rule Fix Description */
	private static final String S_FIX_DESRIPTION = 
		RulesResources.getString("StructuredProgrammingMacrosHLAsmParserRule.fixDescription"); //$NON-NLS-1$

	/**
	 * Array containing macro names that are/were in HLASM and have changed
	 */
	ChangedNamePair[] namePairs = new ChangedNamePair[] {new ChangedNamePair("#CASENTR", "#CAST"), //$NON-NLS-1$ //$NON-NLS-2$
														 new ChangedNamePair("#ECASE", "#ECAS"), //$NON-NLS-1$ //$NON-NLS-2$
														 new ChangedNamePair("#ELOOP", "#ELOP"), //$NON-NLS-1$ //$NON-NLS-2$
														 new ChangedNamePair("#ELSEIF", "#ELIF"), //$NON-NLS-1$ //$NON-NLS-2$
														 new ChangedNamePair("#ESRCH", "#EDO"), //$NON-NLS-1$ //$NON-NLS-2$
														 new ChangedNamePair("#ORELSE", "#OREL"), //$NON-NLS-1$ //$NON-NLS-2$
														 new ChangedNamePair("#SRCEX", "#DOEX"), //$NON-NLS-1$ //$NON-NLS-2$
														 new ChangedNamePair("#STRTSRC", "#DO")}; //$NON-NLS-1$ //$NON-NLS-2$

	/** File the rule is being run on */
	ConnectionPath file ;
	
	/**
	 * Constructs a new <code>StructuredProgrammingMacrosHLAsmParserRule</code>.
	 */
	public StructuredProgrammingMacrosHLAsmParserRule(ConnectionPath projectFile) {
		this.file = projectFile;
	}

	/**
	 * Checks whether the opcode is an old structured programming macro name.
	 */
	public boolean isMatch(int startLine, String opcode, String operands) {
		boolean match = false;
	    // Every original name in namePairs starts with '#', so the prefix test skips the lookup
	    // for other opcodes. A null opcode never matches.
	    if (opcode != null && opcode.startsWith("#") && getMatchedPair(opcode) != null) { //$NON-NLS-1$
	    	match = true;
	    } 
		return match;
	}
	

	/**
	 * This method is called if isMatch returns true. This method will create a
	 * MarkerInformation object and return it.
	 * 
	 * @param startLineNumber the line number in the source file where this problem starts
	 * @param startColumn the column number in the source file where this problem starts
	 * @param endLineNumber the line number in the source file where this problem ends
	 * @param endCol the column number in the source file where this problem ends
	 * @param indent represents the indentation of the instruction
	 * @param opcode the opcode of current statement
	 * @param operands the use of the instruction
	 * @param originalLines the text of the offending statement lines
	 * @return MarkerInformation the information needed to display the discovered problem
	 */
	public MarkerInformation checkRule(int startLineNumber, int startColumn, int endLineNumber,	int endCol, String indent, 
								       String opcode, String operands, String[] originalLines) {

		MarkerInformation result = null;
		// The lookup is repeated here. If the opcode has no pair, the result is null and no marker
		// is made.
		ChangedNamePair matchedPair = getMatchedPair(opcode);
		if (matchedPair != null) {

			String errorMessage = ExtendedString.substituteOneVariable(S_ERROR_MESSAGE,
					                   matchedPair.originalName);
			String fixDescription = ExtendedString.substituteTwoVariables(S_FIX_DESRIPTION, 
																matchedPair.originalName,
																matchedPair.changedName);
			
			InlineReplaceMigrationResolutionInfo fixResInfo = 
				new InlineReplaceMigrationResolutionInfo(fixDescription, matchedPair.changedName);
		
				// The range covers only the old name on the start line, with both ends counted.
				// For example, "#ECASE" at column 10 spans columns 10 to 15.
				result =
					new MarkerInformation(file, getID(),
							new SourceFileRangeLocation(startLineNumber, startColumn, startLineNumber,
							startColumn + matchedPair.originalName.length() - 1), errorMessage,
							fixResInfo.getPersistableString(), InlineReplaceResolultion.class
							.getName());
			 }
		return result;
	}
	

	/**
	 * Returns the first pair in namePairs with the original name that is the same as opcode.
	 * If no such pair exists, a null is returned.
	 * 
	 * @param opcode the opcode to search for
	 * @return ChangedNamePair the first pair that has opcode as an original name, null 
	 *                         if no pair has opcode as an original name.
	 */
	private ChangedNamePair getMatchedPair(String opcode) {
		
		ChangedNamePair pair = null;
		for (int i = 0; i < namePairs.length; ++i) {
			// The first matching pair wins, so the order of namePairs matters only if an original
			// name appears twice.
			if (namePairs[i].isOriginalNameMatch(opcode)) {
				pair = namePairs[i];
				break;
			}
		}
		return pair;
	}

	/**
	 * This method returns the rule's ID.
	 * 
	 * @return String the rule's id.
	 */
	public String getID() {
		return S_RULE_ID;
	}

	/**
	 * This method will return the rule description.
	 * 
	 * @return String the rule discription.
	 */
	public String getRuleDescription() {
		return S_RULE_DESCRIPTION;
	}

	/**
	 * @return the language type of s_RULE_ID
	 */
	public String getLanguageType() {
		return "HLASM"; //$NON-NLS-1$
	}

	/**
	 * Method isFixable.
	 * @return boolean
	 */
	public boolean isFixable() {
		return true;
	}

	/**
	 * Returns the marker type of this rule.
	 */
	public int getErrorType() {
		return 1;
	}
}
