/*
 * Stand-in for com.ibm.db.models.util.ModelManagerForSQLQueryModel (the host IDE's DB2 SQL
 * models): the model manager of SQL queries.
 */
package com.ibm.db.models.util;

import com.ibm.db.parsers.util.ParserManager;

public class ModelManagerForSQLQueryModel extends ModelManager {

	ModelManagerForSQLQueryModel(ParserManager parserManager) {
		super(parserManager);
	}
}
