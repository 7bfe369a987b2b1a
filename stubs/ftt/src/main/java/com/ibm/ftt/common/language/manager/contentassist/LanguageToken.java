/*
 * Stand-in for com.ibm.ftt.common.language.manager.contentassist.LanguageToken of the host IDE's
 * System z syntax library, written from its callers in this project (the CICS content assist):
 * one token of a statement as read from the editor, with its type (from the token's style;
 * COMMENT for comment text), whether it matches keywords regardless of case, and its text
 * (where it starts is taken but not kept).
 */
package com.ibm.ftt.common.language.manager.contentassist;

import com.ibm.lpex.core.LpexDocumentLocation;

public class LanguageToken
{
	/** The type of a token in comment style; the syntax walk passes over it. */
	public static final int COMMENT = 7;

	private final int type;
	private final boolean ignoreCase;
	private final String text;

	public LanguageToken(int type, boolean ignoreCase, String text, LpexDocumentLocation location)
	{
		this.type = type;
		this.ignoreCase = ignoreCase;
		this.text = text;
	}

	public int getType()
	{
		return type;
	}

	/** @return whether the token is the given keyword or symbol */
	boolean is(String value)
	{
		return ignoreCase ? value.equalsIgnoreCase(text) : value.equals(text);
	}
}
