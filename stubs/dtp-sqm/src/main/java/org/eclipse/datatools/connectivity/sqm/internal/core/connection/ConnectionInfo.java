/*
 * Stand-in for DTP SQL model connectivity's internal connection information
 * (org.eclipse.datatools.connectivity.sqm.internal.core.connection.ConnectionInfo): the open JDBC
 * connection shared by the users of a connection profile.
 */
package org.eclipse.datatools.connectivity.sqm.internal.core.connection;

import java.sql.Connection;

public interface ConnectionInfo extends org.eclipse.datatools.connectivity.sqm.core.connection.ConnectionInfo {

	Connection getSharedConnection();
}
