package com.ibm.tpf.ztpf.migration.rules.asm;

import com.ibm.tpf.connectionmgr.core.ConnectionPath;
import com.ibm.tpf.sourcescan.engine.util.MarkerInformation;
import com.ibm.tpf.sourcescan.engine.util.RuleScanResult;
import com.ibm.tpf.ztpf.sourcescan.engine.asmparser.HLASMSourceFileRangeLocation;
import com.ibm.tpf.ztpf.sourcescan.engine.asmparser.rulesapi.ITPFHLAsmMigrationParserRule;

import org.eclipse.osgi.util.NLS;

/**------------------------------------------------------------------------------
 * Implements the Migration Rule Interface to detect ENTER type macros
 * (ENTER, ENTDC, ENTNC, ENTRC) in BAL programs.
 * 
 * A file is treated as a BAL program if it is a CPY file, or if its BEGIN macro
 * does not specify TPFISOC or specifies TPFISOC=NO.
 * 
 */
public class PJ29692aENTERCallsToCPPProgramsRule implements
		ITPFHLAsmMigrationParserRule {
	
	private static final String S_RULE_ID = "PJ29692a"; //$NON-NLS-1$

	/* Static strings representing the rule description and error message. */
	private static final String S_RULE_DESCIPTION =
		RulesResources.getString("PJ29692_ENTERCallsToCPPProgramsRule.ruleDescription"); //$NON-NLS-1$
	private static final String S_ERROR_MESSAGE =
		RulesResources.getString("PJ29692_ENTERCallsToCPPProgramsRule.errorMessage"); //$NON-NLS-1$

	private static final String S_BEGIN_MACRO_NAME = "BEGIN"; //$NON-NLS-1$
	private static final String[] S_ENTER_MACRO_NAMES = {"ENTER", //$NON-NLS-1$
		                                                  "ENTDC", //$NON-NLS-1$
		                                                  "ENTNC", //$NON-NLS-1$
		                                                  "ENTRC"}; //$NON-NLS-1$
	
	ConnectionPath currentFile = null;
	boolean beginFound = false;
	boolean isBALProgram = false;
	String lastMatchedEnter = null;
	
	/**
	 * Per-file state lives in the rule instance, so it is cleared whenever a different
	 * ConnectionPath object arrives. The test is by reference, so two distinct objects for the
	 * same file also reset it. A CPY file counts as BAL from its first line, since it has no BEGIN
	 * to inspect.
	 */
	private void checkSameFile(ConnectionPath nextFile){
		
		if (currentFile != nextFile){
			currentFile = nextFile;
			//so reset
			beginFound = false;
			isBALProgram = false;
			lastMatchedEnter = null;
			//but if it's a CPY then we go as if it does have BEGIN
			if (nextFile != null){
				String extension = nextFile.getFileExtension();
				if (PJ29948aHLAsmParserRule.S_CONTROL_PROGRAM_EXTENSION.compareToIgnoreCase(extension) == 0){
					beginFound = true;
					isBALProgram = true;
				}
			}
		}
	}
	
	public boolean isMatch(ConnectionPath file, String opcode, String operands){
		boolean match = false;
		//check to see if we are still looking at the same file
		checkSameFile(file);
		
		// A BEGIN sets BAL status for the lines after it and never matches itself. Before the
		// first BEGIN of a non-CPY file, no ENTER-type macro is flagged.
		if (opcode != null && S_BEGIN_MACRO_NAME.compareToIgnoreCase(opcode) == 0){
			beginFound = true;
			isBALProgram = PJ29948aHLAsmParserRule.isBeginBAL(operands);
		} 
		else if (isBALProgram){
			if (opcode != null){
				for (int i=0; i< S_ENTER_MACRO_NAMES.length; i++){
					if (S_ENTER_MACRO_NAMES[i].compareToIgnoreCase(opcode) == 0){
						match = true;
						// The constant's spelling is kept, not the source's, so the message shows
						// the upper-case name. checkRule relies on this being set by the isMatch
						// call for the same instruction.
						lastMatchedEnter = S_ENTER_MACRO_NAMES[i];
						break;
					}
				}
			}
		}
		
		return match;
	}
	
	public RuleScanResult checkRule(ConnectionPath file, int instructionPositionIndex, int startLineNumber, int startColumn, int endLineNumber, int endCol, String indent,
			String opcode, String operands, String[] originalLines) {
		
		// NLS.bind puts the saved macro name into the {0} placeholder of the message.
		String errorMessage = NLS.bind(S_ERROR_MESSAGE, lastMatchedEnter);
		
		MarkerInformation marker = new MarkerInformation(file, this,
				new HLASMSourceFileRangeLocation(instructionPositionIndex,
						startLineNumber, startColumn, endLineNumber, endCol),
						errorMessage);
		return new RuleScanResult(marker);
	}

	@Override
	public String getID() {
		return S_RULE_ID;
	}

	@Override
	public String getRuleDescription() {
		return S_RULE_DESCIPTION;
	}

	/**
	 * Indicates that this rule is intended for the HLASM parser - not the LLASM parser.
	 */
	public String getLanguageType() {
		return "HLASM"; //$NON-NLS-1$
	}

	public boolean isFixable() {
		return false;
	}

	public int getErrorType() {

		// Return error type
		return 1;
	}

	public boolean isDefinite() {
		return false;
	}
}
