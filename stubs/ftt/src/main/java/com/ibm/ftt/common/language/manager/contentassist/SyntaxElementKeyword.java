/*
 * Stand-in for com.ibm.ftt.common.language.manager.contentassist.SyntaxElementKeyword of the host
 * IDE's System z syntax library, written from its callers in this project: a keyword of a syntax
 * graph (a command word or an option), proposed as written and matched only by itself.
 */
package com.ibm.ftt.common.language.manager.contentassist;

public class SyntaxElementKeyword extends SyntaxElement
{
	/** Proposal type of a keyword (PossibleProposal.getType) */
	public static final int KEYWORD = 1;

	public SyntaxElementKeyword(String value, SyntaxElement header)
	{
		super(value, header, false);
	}

	public int getType()
	{
		return KEYWORD;
	}

	public boolean matches(LanguageToken token)
	{
		return token.is(getStringValue());
	}
}
