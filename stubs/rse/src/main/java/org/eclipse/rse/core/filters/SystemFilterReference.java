/*
 * Stand-in for RSE's org.eclipse.rse.core.filters.SystemFilterReference, written from its callers
 * in this project: a filter as shown under a subsystem (its provider) in the system views; its
 * children are the files and folders its filter strings match.
 */
package org.eclipse.rse.core.filters;

import org.eclipse.core.runtime.IAdaptable;
import org.eclipse.rse.core.subsystems.ISubSystem;
import org.eclipse.rse.internal.ui.view.SystemViewElementAdapter;
import org.eclipse.rse.ui.view.ISystemViewElementAdapter;

public class SystemFilterReference implements ISystemFilterReference, IAdaptable
{
	private final ISystemFilter filter;
	private final ISubSystem provider;

	public SystemFilterReference(ISystemFilter filter, ISubSystem provider)
	{
		this.filter = filter;
		this.provider = provider;
	}

	private final java.util.Map<org.eclipse.rse.core.model.ISystemContentsType, Object[]> contents = new java.util.concurrent.ConcurrentHashMap<org.eclipse.rse.core.model.ISystemContentsType, Object[]>();

	public String getName()
	{
		return filter.getName();
	}

	/** Whether contents of the kind are kept (the children last resolved, or a subsystem's own values). */
	public boolean hasContents(org.eclipse.rse.core.model.ISystemContentsType type)
	{
		return contents.containsKey(type);
	}

	/** The contents of the kind kept, or null. */
	public Object[] getContents(org.eclipse.rse.core.model.ISystemContentsType type)
	{
		return contents.get(type);
	}

	public void setContents(org.eclipse.rse.core.model.ISystemContentsType type, Object[] objects)
	{
		if (objects == null)
			contents.remove(type);
		else
			contents.put(type, objects);
	}

	public ISystemFilter getReferencedFilter()
	{
		return filter;
	}

	/** The subsystem the filter is shown under. */
	public ISubSystem getProvider()
	{
		return provider;
	}

	public ISubSystem getSubSystem()
	{
		return provider;
	}

	public ISystemFilterStringReference[] getSystemFilterStringReferences()
	{
		String[] strings = filter.getFilterStrings();
		ISystemFilterStringReference[] result = new ISystemFilterStringReference[strings.length];
		for (int i = 0; i < strings.length; i++)
		{
			final String s = strings[i];
			result[i] = new ISystemFilterStringReference()
			{
				public String getString()
				{
					return s;
				}
			};
		}
		return result;
	}

	public <T> T getAdapter(Class<T> adapter)
	{
		// adapters contributed for the references of a subsystem come first
		T contributed = org.eclipse.core.runtime.Platform.getAdapterManager().getAdapter(this, adapter);
		if (contributed != null)
		{
			return contributed;
		}
		if (adapter == ISystemViewElementAdapter.class)
		{
			return adapter.cast(new SystemViewElementAdapter());
		}
		return null;
	}

	public String toString()
	{
		return getName();
	}
}
