package com.ibm.tpf.lpex.editor.sql.cpp;

import com.ibm.cdz.remote.core.extensionpoints.api.ISecondaryLanguageParser;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.cdt.ui.text.ITokenStoreFactory;
import org.eclipse.jface.text.rules.IToken;
import org.eclipse.jface.text.rules.ITokenScanner;
import org.eclipse.jface.text.rules.Token;
import org.eclipse.ui.texteditor.ITextEditor;

/**
 *
 * Secondary language parser for C and SQL
 *
 */
public class SqlCPPParser implements ISecondaryLanguageParser {
	/**
	 * This string is both the content type and the partition type of SQL partitions, and
	 * SqlOpenDeclarationProvider compares partition types against it.
	 */
	public final static String  SQL_TYPE = "___exec_sql__"; //$NON-NLS-1$
	private final static Token SQL_TOKEN = new Token(SQL_TYPE);
	/**
	 * Shared by all instances and built on first request.
	 */
	private static List<String> _contentTypes = null;
	private boolean _execFound = false;
	private boolean _execSQLFound = false ;
	private int _start = -1;

	/**
	 * @see com.ibm.cdz.remote.core.extensionpoints.api.ISecondaryLanguageParser#getContentTypes()
	 */
	public List<String> getContentTypes() {
		if (_contentTypes == null) {
			_contentTypes = new ArrayList<String>();
			_contentTypes.add(SQL_TYPE);
		}
		return _contentTypes;
	}
	/**
	 * @see com.ibm.cdz.remote.core.extensionpoints.api.ISecondaryLanguageParser#getPartitionTokens(org.eclipse.jface.text.rules.IToken, int, int)
	 */
	public List<TokenInfo> getPartitionTokens(IToken token, int offset, int length) {
		// Empty unless EXEC SQL was just seen. For example, offset 100, length 50 and _start 110
		// give the passed token at 100 for 10, then SQL at 110 for 40.
		List<TokenInfo> tokens = new ArrayList<TokenInfo>();
		if (_execSQLFound) {
			// SQL partition starts after the C partition, break up the partition
			// into two separate ones.
			int len;
			if (_start > offset) {
				//found the first word of sql, but it's not at the
				//start of the sql partition.  Generate two partitions
				len = _start - offset;
				tokens.add(new TokenInfo(token, offset, len));
				length -= len;
				offset = _start;
			}
			tokens.add(new TokenInfo(SQL_TOKEN, offset, length));
		}
		return tokens;
	}

	/**
	 * @see com.ibm.cdz.remote.core.extensionpoints.api.ISecondaryLanguageParser#isStartPartitionFound(java.lang.String, int, int)
	 */
	public boolean isStartPartitionFound(String currentWord, int offset, int length) {
		// EXEC must be followed directly by SQL. Any other word, including a second EXEC, clears
		// the state, so true comes only while every word after EXEC is SQL.
		if (!_execFound && currentWord.equalsIgnoreCase("EXEC")) { //$NON-NLS-1$
			_execFound = true;
			// Counting back four letters from offset+length gives where EXEC begins. For example,
			// offset 10 and length 4 give 10.
			_start = offset + length - 4;
		} else if (_execFound && currentWord.equalsIgnoreCase("SQL")) { //$NON-NLS-1$
			_execSQLFound = true;
		} else {
			_execFound = false;
			_execSQLFound = false;
			_start = -1;
		}

		return _execSQLFound;
	}

	/**
	 * @see com.ibm.cdz.remote.core.extensionpoints.api.ISecondaryLanguageParser#signalEndPartition()
	 */
	public void signalEndPartition() {
		_execFound = false;
		_execSQLFound = false;
		_start = -1;
	}

	/**
	 * @see com.ibm.cdz.remote.core.extensionpoints.api.ISecondaryLanguageParser#getScanner(java.lang.String, org.eclipse.ui.texteditor.ITextEditor, org.eclipse.cdt.ui.text.ITokenStoreFactory)
	 */
	public ITokenScanner getScanner(String contentType, ITextEditor editor, ITokenStoreFactory factory) {
		if (contentType.equals(SQL_TYPE)) {
			return new SQLScanner(editor,factory);
		}
		return null;
	}

	/**
	 * Resets the start position of a SQL statement, if a start has been recorded.
	 *
	 * @param offset the current offset in the document
	 */
	public void resetStart(int offset) {
		// -1 means no EXEC has been recorded, and it stays -1.
		if (_start > -1) {
			_start = offset;
		}
	}
}
