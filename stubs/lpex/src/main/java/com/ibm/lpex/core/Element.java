/*
 * Part of the LPEX stand-in (com.ibm.lpex.core): one element (line) of a document, with its text,
 * its style string (one style character per text character), its element classes and whether it
 * is a show element (a note shown in the view, not part of the document's text).
 */
package com.ibm.lpex.core;

final class Element
{
	String text;
	String style;
	long classes;
	boolean show;
	boolean parsePending = true;

	Element(String text, boolean show)
	{
		this.text = text == null ? "" : text; //$NON-NLS-1$
		this.show = show;
	}

	/** The style string, padded or cut to the text's length. */
	String style()
	{
		int n = text.length();
		String s = style == null ? "" : style; //$NON-NLS-1$
		if (s.length() >= n)
			return s.substring(0, n);
		StringBuilder b = new StringBuilder(s);
		while (b.length() < n)
			b.append('!');
		return b.toString();
	}
}
