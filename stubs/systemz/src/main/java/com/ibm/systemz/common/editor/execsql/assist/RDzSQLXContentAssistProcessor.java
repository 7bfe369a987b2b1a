/*
 * Stand-in for com.ibm.systemz.common.editor.execsql.assist.RDzSQLXContentAssistProcessor (the
 * host IDE's EXEC SQL assist): the proposals for the word before the cursor of an SQL statement.
 * At the start of a statement it proposes the statement keywords, after FROM, JOIN, UPDATE,
 * TABLE or an INSERT's INTO the tables of the database, after a SELECT's or FETCH's INTO, a
 * comparison or a typed colon the host-variable marker ":", after INCLUDE and WHENEVER their
 * keywords, elsewhere the clause keywords and the columns of the tables the statement names.
 * Database objects come only with a database proposals service.
 */
package com.ibm.systemz.common.editor.execsql.assist;

import com.ibm.datatools.sqlxeditor.sql.SQLXCompletionProposal;
import com.ibm.datatools.sqlxeditor.sql.SQLXDBProposalsService;
import com.ibm.db.models.util.ModelManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import org.eclipse.jface.text.contentassist.ICompletionProposal;

public class RDzSQLXContentAssistProcessor {

	private static final List<String> STATEMENT_KEYWORDS = Arrays.asList("ALTER", "BEGIN", "CALL", "CLOSE", "COMMIT", "CONNECT", //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$ //$NON-NLS-5$ //$NON-NLS-6$
			"CREATE", "DECLARE", "DELETE", "DESCRIBE", "DROP", "END", "EXECUTE", "FETCH", "GRANT", "INCLUDE", "INSERT", "LOCK", //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$ //$NON-NLS-5$ //$NON-NLS-6$ //$NON-NLS-7$ //$NON-NLS-8$ //$NON-NLS-9$ //$NON-NLS-10$ //$NON-NLS-11$ //$NON-NLS-12$
			"OPEN", "PREPARE", "RELEASE", "REVOKE", "ROLLBACK", "SAVEPOINT", "SELECT", "SET", "UPDATE", "VALUES", "WHENEVER"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$ //$NON-NLS-5$ //$NON-NLS-6$ //$NON-NLS-7$ //$NON-NLS-8$ //$NON-NLS-9$ //$NON-NLS-10$ //$NON-NLS-11$

	private static final List<String> CLAUSE_KEYWORDS = Arrays.asList("ALL", "AND", "AS", "ASC", "AVG", "BETWEEN", "BY", "CASE", //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$ //$NON-NLS-5$ //$NON-NLS-6$ //$NON-NLS-7$ //$NON-NLS-8$
			"COUNT", "CROSS", "CURSOR", "DESC", "DISTINCT", "ELSE", "END", "EXCEPT", "EXISTS", "FETCH", "FIRST", "FOR", "FROM", //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$ //$NON-NLS-5$ //$NON-NLS-6$ //$NON-NLS-7$ //$NON-NLS-8$ //$NON-NLS-9$ //$NON-NLS-10$ //$NON-NLS-11$ //$NON-NLS-12$ //$NON-NLS-13$
			"FULL", "GROUP", "HAVING", "HOLD", "IN", "INNER", "INTERSECT", "INTO", "IS", "JOIN", "LEFT", "LIKE", "MAX", "MIN", //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$ //$NON-NLS-5$ //$NON-NLS-6$ //$NON-NLS-7$ //$NON-NLS-8$ //$NON-NLS-9$ //$NON-NLS-10$ //$NON-NLS-11$ //$NON-NLS-12$ //$NON-NLS-13$ //$NON-NLS-14$
			"NOT", "NULL", "ON", "ONLY", "OPTIMIZE", "OR", "ORDER", "OUTER", "RIGHT", "ROWS", "SET", "SUM", "THEN", "UNION", //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$ //$NON-NLS-5$ //$NON-NLS-6$ //$NON-NLS-7$ //$NON-NLS-8$ //$NON-NLS-9$ //$NON-NLS-10$ //$NON-NLS-11$ //$NON-NLS-12$ //$NON-NLS-13$ //$NON-NLS-14$
			"UPDATE", "VALUES", "WHEN", "WHERE", "WITH"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$ //$NON-NLS-5$

	private static final List<String> INCLUDE_KEYWORDS = Arrays.asList("SQLCA", "SQLDA"); //$NON-NLS-1$ //$NON-NLS-2$

	private static final List<String> WHENEVER_KEYWORDS = Arrays.asList("NOT", "SQLERROR", "SQLWARNING"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$

	private static final Set<String> TABLE_KEYWORDS = new LinkedHashSet<String>(Arrays.asList("FROM", "JOIN", "UPDATE", "TABLE")); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$

	private static final Set<String> COMPARISONS = new LinkedHashSet<String>(Arrays.asList("=", "<", ">", "<=", ">=", "<>", "!=")); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$ //$NON-NLS-5$ //$NON-NLS-6$ //$NON-NLS-7$

	private final ModelManager modelManager;
	private SQLXDBProposalsService dbProposalsService;
	private boolean orderCompletionProposals = true;

	public RDzSQLXContentAssistProcessor(ModelManager modelManager, Object editor) {
		this.modelManager = modelManager;
	}

	public void setDBProposalsService(SQLXDBProposalsService service) {
		this.dbProposalsService = service;
	}

	public void setOrderCompletionProposals(boolean order) {
		this.orderCompletionProposals = order;
	}

	public ICompletionProposal[] computeCompletionProposals(String statement, int offset) {
		String text = statement.substring(0, Math.max(0, Math.min(offset, statement.length())));
		List<String> tokens = tokenize(text);
		String word = ""; //$NON-NLS-1$
		if (!tokens.isEmpty() && !text.isEmpty() && !Character.isWhitespace(text.charAt(text.length() - 1))
				&& isWordPart(text.charAt(text.length() - 1))) {
			word = tokens.remove(tokens.size() - 1);
		}
		String previous = tokens.isEmpty() ? null : tokens.get(tokens.size() - 1).toUpperCase();
		String first = tokens.isEmpty() ? word.toUpperCase() : tokens.get(0).toUpperCase();

		List<SQLXCompletionProposal> result = new ArrayList<SQLXCompletionProposal>();
		if (word.startsWith(":") || COMPARISONS.contains(previous) //$NON-NLS-1$
				|| ("INTO".equals(previous) && ("SELECT".equals(first) || "FETCH".equals(first)))) { //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
			result.add(new SQLXCompletionProposal(":", offset - word.length(), word.length(), ":", SQLXCompletionProposal.SYNTAX)); //$NON-NLS-1$ //$NON-NLS-2$
		} else if (previous == null) {
			add(result, STATEMENT_KEYWORDS, word, offset, SQLXCompletionProposal.SYNTAX);
		} else if (TABLE_KEYWORDS.contains(previous) || "INTO".equals(previous)) { //$NON-NLS-1$
			if (dbProposalsService != null) {
				add(result, dbProposalsService.getTableNames(), word, offset, SQLXCompletionProposal.TABLE);
			}
		} else if ("INCLUDE".equals(previous)) { //$NON-NLS-1$
			add(result, INCLUDE_KEYWORDS, word, offset, SQLXCompletionProposal.SYNTAX);
		} else if ("WHENEVER".equals(previous)) { //$NON-NLS-1$
			add(result, WHENEVER_KEYWORDS, word, offset, SQLXCompletionProposal.SYNTAX);
		} else {
			add(result, CLAUSE_KEYWORDS, word, offset, SQLXCompletionProposal.SYNTAX);
			if (dbProposalsService != null) {
				for (String table : getNamedTables(tokens)) {
					add(result, dbProposalsService.getColumnNames(table), word, offset, SQLXCompletionProposal.COLUMN);
				}
			}
		}
		if (orderCompletionProposals) {
			Collections.sort(result, new Comparator<SQLXCompletionProposal>() {
				public int compare(SQLXCompletionProposal p1, SQLXCompletionProposal p2) {
					return p1.getDisplayString().compareTo(p2.getDisplayString());
				}
			});
		}
		return result.toArray(new ICompletionProposal[result.size()]);
	}

	public ModelManager getModelManager() {
		return modelManager;
	}

	/** Adds each name that starts with the word (ignoring case) and is not the word itself. */
	private static void add(List<SQLXCompletionProposal> result, List<String> names, String word, int offset, int type) {
		Set<String> seen = new LinkedHashSet<String>();
		for (SQLXCompletionProposal p : result) {
			seen.add(p.getDisplayString());
		}
		for (String name : names) {
			if (name.toUpperCase().startsWith(word.toUpperCase()) && !name.equalsIgnoreCase(word) && seen.add(name)) {
				result.add(new SQLXCompletionProposal(name, offset - word.length(), word.length(), name, type));
			}
		}
	}

	/** The tables named after FROM, JOIN, UPDATE or INTO (and after commas of a FROM list). */
	private static List<String> getNamedTables(List<String> tokens) {
		List<String> tables = new ArrayList<String>();
		boolean fromList = false;
		for (int i = 0; i + 1 < tokens.size(); i++) {
			String token = tokens.get(i).toUpperCase();
			if (TABLE_KEYWORDS.contains(token) || "INTO".equals(token) || (fromList && ",".equals(token))) { //$NON-NLS-1$ //$NON-NLS-2$
				String next = tokens.get(i + 1);
				if (isWordPart(next.charAt(0)) && !next.startsWith(":")) { //$NON-NLS-1$
					tables.add(next.toUpperCase());
				}
				fromList = "FROM".equals(token) || (fromList && ",".equals(token)); //$NON-NLS-1$ //$NON-NLS-2$
			} else if (fromList && isWordPart(token.charAt(0)) && CLAUSE_KEYWORDS.contains(token)) {
				fromList = false;
			}
		}
		return tables;
	}

	private static boolean isWordPart(char c) {
		return Character.isLetterOrDigit(c) || c == '_' || c == '#' || c == '@' || c == '$' || c == '.' || c == ':';
	}

	/** Words (letters, digits, _ # @ $ . :), comparison operators and single other characters. */
	private static List<String> tokenize(String text) {
		List<String> tokens = new ArrayList<String>();
		int i = 0;
		while (i < text.length()) {
			char c = text.charAt(i);
			int start = i;
			if (Character.isWhitespace(c)) {
				i++;
				continue;
			} else if (isWordPart(c)) {
				while (i < text.length() && isWordPart(text.charAt(i))) {
					i++;
				}
			} else if ("<>!=".indexOf(c) >= 0) { //$NON-NLS-1$
				while (i < text.length() && "<>!=".indexOf(text.charAt(i)) >= 0) { //$NON-NLS-1$
					i++;
				}
			} else {
				i++;
			}
			tokens.add(text.substring(start, i));
		}
		return tokens;
	}
}
