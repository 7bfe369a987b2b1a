/*
 * Stand-in for RSE's org.eclipse.rse.core.subsystems.AbstractResource, written from its
 * subclasses in this project: a remote object that a subsystem lists, which knows that subsystem.
 */
package org.eclipse.rse.core.subsystems;

import org.eclipse.core.runtime.Platform;
import org.eclipse.core.runtime.PlatformObject;

public abstract class AbstractResource extends PlatformObject
{
	private ISubSystem subSystem;

	protected AbstractResource(ISubSystem subSystem)
	{
		this.subSystem = subSystem;
	}

	protected AbstractResource()
	{
	}

	public ISubSystem getSubSystem()
	{
		return subSystem;
	}

	public void setSubSystem(ISubSystem subSystem)
	{
		this.subSystem = subSystem;
	}

	/** The adapters the adapter manager's factories give (the view adapter of the object). */
	public <T> T getAdapter(Class<T> adapter)
	{
		return Platform.getAdapterManager().getAdapter(this, adapter);
	}
}
