/*
 * Stand-in for LPEX's com.ibm.lpex.cics.CicsLexer, written from its callers in this project: the
 * lexer of EXEC CICS statements embedded in HLASM or C/C++ source. It styles the CICS commands
 * and options as keywords (see LpexStatementLexer for the other tokens).
 */
package com.ibm.lpex.cics;

import com.ibm.lpex.core.LpexCharStream;
import com.ibm.lpex.core.LpexStatementLexer;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

public class CicsLexer extends LpexStatementLexer
{
	private static final Set<String> KEYWORDS = new HashSet<String>(Arrays.asList(
		"EXEC", "CICS", "ABEND", "ADDRESS", "ALLOCATE", "ASKTIME", "ASSIGN", "BIF", "CANCEL", "CONNECT", "CONVERSE", //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$ //$NON-NLS-5$ //$NON-NLS-6$ //$NON-NLS-7$ //$NON-NLS-8$ //$NON-NLS-9$ //$NON-NLS-10$ //$NON-NLS-11$
		"DELAY", "DELETE", "DELETEQ", "DEQ", "DUMP", "ENDBR", "ENQ", "FORMATTIME", "FREE", "FREEMAIN", "GET", //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$ //$NON-NLS-5$ //$NON-NLS-6$ //$NON-NLS-7$ //$NON-NLS-8$ //$NON-NLS-9$ //$NON-NLS-10$ //$NON-NLS-11$
		"GETMAIN", "HANDLE", "IGNORE", "INQUIRE", "ISSUE", "LINK", "LOAD", "POP", "POST", "PUSH", "PUT", "READ", //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$ //$NON-NLS-5$ //$NON-NLS-6$ //$NON-NLS-7$ //$NON-NLS-8$ //$NON-NLS-9$ //$NON-NLS-10$ //$NON-NLS-11$ //$NON-NLS-12$
		"READNEXT", "READPREV", "READQ", "RECEIVE", "RELEASE", "RESETBR", "RESP", "RESP2", "RETRIEVE", "RETURN", //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$ //$NON-NLS-5$ //$NON-NLS-6$ //$NON-NLS-7$ //$NON-NLS-8$ //$NON-NLS-9$ //$NON-NLS-10$
		"REWRITE", "SEND", "SET", "SIGNOFF", "SIGNON", "START", "STARTBR", "SUSPEND", "SYNCPOINT", "UNLOCK", "WAIT", //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$ //$NON-NLS-5$ //$NON-NLS-6$ //$NON-NLS-7$ //$NON-NLS-8$ //$NON-NLS-9$ //$NON-NLS-10$ //$NON-NLS-11$
		"WRITE", "WRITEQ", "XCTL", "PROGRAM", "COMMAREA", "LENGTH", "DATA", "FROM", "INTO", "SET", "FILE", "RIDFLD", //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$ //$NON-NLS-5$ //$NON-NLS-6$ //$NON-NLS-7$ //$NON-NLS-8$ //$NON-NLS-9$ //$NON-NLS-10$ //$NON-NLS-11$ //$NON-NLS-12$
		"KEYLENGTH", "QUEUE", "ITEM", "TS", "TD", "TRANSID", "TERMID", "MAP", "MAPSET", "MAPONLY", "DATAONLY", //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$ //$NON-NLS-5$ //$NON-NLS-6$ //$NON-NLS-7$ //$NON-NLS-8$ //$NON-NLS-9$ //$NON-NLS-10$ //$NON-NLS-11$
		"ERASE", "NOHANDLE", "UPDATE", "INTERVAL", "TIME", "ABSTIME", "CHANNEL", "CONTAINER", "FLENGTH", "NOSUSPEND")); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$ //$NON-NLS-5$ //$NON-NLS-6$ //$NON-NLS-7$ //$NON-NLS-8$ //$NON-NLS-9$ //$NON-NLS-10$

	private CicsLexerStyles _styles;
	private CicsLexerClasses _classes;

	public CicsLexer(LpexCharStream stream, String language, CicsLexerStyles styles, CicsLexerClasses classes)
	{
		super(stream, language);
		_styles = styles;
		_classes = classes;
	}

	protected char style(int kind)
	{
		if (_styles == null)
			return '_';
		// CICS has no host variables: they are identifiers
		return _styles.style(kind == HOST_VARIABLE ? IDENTIFIER : kind);
	}

	protected long statementClasses()
	{
		return _classes == null ? 0 : _classes.statement | _classes.embedded;
	}

	protected long commentClass()
	{
		return _classes == null ? 0 : _classes.comment;
	}

	protected long errorClass()
	{
		return _classes == null ? 0 : _classes.error;
	}

	protected Set<String> keywords()
	{
		return KEYWORDS;
	}
}
