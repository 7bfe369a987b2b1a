/*
 * Stand-in for LPEX's com.ibm.lpex.cc.TokenMgrError, written from its callers in this project:
 * thrown by the C/C++ lexer when it cannot read a token; the parser styles the characters read
 * as an error, skips one and goes on.
 */
package com.ibm.lpex.cc;

public class TokenMgrError extends Error
{
	private static final long serialVersionUID = 1L;

	public TokenMgrError(String message)
	{
		super(message);
	}
}
