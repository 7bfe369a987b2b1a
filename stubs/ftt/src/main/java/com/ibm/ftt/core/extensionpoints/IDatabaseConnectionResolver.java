/*
 * Stand-in for the host IDE's com.ibm.ftt.core.extensionpoints.IDatabaseConnectionResolver, written
 * from its callers in this project: lists the database connections the workbench knows, with the
 * database and user name of each (the lists run in step).
 */
package com.ibm.ftt.core.extensionpoints;

import java.util.List;

public interface IDatabaseConnectionResolver
{
	public List<String> getAllConnectionNames();

	public List<String> getAllDatabaseNames();

	public List<String> getAllUserNames();
}
