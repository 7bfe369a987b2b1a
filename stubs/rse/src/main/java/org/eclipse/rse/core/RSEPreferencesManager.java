/*
 * Stand-in for RSE's org.eclipse.rse.core.RSEPreferencesManager, written from its callers in this
 * project: whether a system type is enabled (the core registry keeps it; disabled types are not
 * offered for new connections).
 */
package org.eclipse.rse.core;

import org.eclipse.rse.internal.core.RSECoreRegistry;

public class RSEPreferencesManager
{
	public static boolean getIsSystemTypeEnabled(IRSESystemType systemType)
	{
		return RSECoreRegistry.getInstance().isSystemTypeEnabled(systemType);
	}

	public static void setIsSystemTypeEnabled(IRSESystemType systemType, boolean isEnabled)
	{
		RSECoreRegistry.getInstance().setSystemTypeEnabled(systemType, isEnabled);
	}
}
