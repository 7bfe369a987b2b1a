/*
 * Stand-in for LPEX's com.ibm.lpex.cpp.CppParser, written from its callers in this project: the
 * C/C++ document parser. Each element is read through an LpexCharStream by the C/C++ lexer, which
 * styles comments, strings, numbers, keywords, identifiers and operators, and gives preprocessor
 * lines their own style. An EXEC SQL or EXEC CICS statement is handed to the SQL or CICS lexer
 * (getSqlLexer, getCicsLexer) up to its ';'. Comments that hold a task tag (property taskTags)
 * get the task style and class. Styles:
 * <pre>
 *   _ layout  c comment  e error  k keyword  n number  q string  i identifier  o operator
 *   p preprocessor  $ task tag
 * </pre>
 */
package com.ibm.lpex.cpp;

import com.ibm.lpex.cics.CicsLexer;
import com.ibm.lpex.cics.CicsLexerClasses;
import com.ibm.lpex.cics.CicsLexerStyles;
import com.ibm.lpex.core.LpexCharStream;
import com.ibm.lpex.core.LpexCommonParser;
import com.ibm.lpex.core.LpexDocumentLocation;
import com.ibm.lpex.core.LpexPaletteAttributes;
import com.ibm.lpex.core.LpexStatementLexer;
import com.ibm.lpex.core.LpexSubparser;
import com.ibm.lpex.core.LpexView;

import java.io.IOException;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;
import java.util.StringTokenizer;

public class CppParser extends LpexCommonParser
{
	/** Lexers for setLexer. */
	public static final int LEXER_CPP = 0, LEXER_SQL = 1, LEXER_CICS = 2;

	/** Style characters of the embedded-statement lexers: comment, error, keyword, (host,) number, string, identifier, operator, task. */
	protected static final String CICS_STYLES = "ceknqio$"; //$NON-NLS-1$
	protected static final String SQL_STYLES = "cekinqio$"; //$NON-NLS-1$

	private static final Set<String> KEYWORDS = new HashSet<String>(Arrays.asList(
		"auto", "bool", "break", "case", "catch", "char", "class", "const", "continue", "default", "delete", "do", //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$ //$NON-NLS-5$ //$NON-NLS-6$ //$NON-NLS-7$ //$NON-NLS-8$ //$NON-NLS-9$ //$NON-NLS-10$ //$NON-NLS-11$ //$NON-NLS-12$
		"double", "else", "enum", "explicit", "extern", "false", "float", "for", "friend", "goto", "if", "inline", //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$ //$NON-NLS-5$ //$NON-NLS-6$ //$NON-NLS-7$ //$NON-NLS-8$ //$NON-NLS-9$ //$NON-NLS-10$ //$NON-NLS-11$ //$NON-NLS-12$
		"int", "long", "mutable", "namespace", "new", "operator", "private", "protected", "public", "register", //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$ //$NON-NLS-5$ //$NON-NLS-6$ //$NON-NLS-7$ //$NON-NLS-8$ //$NON-NLS-9$ //$NON-NLS-10$
		"return", "short", "signed", "sizeof", "static", "struct", "switch", "template", "this", "throw", "true", //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$ //$NON-NLS-5$ //$NON-NLS-6$ //$NON-NLS-7$ //$NON-NLS-8$ //$NON-NLS-9$ //$NON-NLS-10$ //$NON-NLS-11$
		"try", "typedef", "typename", "union", "unsigned", "using", "virtual", "void", "volatile", "while")); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$ //$NON-NLS-5$ //$NON-NLS-6$ //$NON-NLS-7$ //$NON-NLS-8$ //$NON-NLS-9$ //$NON-NLS-10$

	protected long classComment, classCommentTask, classError, classForwardLink, classBackwardLink, classPreprocessor,
			classSql, classCics;
	/** Internal: the element ends inside a comment, or inside an embedded statement. */
	private long classOpenComment, classOpenStatement;
	protected long classAll;

	private LpexCharStream _stream;
	private final CppLexer _cppLexer;
	private LpexSubparser _sqlLexer, _cicsLexer;
	private int _activeLexer = LEXER_CPP;
	private String[] _taskTags = new String[0];

	public CppParser(LpexView lpexView)
	{
		super(lpexView);
		_cppLexer = new CppLexer(getStream());
	}

