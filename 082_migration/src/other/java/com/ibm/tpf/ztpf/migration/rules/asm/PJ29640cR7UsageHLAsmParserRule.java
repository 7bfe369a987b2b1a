/*
 * Reports use of register R7 once a precondition rule has matched, and offers to replace it with
 * R13 inline. The matching and locating logic are the static isRegisterUsed and
 * getRegisterUsageLocation of the R6 rule, so the operand check and the 1-based, first-hit
 * location are exactly those of that rule. Like the R6 rule, each instance owns a separate
 * precondition rule, and the resulting marker is flagged as not definite.
 */
package com.ibm.tpf.ztpf.migration.rules.asm;

import com.ibm.tpf.connectionmgr.core.ConnectionPath;
import com.ibm.tpf.ztpf.migration.results.InlineReplaceMigrationResolutionInfo;
import com.ibm.tpf.ztpf.migration.results.InlineReplaceResolultion;
import com.ibm.tpf.ztpf.migration.util.MarkerInformation;
import com.ibm.tpf.ztpf.migration.util.SourceFileRangeLocation;

public class PJ29640cR7UsageHLAsmParserRule implements ITPFHLAsmMigrationParserRule {

	private static final String S_RULE_ID = "PJ29640c";

	private static final String S_REGISTER         = "R7";
	private static final String S_REPLACE_REG = "R13";
	
	private static final String S_RULE_DESCRIPTION = RulesResources.getString("PJ29640R7UsageHLAsmParserRule.ruleDescription");
	private static final String S_ERROR_MESSAGE    = RulesResources.getString("PJ29640R7UsageHLAsmParserRule.errorMessage");
	private static final String S_FIX_DESCRIPTION  = RulesResources.getString("PJ29640R7UsageHLAsmParserRule.fixDescription");
	
	PJ29640MigrationYesHLAsmParserRule preconditionRule;
	ConnectionPath file;

	public PJ29640cR7UsageHLAsmParserRule(ConnectionPath file)
	{
		this.file = file;
		preconditionRule = new PJ29640MigrationYesHLAsmParserRule(file);
		 
	}

	public boolean isMatch(int startLine,
	                       String opcode, 
	                       String operands)
	{
		boolean match = false;
		// The precondition's isMatch runs only while hasBeenMatched is false, and R7 is never
		// reported before the precondition has matched.
		if (preconditionRule.hasBeenMatched() || preconditionRule.isMatch(startLine, opcode, operands))
		{
			match = PJ29640bR6UsageHLAsmParserRule.isRegisterUsed(S_REGISTER, operands);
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
		// The location is null when no original line contains R7; on the first line the search
		// starts after the label and opcode.
		SourceFileRangeLocation location = PJ29640bR6UsageHLAsmParserRule.getRegisterUsageLocation(S_REGISTER, originalLines, startLineNumber);
		InlineReplaceMigrationResolutionInfo fixInfo = new InlineReplaceMigrationResolutionInfo(S_FIX_DESCRIPTION, S_REPLACE_REG);
		MarkerInformation result = new MarkerInformation(file, getID(),
															   location,
		                                                       S_ERROR_MESSAGE,
		                                                       fixInfo.getPersistableString(),
		                                                       InlineReplaceResolultion.class.getName());
		// Not definite, as in the R6 rule.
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
