/*
 * Stand-in for LPEX's com.ibm.lpex.cics.CicsLexerStyles, written from its callers in this project:
 * the style characters a CicsLexer gives its tokens, in this order: comment, error, keyword,
 * number, string, identifier, operator, task tag (for example "ceknqip$").
 */
package com.ibm.lpex.cics;

public class CicsLexerStyles
{
	private final String _styles;

	public CicsLexerStyles(String styles)
	{
		_styles = styles == null ? "" : styles; //$NON-NLS-1$
	}

	/** @return the style character at position index, or the last one given */
	public char style(int index)
	{
		if (_styles.length() == 0)
			return '_';
		return _styles.charAt(Math.min(index, _styles.length() - 1));
	}

	public String getStyles()
	{
		return _styles;
	}
}
