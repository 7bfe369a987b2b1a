package com.ibm.tpf.ztpf.migration.rules.asm;

import com.ibm.tpf.connectionmgr.core.ConnectionPath;
import com.ibm.tpf.ztpf.migration.asmparser.TPFHLAsmMigrationParser;
import com.ibm.tpf.ztpf.migration.results.InlineReplaceMigrationResolutionInfo;
import com.ibm.tpf.ztpf.migration.util.MarkerInformation;
import com.ibm.tpf.ztpf.migration.util.SourceFileRangeLocation;

/**
 * Flags a load of R8 whose second operand starts with CSTKLBAS and offers an inline replacement
 * with the PBASC macro. Apart from the shared result class cache, instances keep no state.
 */
public class PJ29640iCSTKRestoreHLAsmParserRule implements
		ITPFHLAsmMigrationParserRule {
	
	/**
	 * Rule PJ29640i.  It defines a rule for replacing all use of
	 * CSTKLBAS restores with the PBASC  RESTORER8=YES.
	 */
	private static final String S_RULE_ID = "PJ29640i";
	private static final String S_RULE_DESCRIPTION = RulesResources.getString("PJ29640restoreProgramBaseHLAsmParserRule.description");
	private static final String S_ERROR_MESSAGE = RulesResources.getString("PJ29640restoreProgramBaseHLAsmParserRule.messageText");
	private static final String S_FIX_DESCRIPTION = RulesResources.getString("PJ29640restoreProgramBaseHLAsmParserRule.solutionText");
	
	private static final String S_LOAD_OPCODE = "L";
	private static final String S_FIRST_REGISTER = "R8";
	/**
	 * This is public because PJ29640j reads it for its own search word.
	 */
	public static final String S_CSTKLBAS = "CSTKLBAS";
	
	private static final String S_REPLACE_MACRO_NAME = "PBASC";
	private static final String S_REPLACE_PARAMETERS = "RESTORER8=YES";
	
	private ConnectionPath file = null;
	
	// cached class of the result
	static Class cachedResultClass = null;

	public PJ29640iCSTKRestoreHLAsmParserRule(ConnectionPath _file)
	{
		file = _file;
	}
	
    /**
     * PJ29640j calls this to leave out lines, so narrowing this test makes those lines get flagged
     * by that rule instead. Only the prefix is checked, so "CSTKLBASX" also matches. Operands past
     * the second do not prevent a match.
     */
    public boolean isMatch(int _startLine, String _opCode, String _operands) {
    	// this rule matches only if the opCode is "L" and the first argument is "R8"  and it
    	// is followed by something that starts with "CSTKLBAS" without an intervening comma.
    	boolean ret = false;
    	
    	if (_opCode != null && 0 == S_LOAD_OPCODE.compareToIgnoreCase(_opCode))
    	{
    		// check first operand
    		String[] operands = TPFHLAsmMigrationParser.separateOperands(_operands);
    		
    		// With fewer than two operands there is no source field to test, so the line never
    		// matches.
    		if (operands.length >= 2)
    		{
    			if (0 == S_FIRST_REGISTER.compareToIgnoreCase(operands[0]))
    			{
    				if (operands[1].toUpperCase().startsWith(S_CSTKLBAS))
    				{
    					ret = true;
    				}
    			}
    		}
    	}
    	
        return ret;    }

	/**
	 * The marker spans the whole range passed in. The label, operands and source lines are not
	 * used.
	 */
	public MarkerInformation checkRule(int _startLineNumber, int _startCol,
			int _endLineNumber, int _endCol, String _label, String _opCode,
			String _operands, String[] originalSourceLines) {
		// return a marker that informs the user of the problem

		// create fixInfo for this error.

		String newString = S_REPLACE_MACRO_NAME + "  " + S_REPLACE_PARAMETERS;
		// The replacement text has two spaces between the macro name and its parameters, for
		// example "PBASC  RESTORER8=YES".
		InlineReplaceMigrationResolutionInfo fixInfo = new InlineReplaceMigrationResolutionInfo(S_FIX_DESCRIPTION, newString);

		// The class is looked up once into a static field shared by every instance. A missing
		// class is rethrown as an Error.
		if (cachedResultClass == null)
		{
			try
			{
				cachedResultClass = Class.forName("com.ibm.tpf.ztpf.migration.results.InlineReplaceResolultion");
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
						_endLineNumber, _endCol),
				S_ERROR_MESSAGE,
				fixInfo.getPersistableString(),
				cachedResultClass.getName());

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
		return true;
	}

	public int getErrorType() {
		return 1;
	}

}