	protected void initParser()
	{
		classComment = view.registerClass("comment"); //$NON-NLS-1$
		classCommentTask = view.registerClass("commentTask"); //$NON-NLS-1$
		classError = view.registerClass("error"); //$NON-NLS-1$
		classForwardLink = view.registerClass("forwardLink"); //$NON-NLS-1$
		classBackwardLink = view.registerClass("backwardLink"); //$NON-NLS-1$
		classPreprocessor = view.registerClass("preprocessor"); //$NON-NLS-1$
		classSql = view.registerClass("sql"); //$NON-NLS-1$
		classCics = view.registerClass("cics"); //$NON-NLS-1$
		classOpenComment = view.registerClass("openComment"); //$NON-NLS-1$
		classOpenStatement = view.registerClass("openStatement"); //$NON-NLS-1$
		classAll = classComment | classCommentTask | classError | classForwardLink | classBackwardLink | classPreprocessor
				| classSql | classCics | classOpenComment | classOpenStatement;
		defineFilterAction("comments", "comment"); //$NON-NLS-1$ //$NON-NLS-2$
		defineFilterAction("preprocessor", "preprocessor"); //$NON-NLS-1$ //$NON-NLS-2$
		defineFilterAction("errors", "error"); //$NON-NLS-1$ //$NON-NLS-2$
		defineFilterAction("sql", "sql"); //$NON-NLS-1$ //$NON-NLS-2$
		readTaskTags();
		setStyleAttributes();
	}

	/** Defines the display attributes of the parser's styles. */
	protected void setStyleAttributes()
	{
		String bg = LpexPaletteAttributes.background(view);
		String from = "255 255 255"; //$NON-NLS-1$
		setStyle("_ioq", LpexPaletteAttributes.convert(ATTRIBUTES_DEFAULT, from, bg)); //$NON-NLS-1$
		setStyle("c", LpexPaletteAttributes.convert("0 128 0 255 255 255", from, bg)); //$NON-NLS-1$ //$NON-NLS-2$
		setStyle("$", LpexPaletteAttributes.convert("0 128 0 255 255 255 bold", from, bg)); //$NON-NLS-1$ //$NON-NLS-2$
		setStyle("k", LpexPaletteAttributes.convert("0 0 255 255 255 255", from, bg)); //$NON-NLS-1$ //$NON-NLS-2$
		setStyle("n", LpexPaletteAttributes.convert("128 0 128 255 255 255", from, bg)); //$NON-NLS-1$ //$NON-NLS-2$
		setStyle("p", LpexPaletteAttributes.convert("128 0 0 255 255 255", from, bg)); //$NON-NLS-1$ //$NON-NLS-2$
		setStyle("e", LpexPaletteAttributes.convert("255 0 0 255 255 255", from, bg)); //$NON-NLS-1$ //$NON-NLS-2$
	}

	public void terminateParser()
	{
		super.terminateParser();
		_sqlLexer = null;
		_cicsLexer = null;
	}

	/** @return the language of the parser: CPP (it names the parser's properties and pop-up items) */
	public String getLanguage()
	{
		return "CPP"; //$NON-NLS-1$
	}

	public String getCommentStyleCharacters()
	{
		return "c$"; //$NON-NLS-1$
	}

	protected void propertySet(String key)
	{
		if ("taskTags".equals(key)) //$NON-NLS-1$
		{
			readTaskTags();
			totalParse();
		}
	}

	private void readTaskTags()
	{
		String tags = getProperty("view.taskTags"); //$NON-NLS-1$
		if (tags == null)
			tags = getProperty("taskTags"); //$NON-NLS-1$
		StringTokenizer st = new StringTokenizer(tags == null ? "" : tags); //$NON-NLS-1$
		_taskTags = new String[st.countTokens()];
		for (int i = 0; i < _taskTags.length; i++)
			_taskTags[i] = st.nextToken();
	}

	protected LpexCharStream getStream()
	{
		if (_stream == null)
			_stream = new LpexCharStream(view);
		return _stream;
	}

	/** @return the lexer of EXEC SQL statements, or null when they are not supported */
	public LpexSubparser getSqlLexer(LpexCharStream stream)
	{
		return null;
	}

	/** @return the lexer of EXEC CICS statements */
	public LpexSubparser getCicsLexer(LpexCharStream stream)
	{
		return new CicsLexer(stream, getLanguage(), new CicsLexerStyles(CICS_STYLES),
				new CicsLexerClasses(view, classCics, classForwardLink, classBackwardLink, classComment, classError, 0L));
	}

