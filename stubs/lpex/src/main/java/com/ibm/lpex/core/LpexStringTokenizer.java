/*
 * Stand-in for LPEX's com.ibm.lpex.core.LpexStringTokenizer, written from its callers in this
 * project: LPEX command and parameter strings, where a value with blanks is written in double
 * quotes and a quote or backslash inside it is preceded by a backslash.
 */
package com.ibm.lpex.core;

public class LpexStringTokenizer
{
	private final String text;
	private int index;

	/** Tokenizes s at blanks; a double-quoted value (with its quotes) is one token. */
	public LpexStringTokenizer(String s)
	{
		text = s == null ? "" : s; //$NON-NLS-1$
	}

	public boolean hasMoreTokens()
	{
		while (index < text.length() && Character.isWhitespace(text.charAt(index)))
			index++;
		return index < text.length();
	}

	/** @return the next token, or null when there is none */
	public String nextToken()
	{
		if (!hasMoreTokens())
			return null;
		int start = index;
		boolean quoted = false;
		for (; index < text.length(); index++)
		{
			char c = text.charAt(index);
			if (quoted && c == '\\' && index + 1 < text.length())
				index++;
			else if (c == '"')
				quoted = !quoted;
			else if (!quoted && Character.isWhitespace(c))
				break;
		}
		return text.substring(start, index);
	}

	/** Same as removeQuotes: the token without its enclosing double quotes. */
	public static String trimQuotes(String s)
	{
		return removeQuotes(s);
	}

	/**
	 * The string without its enclosing double quotes, with the backslash escapes inside them
	 * resolved; a string not enclosed in double quotes is returned as it is.
	 */
	public static String removeQuotes(String s)
	{
		if (s == null || s.length() < 2 || s.charAt(0) != '"' || s.charAt(s.length() - 1) != '"')
			return s;
		StringBuilder b = new StringBuilder(s.length());
		for (int i = 1; i < s.length() - 1; i++)
		{
			char c = s.charAt(i);
			if (c == '\\' && i + 1 < s.length() - 1)
				c = s.charAt(++i);
			b.append(c);
		}
		return b.toString();
	}
}
