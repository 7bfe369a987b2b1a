package com.ibm.tpf.ztpf.sourcescan.engine.cppparser;

import com.ibm.tpf.sourcescan.engine.util.SourceFileRangeLocation;

public class CPPEmbeddedSQLStatement extends CPPASTInformationNode {

	/**
	 * The begin code of a SQL block.
	 */
	private static final String S_SQL_DECLARE_STATEMENT_BEGIN = "EXEC SQL BEGINDECLARESECTION";
	/**
	 * End of a SQL block.
	 */
	private static final String S_SQL_DECLARE_STATEMENT_END = "EXEC SQL ENDDECLARESECTION";
	
	/**
	 * The statement for this SQL block.
	 */
	String statement = "EXEC ";
	/**
	 * The line number where the block started
	 */
	int startLine;
	/**
	 * The column where this statement started. 
	 */
	int startColumn; 
	
	public CPPEmbeddedSQLStatement(int startLine, int startColumn) {
		this.startLine = startLine;
		this.startColumn = startColumn;
	}
	
	/**
	 * Add text to this embedded sql statement.
	 * @param text will be added to the statement.
	 */
	public void addStatementText(String text) {
		//EXEC SQL BEGINDECLARESECTION - begin
		//EXEC SQL ENDDECLARESECTION - end
		
		if ((text != null) && (text.length() > 0)) {
			// Tokens longer than one character get a trailing space. Single characters such as
			// punctuation are joined without one. For example adding "SQL" then ";" gives "EXEC
			// SQL ;".
			if (text.length() > 1) {
				statement += text + " ";
			}
			else {
				statement += text;
			}
		}
	}
	
	/**
	 * @return true if this embedded sql is the start of a declare statement.
	 */
	public boolean isSQLBeginDeclare() {
		//EXEC SQL BEGINDECLARESECTION - begin
		//EXEC SQL ENDDECLARESECTION - end
		if ((statement != null) && statement.replaceAll("\\s", "").startsWith(S_SQL_DECLARE_STATEMENT_BEGIN.replaceAll("\\s", ""))) {
			// Case-sensitive comparison of the start of the accumulated text, ignoring whitespace
			// and any trailing tokens.
			return true;
		}
		
		return false;
	}
	
	/**
	 * @return true if this embedded sql is the end declare statement of a SQL block
	 */
	public boolean isSQLEndDeclare() {
		if ((statement != null) && statement.replaceAll("\\s", "").startsWith(S_SQL_DECLARE_STATEMENT_END.replaceAll("\\s", ""))) {
			return true;
		}
		
		return false;
	}
	
	/**
	 * Set the end location of the SQL block
	 * @param endLine
	 * @param endColum
	 */
	public void setEndLocation(int endLine, int endColum) {
		// The range runs from the construction position to the given end; neither end is checked.
		SourceFileRangeLocation location =
			new SourceFileRangeLocation(startLine, startColumn, endLine, endColum);
		setLocation(location);
	}

	public boolean isCompleteWithSemiColon() {
		return true;
	}

	public boolean isCompleteWithComma() {
		return false;
	}

	public boolean isCompleteWithCodeBlock() {
		return true;
	}

	public String toString() {
		return statement;
	}

	public String getStatement() {
		return statement;
	}

}
