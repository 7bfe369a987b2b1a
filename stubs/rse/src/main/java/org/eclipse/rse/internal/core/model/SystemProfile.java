/*
 * Part of the RSE stand-in (an org.eclipse.rse.core.model.ISystemProfile and its host pool),
 * written from the callers of profiles and host pools in this project: a named group of hosts of
 * the system registry; only the hosts of active profiles are listed.
 */
package org.eclipse.rse.internal.core.model;

import org.eclipse.rse.core.model.IHost;
import org.eclipse.rse.core.model.ISystemHostPool;
import org.eclipse.rse.core.model.ISystemProfile;
import org.eclipse.rse.persistence.IRSEPersistenceProvider;

public class SystemProfile implements ISystemProfile, ISystemHostPool
{
	private final String name;
	volatile boolean active;

	/** The persistence provider that keeps this profile; null: the registry's own store. */
	volatile IRSEPersistenceProvider provider;

	SystemProfile(String name, boolean active)
	{
		this.name = name;
		this.active = active;
	}

	public String getName()
	{
		return name;
	}

	public boolean isActive()
	{
		return active;
	}

	public IRSEPersistenceProvider getPersistenceProvider()
	{
		return provider;
	}

	public void renameHost(IHost host, String newName)
	{
		SystemRegistry.getInstance().renameHost(host, newName);
	}

	public boolean commit()
	{
		return SystemRegistry.getInstance().commit();
	}

	public String toString()
	{
		return name;
	}
}
