package com.ibm.tpf.ztpf.migration.rules.asm;

import com.ibm.tpf.connectionmgr.core.ConnectionPath;
import com.ibm.tpf.ztpf.migration.asmparser.TPFHLAsmMigrationParser;
import com.ibm.tpf.ztpf.migration.util.MarkerInformation;
import com.ibm.tpf.ztpf.migration.util.SourceFileRangeLocation;

/**
 * Parser Rule that checks for a CSONC statement without an ERROR= operand
 * 
 * <ul>
 * <li>Rule ID: PJ30089a</li>
 * <li>Language: HLASM</li>
 * </ul>
 */
public class PJ30089aCSONCErrorParameterRule implements ITPFHLAsmMigrationParserRule {

	/** Rule ID */
	public static final String S_RULE_ID = "PJ30089a"; //$NON-NLS-1$

	/** Rule Description */
	private static final String S_RULE_DESCRIPTION =
		RulesResources.getString("PJ30089_CSONCErrorParameterRule.ruleDesciption"); //$NON-NLS-1$

	/** Rule Error message */
	private static final String S_RULE_ERROR_MESSAGE = RulesResources.getString("PJ30089_CSONCErrorParameterRule.errorMessage");//$NON-NLS-1$

	/** macro name to check for */
	private static final String S_CSONC_MACRO = "CSONC"; //$NON-NLS-1$
	
	/** parameter name to check for */
	private static final String S_REPAIRED_PARAM_NAME = "ERROR"; //$NON-NLS-1$

	/** File the rule is being run on */
	private ConnectionPath file;
		
	/**
	 * Constructs a new <code>PJ30089aCSONCErrorParameterRule</code>.
	 */
	public PJ30089aCSONCErrorParameterRule(ConnectionPath projectFile) {
		this.file = projectFile;
	}

	/**
	 * Checks whether the statement is a CSONC without an ERROR= parameter.
	 */
	public boolean isMatch(int startLine, String opcode, String operands) {
		boolean match = false;
		if (opcode != null && S_CSONC_MACRO.compareToIgnoreCase(opcode) == 0) {
			// A null from getKeywordValue is taken to mean the ERROR= keyword is missing. Any
			// value, whatever it is, stops the match.
			String parameterValue = TPFHLAsmMigrationParser.getKeywordValue(S_REPAIRED_PARAM_NAME, operands);
			if (parameterValue == null) {
				match = true;
			}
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

		// Unlike the fixable rules, this marker carries only the message and no resolution info,
		// which fits isFixable returning false.
		MarkerInformation result =
			new MarkerInformation(file, getID(),
					new SourceFileRangeLocation(startLineNumber, startColumn, endLineNumber,
							endCol), S_RULE_ERROR_MESSAGE);
		
		result.setIsDefinite(false);

		return result;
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
		return false;
	}

	/**
	 * Returns the marker type of this rule.
	 */
	public int getErrorType() {
		// This rule returns 3, where the other rules here return 1.
		return 3;
	}
}
