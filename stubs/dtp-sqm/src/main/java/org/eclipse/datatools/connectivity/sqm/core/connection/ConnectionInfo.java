/*
 * Stand-in for DTP SQL model connectivity (org.eclipse.datatools.connectivity.sqm.core): the
 * information of an open database connection of a connection profile.
 */
package org.eclipse.datatools.connectivity.sqm.core.connection;

import org.eclipse.datatools.connectivity.IConnectionProfile;

public interface ConnectionInfo {

	String getName();

	String getDatabaseName();

	String getUserName();

	IConnectionProfile getConnectionProfile();
}
