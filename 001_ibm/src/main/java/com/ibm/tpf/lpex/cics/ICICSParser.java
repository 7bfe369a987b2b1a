/*
 * Declares one operation, which gives a parser the CICS level to use.
 */
package com.ibm.tpf.lpex.cics;

/**
 * CICS parser
 */

public interface ICICSParser {
	public void setCICSLevel(int level);
}
