/*
 * Stand-in for com.ibm.systemz.common.editor.execsql.assist.RDzSQLXDBProposalsService (the host
 * IDE's EXEC SQL assist): the tables and columns of the database of an open connection, read from
 * its JDBC metadata, in the default schema unless a name is qualified.
 */
package com.ibm.systemz.common.editor.execsql.assist;

import com.ibm.datatools.sqlxeditor.sql.SQLXDBProposalsService;

import java.sql.DatabaseMetaData;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import org.eclipse.datatools.connectivity.sqm.internal.core.connection.ConnectionInfo;

public class RDzSQLXDBProposalsService implements SQLXDBProposalsService {

	private final ConnectionInfo connectionInfo;
	private final String defaultSchema;

	public RDzSQLXDBProposalsService(ConnectionInfo connectionInfo, String defaultSchema, Object editor) {
		this.connectionInfo = connectionInfo;
		this.defaultSchema = defaultSchema;
	}

	public List<String> getTableNames() {
		List<String> result = new ArrayList<String>();
		try {
			DatabaseMetaData metaData = connectionInfo.getSharedConnection().getMetaData();
			try (ResultSet tables = metaData.getTables(null, defaultSchema, "%", new String[] { "TABLE", "VIEW" })) { //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
				while (tables.next()) {
					result.add(tables.getString("TABLE_NAME")); //$NON-NLS-1$
				}
			}
		} catch (SQLException e) {
			// no database proposals from a connection that fails
		}
		return result;
	}

	public List<String> getColumnNames(String table) {
		List<String> result = new ArrayList<String>();
		String schema = defaultSchema;
		int dot = table.lastIndexOf('.');
		if (dot > 0) {
			schema = table.substring(0, dot);
			table = table.substring(dot + 1);
		}
		try {
			DatabaseMetaData metaData = connectionInfo.getSharedConnection().getMetaData();
			try (ResultSet columns = metaData.getColumns(null, schema, table, "%")) { //$NON-NLS-1$
				while (columns.next()) {
					result.add(columns.getString("COLUMN_NAME")); //$NON-NLS-1$
				}
			}
		} catch (SQLException e) {
			// no database proposals from a connection that fails
		}
		return result;
	}
}
