/*
 * Stand-in for com.ibm.etools.zseries.util.MaskedStringHandler (IBM z/OS tooling), written from its
 * callers in this project: handles the secret parts (passwords) of a command text.
 *
 * A secret part is written between the markers {MASKED} and {/MASKED}, e.g.
 *   "logon user1 {MASKED}secret{/MASKED}"
 * handleMaskedStrings(text, true) gives the text to run: the markers are dropped and the secret
 * kept ("logon user1 secret"). handleMaskedStrings(text, false) gives the text to show: each
 * secret, markers included, becomes MASK ("logon user1 ********"). A start marker without an end
 * marker masks (or keeps) the rest of the text.
 */
package com.ibm.etools.zseries.util;

public class MaskedStringHandler
{
	public static final String START_MARKER = "{MASKED}"; //$NON-NLS-1$
	public static final String END_MARKER = "{/MASKED}"; //$NON-NLS-1$
	public static final String MASK = "********"; //$NON-NLS-1$

	/**
	 * @param text text that may hold secret parts (null gives null)
	 * @param reveal true to keep the secrets (for running the text), false to hide them (for
	 *            showing or logging it)
	 * @return the text without markers
	 */
	public static String handleMaskedStrings(String text, boolean reveal)
	{
		if (text == null || text.indexOf(START_MARKER) < 0)
		{
			return text;
		}
		StringBuilder out = new StringBuilder(text.length());
		int pos = 0;
		int start;
		while ((start = text.indexOf(START_MARKER, pos)) >= 0)
		{
			out.append(text, pos, start);
			int secretStart = start + START_MARKER.length();
			int end = text.indexOf(END_MARKER, secretStart);
			int secretEnd = end < 0 ? text.length() : end;
			out.append(reveal ? text.substring(secretStart, secretEnd) : MASK);
			pos = end < 0 ? text.length() : end + END_MARKER.length();
		}
		out.append(text.substring(pos));
		return out.toString();
	}
}
