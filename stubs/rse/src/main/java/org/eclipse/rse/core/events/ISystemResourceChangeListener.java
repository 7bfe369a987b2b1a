/*
 * Stand-in for RSE's org.eclipse.rse.core.events.ISystemResourceChangeListener, written from its
 * callers in this project: told of each view change event fired in the system registry (the
 * stand-in's system views listen to refresh themselves).
 */
package org.eclipse.rse.core.events;

public interface ISystemResourceChangeListener
{
	public void systemResourceChanged(ISystemResourceChangeEvent event);
}
