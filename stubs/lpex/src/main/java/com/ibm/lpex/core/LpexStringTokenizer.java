/*
 * Stand-in for LPEX's com.ibm.lpex.core.LpexStringTokenizer, written from its callers in this
 * project: LPEX command and parameter strings, where a value with blanks is written in double
 * quotes and a quote or backslash inside it is preceded by a backslash.
 */
package com.ibm.lpex.core;

public class LpexStringTokenizer
{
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
