/*
 * Stand-in for the IBM debugger daemon's port preference (com.ibm.debug.daemon.internal.ui.PortUtility).
 */
package com.ibm.debug.daemon.internal.ui;

import org.eclipse.core.runtime.preferences.InstanceScope;

public class PortUtility
{
	public static final String PORT_PREFERENCE = "daemonPort"; //$NON-NLS-1$
	public static final String DEFAULT_PORT = "8001"; //$NON-NLS-1$

	/**
	 * @return the port the debug daemon is set to listen on
	 */
	public static String getPortPreference()
	{
		try
		{
			return InstanceScope.INSTANCE.getNode("com.ibm.debug.daemon").get(PORT_PREFERENCE, DEFAULT_PORT); //$NON-NLS-1$
		}
		catch (RuntimeException | LinkageError e)
		{
			return DEFAULT_PORT; // no running platform
		}
	}
}
