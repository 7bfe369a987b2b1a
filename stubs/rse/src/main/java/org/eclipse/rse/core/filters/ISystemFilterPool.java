/*
 * Stand-in for RSE's org.eclipse.rse.core.filters.ISystemFilterPool, written from its callers in
 * this project: a named group of filters, such as the filters a file subsystem owns
 * (FileServiceSubSystem.getUniqueOwningSystemFilterPool); its changes are saved with the hosts.
 */
package org.eclipse.rse.core.filters;

public interface ISystemFilterPool
{
	/** The name of the host whose filters the pool holds. */
	public String getOwningParentName();

	public String getName();

	public ISystemFilter[] getSystemFilters();

	/** The filter of this name, or null. */
	public ISystemFilter getSystemFilter(String name);

	/**
	 * Adds a filter with these filter strings (null = none yet).
	 * @return the new filter, or null when the pool has a filter of that name
	 */
	public ISystemFilter createSystemFilter(String name, String[] filterStrings);

	/** Removes filter; false when it is not in the pool. */
	public boolean deleteSystemFilter(ISystemFilter filter);
}
