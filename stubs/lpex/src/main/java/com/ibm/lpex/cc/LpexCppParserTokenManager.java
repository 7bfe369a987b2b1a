/*
 * Stand-in for LPEX's com.ibm.lpex.cc.LpexCppParserTokenManager, written from its callers in this
 * project: the C/C++ lexer that document parsers subclass. getNextToken reads the next token from
 * an LpexCharStream and gives its kind (the numbers below, which the parsers test). Blanks are
 * skipped; comments are not returned but handed to setComment, one piece per element, and a
 * block comment that goes on past its element switches to lexical state 3 until its end. Each
 * element end is a token of its own (END_OF_LINE), except after a line continuation or inside a
 * continued string literal. A '#' word at the start of a line is a preprocessor directive. EXEC
 * (followed by SQL or CICS) switches to state 1, where SQL and CICS are keywords, until the parser
 * switches back with SwitchTo(0).
 */
package com.ibm.lpex.cc;

import com.ibm.lpex.core.LpexCharStream;

import java.io.IOException;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class LpexCppParserTokenManager
{
	// lexical states
	public static final int DEFAULT = 0;
	/** After EXEC: SQL and CICS are keywords. */
	public static final int EXEC_STATEMENT = 1;
	/** A string literal goes on from the previous element (backslash at its end). */
	public static final int STRING_CONTINUED = 2;
	/** A block comment goes on from the previous element. */
	public static final int COMMENT_CONTINUED = 3;

	// token kinds
	public static final int EOF = 0;
	public static final int END_OF_LINE = 3;
	/** Comment pieces, given to setComment: line comment, one-element block comment, first, last and middle piece of a longer one. */
	public static final int LINE_COMMENT = 8, BLOCK_COMMENT = 9, COMMENT_FIRST = 10, COMMENT_LAST = 11, COMMENT_MIDDLE = 12;
	/** A block comment still open at the end of the document. */
	public static final int UNENDED_COMMENT = 19;
	/** Any character that starts no token. */
	public static final int OTHER = 24;
	public static final int EMPTY_PARENTHESES = 72, EMPTY_BRACKETS = 73;
	public static final int EXEC = 160, SQL = 161, CICS = 162;
	public static final int BAD_OCTAL = 164, DECIMAL = 165, OCTAL = 166, HEXADECIMAL = 167, FLOAT = 168, FLOAT_EXPONENT = 169,
			CHARACTER = 171;
	/** String literals: ended on its element, going on to the next, the end of one continued, a middle piece. */
	public static final int STRING = 172, STRING_FIRST = 173, STRING_LAST = 174, STRING_MIDDLE = 175;
	public static final int IDENTIFIER = 176;
	public static final int DIRECTIVE = 179, INCLUDE_DIRECTIVE = 180;
	public static final int CONTINUATION = 181;

	private static final Map<String, Integer> OPERATORS = new HashMap<String, Integer>();
	private static final Set<String> OPERATOR_PREFIXES = new HashSet<String>();
	private static final Map<String, Integer> KEYWORDS = new HashMap<String, Integer>();

	static
	{
		Object[] operators = {
			";", 20, "{", 21, "<%", 21, "??<", 21, "}", 22, "%>", 22, "??>", 22, "[", 25, "<:", 25, "??(", 25, //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$ //$NON-NLS-5$ //$NON-NLS-6$ //$NON-NLS-7$ //$NON-NLS-8$ //$NON-NLS-9$ //$NON-NLS-10$
			"]", 26, ":>", 26, "??)", 26, "(", 27, ")", 28, "::", 29, ":", 30, ",", 32, "?", 33, "...", 34, "=", 35, //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$ //$NON-NLS-5$ //$NON-NLS-6$ //$NON-NLS-7$ //$NON-NLS-8$ //$NON-NLS-9$ //$NON-NLS-10$ //$NON-NLS-11$
			"==", 36, "!=", 37, "<=", 38, ">=", 39, "&&", 40, "||", 41, "??!??!", 41, "<<", 42, ">>", 43, "/", 44, //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$ //$NON-NLS-5$ //$NON-NLS-6$ //$NON-NLS-7$ //$NON-NLS-8$ //$NON-NLS-9$ //$NON-NLS-10$
			"%", 45, "|", 46, "??!", 46, "^", 47, "??'", 47, "+=", 48, "-=", 49, "&", 50, "*=", 51, "/=", 52, "<", 53, //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$ //$NON-NLS-5$ //$NON-NLS-6$ //$NON-NLS-7$ //$NON-NLS-8$ //$NON-NLS-9$ //$NON-NLS-10$ //$NON-NLS-11$
			">", 54, "%=", 55, "<<=", 56, ">>=", 57, "&=", 58, "+", 59, "-", 60, "*", 61, "^=", 62, "??'=", 62, //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$ //$NON-NLS-5$ //$NON-NLS-6$ //$NON-NLS-7$ //$NON-NLS-8$ //$NON-NLS-9$ //$NON-NLS-10$
			"|=", 63, "??!=", 63, "~", 64, "??-", 64, "++", 65, "!", 66, "--", 67, ".", 68, "->", 69, ".*", 70, //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$ //$NON-NLS-5$ //$NON-NLS-6$ //$NON-NLS-7$ //$NON-NLS-8$ //$NON-NLS-9$ //$NON-NLS-10$
			"->*", 71, "#", 78, "%:", 78, "??=", 78, "##", 79, "%:%:", 79 }; //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$ //$NON-NLS-5$ //$NON-NLS-6$
		for (int i = 0; i < operators.length; i += 2)
		{
			String op = (String)operators[i];
			OPERATORS.put(op, (Integer)operators[i + 1]);
			for (int j = 1; j < op.length(); j++)
				OPERATOR_PREFIXES.add(op.substring(0, j));
		}
		Object[] keywords = {
			// keywords
			"asm", 88, "continue", 96, "explicit", 103, "extern", 104, "goto", 108, "inline", 110, "register", 119, //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$ //$NON-NLS-5$ //$NON-NLS-6$ //$NON-NLS-7$
			"static", 125, "typeid", 128, "typename", 129, "virtual", 131, "mutable", 136, "const_cast", 148, //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$ //$NON-NLS-5$ //$NON-NLS-6$
			"dynamic_cast", 149, "reinterpret_cast", 150, "static_cast", 151, "auto", 152, "export", 155, //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$ //$NON-NLS-5$
			// keywords that end the type being declared
			"friend", 107, "private", 116, "protected", 117, "public", 118, "template", 153, "using", 157, //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$ //$NON-NLS-5$ //$NON-NLS-6$
			"namespace", 158, //$NON-NLS-1$
			// simple types
			"bool", 89, "char", 93, "double", 100, "enum", 102, "float", 105, "int", 111, "long", 112, "short", 121, //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$ //$NON-NLS-5$ //$NON-NLS-6$ //$NON-NLS-7$ //$NON-NLS-8$
			"signed", 122, "unsigned", 123, "void", 135, "wchar_t", 137, //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$
			// statements, declarations and operators
			"break", 90, "case", 91, "catch", 92, "class", 94, "const", 95, "default", 97, "delete", 98, "try", 99, //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$ //$NON-NLS-5$ //$NON-NLS-6$ //$NON-NLS-7$ //$NON-NLS-8$
			"do", 101, "for", 106, "if", 109, "new", 114, "operator", 115, "return", 120, "sizeof", 124, //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$ //$NON-NLS-5$ //$NON-NLS-6$ //$NON-NLS-7$
			"struct", 126, "switch", 127, "throw", 130, "else", 132, "typedef", 133, "union", 134, "volatile", 138, //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$ //$NON-NLS-5$ //$NON-NLS-6$ //$NON-NLS-7$
			"while", 141, "this", 142, "true", 143, "false", 144 }; //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$
		for (int i = 0; i < keywords.length; i += 2)
			KEYWORDS.put((String)keywords[i], (Integer)keywords[i + 1]);
	}

	protected LpexCharStream input_stream;
	protected int curLexState = DEFAULT;
	/** Nothing but blanks and comments read yet on the current line. */
	private boolean lineStart = true;

	public LpexCppParserTokenManager(LpexCharStream stream)
	{
		input_stream = stream;
	}

	/** Starts reading the stream again, in the default state. */
	public void ReInit(LpexCharStream stream)
	{
		input_stream = stream;
		curLexState = DEFAULT;
		lineStart = true;
	}

	public void SwitchTo(int lexState)
	{
		if (lexState < DEFAULT || lexState > 5)
			throw new TokenMgrError("Invalid lexical state " + lexState); //$NON-NLS-1$
		curLexState = lexState;
	}

	public int getCurLexState()
	{
		return curLexState;
	}

	/** Called for each comment piece read (one per element); styles and classes it. */
	protected void setComment(Token t)
	{
	}

	/** @return the next token; kind EOF at the end of the stream */
	public Token getNextToken()
	{
		while (true)
		{
			char c;
			try
			{
				c = input_stream.BeginToken();
			}
			catch (IOException e)
			{
				return endOfStream();
			}
			if (curLexState == COMMENT_CONTINUED)
			{
				Token t = commentContinued(c);
				if (t != null)
					return t;
				continue;
			}
			if (curLexState == STRING_CONTINUED)
			{
				if (c == '\n')
				{
					curLexState = DEFAULT;
					return endOfLine();
				}
				return stringLiteral(c, true);
			}
			if (c == '\n')
				return endOfLine();
			if (c == ' ' || c == '\t' || c == '\f' || c == '\r' || c == 0x0b)
				continue;
			Token t;
			if (c == '/')
			{
				t = slash();
				if (t == null)
					continue; // a comment
			}
			else if (c == '"')
				t = stringLiteral(c, false);
			else if (c == '\'')
				t = characterLiteral();
			else if (isDigit(c) || (c == '.' && isDigit(peek())))
				t = number(c);
			else if (isIdentifierStart(c))
				t = word(c);
			else if (lineStart && (c == '#' || (c == '%' && peek() == ':') || (c == '?' && lookingAt("?="))))
				t = directive(c);
			else if (c == '\\' && peek() == '\n')
			{
				read();
				t = token(CONTINUATION);
				t.endLine = t.beginLine;
				t.endColumn = t.beginColumn;
				return t;
			}
			else if (c == '?' && lookingAt("?/\n")) //$NON-NLS-1$
			{
				read();
				read();
				read();
				t = token(CONTINUATION);
				t.endLine = t.beginLine;
				t.endColumn = t.beginColumn + 2;
				return t;
			}
			else
				t = operator(c);
			lineStart = false;
			return t;
		}
	}

	// ----------------------------------------------------------------- tokens

	private Token token(int kind)
	{
		Token t = new Token();
		t.kind = kind;
		t.beginLine = input_stream.getBeginLine();
		t.beginColumn = input_stream.getBeginColumn();
		t.endLine = input_stream.getEndLine();
		t.endColumn = input_stream.getEndColumn();
		t.image = input_stream.GetImage();
		return t;
	}

	/** The '\n' just read. */
	private Token endOfLine()
	{
		lineStart = true;
		Token t = new Token();
		t.kind = END_OF_LINE;
		t.beginLine = t.endLine = input_stream.getEndLine();
		t.beginColumn = t.endColumn = input_stream.getEndColumn();
		t.image = "\n"; //$NON-NLS-1$
		return t;
	}

	private Token endOfStream()
	{
		Token t = new Token();
		t.beginLine = t.endLine = input_stream.getEndLine();
		t.beginColumn = t.endColumn = input_stream.getEndColumn();
		t.image = ""; //$NON-NLS-1$
		if (curLexState == COMMENT_CONTINUED && input_stream.getEndElement() >= input_stream.getLpexView().elements())
		{
			// the comment is still open at the end of the document
			curLexState = DEFAULT;
			t.kind = UNENDED_COMMENT;
			return t;
		}
		t.kind = EOF;
		input_stream.setCurrentStyles();
		return t;
	}

	/** Hands a comment piece from the token's first character to column endColumn to setComment. */
	private void comment(int kind, int endColumn)
	{
		Token t = new Token();
		t.kind = kind;
		t.beginLine = input_stream.getBeginLine();
		t.beginColumn = input_stream.getBeginColumn();
		t.endLine = input_stream.getEndLine();
		t.endColumn = endColumn;
		String text = input_stream.GetImage();
		t.image = text.endsWith("\n") ? text.substring(0, text.length() - 1) : text; //$NON-NLS-1$
		setComment(t);
	}

	/** A '/' read: a comment (handed to setComment, null returned) or an operator. */
	private Token slash()
	{
		int next = read();
		if (next == '/')
		{
			int c;
			while ((c = read()) != '\n' && c != -1)
			{
				// to the end of the element
			}
			comment(LINE_COMMENT, c == '\n' ? input_stream.getEndColumn() - 1 : input_stream.getEndColumn());
			return c == '\n' ? endOfLine() : null;
		}
		if (next == '*')
			return blockComment(BLOCK_COMMENT, COMMENT_FIRST);
		if (next != -1)
			unread(1);
		return operator('/');
	}

	/**
	 * Reads a block comment to its end or to the end of the element.
	 * @return the end of line token when the comment goes on, else null
	 */
	private Token blockComment(int endedKind, int openKind)
	{
		int previous = 0, c;
		while ((c = read()) != -1)
		{
			if (c == '\n')
			{
				curLexState = COMMENT_CONTINUED;
				comment(openKind, input_stream.getEndColumn() - 1);
				return endOfLine();
			}
			if (previous == '*' && c == '/')
			{
				comment(endedKind, input_stream.getEndColumn());
				curLexState = DEFAULT;
				return null;
			}
			previous = c;
		}
		curLexState = COMMENT_CONTINUED;
		comment(openKind, input_stream.getEndColumn());
		return null;
	}

	/** An element read in state COMMENT_CONTINUED, from its first character c. */
	private Token commentContinued(char c)
	{
		if (c == '\n')
		{
			comment(COMMENT_MIDDLE, input_stream.getEndColumn() - 1);
			return endOfLine();
		}
		if (c == '*' && peek() == '/')
		{
			read();
			comment(COMMENT_LAST, input_stream.getEndColumn());
			curLexState = DEFAULT;
			return null;
		}
		return blockComment(COMMENT_LAST, COMMENT_MIDDLE);
	}

	/** A string literal from its quote, or (continued) from the first character of its next element. */
	private Token stringLiteral(char first, boolean continued)
	{
		int c = continued ? first : read();
		while (c != -1)
		{
			if (c == '"')
			{
				curLexState = DEFAULT;
				return token(continued ? STRING_LAST : STRING);
			}
			if (c == '\n')
			{
				// not ended on its element
				unread(1);
				curLexState = DEFAULT;
				return token(continued ? STRING_LAST : STRING);
			}
			if (c == '\\')
			{
				int next = read();
				if (next == '\n')
				{
					// goes on in the next element
					curLexState = STRING_CONTINUED;
					return token(continued ? STRING_MIDDLE : STRING_FIRST);
				}
				if (next == -1)
					break;
			}
			c = read();
		}
		curLexState = DEFAULT;
		return token(continued ? STRING_LAST : STRING);
	}

	private Token characterLiteral()
	{
		int c;
		while ((c = read()) != -1 && c != '\'')
		{
			if (c == '\n')
			{
				unread(1);
				break;
			}
			if (c == '\\' && read() == '\n')
			{
				unread(1);
				break;
			}
		}
		return token(CHARACTER);
	}

	private Token number(char first)
	{
		boolean hex = false, fraction = first == '.', exponent = false, badOctal = false;
		int length = 1;
		int c;
		if (first == '0')
		{
			c = read();
			if (c == 'x' || c == 'X')
			{
				hex = true;
				length++;
			}
			else if (c != -1)
				unread(1);
		}
		while ((c = read()) != -1)
		{
			if (isDigit((char)c) || (hex && "abcdefABCDEF".indexOf(c) >= 0)) //$NON-NLS-1$
			{
				if (!hex && !fraction && !exponent && first == '0' && (c == '8' || c == '9'))
					badOctal = true;
			}
			else if (c == '.' && !fraction && !exponent)
				fraction = true;
			else if ((hex ? (c == 'p' || c == 'P') : (c == 'e' || c == 'E')) && !exponent)
			{
				int count = 1;
				int d = read();
				if (d == '+' || d == '-')
				{
					count++;
					d = read();
				}
				if (d != -1)
					count++;
				if (d == -1 || !isDigit((char)d))
				{
					// not an exponent: the letter starts the next token
					unread(count);
					break;
				}
				exponent = true;
			}
			else
			{
				unread(1);
				break;
			}
			length++;
		}
		// suffixes
		while ((c = read()) != -1)
		{
			if ("uUlLfF".indexOf(c) < 0) //$NON-NLS-1$
			{
				unread(1);
				break;
			}
		}
		int kind;
		if (fraction || exponent)
			kind = exponent ? FLOAT_EXPONENT : FLOAT;
		else if (hex)
			kind = HEXADECIMAL;
		else if (first == '0' && length > 1)
			kind = badOctal ? BAD_OCTAL : OCTAL;
		else
			kind = DECIMAL;
		return token(kind);
	}

	private Token word(char first)
	{
		int c;
		while ((c = read()) != -1 && isIdentifierPart((char)c))
		{
			// the rest of the word
		}
		if (c != -1)
			unread(1);
		String word = input_stream.GetImage();
		if ((word.equals("L") || word.equals("u") || word.equals("U") || word.equals("u8")) && (peek() == '"' || peek() == '\'')) //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$
		{
			// a wide or Unicode literal
			char quote = (char)read();
			return quote == '"' ? stringLiteral(quote, false) : characterLiteral();
		}
		if (curLexState == EXEC_STATEMENT)
		{
			if (word.equalsIgnoreCase("SQL")) //$NON-NLS-1$
				return token(SQL);
			if (word.equalsIgnoreCase("CICS")) //$NON-NLS-1$
				return token(CICS);
		}
		else if (word.equals("EXEC") && nextWordIsExecLanguage()) //$NON-NLS-1$
		{
			curLexState = EXEC_STATEMENT;
			return token(EXEC);
		}
		Integer kind = KEYWORDS.get(word);
		return token(kind == null ? IDENTIFIER : kind.intValue());
	}

	/** @return true when the next word on the element is SQL or CICS (nothing is read) */
	private boolean nextWordIsExecLanguage()
	{
		StringBuilder b = new StringBuilder();
		int count = 0, c;
		while ((c = read()) != -1)
		{
			count++;
			if (c == '\n')
				break;
			if (b.length() == 0 && (c == ' ' || c == '\t'))
				continue;
			if (!isIdentifierPart((char)c))
				break;
			b.append((char)c);
		}
		if (count > 0)
			unread(count);
		String w = b.toString();
		return w.equalsIgnoreCase("SQL") || w.equalsIgnoreCase("CICS"); //$NON-NLS-1$ //$NON-NLS-2$
	}

	/** A '#' (or "??=", "%:") at the start of a line and the directive word after it. */
	private Token directive(char first)
	{
		if (first == '%')
			read();
		else if (first == '?')
		{
			read();
			read();
		}
		int blanks = 0, c;
		while ((c = read()) == ' ' || c == '\t')
			blanks++;
		if (c == -1 || !isIdentifierStart((char)c))
		{
			if (c != -1)
				unread(blanks + 1);
			return token(DIRECTIVE);
		}
		StringBuilder name = new StringBuilder().append((char)c);
		while ((c = read()) != -1 && isIdentifierPart((char)c))
			name.append((char)c);
		if (c != -1)
			unread(1);
		String n = name.toString();
		return token(n.equals("include") || n.equals("include_next") || n.equals("import") ? INCLUDE_DIRECTIVE : DIRECTIVE); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
	}

	/** The longest operator from c, "()" and "[]" (blanks between) as one token, or OTHER. */
	private Token operator(char c)
	{
		String s = String.valueOf(c);
		Integer k = OPERATORS.get(s);
		int kind = k == null ? OTHER : k.intValue();
		int extra = 0, extraAtMatch = 0;
		while (OPERATOR_PREFIXES.contains(s))
		{
			int next = read();
			if (next == -1)
				break;
			if (next == '\n')
			{
				unread(1);
				break;
			}
			extra++;
			s += (char)next;
			k = OPERATORS.get(s);
			if (k != null)
			{
				kind = k.intValue();
				extraAtMatch = extra;
			}
		}
		if (extra > extraAtMatch)
			unread(extra - extraAtMatch);
		if (kind == 27 && closes(")")) //$NON-NLS-1$
			kind = EMPTY_PARENTHESES;
		else if (kind == 25 && (closes("]") || closes("??)") || closes(":>"))) //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
			kind = EMPTY_BRACKETS;
		return token(kind);
	}

	/** Reads blanks and closing when they come next on the element; else reads nothing. */
	private boolean closes(String closing)
	{
		int count = 0, c;
		while ((c = read()) == ' ' || c == '\t')
			count++;
		if (c != -1)
			count++;
		int matched = 0;
		while (c == closing.charAt(matched))
		{
			if (++matched == closing.length())
				return true;
			c = read();
			if (c == -1)
				break;
			count++;
		}
		if (count > 0)
			unread(count);
		return false;
	}

	// ----------------------------------------------------------------- characters

	/** @return the next character, or -1 at the end of the stream (nothing read then) */
	private int read()
	{
		try
		{
			return input_stream.readChar();
		}
		catch (IOException e)
		{
			input_stream.backup(1);
			return -1;
		}
	}

	private void unread(int count)
	{
		input_stream.backup(count);
	}

	/** @return the next character, left unread (0 at the end of the stream) */
	private char peek()
	{
		int c = read();
		if (c == -1)
			return 0;
		unread(1);
		return (char)c;
	}

	/** @return true when the next characters are text (nothing is read) */
	private boolean lookingAt(String text)
	{
		int count = 0;
		boolean match = true;
		for (int i = 0; i < text.length() && match; i++)
		{
			int c = read();
			if (c == -1)
				match = false;
			else
			{
				count++;
				match = c == text.charAt(i);
			}
		}
		if (count > 0)
			unread(count);
		return match;
	}

	private static boolean isDigit(char c)
	{
		return c >= '0' && c <= '9';
	}

	private static boolean isIdentifierStart(char c)
	{
		return (c >= 'a' && c <= 'z') || (c >= 'A' && c <= 'Z') || c == '_' || c == '$';
	}

	private static boolean isIdentifierPart(char c)
	{
		return isIdentifierStart(c) || isDigit(c);
	}
}
