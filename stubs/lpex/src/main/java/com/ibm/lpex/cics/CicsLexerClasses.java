/*
 * Stand-in for LPEX's com.ibm.lpex.cics.CicsLexerClasses, written from its callers in this
 * project: the element classes a CicsLexer sets: the statement class (each element of an
 * EXEC CICS statement), the forward and backward link classes, the comment and error classes,
 * and the embedded-language class.
 */
package com.ibm.lpex.cics;

import com.ibm.lpex.core.LpexView;

public class CicsLexerClasses
{
	final LpexView view;
	final long statement, forwardLink, backwardLink, comment, error, embedded;

	public CicsLexerClasses(LpexView view, long statement, long forwardLink, long backwardLink, long comment, long error, long embedded)
	{
		this.view = view;
		this.statement = statement;
		this.forwardLink = forwardLink;
		this.backwardLink = backwardLink;
		this.comment = comment;
		this.error = error;
		this.embedded = embedded;
	}
}
