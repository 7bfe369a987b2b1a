package com.ibm.tpf.ztpf.migration.rules.asm;

import com.ibm.tpf.connectionmgr.core.ConnectionPath;
import com.ibm.tpf.ztpf.migration.asmparser.TPFHLAsmMigrationParser;
import com.ibm.tpf.ztpf.migration.util.MarkerInformation;
import com.ibm.tpf.ztpf.migration.util.SourceFileRangeLocation;

/**
 * Flags PROGC only when PARENT=NO is coded. Other PROGC calls are left alone, and this rule cannot
 * be fixed automatically.
 */
public class PJ29691cHLAsmParserRule
implements ITPFHLAsmMigrationParserRule {
	
	/**
	 * Rule PJ29691c.  It defines a rule for finding the macro invocations of :
	 * 
	 * 	PROGC PARENT=NO
	 * 
	 */
	private static final String S_RULE_ID = "PJ29691c";
	private static final String S_MACRO_NAME = "PROGC";
	private static final String S_PARENT_KEYWORD = "PARENT";
	private static final String S_PARENT_VALUE = "NO";

	private static final String S_ERROR_MESSAGE = 
		RulesResources.getString("PJ29691cHLAsmParserRule.errorMessage");
	private static final String S_RULE_DESCRIPTION = 
		RulesResources.getString("PJ29691cHLAsmParserRule.ruleDescription");
	private static final String S_FIX_DESCRIPTION = 
		RulesResources.getString("PJ29691cHLAsmParserRule.solutionText");
	
	private ConnectionPath file = null;

    public PJ29691cHLAsmParserRule(ConnectionPath _file)
    {
		file = _file;
    }
	
	public boolean isMatch(int _startLine, String _opCode, String _operands) {
		// match if the opcode is "PROGC" and "PARENT=NO" exists on macro
		boolean ret = false;
		// A null opcode never matches.
		if (_opCode != null)
		{
			if (0 == _opCode.compareToIgnoreCase(S_MACRO_NAME))
			{
				// get the value of the PARENT keyword
				String value = TPFHLAsmMigrationParser.getKeywordValue(S_PARENT_KEYWORD, _operands);
				// When the PARENT keyword is absent there is no value, and the line does not
				// match. The value is compared ignoring case, so "no" counts as NO.
				if (value != null)
				{
					if (0 == S_PARENT_VALUE.compareToIgnoreCase(value))
					{
						ret = true;
					}
				}
			}
		}
		return ret;
	}

	/**
	 * Unlike the IDSPNL and IDSPAT rules, this marker spans the whole statement range passed in,
	 * including continuation lines.
	 */
	@Override
	public MarkerInformation checkRule(int _startLineNumber, int _startCol,
			int _endLineNumber, int _endCol, String _label, String _opCode,
			String _operands, String[] originalSourceLines) {
		// return a marker that informs the user of the problem

		// create the marker
		MarkerInformation ret = new MarkerInformation(
				file,
				getID(),
				new SourceFileRangeLocation(_startLineNumber, _startCol,
						_endLineNumber, _endCol),
				S_ERROR_MESSAGE);

		return ret;
	}

	@Override
	public String getID() {
		return S_RULE_ID;
	}

	@Override
	public String getRuleDescription() {
		return S_RULE_DESCRIPTION;
	}

	@Override
	public String getLanguageType() {
		return "HLASM";
	}

	@Override
	public boolean isFixable() {
		// not automatically fixable
		return false;
	}

	@Override
	public int getErrorType() {
		return 1;
	}

}
