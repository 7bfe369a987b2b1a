/*
 * Part of the LPEX stand-in (com.ibm.lpex.core): the common lexer of the embedded-statement
 * subparsers (SqlLexer, CicsLexer). It reads one token at a time from an LpexCharStream and gives
 * it a style: comments ("--" to the line end, slash-star to star-slash), strings in single or
 * double quotes, numbers, host variables (":name"), the language's keywords, other words and
 * operators. A ';' or END-EXEC ends the statement. Every element it reads gets the statement
 * classes; comments get the comment class and an unended string the error class.
 */
package com.ibm.lpex.core;

import java.io.IOException;
import java.util.Set;

public abstract class LpexStatementLexer implements LpexSubparser
{
	/** Style positions: comment, error, keyword, number, string, identifier, operator, task. */
	protected static final int COMMENT = 0, ERROR = 1, KEYWORD = 2, NUMBER = 3, STRING = 4, IDENTIFIER = 5, OPERATOR = 6,
			TASK = 7, HOST_VARIABLE = 8;

	protected LpexCharStream _stream;
	protected String _language;
	private boolean _inComment;

	protected LpexStatementLexer(LpexCharStream stream, String language)
	{
		_stream = stream;
		_language = language;
	}

	/** @return the style character of the given kind of token */
	protected abstract char style(int kind);

	/** @return the classes every element of the statement gets */
	protected abstract long statementClasses();

	protected abstract long commentClass();

	protected abstract long errorClass();

	/** @return the language's keywords, in upper case */
	protected abstract Set<String> keywords();

	public void initialize()
	{
		_inComment = false;
	}

	public void reinitialize()
	{
		_inComment = false;
	}

	public int processToken()
	{
		if (_stream == null)
			return END_OF_STREAM;
		try
		{
			char c = _stream.BeginToken();
			while (c == ' ' || c == '\t' || c == '\n' || c == '\r')
			{
				_stream.setClasses(statementClasses());
				c = _stream.BeginToken();
			}
			_stream.setClasses(statementClasses());
			if (_inComment)
			{
				_stream.backup(1);
				blockComment(true);
				return TOKEN;
			}
			if (isLineComment(c, peek()))
			{
				int line = _stream.getEndLine();
				while (_stream.readChar() != '\n' && _stream.getEndLine() == line)
				{
					// to the end of the line
				}
				_stream.backup(1);
				_stream.setStyles(style(COMMENT));
				_stream.setClasses(commentClass());
				return TOKEN;
			}
			if (c == '/' && peek() == '*')
			{
				_stream.readChar();
				_inComment = true;
				blockComment(false);
				return TOKEN;
			}
			if (c == '\'' || c == '"')
			{
				char q;
				while ((q = _stream.readChar()) != c && q != '\n')
				{
					// to the closing quote
				}
				if (q == '\n')
				{
					_stream.backup(1);
					_stream.setStyles(style(ERROR));
					_stream.setClasses(errorClass());
				}
				else
					_stream.setStyles(style(STRING));
				return TOKEN;
			}
			if (Character.isDigit(c))
			{
				readWhile(true);
				_stream.setStyles(style(NUMBER));
				return TOKEN;
			}
			// a host variable, also the lone ':' typed before its name
			if (c == ':')
			{
				readWhile(false);
				_stream.setStyles(style(HOST_VARIABLE));
				return TOKEN;
			}
			if (isWordChar(c))
			{
				readWhile(false);
				String word = _stream.GetImage().toUpperCase();
				int rc = word(word);
				if (rc >= 0)
					return rc;
				if (word.equals("END") && peek() == '-') //$NON-NLS-1$
				{
					_stream.readChar();
					readWhile(false);
					if (_stream.GetImage().equalsIgnoreCase("END-EXEC")) //$NON-NLS-1$
					{
						_stream.setStyles(style(KEYWORD));
						return END_OF_STATEMENT;
					}
					_stream.backup(_stream.GetImage().length() - 3);
				}
				_stream.setStyles(style(isKeyword(_stream.GetImage()) ? KEYWORD : IDENTIFIER));
				return TOKEN;
			}
			_stream.setStyles(style(OPERATOR));
			return c == ';' && endsAtSemicolon() ? END_OF_STATEMENT : TOKEN;
		}
		catch (IOException e)
		{
			return END_OF_STREAM;
		}
	}

	/** Reads a comment to its end or to the end of the element (resetBegin: the token starts at the next character). */
	/** @return true when the word read is one of the language's keywords (case-insensitive) */
	protected boolean isKeyword(String image)
	{
		return keywords().contains(image.toUpperCase());
	}

	/** @return true while a comment goes on past the element read */
	protected boolean isInComment()
	{
		return _inComment;
	}

	protected void setInComment(boolean inComment)
	{
		_inComment = inComment;
	}

	/** @return true when c and next start a comment that runs to the end of the line ("--") */
	protected boolean isLineComment(char c, char next)
	{
		return c == '-' && next == '-';
	}

	/** @return true when a ';' ends the statement */
	protected boolean endsAtSemicolon()
	{
		return true;
	}

	/**
	 * Handles a word (upper case) just read, before it is styled as a keyword or identifier.
	 * @return a processToken result, or -1 to style the word as usual
	 */
	protected int word(String word) throws IOException
	{
		return -1;
	}

	/** @return the next character, left unread (0 at the end of the stream) */
	protected char peekChar() throws IOException
	{
		return peek();
	}

	private void blockComment(boolean resetBegin) throws IOException
	{
		char previous = 0;
		char c;
		int line = _stream.getEndLine();
		if (resetBegin)
		{
			_stream.BeginToken();
			_stream.backup(1);
		}
		try
		{
			while (true)
			{
				c = _stream.readChar();
				if (c == '\n' || _stream.getEndLine() != line)
				{
					// the comment goes on past this element
					_stream.backup(1);
					break;
				}
				if (previous == '*' && c == '/')
				{
					_inComment = false;
					break;
				}
				previous = c;
			}
		}
		finally
		{
			_stream.setStyles(style(COMMENT));
			_stream.setClasses(commentClass());
		}
	}

	private char peek() throws IOException
	{
		try
		{
			char c = _stream.readChar();
			_stream.backup(1);
			return c;
		}
		catch (IOException e)
		{
			_stream.backup(1);
			return 0;
		}
	}

	protected void readWhile(boolean number) throws IOException
	{
		while (true)
		{
			char c;
			try
			{
				c = _stream.readChar();
			}
			catch (IOException e)
			{
				_stream.backup(1);
				return;
			}
			if (!(number ? Character.isLetterOrDigit(c) || c == '.' : isWordChar(c)))
			{
				_stream.backup(1);
				return;
			}
		}
	}

	protected static boolean isWordChar(char c)
	{
		return Character.isLetterOrDigit(c) || c == '_' || c == '#' || c == '@' || c == '$';
	}
}
