/*
 * Reports ENTER, ENTDC, ENTNC and ENTRC calls, but only in files whose extension is mac or cpy.
 * isMatch checks the file extension first and then the opcode, and it stores the matched macro
 * name in lastMatchedEnter. checkRule reads that field to build its message, so it relies on being
 * called after the isMatch that returned true for the same statement. The marker offers no fix.
 */
package com.ibm.tpf.ztpf.migration.rules.asm;

import com.ibm.tpf.connectionmgr.core.ConnectionPath;
import com.ibm.tpf.sourcescan.engine.util.MarkerInformation;
import com.ibm.tpf.sourcescan.engine.util.RuleScanResult;
import com.ibm.tpf.ztpf.sourcescan.engine.asmparser.HLASMSourceFileRangeLocation;
import com.ibm.tpf.ztpf.sourcescan.engine.asmparser.rulesapi.ITPFHLAsmMigrationParserRule;

import org.eclipse.osgi.util.NLS;

/**
 * <p>Title: PJ31214bENTERCallsInMacroFiles.java</p>
 * <p>Description: A rule that reports every ENTER, ENTDC, ENTNC or ENTRC call
 * found in a mac or cpy file.</p>
 */
public class PJ31214bENTERCallsInMacroFiles implements ITPFHLAsmMigrationParserRule {

	private static final String S_RULE_ID = "PJ31214b"; //$NON-NLS-1$
	private static final String S_RULE_DESCRIPTION = RulesResources.getString(
			"PJ31214b_PJ31214bENTERCallsInMacroFiles.ruleDescription"); //$NON-NLS-1$
	private static final String S_ERROR_MESSAGE = RulesResources.getString(
			"PJ31214b_PJ31214bENTERCallsInMacroFiles.errorMessage");
	/**
	 * Opcodes are compared without regard to case, and the message uses the upper-case entry from
	 * this table rather than the opcode as it was written, so a match on "entnc" is reported as
	 * "ENTNC".
	 */
	private static final String[] S_ENTER_MACRO_NAMES = {"ENTER","ENTDC","ENTNC","ENTRC"}; //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$
	private static final String S_MAC_EXTENSION = "mac"; //$NON-NLS-1$
	private static final String S_CPY_EXTENSION = "cpy"; //$NON-NLS-1$
	/**
	 * Shared between isMatch and checkRule. It starts empty and is never reset, so it always holds
	 * the most recently matched name.
	 */
	private String lastMatchedEnter = ""; //$NON-NLS-1$

	/* (non-Javadoc)
	 * @see com.ibm.tpf.ztpf.sourcescan.engine.asmparser.rulesapi.ITPFHLAsmMigrationParserRule#checkRule(com.ibm.tpf.connectionmgr.core.ConnectionPath, int, int, int, int, int, java.lang.String, java.lang.String, java.lang.String, java.lang.String[])
	 */
	public RuleScanResult checkRule(ConnectionPath file,
			int instructionPosition, int startLineNumber, int startColumn,
			int endLineNumber, int endCol, String indent, String opcode,
			String operands, String[] originalLines) {
		RuleScanResult result;
		// NLS.bind puts the stored macro name into the message's first placeholder.
		String errorMessage = NLS.bind(S_ERROR_MESSAGE,this.lastMatchedEnter);
		MarkerInformation marker = new MarkerInformation(file, this,
				new HLASMSourceFileRangeLocation(instructionPosition,startLineNumber,
						startColumn,endLineNumber,endCol),errorMessage);
		result = new RuleScanResult(marker);
		return result;
	}

	/* (non-Javadoc)
	 * @see com.ibm.tpf.ztpf.sourcescan.engine.asmparser.rulesapi.ITPFHLAsmMigrationParserRule#isMatch(com.ibm.tpf.connectionmgr.core.ConnectionPath, java.lang.String, java.lang.String)
	 */
	public boolean isMatch(ConnectionPath file, String opcode, String operands) {
		// A null file, or a file with no extension, never matches, so checkRule is never reached
		// for it.
		if (file == null) return false;
		String extension = file.getFileExtension();
		if (extension == null) return false;
		// The extension check ignores case, so "MAC" and "Cpy" pass, while "asm" returns false
		// before any opcode is looked at.
		if (S_MAC_EXTENSION.compareToIgnoreCase(extension) != 0 &&
			S_CPY_EXTENSION.compareToIgnoreCase(extension) != 0) {
			return false;
		}
		// A null opcode falls through to false.
		if (opcode != null) {
			for (int i = 0; i < S_ENTER_MACRO_NAMES.length; i++) {
				if (S_ENTER_MACRO_NAMES[i].compareToIgnoreCase(opcode) == 0) {
					// The name is stored before returning true so that the following checkRule
					// call can name this macro.
					this.lastMatchedEnter = S_ENTER_MACRO_NAMES[i];
					return true;
				}
			}	
		}
		return false;
	}

	/* (non-Javadoc)
	 * @see com.ibm.tpf.sourcescan.engine.util.ScanRule#getErrorType()
	 */
	public int getErrorType() {
		return 1;
	}

	/* (non-Javadoc)
	 * @see com.ibm.tpf.ztpf.sourcescan.engine.asmparser.rulesapi.ITPFHLAsmMigrationParserRule#getID()
	 */
	@Override
	public String getID() {
		return S_RULE_ID;
	}

	/* (non-Javadoc)
	 * @see com.ibm.tpf.sourcescan.engine.util.ScanRule#getLanguageType()
	 */
	public String getLanguageType() {
		return "HLASM"; //$NON-NLS-1$
	}

	/* (non-Javadoc)
	 * @see com.ibm.tpf.ztpf.sourcescan.engine.asmparser.rulesapi.ITPFHLAsmMigrationParserRule#getRuleDescription()
	 */
	@Override
	public String getRuleDescription() {
		return S_RULE_DESCRIPTION;
	}

	/* (non-Javadoc)
	 * @see com.ibm.tpf.sourcescan.engine.util.ScanRule#isDefinite()
	 */
	public boolean isDefinite() {
		// Not definite, and isFixable below is false, which fits checkRule attaching no resolution
		// to its marker.
		return false;
	}

	/* (non-Javadoc)
	 * @see com.ibm.tpf.ztpf.sourcescan.engine.asmparser.rulesapi.ITPFHLAsmMigrationParserRule#isFixable()
	 */
	public boolean isFixable() {
		return false;
	}

}
