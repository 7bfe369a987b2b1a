/*
 * Stand-in for com.ibm.ftt.common.language.manager.contentassist.SyntaxElementSymbol of the host
 * IDE's System z syntax library, written from its callers in this project: a sign of a syntax
 * graph, such as the brackets around an option's value, matched only by itself.
 */
package com.ibm.ftt.common.language.manager.contentassist;

public class SyntaxElementSymbol extends SyntaxElement
{
	/** Proposal type of a symbol (PossibleProposal.getType) */
	public static final int SYMBOL = 2;

	public SyntaxElementSymbol(String value, SyntaxElement header)
	{
		super(value, header, false);
	}

	public int getType()
	{
		return SYMBOL;
	}

	public boolean matches(LanguageToken token)
	{
		return token.is(getStringValue());
	}
}
