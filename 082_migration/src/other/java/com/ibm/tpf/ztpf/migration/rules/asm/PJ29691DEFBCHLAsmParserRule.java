package com.ibm.tpf.ztpf.migration.rules.asm;

import com.ibm.tpf.connectionmgr.core.ConnectionPath;
import com.ibm.tpf.ztpf.migration.results.PJ29691DEFBCResolutionInfo;
import com.ibm.tpf.ztpf.migration.util.MarkerInformation;
import com.ibm.tpf.ztpf.migration.util.SourceFileRangeLocation;

/**
 * Flags the listed macros as possible problems only, and cannot fix them. This rule has state:
 * nextIsWrapped carries from one isMatch call to the next. An instance therefore expects the lines
 * of one file in source order.
 */
public class PJ29691DEFBCHLAsmParserRule implements
		ITPFHLAsmMigrationParserRule {

	// cached class of the result
	static Class cachedResultClass = null;

	/********************************************************************************
	 * Detects macros that may use a DEFBC macro.
	 */
	public static final String S_RULE_ID = "PJ29691d";

	// List of macros that are flagged
	private static final String[] POTENTIAL_MACRO_NAMES =
		{"amssc","cebic","csonc",
				"decbc","enqc","evinc","evnqc","evntc","evnwc","fa4x4c","findc","finwc",
				"fiwhc","ftstc","getkc","gevac","gsvac","ifrvtc","ilsdc","inqrc","levta",
				"lodic","plnac","plnsc","postc","qasnc","rcatc","rcssc","sanqc","sawnc",
				"syncc","tamcc","tbspc","tcplc","tmslc","trewc","uatbc","unfrc","updkc",
				"usurc","waitc","wtopc"};

    private boolean nextIsWrapped = false; // set after a DEFBC so the next line is ignored
	private static final String S_DEFBC_INSTRUCTION_NAME = "DEFBC";
	
	private static final String S_ERROR_MESSAGE = 
		RulesResources.getString("PJ29691DEFBCMigrationResult.errorMessage");
	private static final String S_RULE_DESCRIPTION = 
		RulesResources.getString("PJ29691DEFBCHLAsmParserRule.ruleDescription");

	private ConnectionPath file = null;

    public PJ29691DEFBCHLAsmParserRule(ConnectionPath _file)
    {
		file = _file;
    }
	
	public boolean isMatch(int _startLine, String _opCode, String _operands) {

		// match if the instruction is one of the listed macros,
		// unless the previous instruction was a DEFBC
		// whose line may wrap
		
		boolean ret = false;
		// A null opcode leaves nextIsWrapped unchanged. A DEFBC followed by a line with no opcode
		// therefore still suppresses the next line that has one.
		if (_opCode != null)
		{
			if (!nextIsWrapped)
			{
				// The names are compared ignoring case, so lowercase entries in the list match
				// uppercase source.
				for(int i=0; i < POTENTIAL_MACRO_NAMES.length; i++)
				{
					if (0 == _opCode.compareToIgnoreCase(POTENTIAL_MACRO_NAMES[i]))
					{
						ret = true;
						break;
					}
				}
			}
			// if the instruction is a DEFBC then ignore the next line since it may
			// have wrapped.
			if (0 == _opCode.compareToIgnoreCase(S_DEFBC_INSTRUCTION_NAME))
			{
				nextIsWrapped = true;
			}
			else
			{
				// Any other opcode clears the flag, so a DEFBC suppresses only the next matched
				// line.
				nextIsWrapped = false;
			}
		}
		return ret;
	}

	public MarkerInformation checkRule(int _startLineNumber, int _startCol,
			int _endLineNumber, int _endCol, String _label, String _opCode,
			String _operands, String[] originalSourceLines) {
		// return a marker that informs the user of the problem

		// create fixInfo for this

		PJ29691DEFBCResolutionInfo fixInfo = new PJ29691DEFBCResolutionInfo(
				originalSourceLines);

		// determine end of range
		int endOfLastLine = _endCol;

		// The range is widened to the end of the last source line so that continuation lines are
		// covered. For example, a last line of 72 characters gives end column 72. With no source
		// lines, the end column passed in is kept.
		if (originalSourceLines != null && originalSourceLines.length > 0)
		{
			String lastLine = originalSourceLines[originalSourceLines.length-1];

			endOfLastLine = lastLine.length();
		}

		if (cachedResultClass == null)
		{
			try
			{
				cachedResultClass = Class.forName("com.ibm.tpf.ztpf.migration.results.PJ29691DEFBCMigrationResolution");
			}
			catch (ClassNotFoundException e)
			{
				throw new NoClassDefFoundError(e.getMessage());
			}
		}

		// using the constructor in MarkerInformation that does not have an
		// errorID.
		MarkerInformation ret = new MarkerInformation(
				file,
				getID(),
				new SourceFileRangeLocation(_startLineNumber, _startCol,
						_endLineNumber, endOfLastLine),
				S_ERROR_MESSAGE,
				fixInfo.getPersistableString(),
				cachedResultClass.getName());

		// The marker reports only a possible problem.
		ret.setIsDefinite(false);
		return ret;
	}

	public String getID() {
		return S_RULE_ID;
	}

	public String getRuleDescription() {
		return S_RULE_DESCRIPTION;
	}

	public String getLanguageType() {
		return "HLASM";
	}

	public boolean isFixable() {
		return false;
	}

	public int getErrorType() {
		return 3;
	}
}
