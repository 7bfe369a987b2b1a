/*
 * Stand-in for RSE's org.eclipse.rse.core.model.ISystemHostPool, written from its callers in this
 * project: the hosts of one profile (IHost.getHostPool).
 */
package org.eclipse.rse.core.model;

public interface ISystemHostPool
{
	/**
	 * Gives host a new alias name.
	 * @throws IllegalArgumentException when another host has that alias name
	 */
	public void renameHost(IHost host, String newName);

	/** Saves the hosts of the pool. */
	public boolean commit();
}
