/*
 * Flags each HLASM statement whose opcode is IDSPAT, ignoring case, as a possible rather than a
 * definite problem. isMatch tests only the opcode and keeps no state. checkRule marks just the six
 * characters of the macro name on the statement's first line, with the resource-bundle message and
 * no fix data.
 */
package com.ibm.tpf.ztpf.migration.rules.asm;

import com.ibm.tpf.connectionmgr.core.ConnectionPath;
import com.ibm.tpf.ztpf.migration.util.MarkerInformation;
import com.ibm.tpf.ztpf.migration.util.SourceFileRangeLocation;

public class PJ29691bHLAsmParserRule
implements ITPFHLAsmMigrationParserRule {
	
	/*****
	 * Detects uses of the macro IDSPAT
	 * 
	 */
	private static final String S_RULE_ID = "PJ29691b";
	private static final String S_MACRO_NAME = "IDSPAT";
	private static final String S_ERROR_MESSAGE = 
		RulesResources.getString("PJ29691bHLAsmParserRule.errorMessage");
	private static final String S_RULE_DESCRIPTION = 
		RulesResources.getString("PJ29691bHLAsmParserRule.ruleDescription");
	private static final String S_FIX_DESCRIPTION = 
		RulesResources.getString("PJ29691bHLAsmParserRule.solutionText");
	
	private ConnectionPath file = null;

    public PJ29691bHLAsmParserRule(ConnectionPath _file)
    {
		file = _file;
    }
	
	public boolean isMatch(int _startLine, String _opCode, String _operands) {
		// match if the opcode is "IDSPAT"
		boolean ret = false;
		// A null opcode never matches, and the operands are not examined, so every IDSPAT call is
		// flagged whatever its parameters.
		if (_opCode != null)
		{
			if (0 == _opCode.compareToIgnoreCase(S_MACRO_NAME))
				ret = true;
		}
		return ret;
	}

	/**
	 * The end line and end column passed in are ignored. The range runs from _startCol to
	 * _startCol + 6 - 1 on the start line; for example, column 4 gives 4 to 9.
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
						_startLineNumber, _startCol + S_MACRO_NAME.length()-1),
				S_ERROR_MESSAGE);

		// Clearing the definite flag reports the call as a possible problem only, in line with
		// error type 3 from getErrorType.
		ret.setIsDefinite(false);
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
		return false;
	}

	@Override
	public int getErrorType() {
		return 3;
	}

}
