/*
 * Stand-in for RSE's org.eclipse.rse.internal.core.filters.SystemFilterPoolReferenceManager,
 * written from the callers of ISystemFilterPoolReferenceManager in this project: the filter pools
 * one subsystem refers to, in order. Each pool counts the subsystems that refer to it; a change of
 * the references is passed on (to be saved) while provider event notification is on.
 */
package org.eclipse.rse.internal.core.filters;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.eclipse.rse.core.filters.ISystemFilter;
import org.eclipse.rse.core.filters.ISystemFilterPool;
import org.eclipse.rse.core.filters.ISystemFilterPoolReferenceManager;
import org.eclipse.rse.core.filters.ISystemFilterReference;
import org.eclipse.rse.core.filters.SystemFilterReference;
import org.eclipse.rse.core.subsystems.ISubSystem;

public class SystemFilterPoolReferenceManager implements ISystemFilterPoolReferenceManager
{
	private final List<ISystemFilterPool> pools = new CopyOnWriteArrayList<ISystemFilterPool>();
	private final Runnable onChange;
	private volatile boolean notify = true;

	/** @param onChange run after each change of the references (null: none) */
	public SystemFilterPoolReferenceManager(Runnable onChange)
	{
		this.onChange = onChange;
	}

	public ISystemFilterReference[] getSystemFilterReferences(ISubSystem subSystem)
	{
		List<ISystemFilterReference> refs = new ArrayList<ISystemFilterReference>();
		for (ISystemFilterPool pool : pools)
		{
			for (ISystemFilter filter : pool.getSystemFilters())
			{
				refs.add(new SystemFilterReference(filter, subSystem));
			}
		}
		return refs.toArray(new ISystemFilterReference[refs.size()]);
	}

	public ISystemFilterPool[] getReferencedSystemFilterPools()
	{
		return pools.toArray(new ISystemFilterPool[0]);
	}

	public boolean isSystemFilterPoolReferenced(ISystemFilterPool pool)
	{
		return pools.contains(pool);
	}

	public synchronized void addReferenceToSystemFilterPool(ISystemFilterPool pool)
	{
		if (pool != null && !pools.contains(pool))
		{
			pools.add(pool);
			if (pool instanceof SystemFilterPool)
			{
				((SystemFilterPool) pool).reference(1);
			}
			changed();
		}
	}

	public synchronized void removeReferenceToSystemFilterPool(ISystemFilterPool pool)
	{
		if (pools.remove(pool))
		{
			if (pool instanceof SystemFilterPool)
			{
				((SystemFilterPool) pool).reference(-1);
			}
			changed();
		}
	}

	public void setProviderEventNotification(boolean fireEvents)
	{
		notify = fireEvents;
	}

	private void changed()
	{
		if (notify && onChange != null)
		{
			onChange.run();
		}
	}
}
