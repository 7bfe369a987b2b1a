/*
 * Stand-in for LPEX's com.ibm.lpex.sql.SqlLexer, written from its callers in this project: the
 * lexer of EXEC SQL statements embedded in HLASM or C/C++ source. It styles the SQL keywords and
 * the host variables (":name"); see LpexStatementLexer for the other tokens.
 */
package com.ibm.lpex.sql;

import com.ibm.lpex.core.LpexCharStream;
import com.ibm.lpex.core.LpexStatementLexer;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

public class SqlLexer extends LpexStatementLexer
{
	private static final Set<String> KEYWORDS = new HashSet<String>(Arrays.asList(
		"EXEC", "SQL", "ALL", "ALTER", "AND", "AS", "ASC", "BEGIN", "BETWEEN", "BY", "CALL", "CLOSE", "COMMIT", //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$ //$NON-NLS-5$ //$NON-NLS-6$ //$NON-NLS-7$ //$NON-NLS-8$ //$NON-NLS-9$ //$NON-NLS-10$ //$NON-NLS-11$ //$NON-NLS-12$ //$NON-NLS-13$
		"CONNECT", "CREATE", "CURSOR", "DECLARE", "DELETE", "DESC", "DESCRIBE", "DISTINCT", "DROP", "END", "ESCAPE", //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$ //$NON-NLS-5$ //$NON-NLS-6$ //$NON-NLS-7$ //$NON-NLS-8$ //$NON-NLS-9$ //$NON-NLS-10$ //$NON-NLS-11$
		"EXECUTE", "EXISTS", "FETCH", "FOR", "FROM", "GRANT", "GROUP", "HAVING", "IMMEDIATE", "IN", "INCLUDE", //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$ //$NON-NLS-5$ //$NON-NLS-6$ //$NON-NLS-7$ //$NON-NLS-8$ //$NON-NLS-9$ //$NON-NLS-10$ //$NON-NLS-11$
		"INDEX", "INNER", "INSERT", "INTO", "IS", "JOIN", "LEFT", "LIKE", "LOCK", "NOT", "NULL", "OF", "ON", "ONLY", //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$ //$NON-NLS-5$ //$NON-NLS-6$ //$NON-NLS-7$ //$NON-NLS-8$ //$NON-NLS-9$ //$NON-NLS-10$ //$NON-NLS-11$ //$NON-NLS-12$ //$NON-NLS-13$ //$NON-NLS-14$
		"OPEN", "OR", "ORDER", "OUTER", "PREPARE", "RELEASE", "REVOKE", "RIGHT", "ROLLBACK", "SELECT", "SET", //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$ //$NON-NLS-5$ //$NON-NLS-6$ //$NON-NLS-7$ //$NON-NLS-8$ //$NON-NLS-9$ //$NON-NLS-10$ //$NON-NLS-11$
		"SQLCA", "SQLDA", "TABLE", "UNION", "UPDATE", "USING", "VALUES", "VIEW", "WHENEVER", "WHERE", "WITH", //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$ //$NON-NLS-5$ //$NON-NLS-6$ //$NON-NLS-7$ //$NON-NLS-8$ //$NON-NLS-9$ //$NON-NLS-10$ //$NON-NLS-11$
		"SQLERROR", "SQLWARNING", "CONTINUE", "GOTO", "HOLD", "ROWS", "FIRST", "FETCH", "COUNT", "SUM", "MAX", //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$ //$NON-NLS-5$ //$NON-NLS-6$ //$NON-NLS-7$ //$NON-NLS-8$ //$NON-NLS-9$ //$NON-NLS-10$ //$NON-NLS-11$
		"MIN", "AVG")); //$NON-NLS-1$ //$NON-NLS-2$

	private SqlLexerStyles _styles;
	private SqlLexerClasses _classes;

	public SqlLexer(LpexCharStream stream, String language, SqlLexerStyles styles, SqlLexerClasses classes)
	{
		super(stream, language);
		_styles = styles;
		_classes = classes;
	}

	protected char style(int kind)
	{
		if (_styles == null)
			return '_';
		switch (kind)
		{
			case HOST_VARIABLE: return _styles.style(3);
			case NUMBER: return _styles.style(4);
			case STRING: return _styles.style(5);
			case IDENTIFIER: return _styles.style(6);
			case OPERATOR: return _styles.style(7);
			case TASK: return _styles.style(8);
			default: return _styles.style(kind);
		}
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
