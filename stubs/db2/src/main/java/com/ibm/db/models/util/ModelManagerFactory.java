/*
 * Stand-in for com.ibm.db.models.util.ModelManagerFactory (the host IDE's DB2 SQL models): the
 * model manager for a parser manager (a query model manager: the statements of EXEC SQL are
 * queries).
 */
package com.ibm.db.models.util;

import com.ibm.db.parsers.util.ParserManager;

public class ModelManagerFactory {

	private static final ModelManagerFactory INSTANCE = new ModelManagerFactory();

	public static ModelManagerFactory getInstance() {
		return INSTANCE;
	}

	public ModelManager getModelManager(ParserManager parserManager) {
		return new ModelManagerForSQLQueryModel(parserManager);
	}
}
