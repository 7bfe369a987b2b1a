/*
 * Reports use of register R6 in statements once a precondition rule has matched, and offers an
 * inline replacement of R6 with R1. isMatch first consults the precondition rule, then parses the
 * operands through the shared parser to look for the register as a whole keyword value or operand
 * piece. checkRule locates the register text in the raw source lines and attaches the replacement.
 * The two static helpers are also called by the R7 rule, so a change here changes both rules.
 */
package com.ibm.tpf.ztpf.migration.rules.asm;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import com.ibm.tpf.connectionmgr.core.ConnectionPath;
import com.ibm.tpf.ztpf.migration.asmparser.TPFHLAsmMigrationParser;
import com.ibm.tpf.ztpf.migration.results.InlineReplaceMigrationResolutionInfo;
import com.ibm.tpf.ztpf.migration.results.InlineReplaceResolultion;
import com.ibm.tpf.ztpf.migration.util.MarkerInformation;
import com.ibm.tpf.ztpf.migration.util.SourceFileRangeLocation;

public class PJ29640bR6UsageHLAsmParserRule implements ITPFHLAsmMigrationParserRule {

	private static final String S_RULE_ID = "PJ29640b";
	private static final String S_REGISTER          = "R6";
	private static final String S_REPLACE_REG       = "R1";
	private static final String S_RULE_DESCRIPTION  = RulesResources.getString("PJ29640R6UsageHLAsmParserRule.ruleDescription");
	private static final String S_ERROR_MESSAGE     = RulesResources.getString("PJ29640R6UsageHLAsmParserRule.errorMessage");
	private static final String S_FIX_DESCRIPTION   = RulesResources.getString("PJ29640R6UsageHLAsmParserRule.fixDescription");

	/**
	 * Each instance of this rule builds its own precondition rule, so that rule's matched state is
	 * not shared with other rule instances.
	 */
	PJ29640MigrationYesHLAsmParserRule preconditionRule;
	ConnectionPath file;

	public PJ29640bR6UsageHLAsmParserRule(ConnectionPath file)
	{
		this.file = file;
		preconditionRule = new PJ29640MigrationYesHLAsmParserRule(file);
		 
	}

	public boolean isMatch(int startLine,
	                       String opcode, 
	                       String operands)
	{
		boolean match = false;
		// Because of the short-circuit, the precondition's isMatch is called only while
		// hasBeenMatched is false; until then R6 is never reported.
		if (preconditionRule.hasBeenMatched() || preconditionRule.isMatch(startLine, opcode, operands))
		{
			match = isRegisterUsed(S_REGISTER, operands);
		}
		return match;
	}
	
	/**
	 * Checks whether the register appears as a keyword value or as a piece
	 * of a machine instruction operand.
	 */
	protected static boolean isRegisterUsed(String register, String operands)
	{
		boolean match = false;

		if ((operands != null) && (register != null))
		{
			String[] individualOperands = TPFHLAsmMigrationParser.separateOperands(operands);
			// The loop does not stop at the first hit, and the result is true if any operand
			// matches. An operand with a keyword value is judged on that value alone; any other
			// operand is split into pieces, and one piece must equal the register in full,
			// ignoring case.
			for (int i = 0; i < individualOperands.length; i++)
			{
				String keywordValue = TPFHLAsmMigrationParser.getKeywordValue(individualOperands[i]);
				if (keywordValue == null)
				{
					String[] operandPieces = TPFHLAsmMigrationParser.seperateMachineInstructions(individualOperands[i]);
					for (int j = 0; j < operandPieces.length; j++)
					{
						if (operandPieces[j].compareToIgnoreCase(register) == 0)
						{
							match = true;
						}
					}
				}
				else if (keywordValue.compareToIgnoreCase(register) == 0)
				{
					match = true;
				}
			}
		}
		return match;
	}

	
	protected static SourceFileRangeLocation getRegisterUsageLocation(String register, String[] originalLines, int startLineNumber)
	{
		SourceFileRangeLocation location = null;
		if (register != null)
		{
			for (int i = 0; originalLines != null && i < originalLines.length; i++)
			{
				String nextLine = originalLines[i];
				// This substring search ignores case, like the comparison in isRegisterUsed, so an
				// "r6" accepted by isMatch is found here as well.
				Matcher registerMatcher = Pattern.compile(Pattern.quote(register), Pattern.CASE_INSENSITIVE).matcher(nextLine);
				// On the first line the search begins after the label and opcode, so a label such
				// as R6X is not taken for the register; continuation lines are searched from index
				// 0. For the line "R6X LA R6,0(R2)" the search starts at index 6 and finds R6 at
				// index 7.
				int registerIndex = registerMatcher.find(i == 0 ? getOperandSearchStart(nextLine) : 0) ? registerMatcher.start() : -1;
				if (registerIndex >= 0)
				{
					int actualStartLine = startLineNumber + i;
					// Columns are 1-based and the end is inclusive, so index 7 becomes columns 8
					// to 9. The first line that contains the register wins; if no line does, the
					// location stays null.
					int actualStartColumn = registerIndex + 1;
					location = new SourceFileRangeLocation(actualStartLine, actualStartColumn, actualStartLine, actualStartColumn + register.length() -1);
					break;
				}
			}
		}
		return location;
	}
	/**
	 * Returns the index just past the label and opcode fields of the first statement line.
	 */
	private static int getOperandSearchStart(String line) {
		// The three scans skip the label, the blanks after it and the opcode. A line that starts
		// with a blank has no label, so the first scan stops at once and the opcode is still
		// skipped. The result can equal the line length, in which case find returns false.
		int index = 0;
		while(index < line.length() && !Character.isWhitespace(line.charAt(index))) index++;
		while(index < line.length() && Character.isWhitespace(line.charAt(index))) index++;
		while(index < line.length() && !Character.isWhitespace(line.charAt(index))) index++;
		return index;
	}
	public MarkerInformation checkRule(int startLineNumber, int startColumn, 
			                           int endLineNumber, int endCol, 
			                           String indent, 
			                           String opcode, 
			                           String operands, 
			                           String[] originalLines)
	{	
		// The replacement text R1 is stored in the marker's persisted resolution data along with
		// the fix description.
		InlineReplaceMigrationResolutionInfo fixInfo = new InlineReplaceMigrationResolutionInfo(S_FIX_DESCRIPTION, S_REPLACE_REG);
		SourceFileRangeLocation location = getRegisterUsageLocation(S_REGISTER, originalLines, startLineNumber);
		MarkerInformation result = new MarkerInformation(file, getID(),
															   location,
		                                                       S_ERROR_MESSAGE,
		                                                       fixInfo.getPersistableString(),
		                                                       InlineReplaceResolultion.class.getName());
		// Marked as not definite, unlike the opcode rules in this package, which leave the flag
		// untouched.
		result.setIsDefinite(false);
		return result;	
	}
	public String getID()
	{
		return S_RULE_ID;
	}
	public String getRuleDescription()
	{
		return S_RULE_DESCRIPTION;
	}
	public String getLanguageType()
	{
		return "HLASM";
	}
	public boolean isFixable()
	{
		return true;
	}
	
	public int getErrorType()
	{
		return 3;
	}
}
