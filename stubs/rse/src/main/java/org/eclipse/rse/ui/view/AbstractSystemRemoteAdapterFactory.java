/*
 * Stand-in for RSE's org.eclipse.rse.ui.view.AbstractSystemRemoteAdapterFactory, written from its
 * subclasses in this project: the adapter factory of remote objects, which adapts them to their
 * view adapter (RSE's views) and property source (the Properties view).
 */
package org.eclipse.rse.ui.view;

import org.eclipse.core.runtime.IAdapterFactory;
import org.eclipse.ui.views.properties.IPropertySource;

public abstract class AbstractSystemRemoteAdapterFactory implements IAdapterFactory
{
	public Class<?>[] getAdapterList()
	{
		return new Class<?>[] { ISystemViewElementAdapter.class, ISystemRemoteElementAdapter.class, IPropertySource.class };
	}
}
