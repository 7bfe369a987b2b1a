/*
 * Stand-in for RSE's org.eclipse.rse.ui.view.AbstractSystemRemoteAdapterFactory, written from its
 * callers in this project: the factory of the view adapters of a subsystem's remote objects,
 * registered with the platform's adapter manager for their classes.
 */
package org.eclipse.rse.ui.view;

import org.eclipse.core.runtime.IAdapterFactory;

public abstract class AbstractSystemRemoteAdapterFactory implements IAdapterFactory
{
	public Class<?>[] getAdapterList()
	{
		return new Class<?>[] { ISystemViewElementAdapter.class, ISystemRemoteElementAdapter.class };
	}
}
