package com.ibm.tpf.ztpf.migration.rules.asm;

import com.ibm.tpf.connectionmgr.core.ConnectionPath;
import com.ibm.tpf.util.ExtendedString;
import com.ibm.tpf.ztpf.migration.util.MarkerInformation;
import com.ibm.tpf.ztpf.migration.util.SourceFileRangeLocation;

/**
 * This rule has state: the BEGIN flags and the last matched name carry across calls. An instance
 * therefore expects the lines of one file in order, and each checkRule call must follow the
 * isMatch call for the same line.
 */
public class PJ29692aENTERCallsToCPPProgramsRule implements
		ITPFHLAsmMigrationParserRule {

	
	/**
	 * Rule PJ29692a.  It flags ENTER type calls (ENTER, ENTDC, ENTNC, ENTRC)
	 * in BAL programs.
	 * This is a possible problem only and the program should be manually examined
	 * to see if there are problems.
	 * 
	 * The search is case insensitive.
	 * 
	 */
	private static final String S_RULE_ID = "PJ29692a";
	private static final String S_RULE_DESCIPTION = RulesResources.getString("PJ29692_ENTERCallsToCPPProgramsRule.ruleDescription");
	private static final String S_ERROR_MESSAGE = RulesResources.getString("PJ29692_ENTERCallsToCPPProgramsRule.errorMessage");
	
	ConnectionPath file = null;

    private static final String S_BEGIN_MACRO_NAME = "BEGIN";
    private static final String[] S_ENTER_MACRO_NAMES = {"ENTER","ENTDC","ENTNC","ENTRC"};

    boolean beginFound = false;
    boolean isBALProgram = false;
    
    String lastMatchedEnter = null;
    	
	public PJ29692aENTERCallsToCPPProgramsRule(ConnectionPath _file)
	{
		file = _file;
		
		// With a null file both flags stay false, so nothing matches until a BEGIN marks the
		// program as BAL.
		if(file != null)
		{
			String extension = file.getFileExtension();
			
			// A CPY file is treated as a BAL include without a BEGIN macro.
			
			if ("CPY".compareToIgnoreCase(extension) == 0)
			{
				beginFound = true;
				isBALProgram = true;
			}
		}
	}

	public boolean isMatch(int _startLine, String _opCode, String _operands) {
		// check if begin and then match if the enter name is in the list.

		boolean ret = false;

		// Every BEGIN evaluates the BAL test again, so a later BEGIN can switch matching off. The
		// BEGIN line itself never matches.
		if (_opCode != null && 0 == S_BEGIN_MACRO_NAME.compareToIgnoreCase(_opCode))
		{
			beginFound = true;
			isBALProgram = PJ29948aHLAsmParserRule.isBeginBAL(_operands);
		}
		else
		{
			if (isBALProgram)
			{
				if (_opCode != null)
				{
					// see if it is in the list of entry calls
					for (int i=0; i< S_ENTER_MACRO_NAMES.length ; i++)
					{
						if (0 == S_ENTER_MACRO_NAMES[i].compareToIgnoreCase(_opCode))
						{
							ret = true;
							// The name from the list is kept, in uppercase, rather than the source
							// spelling. checkRule puts this name into the message.
							lastMatchedEnter = S_ENTER_MACRO_NAMES[i];
							break;
						}
					}
				}
			}
		}
		return ret;
	}

	public MarkerInformation checkRule(int _startLineNumber, int _startCol,
			int _endLineNumber, int _endCol, String _label, String _opCode,
			String _operands, String[] originalSourceLines) {
		// return a marker that informs the user of the problem

		// create the marker
		String errorMessage = ExtendedString.substituteOneVariable(
				S_ERROR_MESSAGE,
				lastMatchedEnter);

		MarkerInformation ret = new MarkerInformation(
				file,
				getID(),
				new SourceFileRangeLocation(_startLineNumber, _startCol,
						_endLineNumber, _endCol),
		errorMessage);

		// This is a possible error, must examine code to see if a problem.
		ret.setIsDefinite(false);
		
		return ret;
	}

	public String getID() {
		return S_RULE_ID;
	}

	public String getRuleDescription() {
		return S_RULE_DESCIPTION;
	}

	public String getLanguageType() {
		return "HLASM";
	}

    public boolean isFixable(){
    	return false;
    }

	public int getErrorType() {
		return 3;
	}

}
