/*
 * Stand-in for RSE's org.eclipse.rse.internal.core.RSEInitJob, written from its callers in this
 * project: RSE's start-up. The stand-in loads its hosts when the system registry is first asked
 * for, so a phase is complete once the registry is loaded.
 */
package org.eclipse.rse.internal.core;

import org.eclipse.rse.internal.core.model.SystemRegistry;

public class RSEInitJob
{
	private static final RSEInitJob instance = new RSEInitJob();

	public static RSEInitJob getInstance()
	{
		return instance;
	}

	/** Whether the phase (0 = the model of hosts is loaded, ...) is done. */
	public boolean isComplete(int phase)
	{
		return SystemRegistry.isLoaded();
	}
}
