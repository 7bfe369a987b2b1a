/*
 * Stand-in for RSE's org.eclipse.rse.core.model.ISystemViewInputProvider, written from its
 * callers in this project: the input of a system view (SystemView), which gives the view's root
 * elements (usually hosts) and may narrow the children shown under a host.
 */
package org.eclipse.rse.core.model;

public interface ISystemViewInputProvider
{
	/** The top-level elements of the view. */
	public Object[] getSystemViewRoots();

	public boolean hasSystemViewRoots();

	/** The children shown under host (e.g. its file subsystems). */
	public Object[] getConnectionChildren(IHost host);

	public boolean hasConnectionChildren(IHost host);
}
