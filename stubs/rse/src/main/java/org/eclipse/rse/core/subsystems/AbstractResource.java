/*
 * Stand-in for RSE's org.eclipse.rse.core.subsystems.AbstractResource, written from its callers
 * in this project: a remote object a subsystem lists; the platform's adapter manager gives its
 * view adapters.
 */
package org.eclipse.rse.core.subsystems;

import org.eclipse.core.runtime.PlatformObject;

public abstract class AbstractResource extends PlatformObject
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
}
