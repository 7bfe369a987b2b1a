/*
 * Stand-in for com.ibm.db.parsers.util.ParserManager (the host IDE's DB2 SQL parsers): the parser
 * of one database type and version, holding the SQL source it works on.
 */
package com.ibm.db.parsers.util;

public class ParserManager {

	private final DatabaseTypeAndVersion typeAndVersion;
	private String source = ""; //$NON-NLS-1$

	ParserManager(DatabaseTypeAndVersion typeAndVersion) {
		this.typeAndVersion = typeAndVersion;
	}

	public void setSource(String source) {
		this.source = source == null ? "" : source; //$NON-NLS-1$
	}

	public String getSource() {
		return source;
	}
}
