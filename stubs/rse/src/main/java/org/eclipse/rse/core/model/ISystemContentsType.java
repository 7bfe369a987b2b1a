/*
 * Stand-in for RSE's org.eclipse.rse.core.model.ISystemContentsType, written from its callers in
 * this project: a kind of contents an element keeps for the views (its resolved children, or a
 * subsystem's own values).
 */
package org.eclipse.rse.core.model;

public interface ISystemContentsType
{
	public String getType();

	/** Whether contents of this kind are kept with the element once set. */
	public boolean isPersistent();
}
