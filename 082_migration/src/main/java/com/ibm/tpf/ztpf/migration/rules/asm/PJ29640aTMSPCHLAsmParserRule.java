/*
 * Flags every statement whose opcode is TMSPC, compared ignoring case, as an error with no
 * automatic fix. isMatch selects the statement on the opcode alone, and checkRule then builds a
 * marker that spans only the opcode text on the first line of the statement.
 */
package com.ibm.tpf.ztpf.migration.rules.asm;

import com.ibm.tpf.connectionmgr.core.ConnectionPath;
import com.ibm.tpf.ztpf.migration.util.MarkerInformation;
import com.ibm.tpf.ztpf.migration.util.SourceFileRangeLocation;

public class PJ29640aTMSPCHLAsmParserRule implements ITPFHLAsmMigrationParserRule {

	private static final String S_RULE_ID = "PJ29640a";
	/**
	 * The length of this opcode sets the marker width in checkRule, so the text matched in isMatch
	 * and the highlighted range stay the same size.
	 */
	private static final String S_OPCODE               = "TMSPC";
	private static final String S_RULE_DESCRIPTION     = RulesResources.getString("PJ29640aHLAsmParserRule.description");
	private static final String S_ERROR_MESSAGE        = RulesResources.getString("PJ29640aHLAsmParserRule.messageText");
	private static final String S_FIX_DESCRIPTION =      RulesResources.getString("PJ29640aHLAsmParserRule.solutionText");
	
	private PJ29640MigrationYesHLAsmParserRule migrationYesRule;
	private ConnectionPath file;
	public PJ29640aTMSPCHLAsmParserRule(ConnectionPath file)
	{
		this.file = file;
		migrationYesRule = new PJ29640MigrationYesHLAsmParserRule(file);
		
	}
	public MarkerInformation checkRule(int startLineNumber, int startColumn, 
			                           int endLineNumber, int endCol, 
			                           String indent, 
			                           String opcode, 
			                           String operands, 
			                           String[] originalLines)
	{	
		// The marker is built without resolution data, in line with isFixable returning false. The
		// range is inclusive and one line long: an opcode at column 10 gives columns 10 to 14.
		return new MarkerInformation(file, getID(),
				new SourceFileRangeLocation(startLineNumber, startColumn, 
                		                                      startLineNumber, startColumn + S_OPCODE.length() - 1),
				S_ERROR_MESSAGE);
	}
	public String getID()
	{
		return S_RULE_ID;
	}
	public String getLanguageType()
	{
		return "HLASM";
	}
	public String getRuleDescription()
	{
		return S_RULE_DESCRIPTION;
	}
	public boolean isFixable()
	{
		return false;
	}
	
	public boolean isMatch(int startLine,
	                       String opcode, 
	                       String operands)
	{
		boolean match = false;
		// A null opcode never matches, and the operands are never examined.
		if ((opcode != null) && (S_OPCODE.compareToIgnoreCase(opcode) == 0)) 
		{
			match = true;
		}
		return match;
	}
	
	public int getErrorType()
	{
		return 1;
	}
}
