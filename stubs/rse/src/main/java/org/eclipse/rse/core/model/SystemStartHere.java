/*
 * Stand-in for RSE's org.eclipse.rse.core.model.SystemStartHere, written from its callers in this
 * project: the way in to RSE's profile manager (the system registry's profiles).
 */
package org.eclipse.rse.core.model;

import org.eclipse.rse.internal.core.model.SystemRegistry;

public class SystemStartHere
{
	public static ISystemProfileManager getSystemProfileManager()
	{
		return SystemRegistry.getInstance();
	}

	public static ISystemRegistry getSystemRegistry()
	{
		return org.eclipse.rse.core.RSECorePlugin.getTheSystemRegistry();
	}
}
