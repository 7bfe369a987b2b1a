/*
 * Stand-in for RSE's org.eclipse.rse.core.events.ISystemRemoteChangeListener, written from its
 * callers in this project: told of each remote resource change fired in the system registry.
 */
package org.eclipse.rse.core.events;

public interface ISystemRemoteChangeListener
{
	public void systemRemoteResourceChanged(ISystemRemoteChangeEvent event);
}
