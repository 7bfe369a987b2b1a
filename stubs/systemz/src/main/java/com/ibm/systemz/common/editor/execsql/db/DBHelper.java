/*
 * Stand-in for com.ibm.systemz.common.editor.execsql.db.DBHelper (the host IDE's EXEC SQL
 * assist): the database connection of a DTP connection profile, found by the profile's name.
 * use() connects the profile; it is ready when the profile is connected and holds an open JDBC
 * connection.
 */
package com.ibm.systemz.common.editor.execsql.db;

import java.sql.Connection;
import java.sql.SQLException;

import org.eclipse.datatools.connectivity.IConnectionProfile;
import org.eclipse.datatools.connectivity.IManagedConnection;
import org.eclipse.datatools.connectivity.ProfileManager;
import org.eclipse.datatools.connectivity.sqm.internal.core.connection.ConnectionInfo;

public class DBHelper {

	private final IConnectionProfile profile;

	private DBHelper(IConnectionProfile profile) {
		this.profile = profile;
	}

	/** @return the helper of the connection profile of this name, or null when there is none */
	public static DBHelper get(String connectionName) {
		if (connectionName == null || connectionName.length() == 0) {
			return null;
		}
		IConnectionProfile profile = ProfileManager.getInstance().getProfileByName(connectionName);
		return profile == null ? null : new DBHelper(profile);
	}

	public void use() {
		if (profile.getConnectionState() != IConnectionProfile.CONNECTED_STATE) {
			profile.connect();
		}
	}

	public boolean isReady() {
		return profile.getConnectionState() == IConnectionProfile.CONNECTED_STATE && getConnection() != null;
	}

	private Connection getConnection() {
		IManagedConnection managed = profile.getManagedConnection(Connection.class.getName());
		if (managed == null || !managed.isConnected() || managed.getConnection() == null) {
			return null;
		}
		Object raw = managed.getConnection().getRawConnection();
		try {
			return raw instanceof Connection && !((Connection) raw).isClosed() ? (Connection) raw : null;
		} catch (SQLException e) {
			return null;
		}
	}

	public org.eclipse.datatools.connectivity.sqm.core.connection.ConnectionInfo getConnectionInfo() {
		return new ConnectionInfo() {
			public Connection getSharedConnection() {
				return getConnection();
			}

			public String getName() {
				return profile.getName();
			}

			public String getDatabaseName() {
				return profile.getBaseProperties().getProperty("org.eclipse.datatools.connectivity.db.databaseName"); //$NON-NLS-1$
			}

			public String getUserName() {
				return profile.getBaseProperties().getProperty("org.eclipse.datatools.connectivity.db.username"); //$NON-NLS-1$
			}

			public IConnectionProfile getConnectionProfile() {
				return profile;
			}

			public String toString() {
				return profile.getName();
			}
		};
	}

	public String toString() {
		return "DBHelper(" + profile.getName() + ")"; //$NON-NLS-1$ //$NON-NLS-2$
	}
}
