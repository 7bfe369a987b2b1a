package com.ibm.tpf.ztpf.migration.rules.asm;

import com.ibm.tpf.connectionmgr.core.ConnectionPath;
import com.ibm.tpf.util.ExtendedString;
import com.ibm.tpf.ztpf.migration.asmparser.TPFHLAsmMigrationParser;
import com.ibm.tpf.ztpf.migration.results.InlineReplaceMigrationResolutionInfo;
import com.ibm.tpf.ztpf.migration.results.InlineReplaceResolultion;
import com.ibm.tpf.ztpf.migration.util.MarkerInformation;
import com.ibm.tpf.ztpf.migration.util.SourceFileRangeLocation;

/**
 * Parser Rule that checks for STM or ST usage for saving registers when a SREGSC 
 * should be used.
 * 
 * <ul>
 * <li>Rule ID: PJ29969a</li>
 * <li>Language: HLASM</li>
 * </ul>
 */
public class PJ29969SREGSCHLAsmParserRule implements ITPFHLAsmMigrationParserRule {

	/** STM opcode */
	private static final String S_OPCODE_STM = "STM"; //$NON-NLS-1$
		
	/** ST opcode */
	private static final String S_OPCODE_ST = "ST"; //$NON-NLS-1$

	/** Rule ID */
	private static final String S_RULE_ID = "PJ29969a"; //$NON-NLS-1$
	
	/** replacement macro name */
	private static final String S_REPLACEMENT_MACRO_NAME = "SREGSC"; //$NON-NLS-1$
	
	/** low register keyword of the replacement macro */
	private static final String S_REPLACEMENT_LOREGISTER_KEYWORD = "LOREG="; //$NON-NLS-1$
	
	/** high register keyword of the replacement macro */
	private static final String S_REPLACEMENT_HIREGISTER_KEYWORD = "HIREG="; //$NON-NLS-1$
		
	/** Rule Description */
	private static final String S_DESCRIPTION = RulesResources.getString("PJ29218eHLAsmParserRule.description"); //$NON-NLS-1$

	/** Rule Error message */
	private static final String S_ERROR_TEXT =	RulesResources.getString("PJ29218eHLAsmParserRule.errorText");//$NON-NLS-1$

	/** Rule Fix Description */
	private static final String S_FIX_DESCRIPTION = RulesResources.getString("PJ29218eHLAsmParserRule.fixDescription"); //$NON-NLS-1$
	
	/** File the rule is being run on */
	private ConnectionPath file;

	
	/**
	 * Constructs a new <code>PJ29969SREGSCHLAsmParserRule</code>.
	 */
	public PJ29969SREGSCHLAsmParserRule(ConnectionPath projectFile) {
		file = projectFile;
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
	public MarkerInformation checkRule(int startLineNumber, int startColumn, int endLineNumber, 
						               int endCol, String indent, String opcode, String operands, String[] originalLines) {

		// Here the whole operand string is searched, while isMatch searched only the storage
		// operand. The save register found fills the one variable in the error text.
		MatchPair matchInfo = PJ29218cHLAsmParserRule.getSaveRegisterIndex(operands);
		String matchText = matchInfo.getSaveRegister();

		// first get the fix description
		String description = S_FIX_DESCRIPTION;
		
		// then get the error text
		String errorText = ExtendedString.substituteOneVariableInError(S_ERROR_TEXT, matchText);

		// The replacement is built only from the register operands. The storage operand of the
		// original statement does not appear in it.
		String replaceText = getLoadOrStoreRepairedText(S_REPLACEMENT_MACRO_NAME, operands);
		
		InlineReplaceMigrationResolutionInfo fixResInfo = 
			new InlineReplaceMigrationResolutionInfo(description, replaceText, true);
		
		MarkerInformation result = new MarkerInformation(file, getID(),
				new SourceFileRangeLocation(startLineNumber, startColumn,
						endLineNumber, endCol), errorText, fixResInfo
						.getPersistableString(), InlineReplaceResolultion.class
						.getName());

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
		return S_DESCRIPTION;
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
		return true; // this rule can be fixed
	}
	
	/**
	 * Builds the replacement macro statement from the register operands of the
	 * STM or ST statement.
	 * 
	 * @param macroName the name of the replacement macro
	 * @param statementText the operands of the statement
	 * @return String the replacement text, or "Error" if it could not be built
	 */
	protected static String getLoadOrStoreRepairedText(String macroName, String statementText) {

		// This text is returned when operands are null or fewer than two, so the fix then inserts
		// the word Error.
		String replaceText = "Error"; //$NON-NLS-1$
		if (statementText != null) {
			String[] seperatedOperands = TPFHLAsmMigrationParser.separateOperands(statementText);
			String loregister = null;
			String highregister = null;
			// STM R1,R2,D(B) gives its first two operands, so "STM R14,R7,SAVE" becomes "SREGSC
			// LOREG=R14,HIREG=R7".
			if (seperatedOperands.length >=3) {
				loregister = seperatedOperands[0];
				highregister = seperatedOperands[1];
			} else if (seperatedOperands.length >= 2){
				// assume they are the same
				loregister = seperatedOperands[0];
				highregister = seperatedOperands[0];
			}
			if (loregister != null && highregister != null) {
				replaceText = macroName + " " + S_REPLACEMENT_LOREGISTER_KEYWORD + loregister + // $NON-NLS-1$
				"," + S_REPLACEMENT_HIREGISTER_KEYWORD + highregister;  // $NON-NLS-1$
			}
		}
		return replaceText;

	}

	/**
	 * Checks whether the statement is an STM or ST into a save register area.
	 */
	public boolean isMatch(int startLine, String opcode, String operands) {
		boolean match = false;
		// Opcodes are compared ignoring case, and a null opcode never matches.
		if (opcode != null && opcode.compareToIgnoreCase(S_OPCODE_STM) == 0) {
			String[] seperatedOperands = TPFHLAsmMigrationParser.separateOperands(operands);
			// The save area is the third operand of STM. A statement with fewer operands never
			// matches.
			if (seperatedOperands.length >= 3){
				String thirdOperand = seperatedOperands[2];
				MatchPair matchInfo = PJ29218cHLAsmParserRule.getSaveRegisterIndex(thirdOperand);
				if (matchInfo.isMatched()) {
					match = true;
				}
			}
		} else if (opcode != null && opcode.compareToIgnoreCase(S_OPCODE_ST) == 0) {
			String[] seperatedOperands = TPFHLAsmMigrationParser.separateOperands(operands);
			// The save area is the second operand of ST.
			if (seperatedOperands.length >= 2){
				String saveAreaName = seperatedOperands[1];
				MatchPair matchInfo = PJ29218cHLAsmParserRule.getSaveRegisterIndex(saveAreaName);
				if (matchInfo.isMatched()) {
					match = true;
				}
			}
		}
		return match;
	}

	/**
	 * Returns the marker type of this rule.
	 */
	public int getErrorType() {
		return 1;
	}
}
