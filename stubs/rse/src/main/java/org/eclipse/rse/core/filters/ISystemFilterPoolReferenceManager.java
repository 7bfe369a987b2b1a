/*
 * Stand-in for RSE's org.eclipse.rse.core.filters.ISystemFilterPoolReferenceManager, written from
 * its callers in this project: the filter pools a subsystem refers to; the subsystem shows the
 * filters of these pools, as references.
 */
package org.eclipse.rse.core.filters;

import org.eclipse.rse.core.subsystems.ISubSystem;

public interface ISystemFilterPoolReferenceManager
{
	/** @return the filters of the referenced pools, each as a reference under subSystem */
	public ISystemFilterReference[] getSystemFilterReferences(ISubSystem subSystem);

	public ISystemFilterPool[] getReferencedSystemFilterPools();

	public boolean isSystemFilterPoolReferenced(ISystemFilterPool pool);

	/** Adds a reference to pool (at the end); nothing when it is referenced already. */
	public void addReferenceToSystemFilterPool(ISystemFilterPool pool);

	/** Drops the reference to pool; nothing when there is none. */
	public void removeReferenceToSystemFilterPool(ISystemFilterPool pool);

	/** Whether changes to the references are passed on to the subsystem (to be saved). */
	public void setProviderEventNotification(boolean fireEvents);
}
