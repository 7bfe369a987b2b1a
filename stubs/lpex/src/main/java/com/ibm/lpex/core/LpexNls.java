/*
 * Stand-in for LPEX's com.ibm.lpex.core.LpexNls, written from its callers in this project:
 * national-language helpers for document text.
 */
package com.ibm.lpex.core;

public final class LpexNls
{
	private LpexNls()
	{
	}

	/** @return the text without Unicode bidirectional marks (LRM, RLM, ALM and the embedding, override and isolate controls) */
	public static String stripBidiMarks(String text)
	{
		if (text == null)
			return null;
		StringBuilder result = new StringBuilder(text.length());
		for (int i = 0; i < text.length(); i++)
		{
			char c = text.charAt(i);
			if (c == '\u200e' || c == '\u200f' || c == '\u061c' || (c >= '\u202a' && c <= '\u202e') || (c >= '\u2066' && c <= '\u2069'))
				continue;
			result.append(c);
		}
		return result.toString();
	}
}
