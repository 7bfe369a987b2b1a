/*
 * Stand-in for RSE's org.eclipse.rse.core.filters.ISystemFilterPool, written from its callers in
 * this project: a named group of filters, such as the filters a file subsystem owns
 * (FileServiceSubSystem.getUniqueOwningSystemFilterPool), whose changes are saved with the hosts,
 * or a pool of a subsystem configuration's pool manager, saved by its manager; subsystems refer to
 * the pools whose filters they show.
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

	/** Sets the name of the host the pool belongs to (a pool of one connection's filters). */
	public void setOwningParentName(String name);

	/** The manager that keeps the pool, or null (a host's own pool). */
	public ISystemFilterPoolManager getSystemFilterPoolManager();

	/** The configuration whose manager keeps the pool, or null. */
	public ISystemFilterPoolManagerProvider getProvider();

	/** How many subsystems refer to the pool. */
	public int getReferenceCount();

	/** Whether the user may delete the pool. */
	public boolean isDeletable();
}
