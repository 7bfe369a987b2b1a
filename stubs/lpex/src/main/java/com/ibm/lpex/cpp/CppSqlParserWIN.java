/*
 * Stand-in for LPEX's com.ibm.lpex.cpp.CppSqlParserWIN, written from its callers in this project:
 * the C/C++ parser with embedded SQL; EXEC SQL statements are styled by a SqlLexer.
 */
package com.ibm.lpex.cpp;

import com.ibm.lpex.core.LpexCharStream;
import com.ibm.lpex.core.LpexSubparser;
import com.ibm.lpex.core.LpexView;
import com.ibm.lpex.sql.SqlLexer;
import com.ibm.lpex.sql.SqlLexerClasses;
import com.ibm.lpex.sql.SqlLexerStyles;

public class CppSqlParserWIN extends CppParserWIN
{
	public CppSqlParserWIN(LpexView lpexView)
	{
		super(lpexView);
	}

	public LpexSubparser getSqlLexer(LpexCharStream stream)
	{
		return new SqlLexer(stream, getLanguage(), new SqlLexerStyles(SQL_STYLES),
				new SqlLexerClasses(view, classSql, classForwardLink, classBackwardLink, classComment, classError, 0L));
	}
}
