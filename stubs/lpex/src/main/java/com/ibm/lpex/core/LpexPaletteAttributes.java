/*
 * Stand-in for LPEX's com.ibm.lpex.core.LpexPaletteAttributes, written from its callers in this
 * project: style attributes ("fr fg fb br bg bb [effects]") moved onto the view's background.
 */
package com.ibm.lpex.core;

import java.util.StringTokenizer;

public final class LpexPaletteAttributes
{
	/** Background used when the view names none. */
	private static final String WHITE = "255 255 255"; //$NON-NLS-1$

	private LpexPaletteAttributes()
	{
	}

	/** @return the view's background colour "r g b" (the default style's background) */
	public static String background(LpexView view)
	{
		String attributes = view == null ? null : view.query("styleAttributes.!"); //$NON-NLS-1$
		if (attributes != null)
		{
			String[] t = tokens(attributes);
			if (t.length >= 6)
				return t[3] + " " + t[4] + " " + t[5]; //$NON-NLS-1$ //$NON-NLS-2$
		}
		return WHITE;
	}

	/**
	 * @param attributes     "fr fg fb br bg bb [effects]" written for the background fromBackground
	 * @param fromBackground "r g b"
	 * @param toBackground   "r g b" of the view
	 * @return the attributes with a background equal to fromBackground replaced by toBackground,
	 *         and a foreground equal to toBackground replaced by fromBackground (so text stays
	 *         visible)
	 */
	public static String convert(String attributes, String fromBackground, String toBackground)
	{
		String[] t = tokens(attributes);
		if (t.length < 6 || toBackground == null || fromBackground == null)
			return attributes;
		String fg = t[0] + " " + t[1] + " " + t[2]; //$NON-NLS-1$ //$NON-NLS-2$
		String bg = t[3] + " " + t[4] + " " + t[5]; //$NON-NLS-1$ //$NON-NLS-2$
		String from = String.join(" ", tokens(fromBackground)); //$NON-NLS-1$
		String to = String.join(" ", tokens(toBackground)); //$NON-NLS-1$
		if (bg.equals(from))
			bg = to;
		if (fg.equals(to) && !from.equals(to))
			fg = from;
		StringBuilder result = new StringBuilder(fg).append(' ').append(bg);
		for (int i = 6; i < t.length; i++)
			result.append(' ').append(t[i]);
		return result.toString();
	}

	private static String[] tokens(String s)
	{
		StringTokenizer st = new StringTokenizer(s == null ? "" : s); //$NON-NLS-1$
		String[] t = new String[st.countTokens()];
		for (int i = 0; i < t.length; i++)
			t[i] = st.nextToken();
		return t;
	}
}
