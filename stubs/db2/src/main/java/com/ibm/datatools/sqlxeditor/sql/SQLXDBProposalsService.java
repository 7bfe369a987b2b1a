/*
 * Stand-in for com.ibm.datatools.sqlxeditor.sql.SQLXDBProposalsService (the host IDE's SQL
 * editor): the database objects that SQL content assist proposes, taken from a database.
 */
package com.ibm.datatools.sqlxeditor.sql;

import java.util.List;

public interface SQLXDBProposalsService {

	/** @return the names of the tables and views of the default schema */
	List<String> getTableNames();

	/** @return the column names of a table (SCHEMA.TABLE or a table of the default schema) */
	List<String> getColumnNames(String table);
}
