/*
 * Stand-in for Host Connect's com.ibm.etools.host.connect.HostConnectConstants, written from its
 * callers in this project: the session types, screen sizes and host code pages a session file
 * names, as display texts and the codes written for them.
 */
package com.ibm.etools.host.connect;

public class HostConnectConstants
{
	public static final String SESSION_TYPE_3270 = "1"; //$NON-NLS-1$
	public static final String SESSION_TYPE_5250 = "2"; //$NON-NLS-1$

	public static final String[] ECL_SESSION_TYPES_TEXTS = { "3270", "5250" }; //$NON-NLS-1$ //$NON-NLS-2$
	public static final String[] ECL_SESSION_TYPES_CODES = { SESSION_TYPE_3270, SESSION_TYPE_5250 };

	public static final String[] ECL_SCREEN_SIZES_TEXTS = { "24 x 80", "32 x 80", "43 x 80", "27 x 132" }; //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$
	public static final String[] ECL_SCREEN_SIZES_CODES = { "2", "3", "4", "5" }; //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$

	public static final String[] ECL_CODE_PAGES_CODES = { "037", "1047", "285", "500" }; //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$
	public static final String[] codePageDescriptions = { "037 United States", "1047 Latin-1 Open Systems", //$NON-NLS-1$ //$NON-NLS-2$
			"285 United Kingdom", "500 International" }; //$NON-NLS-1$ //$NON-NLS-2$
	public static final String defaultCodePageDescription = codePageDescriptions[0];

	/** The code for a display text, or "" when the text names none. */
	public static String getScreenSizeCode(String text)
	{
		return lookup(ECL_SCREEN_SIZES_TEXTS, ECL_SCREEN_SIZES_CODES, text);
	}

	public static String getSessionTypeCode(String text)
	{
		return lookup(ECL_SESSION_TYPES_TEXTS, ECL_SESSION_TYPES_CODES, text);
	}

	public static String getCodePageCode(String text)
	{
		return lookup(codePageDescriptions, ECL_CODE_PAGES_CODES, text);
	}

	private static String lookup(String[] texts, String[] codes, String text)
	{
		for (int i = 0; i < texts.length; i++)
		{
			// a code given in place of its text stands for itself
			if (texts[i].equals(text) || codes[i].equals(text))
			{
				return codes[i];
			}
		}
		return ""; //$NON-NLS-1$
	}
}
