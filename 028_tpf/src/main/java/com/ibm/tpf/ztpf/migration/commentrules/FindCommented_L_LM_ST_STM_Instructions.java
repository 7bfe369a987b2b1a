/*
 * Checks the first line of a full-line assembler comment and, when its trimmed text starts with L,
 * LM, ST or STM, returns one Commented_L_LM_ST_STM_Instruction. That result holds the matched
 * opcode, the trimmed rest of the line as operands, and the caller's location and file.
 * Remark-style comments give null instead.
 */
package com.ibm.tpf.ztpf.migration.commentrules;

import com.ibm.tpf.connectionmgr.core.ConnectionPath;
import com.ibm.tpf.sourcescan.engine.results.api.IAnnotationResult;
import com.ibm.tpf.ztpf.sourcescan.engine.asmparser.HLASMSourceFileRangeLocation;
import com.ibm.tpf.ztpf.sourcescan.engine.asmparser.rulesapi.ITPFHLAsmCommentRule;

import java.util.Vector;

/**
 * A comment rule that looks for L | LM | ST | STM instructions in comments.
 */
public class FindCommented_L_LM_ST_STM_Instructions implements ITPFHLAsmCommentRule {

	private static final String S_OPCODE_L = "L";
	private static final String S_OPCODE_LM = "LM";
	private static final String S_OPCODE_ST = "ST";
	private static final String S_OPCODE_STM = "STM";

	/**
	 * Constructor.
	 */
	public FindCommented_L_LM_ST_STM_Instructions() {
		super();
	}
	
	public Vector<IAnnotationResult> parseFullLineComment(String[] commentLines, HLASMSourceFileRangeLocation location, ConnectionPath file) {
		// Every early exit returns this empty vector, so null or empty input gives an empty result
		// rather than null.
		Vector<IAnnotationResult> results = new Vector<IAnnotationResult>();
		
		if (commentLines == null || commentLines.length <= 0) {
			return results;
		}

		// only the first comment line is examined
		String currentString = commentLines[0];
		
		if (currentString == null) {
			return results;
		}
		currentString = currentString.trim();
		// the longer opcodes are checked first so that "LM" and "STM" are not taken for "L" and "ST"
		if (currentString.startsWith(S_OPCODE_LM)) {
			// For example, "LM R14,R12,SAVE" gives opcode LM and operands "R14,R12,SAVE", which
			// the instruction splits into two registers and a save area.
			results.add(new Commented_L_LM_ST_STM_Instruction(file, S_OPCODE_LM, (currentString.substring(S_OPCODE_LM.length())).trim(), location));
		}
		else if (currentString.startsWith(S_OPCODE_L)) {
			results.add(new Commented_L_LM_ST_STM_Instruction(file, S_OPCODE_L, (currentString.substring(S_OPCODE_L.length())).trim(), location));
		}
		else if (currentString.startsWith(S_OPCODE_STM)) {
			results.add(new Commented_L_LM_ST_STM_Instruction(file, S_OPCODE_STM,(currentString.substring(S_OPCODE_STM.length())).trim(), location));
		}
		else if (currentString.startsWith(S_OPCODE_ST)) {
			results.add(new Commented_L_LM_ST_STM_Instruction(file, S_OPCODE_ST,(currentString.substring(S_OPCODE_ST.length())).trim(), location));
		}
		
		return results;
	}

	/**
	 * Returns null, not an empty vector, so callers must check for null.
	 */
	public Vector<IAnnotationResult> parseRemarkStyleComment(String[] commentLines, HLASMSourceFileRangeLocation location, ConnectionPath file) {
		// no op
		return null;
	}

}
