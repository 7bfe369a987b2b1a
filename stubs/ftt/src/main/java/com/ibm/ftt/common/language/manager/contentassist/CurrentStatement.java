/*
 * Stand-in for com.ibm.ftt.common.language.manager.contentassist.CurrentStatement of the host
 * IDE's System z syntax library, written from its callers in this project: the statement that
 * content assist is computed for: the word being typed at the cursor (null when the cursor
 * follows a blank) and the statement's tokens in front of it (a new empty statement when none is
 * given). Where the word starts and the cursor are taken but not kept: proposals need neither.
 */
package com.ibm.ftt.common.language.manager.contentassist;

import com.ibm.lpex.core.LpexDocumentLocation;

public class CurrentStatement
{
	private final String currentWord;
	private final LanguageStatement statement;

	public CurrentStatement(String currentWord, LpexDocumentLocation wordStart, LpexDocumentLocation cursor, LanguageStatement statement)
	{
		this.currentWord = currentWord;
		this.statement = statement != null ? statement : new LanguageStatement();
	}

	public String getCurrentWord()
	{
		return currentWord;
	}

	public LanguageStatement getLanguageStatement()
	{
		return statement;
	}
}
