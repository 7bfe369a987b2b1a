/*
 * Stand-in for RSE's org.eclipse.rse.core.filters.ISystemFilterPoolManagerProvider, written from
 * its callers in this project: the owner of filter pool managers (a subsystem configuration), as
 * a filter names it (ISystemFilter.getProvider).
 */
package org.eclipse.rse.core.filters;

public interface ISystemFilterPoolManagerProvider
{
	/** The id of the provider. */
	public String getId();
}
