/*
 * Stand-in for com.ibm.db.parsers.util.ParserManagerFactory (the host IDE's DB2 SQL parsers): a
 * new parser manager for a database type and version.
 */
package com.ibm.db.parsers.util;

public class ParserManagerFactory {

	private static final ParserManagerFactory INSTANCE = new ParserManagerFactory();

	public static ParserManagerFactory getInstance() {
		return INSTANCE;
	}

	public ParserManager getParserManager(DatabaseTypeAndVersion typeAndVersion) {
		return new ParserManager(typeAndVersion);
	}
}
