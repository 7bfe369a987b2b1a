/*
 * Reports as an error, with no fix, any statement whose operands mention CE3SPTR but which is
 * neither the R13 save nor the R13 restore that the other two rules rewrite. isMatch asks both of
 * those rules first and only then looks for CE3SPTR, ignoring case, anywhere in the operand text.
 * checkRule hands the raw source lines to the static getObsoleteWordResult, which marks the first
 * occurrence of the word. The save and restore rules hold only the file, so consulting them has no
 * side effects.
 */
package com.ibm.tpf.ztpf.migration.rules.asm;

import com.ibm.tpf.connectionmgr.core.ConnectionPath;
import com.ibm.tpf.ztpf.migration.util.MarkerInformation;
import com.ibm.tpf.ztpf.migration.util.SourceFileRangeLocation;

public class PJ29640gCE3OtherHlAsmParserRule implements ITPFHLAsmMigrationParserRule {
	
	private static final String S_RULE_ID = "PJ29640g";
	
	private static final String S_RULE_DESCRIPTION = RulesResources.getString("PJ29640ce3sptrObsoleteHLAsmParserRule.description");
	private static final String S_ERROR_MESSAGE     = RulesResources.getString("PJ29640ce3sptrObsoleteHLAsmParserRule.errorMessage");

	/**
	 * Own instances of the restore and save rules, used only to exclude statements those rules
	 * already report.
	 */
	PJ29640fCE3RestoreHLAsmParserRule restoreRule;
	PJ29640eCE3saveHLAsmParserRule saveRule;
	
	private ConnectionPath file;
	
	
	public PJ29640gCE3OtherHlAsmParserRule(ConnectionPath file)
	{
		this.file = file;
		restoreRule = new PJ29640fCE3RestoreHLAsmParserRule(file);
		saveRule = new PJ29640eCE3saveHLAsmParserRule(file);
	}

	/**
	 * Matches any use of CE3SPTR not already handled by the save or restore rules.
	 */
	public boolean isMatch(int startLine,
	                       String opcode, 
	                       String operands)
	{
		boolean match = false;
		if (!restoreRule.isMatch(startLine, opcode, operands) &&
			!saveRule.isMatch(startLine, opcode, operands))
		{
			// A substring test, so CE3SPTR inside a longer name or in an expression such as
			// CE3SPTR+8 matches; null operands never match.
			if ((operands != null) && (operands.toUpperCase().indexOf(PJ29640fCE3RestoreHLAsmParserRule.S_CE3SPTR) >= 0))
			{
				match = true;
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
		// May return null when CE3SPTR is not found in the original lines.
		MarkerInformation result = getObsoleteWordResult(PJ29640fCE3RestoreHLAsmParserRule.S_CE3SPTR, originalLines, file, startLineNumber, this, S_ERROR_MESSAGE);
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
		return false;
	}
	
	/**
	 * Builds a marker at the first occurrence of the obsoleteWord in the original lines,
	 * or returns null if it is not found.
	 */
	public static MarkerInformation getObsoleteWordResult(String obsoleteWord, String[] originalLines, ConnectionPath file, int startLineNumber, IZTPFMigrationRule rule, String errorMessage)
	{
		MarkerInformation result = null;
		if (obsoleteWord != null)
		{
			int actualStartLine = -1;
			int actualStartColumn = -1;
			// originalLines must not be null, because its length is read without a check; null
			// entries inside it are skipped.
			for (int i = 0; i < originalLines.length; i++)
			{
				if (originalLines[i] != null)
				{
					// This is a case-insensitive search of the raw lines, and the first occurrence
					// wins.
					int startIndex = originalLines[i].toUpperCase().indexOf(obsoleteWord.toUpperCase());
					if (startIndex >= 0)
					{
						// The column is the 0-based index from indexOf, and the end column adds
						// the full word length: in "  LA R1,CE3SPTR" the word is at index 8 and
						// the range is 8 to 15.
						actualStartColumn = startIndex;
						actualStartLine = startLineNumber + i;
						break;
					}							
				}
			}
			// actualStartLine stays -1 when no line holds the word, so the result stays null.
			if (actualStartLine >= 0)
			{
				result = new MarkerInformation(file, rule.getID(),
						new SourceFileRangeLocation(actualStartLine, actualStartColumn, 
                        		                   			    		actualStartLine, actualStartColumn + obsoleteWord.length()),
                        errorMessage);
			}
		}
		return result;
	}

	public int getErrorType()
	{
		return 1;
	}

}
