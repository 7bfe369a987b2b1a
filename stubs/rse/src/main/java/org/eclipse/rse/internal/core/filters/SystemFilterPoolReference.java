/*
 * Stand-in for RSE's org.eclipse.rse.internal.core.filters.SystemFilterPoolReference, written from
 * its callers in this project: a filter pool as referenced under a subsystem.
 */
package org.eclipse.rse.internal.core.filters;

public class SystemFilterPoolReference
{
	private final SystemFilterPool pool;

	public SystemFilterPoolReference(SystemFilterPool pool)
	{
		this.pool = pool;
	}

	public String getName()
	{
		return pool.getName();
	}
}
