/*
 * Stand-in for LPEX's com.ibm.lpex.cc.Token, written from its callers in this project: one token
 * read by the C/C++ lexer (LpexCppParserTokenManager): its kind, its text and where it stands
 * (elements and 1-based columns, the end column inclusive).
 */
package com.ibm.lpex.cc;

public class Token
{
	/** The kind of the token (see LpexCppParserTokenManager). */
	public int kind;
	/** Element and column of the first character. */
	public int beginLine, beginColumn;
	/** Element and column of the last character. */
	public int endLine, endColumn;
	/** The text of the token. */
	public String image;
	/** The token read after this one, when the lexer keeps them chained. */
	public Token next;
	/** The comment read before this token, if any. */
	public Token specialToken;

	public String toString()
	{
		return image;
	}
}
