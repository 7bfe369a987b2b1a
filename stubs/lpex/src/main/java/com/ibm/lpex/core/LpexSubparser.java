/*
 * Stand-in for LPEX's com.ibm.lpex.core.LpexSubparser, written from its callers in this project:
 * a lexer for an embedded language (SQL, CICS) that a document parser hands the statement to.
 * It reads its characters from an LpexCharStream and writes the token styles through it.
 */
package com.ibm.lpex.core;

public interface LpexSubparser
{
	/** processToken: a token was read, more may follow. */
	public static final int TOKEN = 0;
	/** processToken: the end of the stream was reached. */
	public static final int END_OF_STREAM = 1;
	/** processToken: the statement ended (after its terminator). */
	public static final int END_OF_STATEMENT = 2;

	/**
	 * Reads and styles the next token.
	 * @return TOKEN (0), END_OF_STREAM (1) or END_OF_STATEMENT (2)
	 */
	public int processToken();

	/** Prepares the lexer for a new statement. */
	public void initialize();

	/** Prepares the lexer again after its stream was moved. */
	public void reinitialize();
}
