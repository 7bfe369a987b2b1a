/*
 * Stand-in for RSE's org.eclipse.rse.ui.model.ISystemRegistryUI, written from its callers in this
 * project: what RSE's views do with the hosts of the system registry.
 */
package org.eclipse.rse.ui.model;

import org.eclipse.rse.core.model.IHost;

public interface ISystemRegistryUI
{
	/** Shows host expanded in the Remote Systems view, when that view is open. */
	public void expandHost(IHost host);

	/** The context that long-running actions run in, when a view provides one; null otherwise. */
	public default org.eclipse.jface.operation.IRunnableContext getRunnableContext()
	{
		return null;
	}
}
