/*
 * Stand-in for RSE's org.eclipse.rse.core.filters.ISystemFilterPoolReferenceManager, written from
 * its callers in this project: the filters a subsystem shows, as references.
 */
package org.eclipse.rse.core.filters;

import org.eclipse.rse.core.subsystems.ISubSystem;

public interface ISystemFilterPoolReferenceManager
{
	/** @return the subsystem's filters, each as a reference under subSystem */
	public ISystemFilterReference[] getSystemFilterReferences(ISubSystem subSystem);
}
