/*
 * Finds a store of register R13 into CE3SPTR and offers to replace the whole statement with "CSTKC
 * SET=R13". isMatch splits the operands with the shared parser and checks the opcode, the first
 * operand and the start of the second operand in turn; checkRule then marks the full statement
 * range passed in. The CE3SPTR catch-all rule calls this isMatch to exclude these statements, so
 * narrowing or widening the match here changes what that rule reports.
 */
package com.ibm.tpf.ztpf.migration.rules.asm;

import com.ibm.tpf.connectionmgr.core.ConnectionPath;
import com.ibm.tpf.ztpf.migration.asmparser.TPFHLAsmMigrationParser;
import com.ibm.tpf.ztpf.migration.results.InlineReplaceMigrationResolutionInfo;
import com.ibm.tpf.ztpf.migration.results.InlineReplaceResolultion;
import com.ibm.tpf.ztpf.migration.util.MarkerInformation;
import com.ibm.tpf.ztpf.migration.util.SourceFileRangeLocation;

public class PJ29640eCE3saveHLAsmParserRule implements ITPFHLAsmMigrationParserRule {

	private static final String S_RULE_ID = "PJ29640e";
	private static final String S_RULE_DESCRIPTION = RulesResources.getString("PJ29640saveCStackHLAsmParserRule.description");
	private static final String S_ERROR_MESSAGE     = RulesResources.getString("PJ29640saveCStackHLAsmParserRule.messageText");
	private static final String S_FIX_DESCRIPTION  = RulesResources.getString("PJ29640saveCStackHLAsmParserRule.solutionText");

	private static final String S_LOAD_OPCODE = "ST";
	private static final String S_FIRST_REGISTER        = "R13";
	private static final String S_CE3SPTR = "CE3SPTR";
	private static final String S_REPLACE_MACRO_NAME    = "CSTKC";
	private static final String S_REPLACE_PARAMETERS    = "SET=R13";
	
	private ConnectionPath file;
	
	public PJ29640eCE3saveHLAsmParserRule(ConnectionPath file)
	{
		this.file = file;
	}

	/**
	 * Matches a store of R13 into CE3SPTR.
	 */
	public boolean isMatch(int startLine,
	                       String opcode, 
	                       String operands)
	{
		boolean match = false;
		// A null opcode never matches. The comparison ignores case.
		if (opcode != null && S_LOAD_OPCODE.compareToIgnoreCase(opcode) == 0)
		{
			String[] separaratedOperands = TPFHLAsmMigrationParser.separateOperands(operands);
			// Fewer than two operands never match, and operands after the second are not checked.
			if (separaratedOperands.length >= 2)
			{
				if (S_FIRST_REGISTER.compareToIgnoreCase(separaratedOperands[0]) == 0)
				{
					// Only the start of the upper-cased second operand is compared, so CE3SPTR,
					// ce3sptr(R9) and CE3SPTR+4 all match, as would any longer name beginning with
					// CE3SPTR.
					if (separaratedOperands[1].toUpperCase().startsWith(S_CE3SPTR))
					{
						match = true;
					}
				}
			}
		}
		return match;
	}
	
	public MarkerInformation checkRule(int startLineNumber, int startColumn, 
			                           int endLineNumber, int endCol, 
			                           String indent, 
			                           String opcode, 
			                           String operands, 
			                           String[] originalLines)
	{	
		// Two blanks separate the macro name from its parameters, giving CSTKC  SET=R13.
		String replacementText = S_REPLACE_MACRO_NAME + "  " + S_REPLACE_PARAMETERS;
		InlineReplaceMigrationResolutionInfo fixInfo = new InlineReplaceMigrationResolutionInfo(S_FIX_DESCRIPTION, replacementText);
		// The marker runs from startColumn on the first line to endCol on the last, so a continued
		// statement is marked in full.
		MarkerInformation result = new MarkerInformation(file, getID(),
															new SourceFileRangeLocation(startLineNumber, startColumn, endLineNumber, endCol),
		                                                       S_ERROR_MESSAGE,
		                                                       fixInfo.getPersistableString(),
		                                                       InlineReplaceResolultion.class.getName());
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
		return 1;
	}
}
