/*
 * Stand-in for com.ibm.etools.zseries.util.ssh.SSHUtil (IBM z/OS tooling), written from its
 * callers in this project: gives the SSH client registered under an id. The stand-in has one
 * client, DEFAULT_CLIENT_ID, whose host is this machine (see LocalSSHClient).
 */
package com.ibm.etools.zseries.util.ssh;

import com.ibm.etools.zseries.util.internal.LocalSSHClient;

public class SSHUtil
{
	public static final String DEFAULT_CLIENT_ID = "com.ibm.etools.ssh.default.client"; //$NON-NLS-1$

	/** @return a new client for clientId, or null when there is no such client */
	public static ISSHClient getSSHClient(String clientId)
	{
		return DEFAULT_CLIENT_ID.equals(clientId) ? new LocalSSHClient() : null;
	}
}
