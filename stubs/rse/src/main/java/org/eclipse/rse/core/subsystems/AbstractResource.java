/*
 * Stand-in for RSE's org.eclipse.rse.core.subsystems.AbstractResource, written from its subclasses
 * in this project: a remote object that a subsystem lists from its host; it adapts (through the
 * platform's adapter manager) to the view adapter its plug-in registers.
 */
package org.eclipse.rse.core.subsystems;

import org.eclipse.core.runtime.IAdaptable;
import org.eclipse.core.runtime.Platform;

public abstract class AbstractResource implements IAdaptable
{
	private ISubSystem subSystem;

	public AbstractResource()
	{
	}

	public AbstractResource(ISubSystem subSystem)
	{
		this.subSystem = subSystem;
	}

	public ISubSystem getSubSystem()
	{
		return subSystem;
	}

	public void setSubSystem(ISubSystem subSystem)
	{
		this.subSystem = subSystem;
	}

	public <T> T getAdapter(Class<T> adapter)
	{
		return Platform.getAdapterManager().getAdapter(this, adapter);
	}
}
