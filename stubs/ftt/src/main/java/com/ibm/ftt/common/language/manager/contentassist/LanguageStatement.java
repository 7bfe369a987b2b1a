/*
 * Stand-in for com.ibm.ftt.common.language.manager.contentassist.LanguageStatement of the host
 * IDE's System z syntax library, written from its callers in this project: the tokens of the
 * statement in front of the cursor, in source order.
 */
package com.ibm.ftt.common.language.manager.contentassist;

import java.util.ArrayList;
import java.util.List;

public class LanguageStatement
{
	private final List<LanguageToken> tokens = new ArrayList<LanguageToken>();

	/** Inserts the token at the index (the callers scan backwards and insert at 0). */
	public void addToken(int index, LanguageToken token)
	{
		tokens.add(index, token);
	}

	public List<LanguageToken> getTokens()
	{
		return tokens;
	}
}
