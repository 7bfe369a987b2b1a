/*
 * Stand-in for RSE's org.eclipse.rse.core.filters.ISystemFilterPoolManager, written from its
 * callers in this project: the filter pools one subsystem configuration keeps in one profile.
 * They are saved as they change and read back at the next start.
 */
package org.eclipse.rse.core.filters;

import org.eclipse.rse.core.model.ISystemProfile;

public interface ISystemFilterPoolManager
{
	/** The name of the manager: the name of its profile. */
	public String getName();

	public ISystemProfile getSystemProfile();

	/** The configuration whose pools these are. */
	public ISystemFilterPoolManagerProvider getProvider();

	public ISystemFilterPool[] getSystemFilterPools();

	/** The pool of this name, or null. */
	public ISystemFilterPool getSystemFilterPool(String name);

	/**
	 * Adds an empty pool.
	 * @param isDeletable whether the user may delete it
	 * @return the new pool, or null when a pool of that name exists
	 */
	public ISystemFilterPool createSystemFilterPool(String name, boolean isDeletable) throws Exception;

	/** Removes the pool with its filters. */
	public void deleteSystemFilterPool(ISystemFilterPool pool) throws Exception;

	/**
	 * Adds a filter to a pool of this manager.
	 * @return the new filter, or null when the pool has a filter of that name
	 */
	public ISystemFilter createSystemFilter(ISystemFilterPool parentPool, String name, String[] filterStrings) throws Exception;
}
