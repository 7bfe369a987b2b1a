package com.ibm.tpf.ztpf.migration.rules.asm;

import com.ibm.tpf.connectionmgr.core.ConnectionPath;
import com.ibm.tpf.ztpf.migration.util.MarkerInformation;
import com.ibm.tpf.ztpf.migration.util.SourceFileRangeLocation;

/**
 * 
 * This rule returns a marker for SAM24 statements.
 *     
 */
public class Other24BitbSAM24HLAsmParserRule implements ITPFHLAsmMigrationParserRule 
{
	private final static String S_RULE_ID = "OTR24BTb"; //$NON-NLS-1$
	private final static String S_RULE_DESCRIPTION = 
		RulesResources.getString("Other24Bit_SAM24HLAsmParserRule.ruleDescription"); //$NON-NLS-1$
	private final static String S_RULE_ERROR_MESSAGE = 
		RulesResources.getString("Other24Bit_SAM24HLAsmParserRule.errorMessage"); //$NON-NLS-1$
	private final static String S_SAM24_INSTRUCTION_NAME = "SAM24"; //$NON-NLS-1$

	// used to save the code file information during rule parsing
	ConnectionPath file;
	
	/**
	 * Constructor, created with the information about the code file for which this
	 * rule is being executed.
	 * 
	 * @param file the ConnectionPath containing the fully qualified file name for this
	 * parser instance
	 */
	public Other24BitbSAM24HLAsmParserRule (ConnectionPath file) 
	{
		this.file = file;		
	}
	
	/**
	 * Only the opcode decides, compared without regard to case. The operands are ignored and a
	 * null opcode never matches.
	 */
	public boolean isMatch(int startLine, String opcode, String operands)
	{
		boolean match = false;
		
		if (opcode != null &&
				S_SAM24_INSTRUCTION_NAME.compareToIgnoreCase(opcode) == 0) {
		    match = true;
		}
		return match;
	}

	/**
	 * Builds a marker over the passed range with the fixed error message, and reads none of the
	 * other arguments.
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
