/*
 * Stand-in for com.ibm.db.models.util.ModelManager (the host IDE's DB2 SQL models): the model of
 * the statement its parser manager holds (validate takes the parser's current source as the
 * statement of the model), with the default schema that unqualified names are in.
 */
package com.ibm.db.models.util;

import com.ibm.db.parsers.util.ParserManager;

public class ModelManager {

	private final ParserManager parserManager;
	private String defaultSchemaName;
	private String validatedSource;

	ModelManager(ParserManager parserManager) {
		this.parserManager = parserManager;
	}

	public ParserManager getParserManager() {
		return parserManager;
	}

	public void setDefaultSchemaName(String defaultSchemaName) {
		this.defaultSchemaName = defaultSchemaName;
	}

	public void validate(boolean force, boolean wait) {
		if (force || validatedSource == null) {
			validatedSource = parserManager.getSource();
		}
	}
}
