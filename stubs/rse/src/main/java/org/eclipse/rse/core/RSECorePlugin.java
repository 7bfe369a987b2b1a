/*
 * Stand-in for RSE's org.eclipse.rse.core.RSECorePlugin, written from its callers in this
 * project: access to the core registry of system types.
 */
package org.eclipse.rse.core;

import org.eclipse.rse.internal.core.RSECoreRegistry;

public class RSECorePlugin
{
	public static IRSECoreRegistry getTheCoreRegistry()
	{
		return RSECoreRegistry.getInstance();
	}
}
