/*
 * Records, for one file, whether its first BEGIN statement (matched ignoring case) carries
 * TPFISOC=YES, also ignoring case. Callers pass each statement to checkStatement and read
 * isBALWrittenCFunction, which stays false until such a BEGIN appears. Later BEGIN statements are
 * ignored until resetForNextFile clears both flags.
 */
package com.ibm.tpf.ztpf.migration.rules.asm;

import com.ibm.tpf.ztpf.sourcescan.engine.asmparser.TPFHLAsmMigrationParser;

public class PreconditionBALWrittenCFunction {

	private static final String S_BEGIN_OPCODE = "BEGIN"; //$NON-NLS-1$
	private static final String S_C_FUNC_PARAM = "TPFISOC"; //$NON-NLS-1$
	private static final String S_C_FUNC_PARAM_VALUE = "YES"; //$NON-NLS-1$

	private boolean isBALCFunc = false;
	private boolean beginFound = false;

	public PreconditionBALWrittenCFunction() {
	}

	public boolean isBALWrittenCFunction() {
		return isBALCFunc;
	}

	public void checkStatement(String opcode, String operands) {
		if (!beginFound) {
			if (opcode != null && S_BEGIN_OPCODE.compareToIgnoreCase(opcode) == 0) {
				beginFound = true;
				String value = TPFHLAsmMigrationParser.getKeywordValue(S_C_FUNC_PARAM, operands);
				if (value != null && value.compareToIgnoreCase(S_C_FUNC_PARAM_VALUE) == 0) {
					isBALCFunc = true;
				}
			}
		}
	}

	public void resetForNextFile() {
		isBALCFunc = false;
		beginFound = false;
	}

}
