/*
 * Stand-in for RSE's org.eclipse.rse.core.filters.ISystemFilterString, written from its callers
 * in this project: one filter string of a filter.
 */
package org.eclipse.rse.core.filters;

public interface ISystemFilterString
{
	public String getString();
}
