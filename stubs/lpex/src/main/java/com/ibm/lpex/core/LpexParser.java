/*
 * Stand-in for LPEX's com.ibm.lpex.core.LpexParser, written from its callers in this project: a
 * document parser attached to a view. parseAll is run when the parser is set or on "parse all";
 * parseElement after an element's text changes.
 */
package com.ibm.lpex.core;

public interface LpexParser
{
	/** Parses the whole document. */
	public void parseAll();

	/** Parses after a change to the given element (1-based). */
	public void parseElement(int element);

	/** Parses the given element (1-based) again. */
	public default void parse(int element)
	{
		parseElement(element);
	}

	/** Parses the whole document again. */
	public default void totalParse()
	{
		parseAll();
	}
}
