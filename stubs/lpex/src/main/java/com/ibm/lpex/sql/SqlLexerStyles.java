/*
 * Stand-in for LPEX's com.ibm.lpex.sql.SqlLexerStyles, written from its callers in this project:
 * the style characters a SqlLexer gives its tokens, in this order: comment, error, keyword,
 * host variable, number, string, identifier, operator, task tag (for example "cxlgbnit$").
 */
package com.ibm.lpex.sql;

public class SqlLexerStyles
{
	private final String _styles;

	public SqlLexerStyles(String styles)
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
