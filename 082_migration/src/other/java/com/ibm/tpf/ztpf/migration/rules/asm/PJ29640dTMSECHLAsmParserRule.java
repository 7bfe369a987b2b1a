/*
 * Flags each TMSEC statement, matched on the opcode ignoring case, and offers to replace the
 * opcode with EPLGC in place. Unlike the register rules it has no precondition, so every such
 * statement in the file is reported. checkRule marks only the opcode text on the first line, so
 * the marked range covers the opcode and not the label or operands.
 */
package com.ibm.tpf.ztpf.migration.rules.asm;

import com.ibm.tpf.connectionmgr.core.ConnectionPath;
import com.ibm.tpf.ztpf.migration.results.InlineReplaceMigrationResolutionInfo;
import com.ibm.tpf.ztpf.migration.results.InlineReplaceResolultion;
import com.ibm.tpf.ztpf.migration.util.MarkerInformation;
import com.ibm.tpf.ztpf.migration.util.SourceFileRangeLocation;

public class PJ29640dTMSECHLAsmParserRule implements ITPFHLAsmMigrationParserRule {

	private static final String S_RULE_ID = "PJ29640d";
	private static final String S_OBSOLETE_OPCODE      = "TMSEC";
	private static final String S_REPLACE_OPCODE      = "EPLGC";
	private static final String S_RULE_DESCRIPTION     = RulesResources.getString("PJ29640bHLAsmParserRule.description");
	private static final String S_ERROR_MESSAGE        = RulesResources.getString("PJ29640bHLAsmParserRule.messageText");
	private static final String S_FIX_DESCRIPTION =      RulesResources.getString("PJ29640bHLAsmParserRule.solutionText");
	
	private ConnectionPath file;
	public PJ29640dTMSECHLAsmParserRule(ConnectionPath file)
	{
		this.file = file;
		
		
	}
	public MarkerInformation checkRule(int startLineNumber, int startColumn, 
			                           int endLineNumber, int endCol, 
			                           String indent, 
			                           String opcode, 
			                           String operands, 
			                           String[] originalLines)
	{	
		InlineReplaceMigrationResolutionInfo fixInfo = new InlineReplaceMigrationResolutionInfo(S_FIX_DESCRIPTION, S_REPLACE_OPCODE);
		// The end column is inclusive: an opcode starting at column 12 gives the range 12 to 16,
		// five characters.
		int actualEndColumn = startColumn + S_OBSOLETE_OPCODE.length() - 1;
		MarkerInformation result = new MarkerInformation(file, getID(),
				new SourceFileRangeLocation(startLineNumber, startColumn, 
                        		                                      startLineNumber, actualEndColumn),
				S_ERROR_MESSAGE,
                 fixInfo.getPersistableString(),
                 InlineReplaceResolultion.class.getName());
		return result;	
		
	}
	public boolean isMatch(int startLine,
			                String opcode, 
			                String operands)
	{
		boolean match = false;
		// A null opcode never matches, and the operands are ignored.
		if ((opcode != null) && (S_OBSOLETE_OPCODE.compareToIgnoreCase(opcode) == 0)) 
		{
			match = true;
		}
		return match;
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
		return true;
	}
	public int getErrorType()
	{
		return 1;
	}
}
