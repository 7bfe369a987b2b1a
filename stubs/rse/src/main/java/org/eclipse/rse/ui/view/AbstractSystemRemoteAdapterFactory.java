/*
 * Stand-in for RSE's org.eclipse.rse.ui.view.AbstractSystemRemoteAdapterFactory, written from its
 * subclasses in this project: an adapter factory for remote objects, whose subclasses give the
 * objects' view adapter (which is also their remote adapter and property source).
 */
package org.eclipse.rse.ui.view;

import org.eclipse.core.runtime.IAdapterFactory;
import org.eclipse.core.runtime.IAdapterManager;
import org.eclipse.ui.views.properties.IPropertySource;

public abstract class AbstractSystemRemoteAdapterFactory implements IAdapterFactory
{
	public Class<?>[] getAdapterList()
	{
		return new Class[] { ISystemViewElementAdapter.class, ISystemRemoteElementAdapter.class, IPropertySource.class };
	}

	/** Registers the factory for the adaptable type with the manager. */
	public void registerWithManager(IAdapterManager manager, Class<?> adaptableType)
	{
		manager.registerAdapters(this, adaptableType);
	}
}
