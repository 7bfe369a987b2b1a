package com.ibm.tpf.ztpf.migration.rules.asm;

import com.ibm.tpf.connectionmgr.core.ConnectionPath;
import com.ibm.tpf.ztpf.migration.asmparser.TPFHLAsmMigrationParser;
import com.ibm.tpf.ztpf.migration.util.MarkerInformation;
import com.ibm.tpf.ztpf.migration.util.SourceFileRangeLocation;

/**
 *
 * This rule returns a marker for MODEC statements where MODE is set to 31, and for
 * SAM31 statements, when the first BEGIN statement had the AMODE parameter set to 64.
 *     
 */
public class Other64BitaAMODE64HLAsmParserRule implements ITPFHLAsmMigrationParserRule 
{
	private static final String S_RULE_ID = "OTR64BTa"; //$NON-NLS-1$
	private static final String S_RULE_DESCRIPTION =  RulesResources.getString("Other24Bit_AMODE64HLAsmParserRule.ruleDesciption"); //$NON-NLS-1$
	private static final String S_RULE_ERROR_MESSAGE_SAM31 =  RulesResources.
		getString("Other24Bit_AMODE64HLAsmParserRule.errorMessageSAM31"); //$NON-NLS-1$
	private static final String S_RULE_ERROR_MESSAGE_MODEC =  RulesResources.
		getString("Other24Bit_AMODE64HLAsmParserRule.errorMessageMODEC"); //$NON-NLS-1$
	private static final String S_BEGIN_MACRO_NAME = "BEGIN"; //$NON-NLS-1$
	private static final String S_AMODE_PARAMETER_NAME = "AMODE"; //$NON-NLS-1$
	private static final String S_AMODE_INVALID_VALUE = "64"; //$NON-NLS-1$
	private static final String S_MODEC_INSTRUCTION_NAME = "MODEC"; //$NON-NLS-1$
	private static final String S_MODE_PARAMETER = "MODE"; //$NON-NLS-1$
	private static final String S_MODE_INVALID_VALUE = "31"; //$NON-NLS-1$
	private static final String S_SAM31_INSTRUCTION = "SAM31"; //$NON-NLS-1$
	
	// used to save the code file information during rule parsing
	ConnectionPath file;
	
	// flag for processing to know if AMODE 64 is in use
	boolean usingAMODE64 = false;
	
	// flag for processing to know if a BEGIN statement has already been found.  The parser
	// is doing a line by line parse for specific HLASM statements, so once the BEGIN
	// macro has been processed, later BEGIN statements are not checked again.
	boolean beginFound = false;
	
	// save the last message in case it is specialized based on the instruction
	private String lastErrorMessage = null;
	
	/**
	 * Constructor for this parser, created with the ConnectionPath that indicates 
	 * where the assembly source file is located.  Since this parser depends on
	 * line by line processing, there will be a unique parser instance for each file.  
	 * 
	 * @param file the ConnectionPath containing the fully qualified file name for 
	 * this parser instance
	 */
	public Other64BitaAMODE64HLAsmParserRule (ConnectionPath file) 
	{
		this.file = file;		
	}
	
	/**
	 * The result depends on lines seen earlier, so lines must be fed in file order, with one
	 * instance for each file.
	 */
	public boolean isMatch(int startLine, String opcode, String operands) 
	{
		boolean match = false;

		// ignore all instructions until we see a begin statement		
		if (!beginFound && opcode != null && 
				S_BEGIN_MACRO_NAME.compareToIgnoreCase(opcode) == 0) {
			// Only the first BEGIN is examined, and the BEGIN line itself never matches. A later
			// BEGIN, even with AMODE=64, changes nothing.
			beginFound = true;
			String amodeValue = TPFHLAsmMigrationParser.getKeywordValue(S_AMODE_PARAMETER_NAME, operands);
			// The AMODE compare ignores case. If AMODE is missing or not 64, the flag stays false
			// and nothing later in the file matches.
			if (amodeValue != null && S_AMODE_INVALID_VALUE.compareToIgnoreCase(amodeValue) == 0) {
				usingAMODE64 = true;	
			}
		}
		else if (usingAMODE64) {
			if (opcode != null && S_MODEC_INSTRUCTION_NAME.compareToIgnoreCase(opcode) == 0) {
				String modeValue = TPFHLAsmMigrationParser.getKeywordValue(S_MODE_PARAMETER, operands);
				if (modeValue != null && S_MODE_INVALID_VALUE.compareToIgnoreCase(modeValue) == 0) {
					match = true;
					// Keeps the matching message because checkRule gets no hint of which
					// instruction matched, so checkRule must follow the isMatch call that returned
					// true.
					lastErrorMessage = S_RULE_ERROR_MESSAGE_MODEC;
				}
			}
			else if (opcode != null && S_SAM31_INSTRUCTION.compareToIgnoreCase(opcode) == 0) {
				match = true;
				lastErrorMessage = S_RULE_ERROR_MESSAGE_SAM31;
			}
		}
		
		return match;
	}

	public MarkerInformation checkRule(int startLineNumber, int startColumn, int endLineNumber, int endCol,
			String indent, String opcode, String operands, String[] originalLines) 
	{
		// There should only ever be one line selected by this rule.  
		SourceFileRangeLocation location = 
			new SourceFileRangeLocation(startLineNumber, // start line
					startColumn, // start column
					endLineNumber, // end line
					endCol); // end column
		
		// Uses the message chosen by the most recent match, either the MODEC or the SAM31 text.
		MarkerInformation result = new MarkerInformation(file, 
				getID(), 
				location,
				lastErrorMessage); 

		// This rule is always a potential error.
		result.setIsDefinite(false);
		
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

	public boolean isFixable() 
	{
		return false;
	}

	/**
	 * Kept in line with the marker being set as not definite in checkRule.
	 */
	public int getErrorType() 
	{
		return IZTPFMigrationRule.TYPE_POTENTIAL_ERROR;
	}
}
