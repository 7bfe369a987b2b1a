/*
 * Stand-in for RSE's org.eclipse.rse.core.filters.ISystemFilterReference, written from its callers
 * in this project: a filter as shown under one subsystem.
 */
package org.eclipse.rse.core.filters;

import org.eclipse.rse.core.subsystems.ISubSystem;

public interface ISystemFilterReference
{
	public String getName();

	public ISystemFilter getReferencedFilter();

	public ISubSystem getSubSystem();

	/** Marks the reference's children out of date; this stand-in keeps none, the views ask the subsystem each time. */
	public default void markStale(boolean stale)
	{
	}
}