	/**
	 * Makes LEXER_CPP, LEXER_SQL or LEXER_CICS the lexer of the next tokens.
	 * @return false when that lexer is not available (the active one stays)
	 */
	protected boolean setLexer(int newLexer)
	{
		LpexSubparser lexer;
		if (newLexer == LEXER_SQL)
		{
			if (_sqlLexer == null)
				_sqlLexer = getSqlLexer(getStream());
			lexer = _sqlLexer;
		}
		else if (newLexer == LEXER_CICS)
		{
			if (_cicsLexer == null)
				_cicsLexer = getCicsLexer(getStream());
			lexer = _cicsLexer;
		}
		else
			lexer = _cppLexer;
		if (lexer == null)
			return false;
		if (_activeLexer != newLexer)
			lexer.initialize();
		else
			lexer.reinitialize();
		_activeLexer = newLexer;
		return true;
	}

	private LpexSubparser activeLexer()
	{
		if (_activeLexer == LEXER_SQL && _sqlLexer != null)
			return _sqlLexer;
		if (_activeLexer == LEXER_CICS && _cicsLexer != null)
			return _cicsLexer;
		return _cppLexer;
	}

	// ------------------------------------------------------------------ parsing

	public void parseAll()
	{
		int elements = view.elements();
		for (int e = 1; e <= elements; e++)
		{
			if (!view.show(e))
				parseOneElement(e);
		}
	}

	public void parseElement(int element)
	{
		if (element < 1 || element > view.elements() || view.show(element))
			return;
		// go on while the state at the end of an element changes (a comment or statement opened or closed)
		for (int e = element; e <= view.elements(); e++)
		{
			if (view.show(e))
				continue;
			long before = view.elementClasses(e) & (classOpenComment | classOpenStatement | classSql | classCics);
			parseOneElement(e);
			long after = view.elementClasses(e) & (classOpenComment | classOpenStatement | classSql | classCics);
			if (e > element && before == after)
				break;
			if (e == element && before == after && !endStateMayChange(e))
				break;
		}
	}

	private boolean endStateMayChange(int element)
	{
		return element < view.elements();
	}

	private int previousElement(int element)
	{
		int e = element - 1;
		while (e >= 1 && view.show(e))
			e--;
		return e;
	}

	/** Lexes one element, starting in the state the previous element ended in. */
	private void parseOneElement(int element)
	{
		int previous = previousElement(element);
		long previousClasses = previous >= 1 ? view.elementClasses(previous) : 0;
		LpexCharStream stream = getStream();
		stream.Init(element, element, classAll, 0L, '_', true);
		String text = view.elementText(element);
		_cppLexer.inComment = (previousClasses & classOpenComment) != 0;
		boolean lexed = false;
		if ((previousClasses & classOpenStatement) != 0)
			lexed = setLexer((previousClasses & classSql) != 0 ? LEXER_SQL : LEXER_CICS);
		if (!lexed)
			setLexer(LEXER_CPP);
		boolean preprocessor = !_cppLexer.inComment && _activeLexer == LEXER_CPP && text.trim().startsWith("#"); //$NON-NLS-1$
		int rc;
		while ((rc = activeLexer().processToken()) != LpexSubparser.END_OF_STREAM)
		{
			if (rc == LpexSubparser.END_OF_STATEMENT)
				setLexer(LEXER_CPP);
		}
		stream.setCurrentStyles();
		long classes = view.elementClasses(element);
		if (_activeLexer != LEXER_CPP)
			classes |= classOpenStatement | (_activeLexer == LEXER_SQL ? classSql : classCics);
		if (_cppLexer.inComment)
			classes |= classOpenComment;
		StringBuilder style = new StringBuilder(view.elementStyle(element));
		if (preprocessor)
		{
			classes |= classPreprocessor;
			for (int i = 0; i < style.length(); i++)
				if (style.charAt(i) != 'c')
					style.setCharAt(i, 'p');
		}
		if (markTasks(text, style))
			classes |= classCommentTask;
		view.setElementStyle(element, style.toString());
		view.setElementClasses(element, classes);
	}

	/** Gives the task tags inside comments the task style. */
	private boolean markTasks(String text, StringBuilder style)
	{
		boolean found = false;
		for (String tag : _taskTags)
		{
			for (int at = text.indexOf(tag); at >= 0; at = text.indexOf(tag, at + 1))
			{
				if (at < style.length() && style.charAt(at) == 'c')
				{
					found = true;
					for (int i = at; i < at + tag.length() && i < style.length(); i++)
						style.setCharAt(i, '$');
				}
			}
		}
		return found;
	}

