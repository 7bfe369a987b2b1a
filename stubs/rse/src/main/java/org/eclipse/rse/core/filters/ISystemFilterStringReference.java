/*
 * Stand-in for RSE's org.eclipse.rse.core.filters.ISystemFilterStringReference, written from its
 * callers in this project: one filter string of a filter, as referenced under a subsystem.
 */
package org.eclipse.rse.core.filters;

public interface ISystemFilterStringReference
{
	public String getString();

	/** The filter string this reference stands for. */
	public default ISystemFilterString getReferencedFilterString()
	{
		return this::getString;
	}
}
