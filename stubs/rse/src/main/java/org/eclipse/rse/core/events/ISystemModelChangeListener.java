/*
 * Stand-in for RSE's org.eclipse.rse.core.events.ISystemModelChangeListener, written from its
 * callers in this project: told of each change to RSE's model fired in the system registry.
 */
package org.eclipse.rse.core.events;

public interface ISystemModelChangeListener
{
	public void systemModelResourceChanged(ISystemModelChangeEvent event);
}
