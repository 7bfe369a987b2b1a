package com.ibm.tpf.ztpf.migration.rules.asm;

import com.ibm.tpf.connectionmgr.core.ConnectionPath;
import com.ibm.tpf.ztpf.migration.results.InsertAdditionalCodeGeneralMigrationResolution;
import com.ibm.tpf.ztpf.migration.results.InsertAdditionalCodeResolutionInfo;
import com.ibm.tpf.ztpf.migration.util.MarkerInformation;
import com.ibm.tpf.ztpf.migration.util.SourceFileRangeLocation;

/**
 * Parser Rule that checks that a program does not start with an instruction.
 * 
 * <ul>
 * <li>Rule ID:OTRSTRTa</li>
 * <li>Language: HLASM</li>
 * </ul>
 */
public class StartWithInstructionHLAsmParserRule implements ITPFHLAsmMigrationParserRule {

	/** Rule ID */
	private static final String S_RULE_ID = "OTRSTRTa"; //$NON-NLS-1$

	/** Rule Description */
	private static final String S_RULE_DESCIPTION = 
		RulesResources.getString("StartWithInstructionHLAsmParserRule.ruleDescription"); //$NON-NLS-1$

	/** Rule Error message */
	private static final String S_ERROR_MESSAGE = 
		RulesResources.getString("StartWithInstructionHLAsmParserRule.errorMessage"); //$NON-NLS-1$

	/** Rule Fix Description */
	private static final String S_FIX_DESCIPTION = 
		RulesResources.getString("StartWithInstructionHLAsmParserRule.fixDescription"); //$NON-NLS-1$

	/** Instruction to use for fix */
	private static final String S_FIX_INSTRUCTION = "               SPACE"; //$NON-NLS-1$
	
	/** File the rule is being run on */
	private ConnectionPath file ;
	
	/** flag indicating line with an instruction has been found. */
	private boolean firstInstFound = false;
	
	/**
	 * Constructs a new <code>StartWithInstructionHLAsmParserRule</code>.
	 */
	public StartWithInstructionHLAsmParserRule(ConnectionPath projectFile) {
		// One instance covers one file, because firstInstFound is never cleared after the first
		// statement.
		this.file = projectFile;
		firstInstFound = false;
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

		// The fix gives position 0 with S_FIX_INSTRUCTION, whose fifteen leading spaces put SPACE
		// in column 16.
		InsertAdditionalCodeResolutionInfo fixResInfo = new InsertAdditionalCodeResolutionInfo(0, S_FIX_DESCIPTION, S_FIX_INSTRUCTION);

		// The marker is always placed on line 1, whatever line the first statement was on.
		MarkerInformation result =
			new MarkerInformation(file, getID(), new SourceFileRangeLocation(1),
							S_ERROR_MESSAGE, fixResInfo.getSaveInfo(), InsertAdditionalCodeGeneralMigrationResolution.class.getName());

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
		return S_RULE_DESCIPTION;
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
	 * Matches the first statement found if it is not on the first line.
	 */
	public boolean isMatch(int startLine, String opcode, String operands) {
		boolean match = false;
		// Only the first statement passed in is ever judged. The flag is set before the test, so
		// every later call returns false.
		if (!firstInstFound) {
			firstInstFound = true;
			// A startLine of 0 means the file already begins with a statement. Any other value,
			// for example 5 after comment lines, matches.
			if (startLine != 0) {
				match = true;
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