	// ------------------------------------------------------------------ tokens

	private static boolean isIdentifierChar(char c)
	{
		return Character.isLetterOrDigit(c) || c == '_' || c == '$';
	}

	public LpexDocumentLocation getTokenLocation(LpexDocumentLocation location)
	{
		String text = view.elementText(location.element);
		if (text == null)
			return location;
		int i = Math.min(location.position, text.length()) - 1;
		while (i > 0 && isIdentifierChar(text.charAt(i - 1)))
			i--;
		return new LpexDocumentLocation(location.element, Math.max(i, 0) + 1);
	}

	/** @return the identifier, keyword or number at the location, or null */
	public String getToken(LpexDocumentLocation location)
	{
		if (location == null || location.element < 1 || location.element > view.elements())
			return null;
		String text = view.elementText(location.element);
		int pos = location.position - 1;
		if (pos < 0 || pos >= text.length() || !isIdentifierChar(text.charAt(pos)))
			return null;
		int start = getTokenLocation(location).position - 1;
		int end = pos;
		while (end < text.length() && isIdentifierChar(text.charAt(end)))
			end++;
		return text.substring(start, end);
	}

	/** @return the keyword at the cursor, "identifier_help" for another identifier, else an empty string */
	public String getLshToken()
	{
		String token = getToken(view.documentLocation());
		if (token == null)
			return ""; //$NON-NLS-1$
		if (KEYWORDS.contains(token))
			return token;
		return Character.isDigit(token.charAt(0)) ? "" : "identifier_help"; //$NON-NLS-1$ //$NON-NLS-2$
	}

	protected String getPopupItems(int popupLocation)
	{
		if (popupLocation == 1)
			return "popup.comments comments popup.preprocessor preprocessor popup.errors errors"; //$NON-NLS-1$
		return null;
	}

	/** The C/C++ lexer: "//" comments, no statement end at ';', EXEC SQL / EXEC CICS hand-off. */
	private final class CppLexer extends LpexStatementLexer
	{
		boolean inComment;

		CppLexer(LpexCharStream stream)
		{
			super(stream, "CPP"); //$NON-NLS-1$
		}

		public void initialize()
		{
			// the comment state is set by the parser for each element
		}

		public void reinitialize()
		{
		}

		public int processToken()
		{
			// the comment state lives in the base class; keep the two in step
			setInComment(inComment);
			int rc = super.processToken();
			inComment = isInComment();
			return rc;
		}

		protected boolean isLineComment(char c, char next)
		{
			return c == '/' && next == '/';
		}

		protected boolean endsAtSemicolon()
		{
			return false;
		}

		protected int word(String word) throws IOException
		{
			if (!word.equals("EXEC")) //$NON-NLS-1$
				return -1;
			// EXEC SQL or EXEC CICS on the same line
			int read = 0;
			char c = peekChar();
			while (c == ' ' || c == '\t')
			{
				_stream.readChar();
				read++;
				c = peekChar();
			}
			StringBuilder next = new StringBuilder();
			while (isWordChar(c))
			{
				next.append(_stream.readChar());
				read++;
				c = peekChar();
			}
			String language = next.toString().toUpperCase();
			int lexer = language.equals("SQL") ? LEXER_SQL : language.equals("CICS") ? LEXER_CICS : -1; //$NON-NLS-1$ //$NON-NLS-2$
			if (lexer < 0 || !setLexer(lexer))
			{
				_stream.backup(read);
				return -1;
			}
			_stream.setStyles('k');
			_stream.setClasses(lexer == LEXER_SQL ? classSql : classCics);
			return TOKEN;
		}

		protected char style(int kind)
		{
			// comment, error, keyword, number, string, identifier, operator, task, host variable
			return "ceknqio$i".charAt(kind); //$NON-NLS-1$
		}

		protected long statementClasses()
		{
			return 0;
		}

		protected long commentClass()
		{
			return classComment;
		}

		protected long errorClass()
		{
			return classError;
		}

		protected Set<String> keywords()
		{
			return KEYWORDS;
		}

		protected boolean isKeyword(String image)
		{
			return KEYWORDS.contains(image);
		}
	}
}
