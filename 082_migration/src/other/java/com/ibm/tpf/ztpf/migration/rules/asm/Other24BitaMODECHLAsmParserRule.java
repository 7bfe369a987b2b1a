package com.ibm.tpf.ztpf.migration.rules.asm;

import com.ibm.tpf.connectionmgr.core.ConnectionPath;
import com.ibm.tpf.ztpf.migration.asmparser.TPFHLAsmMigrationParser;
import com.ibm.tpf.ztpf.migration.util.MarkerInformation;
import com.ibm.tpf.ztpf.migration.util.SourceFileRangeLocation;

/**
 *  
 * This rule returns a marker for MODEC statements where MODE is set to 24.
 *     
 */
public class Other24BitaMODECHLAsmParserRule implements ITPFHLAsmMigrationParserRule 
{
	private static final String S_RULE_ID = "OTR24BTa"; //$NON-NLS-1$
	private static final String S_RULE_DESCRIPTION =  RulesResources.getString("Other24Bit_MODECRule.ruleDescription"); //$NON-NLS-1$
	private static final String S_RULE_ERROR_MESSAGE = RulesResources.getString("Other24Bit_MODECRule.errorMessage"); //$NON-NLS-1$
	private static final String S_MODEC_INSTRUCTION_NAME = "MODEC"; //$NON-NLS-1$
	private static final String S_MODE_PARAMETER = "MODE"; //$NON-NLS-1$
	private static final String S_MODE_INVALID_VALUE = "24"; //$NON-NLS-1$
	
	// used to save the code file information during rule parsing
	ConnectionPath file;
	
	/**
	 * Constructor, created with the information about the code file for which this
	 * rule is being executed.
	 * 
	 * @param file the ConnectionPath containing the fully qualified file name for 
	 * this parser instance
	 */
	public Other24BitaMODECHLAsmParserRule (ConnectionPath file) 
	{
		this.file = file;		
	}
	
	/**
	 * Matches only MODEC with MODE exactly "24". The opcode compare ignores case, the value
	 * compare does not, and a missing MODE keyword or null opcode gives no match.
	 */
	public boolean isMatch(int startLine, String opcode, String operands) 
	{
		boolean match = false;
		
		if (opcode != null &&
				S_MODEC_INSTRUCTION_NAME.compareToIgnoreCase(opcode) == 0) {
			String modeValue = TPFHLAsmMigrationParser.getKeywordValue(S_MODE_PARAMETER, operands);
			if (modeValue != null && S_MODE_INVALID_VALUE.compareTo(modeValue) == 0) {
				match = true;
			}
		}
		return match;
	}

	/**
	 * Every call yields a marker over the range exactly as passed, because all filtering is done
	 * in isMatch. The indent, operands and original lines are not read.
	 */
	public MarkerInformation checkRule(int startLineNumber, int startColumn, int endLineNumber, int endCol,
			String indent, String opcode, String operands, String[] originalLines) 
	{
		// There should only ever be one line selected by this rule.  
		SourceFileRangeLocation location = 
			new SourceFileRangeLocation(startLineNumber, // start line
					startColumn, // start column
					endLineNumber, // end line
					endCol); // end column
		
		MarkerInformation result = new MarkerInformation(file, 
				getID(), 
				location,
				S_RULE_ERROR_MESSAGE); 
		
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
		return S_HLASM_LANGUAGE_NAME;
	}

	/**
	 * There is no automated repair, and the rule is reported as a definite error.
	 */
	public boolean isFixable() 
	{
		return false;
	}

	public int getErrorType() 
	{
		return IZTPFMigrationRule.TYPE_DEFINITE_ERROR;
	}
}
