package com.ibm.tpf.ztpf.migration.rules.asm;

import com.ibm.tpf.connectionmgr.core.ConnectionPath;
import com.ibm.tpf.ztpf.migration.util.MarkerInformation;

/**
 * This rule cannot be fixed automatically. A line is flagged here only when neither the save rule
 * nor the restore rule matches it, so each line is reported by at most one of the three rules.
 */
public class PJ29640jCSTKOtherHlAsmParserRule implements
		ITPFHLAsmMigrationParserRule {

	
	/**
	 * Rule PJ29640j.  It flags every use of CSTKLBAS that is not
	 * a save or restore handled by rules PJ29640h and PJ29640i.
	 * 
	 * The search is case insensitive.
	 * 
	 */
	private static final String S_RULE_ID = "PJ29640j";
	private static final String S_RULE_DESCRIPTION = RulesResources.getString("PJ29640cstklbasObsoleteHLAsmParserRule.description");
	private static final String S_ERROR_MESSAGE = RulesResources.getString("PJ29640cstklbasObsoleteHLAsmParserRule.errorMessage");

	
	PJ29640iCSTKRestoreHLAsmParserRule restoreRule = null;
	PJ29640hCSTKSaveHLAsmParserRule saveRule = null;

	private ConnectionPath file = null;

	public PJ29640jCSTKOtherHlAsmParserRule(ConnectionPath _file)
	{
		file = _file;
		// Private instances are enough because the isMatch of both rules keeps no state.
		restoreRule = new PJ29640iCSTKRestoreHLAsmParserRule(file);
		saveRule = new PJ29640hCSTKSaveHLAsmParserRule(file);
	}

	public boolean isMatch(int _startLine, String _opCode, String _operands) {
		// Search for CSTKLBAS in the operand
		// unless it is also a matching restore or save

		boolean ret = false;

		if (!restoreRule.isMatch(_startLine, _opCode, _operands)
				&& !saveRule.isMatch(_startLine, _opCode, _operands))
		{
			// The word is searched for anywhere in the operands, ignoring case, so "XCSTKLBAS"
			// also matches. Null operands never match.
			if (_operands != null && _operands.toUpperCase().indexOf(PJ29640iCSTKRestoreHLAsmParserRule.S_CSTKLBAS) >=0)
			{
				ret = true;
			}
		}

		return ret;
	}

	/**
	 * A helper of PJ29640g finds the word in the original source lines. The range arguments are
	 * not used here.
	 */
	public MarkerInformation checkRule(int _startLineNumber, int _startCol,
			int _endLineNumber, int _endCol, String _label, String _opCode,
			String _operands, String[] originalSourceLines) {
		// return a marker that informs the user of the problem

		MarkerInformation ret = PJ29640gCE3OtherHlAsmParserRule.getObsoleteWordResult(PJ29640iCSTKRestoreHLAsmParserRule.S_CSTKLBAS, originalSourceLines, file, _startLineNumber,
				this, S_ERROR_MESSAGE);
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

    public boolean isFixable(){
    	return false;
    }

	public int getErrorType() {
		return 1;
	}

}
