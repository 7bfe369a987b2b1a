/*
 * Stand-in for the host IDE's com.ibm.ftt.core.CorePlugin, written from its callers in this
 * project: the database connection resolver, here over the workbench's connection profiles (DTP).
 */
package com.ibm.ftt.core;

import com.ibm.ftt.core.extensionpoints.IDatabaseConnectionResolver;
import com.ibm.ftt.database.connections.util.wizard.ConnectionUtilities;

import java.util.List;

public class CorePlugin
{
	private static final IDatabaseConnectionResolver RESOLVER = new IDatabaseConnectionResolver()
	{
		public List<String> getAllConnectionNames()
		{
			return ConnectionUtilities.getAllConnectionNamesInVector();
		}

		public List<String> getAllDatabaseNames()
		{
			return ConnectionUtilities.getAll("org.eclipse.datatools.connectivity.db.databaseName"); //$NON-NLS-1$
		}

		public List<String> getAllUserNames()
		{
			return ConnectionUtilities.getAll("org.eclipse.datatools.connectivity.db.username"); //$NON-NLS-1$
		}
	};

	private CorePlugin()
	{
	}

	public static IDatabaseConnectionResolver getDatabaseConnectionResolver()
	{
		return RESOLVER;
	}
}
