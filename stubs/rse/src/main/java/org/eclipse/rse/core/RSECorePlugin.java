/*
 * Stand-in for RSE's org.eclipse.rse.core.RSECorePlugin, written from its callers in this
 * project: access to the core registry of system types and to the system registry of hosts.
 */
package org.eclipse.rse.core;

import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.rse.core.model.ISystemRegistry;
import org.eclipse.rse.internal.core.RSECoreRegistry;
import org.eclipse.rse.internal.core.model.SystemRegistry;

public class RSECorePlugin
{
	private static final RSECorePlugin instance = new RSECorePlugin();

	public static RSECorePlugin getDefault()
	{
		return instance;
	}

	/** The same as getTheSystemRegistry. */
	public ISystemRegistry getSystemRegistry()
	{
		return getTheSystemRegistry();
	}

	public static IRSECoreRegistry getTheCoreRegistry()
	{
		return RSECoreRegistry.getInstance();
	}

	/** The system registry (hosts, subsystems, events); it is loaded on first use. */
	public static ISystemRegistry getTheSystemRegistry()
	{
		return SystemRegistry.getInstance();
	}

	/**
	 * Waits until RSE has loaded its hosts. The stand-in loads them when the registry is first
	 * asked for, so this returns once that is done.
	 */
	/** The persistence manager: the system registry, which keeps the profiles. */
	public static org.eclipse.rse.persistence.IRSEPersistenceManager getThePersistenceManager()
	{
		return SystemRegistry.getInstance();
	}

	public static IStatus waitForInitCompletion() throws InterruptedException
	{
		getTheSystemRegistry();
		return Status.OK_STATUS;
	}

	/**
	 * Whether the given phase of the RSE start is done. The stand-in loads its hosts on demand,
	 * the first time the registry is asked for, so no phase is ever left waiting.
	 */
	public static boolean isInitComplete(int phase)
	{
		return true;
	}
}
