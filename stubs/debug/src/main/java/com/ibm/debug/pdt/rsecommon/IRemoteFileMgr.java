/*
 * Stand-in for com.ibm.debug.pdt.rsecommon.IRemoteFileMgr (IBM debugger PDT, RSE support),
 * written from its callers in this project: the RSE profiles and connections, and copies of
 * their files on this machine.
 */
package com.ibm.debug.pdt.rsecommon;

import java.util.HashMap;

public interface IRemoteFileMgr {

	/** Profile names to the names of their connections (String[]). */
	HashMap getAvailableProfiles();

	/** A local copy of a file of a connection; its path, or null when it cannot be had. */
	String copyRequiredExternalFiles(String profile, String connection, String path) throws Exception;

	/** { profile, connection } of a connection to this machine, or null. */
	String[] getAnyLocalConnection();

	boolean isConnectionLocal(String profile, String connection);
}
